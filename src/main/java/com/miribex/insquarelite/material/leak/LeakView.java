/*
 * Shows a horizontal list of leak effects from a LeakManager, plus an adjust panel with strength
 * and rotation seek bars, and forwards all of it to one OnLeakItemClickListener. Tapping a new
 * item selects it and resets both bars, and tapping the already selected item opens the adjust
 * panel. The confirm button closes the adjust panel if it is open and otherwise reports
 * onSureClicked. Every constructor calls initView.
 */
package com.miribex.insquarelite.material.leak;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.base.ui.effect.leak.res.LeakRes;

import com.miribex.instasquare.R;

public class LeakView extends ConstraintLayout {

    private Context context;
    private RecyclerView contentList;
    LeakManager leakManager;
    private View sureButton;
    private FrameLayout adjustPanel;
    private SeekBar strengthSeekBar, rotationSeekBar;

    public LeakView(Context context) {
        super(context);
        initView(context);
    }

    public void setOnLeakItemClick(OnLeakItemClickListener listener) {
        this.listener = listener;
    }

    private OnLeakItemClickListener listener;

    private void initView(Context context) {
        this.context = context;
        // Created first because the adapter's list comes from getLeakList and a tap looks up the
        // chosen leak by position in this same manager.
        leakManager = new LeakManager(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_leak_layout, this, true);
        sureButton = findViewById(R.id.leak_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adjustPanel is assigned a few lines below, before any click can arrive, so it is
                // set by the time this runs.
                if (adjustPanel.getVisibility() == View.VISIBLE) {
                    adjustPanel.setVisibility(View.GONE);
                } else {
                    if (listener != null) {
                        listener.onSureClicked();
                    }
                }
            }
        });
        adjustPanel = findViewById(R.id.p_leak_adjust);
        strengthSeekBar = findViewById(R.id.strength_seekbar);
        strengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Strength is reported only when the finger lifts, giving one callback per drag,
            // whereas rotation is reported on every change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStrengthChanged(seekBar.getProgress());
                }
            }
        });
        rotationSeekBar = findViewById(R.id.rotation_seekBar);
        rotationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Passes the raw seek bar value, widened to float, with no conversion to
                    // degrees.
                    listener.onRotationChanged(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        contentList = findViewById(R.id.ry_content);
        contentList.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        LeakAdapter adapter = new LeakAdapter(this.context, leakManager.getLeakList());
        contentList.setAdapter(adapter);
        adapter.setOnItemClickListener(new LeakAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Compares against the adapter's current selection, so a second tap on the same
                // position opens the panel instead of selecting again.
                if (adapter.getSelectedPosition() != position) {
                    if (listener != null) {
                        listener.onLeakSelected(leakManager.getLeak(position));
                    }
                    // Setting rotation to 0 fires the rotation listener when the value changes, so
                    // the listener hears onRotationChanged(0); the strength reset is not reported
                    // because that bar reports only on touch release.
                    rotationSeekBar.setProgress(0);
                    strengthSeekBar.setProgress(100);
                } else {
                    // tapping the selected item again opens the adjust panel
                    adjustPanel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public LeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeakView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public interface OnLeakItemClickListener {

        /**
         * Receives the entry at the tapped position in LeakManager's list.
         */
        void onLeakSelected(LeakRes leakRes);

        void onStrengthChanged(int progress);

        void onRotationChanged(float r);

        void onSureClicked();
    }

}
