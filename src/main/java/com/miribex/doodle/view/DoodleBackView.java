/*
 * Back-confirmation panel that inflates its cancel and discard buttons into itself and reports
 * which one was tapped to an optional OnBackViewListener; show, hide and isShowing only toggle and
 * read this view's own visibility.
 */
package com.miribex.doodle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miribex.doodle.R;

public class DoodleBackView extends ConstraintLayout {

    /**
     * Optional; each click path checks for null, so clicks before setOnBackListener still work and
     * notify no one.
     */
    private OnBackViewListener mListener;

    public DoodleBackView(@NonNull Context context) {
        super(context);
        init();
    }

    public DoodleBackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoodleBackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    void init() {
        // With attachToRoot set to true, inflate returns the parent, so root is this view and not
        // the layout's top child.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.doodle_view_back_tips, this, true);
        ImageView mCancelBtn = root.findViewById(R.id.iv_doodle_cancel);
        ImageView mDiscardBtn = root.findViewById(R.id.iv_doodle_discard);
        mCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the whole panel, the same result as hide(), before telling the listener.
                root.setVisibility(GONE);
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        mDiscardBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discard leaves the panel visible; closing it is up to the listener.
                if (mListener != null) {
                    mListener.onDiscard();
                }
            }
        });
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void setOnBackListener(OnBackViewListener listener) {
        this.mListener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public interface OnBackViewListener {
        void onCancel();

        void onDiscard();
    }
}
