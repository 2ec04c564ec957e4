/*
 * Top-menu container for the main screen. Both constructors inflate its layout and add it as a
 * child that fills this frame in both directions.
 */
package com.miribex.lib.stylefx.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import res.stylefx.lib.values.LayoutIds;

public class Bar_TMenu_Com extends FrameLayout {

    public Bar_TMenu_Com(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public Bar_TMenu_Com(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so its root's own layout_ attributes are not
        // applied. The MATCH_PARENT params passed to addView decide its size.
        addView(inflater.inflate(LayoutIds.fx_bar_tmenu_main, null), params);
    }
}
