package com.miribex.doodle.view.bottomview;

import android.content.Context;

import com.miribex.doodle.R;

/**
 * The pen panel whose tabs and pages fold away, leaving the tool box. It starts folded.
 */
public class PensExpandableView extends PensView {

    public PensExpandableView(Context context, float penSize, OnPaintClickListener listener) {
        super(context, penSize, listener);
        clickToCollapse();
    }

    @Override
    protected void clickToExpand() {
        findViewById(R.id.tab_layout).setVisibility(VISIBLE);
        findViewById(R.id.view_pager).setVisibility(VISIBLE);
    }

    @Override
    protected void clickToCollapse() {
        findViewById(R.id.tab_layout).setVisibility(GONE);
        findViewById(R.id.view_pager).setVisibility(GONE);
    }
}
