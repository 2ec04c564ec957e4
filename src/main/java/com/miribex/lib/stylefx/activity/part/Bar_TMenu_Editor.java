/*
 * Top-menu container for the editor screen. From either constructor, it inflates the editor layout
 * and adds it as a child that fills this frame.
 */
package com.miribex.lib.stylefx.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import res.stylefx.lib.values.LayoutIds;

public class Bar_TMenu_Editor extends FrameLayout {

    public Bar_TMenu_Editor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public Bar_TMenu_Editor(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the inflated root gets no layout params from its XML. The
        // MATCH_PARENT params given to addView make it fill the frame.
        addView(inflater.inflate(LayoutIds.fx_bar_tmenu_editor, null), params);
    }
}
