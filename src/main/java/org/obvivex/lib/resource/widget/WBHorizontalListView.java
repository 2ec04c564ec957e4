/*
 * Keeps the row in step with the adapter by calling fill when an adapter is set and each time the
 * adapter reports a change or invalidation. fill takes the current child views, clears the row and
 * asks the adapter for every position again. It passes back the old view at the same position only
 * when that position's view type is unchanged. The types array carries the view types from one
 * fill to the next, and the click listener is looked up only when an item is tapped.
 */
package org.obvivex.lib.resource.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of a ListAdapter's item views that scrolls sideways; a tap on an item goes to the
 * OnItemClickListener with its position. The row is rebuilt whenever the adapter's data change,
 * handing each item's old view back to the adapter to reuse.
 */
public class WBHorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * The view type each position had at the last fill; it starts empty, so the first fill builds
     * every view new.
     */
    private int[] types = new int[0];

    /**
     * A change and an invalidation are handled alike: the whole row is rebuilt.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public WBHorizontalListView(Context context) {
        this(context, null);
    }

    public WBHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so that its later changes no longer rebuild this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Scrolls the row so that x pixels lie left of the view. */
    public void scrollTo(int x) {
        smoothScrollTo(x, 0);
    }

    private void fill() {
        // The children are saved before removeAllViews so they can still be offered to the adapter
        // as convertView.
        View[] old = new View[row.getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = row.getChildAt(i);
        }
        int[] oldTypes = types;
        types = new int[adapter == null ? 0 : adapter.getCount()];
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            int type = adapter.getItemViewType(i);
            // For example, if position 2 had type 0 and still has type 0, old[2] is reused; a view
            // whose type is IGNORE_ITEM_VIEW_TYPE is always built anew.
            boolean reuse = i < old.length && i < oldTypes.length && oldTypes[i] == type
                    && type != ListAdapter.IGNORE_ITEM_VIEW_TYPE;
            if (i < types.length) {
                types[i] = type;
            }
            final View view = adapter.getView(i, reuse ? old[i] : null, row);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after fill still
                    // gets taps; no AdapterView is passed as the parent.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(view);
        }
    }
}
