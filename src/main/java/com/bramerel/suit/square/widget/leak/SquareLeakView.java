/*
 * Panel for picking a leak effect from a horizontal list and tuning it with strength and rotation
 * sliders, reporting choices through a LeakItemListener. Construction loads the shared effect
 * list, inflates the layout and gives the list adapter that same list instance. Tapping the
 * already selected item opens the adjust panel, while tapping another item selects it and resets
 * the sliders. The confirm button first closes an open panel, and cancel reports the first effect
 * and clears the selection.
 */
package com.bramerel.suit.square.widget.leak;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import leak.LeakEffect;
import res.IdRes;
import res.LayoutRes;

public class SquareLeakView extends ConstraintLayout {
    LeakResManager mResManager;
    private FrameLayout p_leak_adjust;
    private Context mContext;
    private LeakItemListener mItemClickListener;
    private SeekBar strength_seekbar,rotation_seekBar;
    private ImageView leak_cancel;
    private View leak_sure;
    private RecyclerView ry_content;

    /**
     * Callbacks the host sets through setOnLeakItemClick; every call site checks for null, so with
     * no listener set, events are dropped.
     */
    public interface LeakItemListener {
        void onLeakSelected(LeakEffect leakResource); //item clicked

        void onConfirm();

        void onCancel(LeakEffect leakResource);

        void onStrengthChanged(int strength);

        void onRotationChanged(float rotation);
    }

    public SquareLeakView(Context context) {
        super(context);
        init(context);
    }

    public SquareLeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareLeakView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mResManager = LeakResManager.getInstance(mContext);
        // Reloading here clears and refills the shared manager's list, which the adapter below
        // displays directly.
        mResManager.loadResources();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.H, this, true);

        leak_sure = findViewById(IdRes.R1);
        leak_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press while the adjust panel is visible only closes the panel, so confirming
                // takes a second press.
                if (p_leak_adjust.getVisibility() == View.VISIBLE) {
                    p_leak_adjust.setVisibility(View.GONE);
                    return;
                }
                if (mItemClickListener != null) {
                    mItemClickListener.onConfirm();
                }
            }
        });

        p_leak_adjust = (FrameLayout) findViewById(IdRes.t2);
        strength_seekbar = (SeekBar) findViewById(IdRes.o3);
        strength_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Strength is reported only when the finger lifts, so programmatic changes such as the
            // reset to 100 on selection send nothing.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mItemClickListener != null) {
                    mItemClickListener.onStrengthChanged(seekBar.getProgress());
                }
            }
        });

        rotation_seekBar = (SeekBar) findViewById(IdRes.L2);
        rotation_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Rotation is reported on every progress change, programmatic ones included. The reset
            // to 0 on a new selection therefore also reports 0 when the slider was elsewhere, and
            // the int progress is widened to float.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mItemClickListener != null) {
                    mItemClickListener.onRotationChanged(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ry_content = (RecyclerView) findViewById(IdRes.O2);
        ry_content.setLayoutManager(new WrapContentLinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false));

        SquareViewLeakAdapter adapter = new SquareViewLeakAdapter(mContext, mResManager.getResList());
        ry_content.setAdapter(adapter);

        adapter.setOnLeakClickListener(new SquareViewLeakAdapter.LeakClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter updates its positions before calling back, so a last position equal
                // to this one means the selected item was tapped again.
                if (adapter.getLastPos() == position) {
                    p_leak_adjust.setVisibility(View.VISIBLE);
                } else {
                    if (mItemClickListener != null) {
                        mItemClickListener.onLeakSelected(mResManager.getResource(position));
                    }

                    // A newly selected effect starts at rotation 0 and full strength 100.
                    rotation_seekBar.setProgress(0);
                    strength_seekbar.setProgress(100);
                }
            }
        });

        leak_cancel = (ImageView) findViewById(IdRes.F1);
        leak_cancel.setOnClickListener(v -> {
            if (mItemClickListener == null) return;
            // The first effect in the list is passed, or null when the list is empty; then the
            // adapter's highlight is cleared.
            mItemClickListener.onCancel(mResManager.getResource(0));
            adapter.restore();
        });
    }

    public void setOnLeakItemClick(LeakItemListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
