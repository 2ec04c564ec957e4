package com.miribex.insquarelite.view.custome;

import android.content.Context;
import android.util.AttributeSet;

import org.obvivex.lib.resource.widget.WBHorizontalListView;

/**
 * The frame bar's sideways list: the resource bars' horizontal list under the name the frame
 * bar's layout and code use.
 */
public class HorizontalListView extends WBHorizontalListView {

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
