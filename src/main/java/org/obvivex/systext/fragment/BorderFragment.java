/*
 * Builds the outline panel in code from four static helpers that ShadowFragment and TextFragment
 * reuse: panel for the padded column, colorList for a swatch row, addSeekBar for a titled slider
 * and startDraw to repaint. setTextView must come before onCreateView, because the size slider's
 * start value and each slider's null check read the view at that time.
 */
package org.obvivex.systext.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.obvivex.systext.R;
import org.obvivex.systext.adapters.MyBaseAdapter;
import org.obvivex.systext.adapters.SolidColorAdapter;
import org.obvivex.systext.data.bean.SolidColorRes;
import org.obvivex.systext.edit.TextFixedView;

/**
 * Panel for the outline of the attached TextFixedView: a colour turns it on, then width and
 * opacity sliders; the first slider at 0 leaves no outline.
 */
public class BorderFragment extends Fragment {
    private TextFixedView mTextFixedView;

    public void setTextView(TextFixedView textFixedView) {
        this.mTextFixedView = textFixedView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = panel(inflater.getContext());
        // Picking a colour also turns the outline on, so a colour alone is enough to show it.
        panel.addView(colorList(inflater.getContext(), new SolidColorAdapter(new SolidColorRes().getData()), (color, position) -> {
            if (mTextFixedView == null || mTextFixedView.getTextDrawer() == null) {
                return;
            }
            mTextFixedView.setShowSideTraces(true);
            mTextFixedView.setSideTracesColor(color);
            startDraw(mTextFixedView);
        }));
        // The slider starts at the view's current outline size. At 0 it turns the outline off, and
        // any move above 0 turns it back on.
        addSeekBar(panel, R.string.systext_size, 100, (int) (mTextFixedView == null ? 0 : mTextFixedView.getSideTracesSize()), mTextFixedView, p -> {
            mTextFixedView.setSideTracesSize(p, 100);
            mTextFixedView.setShowSideTraces(p > 0);
        });
        // Opacity starts at 255 whatever the outline's current alpha is.
        addSeekBar(panel, R.string.systext_opacity, 255, 255, mTextFixedView, p -> mTextFixedView.setSideTracesAlpha(p));
        return panel;
    }

    interface OnProgress {
        void onProgress(int progress);
    }

    static LinearLayout panel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // 8 dp in pixels: at density 2.75 this is 22 px.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);
        return panel;
    }

    /**
     * A horizontal row of colour swatches whose choice goes to the listener.
     */
    static <T> RecyclerView colorList(Context context, MyBaseAdapter<T> adapter, MyBaseAdapter.OnItemClickListener<T> listener) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter.setItemClickListener(listener);
        list.setAdapter(adapter);
        return list;
    }

    /**
     * A titled slider; each move goes to the listener while the view has a drawer, then redraws
     * it.
     */
    static void addSeekBar(LinearLayout panel, int title, int max, int progress, TextFixedView view, OnProgress listener) {
        Context context = panel.getContext();
        TextView label = new TextView(context);
        label.setText(title);
        label.setTextColor(0xffffffff);
        panel.addView(label);
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        // Progress is set before the listener is attached, so the start value does not reach the
        // listener.
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                // view is the one passed in when the slider was made, so a view attached later
                // through setTextView is not seen here.
                if (view == null || view.getTextDrawer() == null) {
                    return;
                }
                listener.onProgress(p);
                startDraw(view);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        panel.addView(bar);
    }

    static void startDraw(TextFixedView view) {
        // The flag is set before invalidate so that the next onDraw sees it.
        view.setOnDraw(true);
        view.invalidate();
    }
}
