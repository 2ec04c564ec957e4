/*
 * A bottom toolbar that inflates its own layout and turns taps on its undo, redo, expand/collapse,
 * paint, eraser and apply buttons, plus pen-size seek bar changes, into calls on a single
 * OnToolsBoxListener. The toolbar itself only keeps the expand flag and the paint/eraser
 * selection, which is stored in the two buttons' selected state. Callers register the listener,
 * push undo/redo availability back with the refresh methods, and may switch tools or set the pen
 * size from code.
 */
package com.miribex.doodle.view.bottomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.doodle.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class ToolsBoxView extends LinearLayout {

    public ToolsBoxView(Context context) {
        super(context);
        init();
    }

    public ToolsBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolsBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private ImageView mUndoBtn;
    private ImageView mRedoBtn;
    private ImageView mToggleBtn;
    private ImageView mPaintStateBtn;
    private ImageView mEraserStateBtn;
    private IndicatorSeekBar mPenSize;
    private ImageView mOkView;

    /**
     * Starts false on each construction path because init resets it. Each toggle tap flips it
     * once.
     */
    private boolean isExpandState;

    /**
     * May be null. Every callback site checks it at the moment of the event, so a listener set
     * after construction still receives later events.
     */
    private OnToolsBoxListener onToolsBoxListener;

    /**
     * Flips the expand flag, then shows the icon for the opposite action. When the toolbar becomes
     * expanded, the collapse icon appears and onChangeToExpandState fires; the next tap reverses
     * all three.
     */
    private void changeToggleBtnState() {
        ImageView toBtn = mToggleBtn;
        if (toBtn == null) {
            return;
        }
        if (!isExpandState) {
            isExpandState = true;
            toBtn.setImageResource(R.drawable.doodle_btn_toggle_collapse);
            if (onToolsBoxListener != null) {
                onToolsBoxListener.onChangeToExpandState();
            }
        } else {
            isExpandState = false;
            toBtn.setImageResource(R.drawable.doodle_btn_toggle_expand);
            if (onToolsBoxListener != null) {
                onToolsBoxListener.onChangeToCollapseState();
            }
        }
    }

    /**
     * The layout is inflated straight into this LinearLayout, so the findViewById lookups below
     * only work after that inflation. The click handlers assume every id exists in the layout.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.doodle_tools_box_view, this, true);

        this.mUndoBtn = findViewById(R.id.iv_btn_undo);
        this.mRedoBtn = findViewById(R.id.iv_btn_redo);
        this.mToggleBtn = findViewById(R.id.iv_btn_toggle);
        this.mPaintStateBtn = findViewById(R.id.iv_paint_state);
        this.mEraserStateBtn = findViewById(R.id.iv_eraser_state);
        this.mPenSize = findViewById(R.id.seek_bar_paint_size);
        this.mOkView = findViewById(R.id.iv_tools_ok);

        mUndoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onToolsBoxListener != null) {
                    onToolsBoxListener.onUndoClick();
                }
            }
        });

        mRedoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onToolsBoxListener != null) {
                    onToolsBoxListener.onRedoClick();
                }
            }
        });

        isExpandState = false;
        mToggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToggleBtnState();
            }
        });

        // Paint starts selected and eraser starts unselected, so exactly one tool is active from
        // the start.
        mPaintStateBtn.setSelected(true);
        mPaintStateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tool that is already active does nothing, so the listener only hears
                // about real switches.
                if (isPaintState()) { // 已经选中
                    return;
                } else {
                    clickToPaintState();
                }
            }
        });

        mEraserStateBtn.setSelected(false);
        mEraserStateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEraserState()) { // 已经选中
                    return;
                } else {
                    clickToEraserState();
                }
            }
        });

        // Seek bar events pass straight through: drag progress goes to onPenSizeChanged, and touch
        // start and stop go to the start and end callbacks.
        mPenSize.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (onToolsBoxListener != null) {
                    onToolsBoxListener.onPenSizeChanged(seekParams.seekBar, seekParams.progress);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                if (onToolsBoxListener != null) {
                    onToolsBoxListener.onPenSizeChangeStart();
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if (onToolsBoxListener != null) {
                    onToolsBoxListener.onPenSizeChangeEnd();
                }
            }
        });

        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onToolsBoxListener != null) {
                    onToolsBoxListener.onApplyClick();
                }
            }
        });
    }

    /**
     * The tool state is read from the button's selected flag, so the buttons are the only record
     * of which tool is active.
     */
    private boolean isEraserState() {
        return mEraserStateBtn.isSelected();
    }

    private boolean isPaintState() {
        return mPaintStateBtn.isSelected();
    }

    /**
     * Unlike the eraser button's click handler, this method does not check the current state.
     * Calling it while already in eraser mode still fires onPaintToEraserState.
     */
    public void clickToEraserState() {
        if (mPaintStateBtn != null) {
            mPaintStateBtn.setSelected(false);
        }
        if (mEraserStateBtn != null) {
            mEraserStateBtn.setSelected(true);
        }

        if (onToolsBoxListener != null) {
            onToolsBoxListener.onPaintToEraserState();
        }
    }

    /**
     * Like the eraser method, this notifies the listener even when paint is already selected.
     */
    public void clickToPaintState() {
        if (mPaintStateBtn != null) {
            mPaintStateBtn.setSelected(true);
        }
        if (mEraserStateBtn != null) {
            mEraserStateBtn.setSelected(false);
        }

        if (onToolsBoxListener != null) {
            onToolsBoxListener.onEraserToPaintState();
        }
    }

    /**
     * Only changes the icon: true shows the light image and false the gray one. The button stays
     * clickable either way.
     */
    public void refreshRedoImage(boolean isRedoEnable) {
        mRedoBtn.setImageResource(isRedoEnable ? R.drawable.doodle_ic_redo_light : R.drawable.doodle_ic_redo_gray);
    }

    /**
     * true selects the light undo icon and false the gray one.
     */
    public void refreshUndoImage(boolean isRedoEnable) {
        mUndoBtn.setImageResource(isRedoEnable ? R.drawable.doodle_ic_undo_light : R.drawable.doodle_ic_undo_gray);
    }

    public void setOnToolsBoxListener(OnToolsBoxListener onToolsBoxListener) {
        this.onToolsBoxListener = onToolsBoxListener;
    }

    /**
     * Does nothing unless a listener is already set, so register the listener first. The float is
     * rounded before use, for example 12.6 becomes progress 13. onPenSizeChangeEnd is then called
     * as if a drag had just finished.
     */
    public void setSelectedResDefaultSize(float penSize) {
        if (mPenSize != null && onToolsBoxListener != null) {
            mPenSize.setProgress(Math.round(penSize));
            onToolsBoxListener.onPenSizeChangeEnd();
        }
    }

    public interface OnToolsBoxListener {

        void onUndoClick();

        void onRedoClick();

        void onChangeToExpandState();

        void onChangeToCollapseState();

        void onPaintToEraserState();

        void onEraserToPaintState();

        /**
         * progress is the seek bar's integer value, passed unchanged from the library's
         * SeekParams.
         */
        void onPenSizeChanged(IndicatorSeekBar seekBar, int progress);

        void onPenSizeChangeStart();

        void onPenSizeChangeEnd();

        void onApplyClick();
    }
}
