/*
 * Inflates an edit bar, listens to its SquareToolsView and passes each tool click on to an
 * OnSizeEditBarListener as an item number. A click on a separate dismiss view is reported as
 * onSizeEditBarDisappear. While no listener is set, both kinds of click are dropped.
 */
package com.bramerel.suit.square.widget.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import k1.IdRes2;
import k1.LayoutRes2;

/**
 * 图贴编辑栏
 */
public class SquareEditBarView extends RelativeLayout implements SquareToolsView.OnToolsClickedListener {

    private SquareToolsView toolsView;
    private OnSizeEditBarListener l;
    private View dismissView;


    /**
     * Ids 1 to 8 map to the same item number, so id 3 gives onSizeEditItemClick(3); any other id,
     * such as 0 or 9, returns without a callback, and the whole switch is skipped while no
     * listener is set.
     */
    @Override
    public void onToolClicked(int id) {
        if (l != null) {
            int item;
            switch (id) {
                case 1:
                    item = 1;
                    break;
                case 2:
                    item = 2;
                    break;
                case 3:
                    item = 3;
                    break;
                case 4:
                    item = 4;
                    break;
                case 5:
                    item = 5;
                    break;
                case 6:
                    item = 6;
                    break;
                case 7:
                    item = 7;
                    break;
                case 8:
                    item = 8;
                    break;
                default:
                    return;
            }
            l.onSizeEditItemClick(item);
        }
    }

    /**
     * A host implements this to get item clicks and the request to hide the bar.
     */
    public interface OnSizeEditBarListener {
        void onSizeEditItemClick(int item);

        void onSizeEditBarDisappear();
    }

    /**
     * The field is read at click time, so a listener set after construction still gets later
     * clicks; passing null silences the bar.
     */
    public void setOnSizeEditBarViewListener(OnSizeEditBarListener l) {
        this.l = l;
    }

    public SquareEditBarView(Context context) {
        super(context);
        initView(context);
    }

    public SquareEditBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout is attached to this view before the lookups, because the tools and dismiss views
     * exist only after inflation.
     */
    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(LayoutRes2.O, this, true);
      toolsView = (SquareToolsView) findViewById(IdRes2.L);
        toolsView.setOnToolsClickedListener(this);

        dismissView = findViewById(IdRes2.i);
        // The dismiss view only reports the request; hiding the bar is left to the listener.
        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null){
                    l.onSizeEditBarDisappear();
                }
            }
        });
    }
}
