/*
 * Inflates a tool strip and gives six of its child views click handlers that each report a fixed
 * id to an OnToolsClickedListener. The ids sent are 1, 2, 3, 5, 6 and 7; no view here sends 4 or
 * 8. Clicks made while no listener is set are ignored.
 */
package com.bramerel.suit.square.widget.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import k1.IdRes2;
import k1.LayoutRes2;

/**
 * 贴图编辑工具条
 */
public class SquareToolsView extends LinearLayout {

    private View tool1View,tool2View,tool3View,tool5View,tool6View,tool7View;
    /**
     * Public and read on every click, so assigning it directly or through the setter redirects all
     * later clicks; null drops them.
     */
    public OnToolsClickedListener l;

    public interface OnToolsClickedListener {
        void onToolClicked(int id);
    }

    public void setOnToolsClickedListener(OnToolsClickedListener l) {
        this.l = l;
    }

    public SquareToolsView(Context context) {
        super(context);
        init(context);
    }

    public SquareToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflation must come first, since each lookup below returns null until the layout is
     * attached, and setItemClickListener would then throw.
     */
    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(LayoutRes2.S, this, true);

        tool7View = findViewById(IdRes2.u1);
        setItemClickListener(tool7View, 7);

        tool1View = findViewById(IdRes2.A1);
        setItemClickListener(tool1View, 1);

        tool2View = findViewById(IdRes2.t1);
        setItemClickListener(tool2View, 2);

        tool3View = findViewById(IdRes2.x1);
        setItemClickListener(tool3View, 3);

        tool5View = findViewById(IdRes2.q1);
        setItemClickListener(tool5View, 5);

        tool6View = findViewById(IdRes2.r1);
        setItemClickListener(tool6View, 6);
    }

    /**
     * The id is final so the anonymous handler can capture it; each view keeps its own fixed id
     * for its lifetime.
     */
    private void setItemClickListener(View view, final int id) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) l.onToolClicked(id);
            }
        });
    }
}
