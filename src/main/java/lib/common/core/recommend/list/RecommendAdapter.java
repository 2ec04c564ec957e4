/*
 * Feeds a list view one TextView row per item, showing its title; a row click hands the item's
 * type and two action strings to the listener. Once release runs, the list is empty and the
 * listener is gone.
 */
package lib.common.core.recommend.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended apps' list: one row a title; a tap reports the row's type and actions.
 */
public class RecommendAdapter extends BaseAdapter {

    public interface OnRecommendClickListener {
        void onRecommendClick(int type, String action1, String action2);
    }

    private final Context context;
    private final List<RecommendListHelper.RecommendItem> items;
    private OnRecommendClickListener listener;

    public RecommendAdapter(Context context, List<RecommendListHelper.RecommendItem> items) {
        this.context = context;
        // The list is copied, so later changes to the caller's list don't reach the adapter, and
        // release clears only the copy.
        this.items = new ArrayList<>(items);
    }

    public void setOnRecommendClickListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    /** Drops the rows and the listener. */
    public void release() {
        items.clear();
        listener = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, so padding, text and click listener are set again on
        // every call, not only when the row is created.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Padding is 16 dp in pixels: at density 2.0 it is 32 px on each side, at 1.5 it is 24.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        final RecommendListHelper.RecommendItem item = items.get(position);
        row.setText(item.title);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read when the click happens, not when the row was built, so clearing
                // it in release also silences rows already shown.
                if (listener != null) {
                    listener.onRecommendClick(item.type, item.action1, item.action2);
                }
            }
        });
        return row;
    }
}
