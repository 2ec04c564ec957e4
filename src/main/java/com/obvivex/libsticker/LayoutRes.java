package com.obvivex.libsticker;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class LayoutRes {
    public static final int sticker_lib_choose_view = R.layout.sticker_lib_choose_view;
    public static final int view_selector_sticker = R.layout.view_selector_sticker;
    public static final int view_tool_sticker2 = R.layout.view_tool_sticker2;
}
