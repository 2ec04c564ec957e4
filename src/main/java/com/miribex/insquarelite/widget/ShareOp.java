/*
 * Inflates a row of three share option frames and turns a tap on each into
 * ShareOpListener.onShareOption with a fixed id: 1 for ly_save, 2 for ly_instagram and 3 for
 * ly_more. Taps made while no listener is set are dropped.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miribex.instasquare.R;

/**
 * Share option buttons
 *
 */
public class ShareOp extends LinearLayout {
    public interface ShareOpListener {
        public void onShareOption(int opId);
    }

    /**
     * Null until setOnShareOpListener; every click handler checks it before calling.
     */
    private ShareOpListener listener;
    private FrameLayout instagramLayout;

    public ShareOp(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Replaces any earlier listener; passing null stops taps from being reported.
     */
    public void setOnShareOpListener(ShareOpListener listener) {
        this.listener = listener;
    }


    private FrameLayout saveLayout;
    private FrameLayout moreLayout;

    /**
     * Both constructors call this. Inflating with attachToRoot true makes the layout's frames
     * children of this view, which the lookups below depend on.
     */
    private void initViews(Context context) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.share_op, this, true);

        saveLayout = (FrameLayout) findViewById(R.id.ly_save);
        saveLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareOption(1);
                }
            }
        });

        instagramLayout = (FrameLayout) findViewById(R.id.ly_instagram);
        instagramLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareOption(2);
                }
            }
        });

        moreLayout = (FrameLayout) findViewById(R.id.ly_more);
        moreLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareOption(3);
                }
            }
        });
    }

    public ShareOp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

}
