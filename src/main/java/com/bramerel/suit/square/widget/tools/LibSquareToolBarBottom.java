/*
 * Bottom toolbar that inflates its own layout and reports taps on its two buttons to one
 * registered listener as fixed codes. Every constructor runs initView, so the buttons are wired
 * however the view is created. The click handlers read the listener field at tap time, so the
 * listener can be set or replaced after construction.
 */
package com.bramerel.suit.square.widget.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import squareres.IdRes2;
import squareres.LayoutRes2;

public class LibSquareToolBarBottom extends ConstraintLayout {
    public LibSquareToolBarBottom(@NonNull Context context) {
        super(context);
        initView();
    }

    public LibSquareToolBarBottom(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public LibSquareToolBarBottom(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the layout's children to this view, so the findViewById calls
        // below can reach the buttons.
        mInflater.inflate(LayoutRes2.libcommon_square_toolbar_bottom_layout, this, true);
        findViewById(IdRes2.libcommon_square_tools_bottom_templates_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolsBottomClickListener != null) {
                    // The templates button reports 32; nothing is sent while no listener is set.
                    toolsBottomClickListener.onItemClick(32);
                }
            }
        });
        findViewById(IdRes2.libcommon_square_tools_bottom_myphotos_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolsBottomClickListener != null) {
                    // The myphotos button reports 33, likewise only to a non-null listener.
                    toolsBottomClickListener.onItemClick(33);
                }
            }
        });

    }

    public void setOnSquareToolsBottomClickListener(ToolsBottomClickListener listener) {
        this.toolsBottomClickListener = listener;
    }

    ToolsBottomClickListener toolsBottomClickListener;

    public interface ToolsBottomClickListener {
        void onItemClick(int pos);
    }
}
