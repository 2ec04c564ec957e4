/*
 * Hosts a horizontal list of gradient backgrounds taken from a GradientManager, plus an options
 * row with an angle seek bar, a rotate button and a close button, and reports user actions through
 * GradientBgChangedListener. Picking a list item records its position, resets that gradient's
 * rotate index to its default, shows the options row and recentres the angle bar at 180 before
 * announcing the selection. The angle bar is reported as an offset from 180. The rotate button
 * steps the selected gradient's rotate index through 0 to 7.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.miribex.insquarelite.manager.resource.GradientBackgroundRes;
import com.miribex.insquarelite.manager.resource.mg.GradientManager;
import com.miribex.instasquare.R;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

public class GradientBarView extends FrameLayout implements AdapterView.OnItemClickListener {

    private GradientManager gradientManager;
    private GradientListAdapter adapter;
    private WBHorizontalListView gradientList;
    /**
     * Position of the last clicked item; it is 0 before any click, so the rotate button then acts
     * on index 0.
     */
    private int selectedIndex = 0;

    public interface GradientBgChangedListener{
        public void onItemSelected(WBRes res);
        public void onGradientRotated(WBRes res);

        public void onClose();

        void onAngleChanged(float angle);
    }

    private GradientBgChangedListener bgChangedListener;

    private View optionsLayout;

    private ImageView rotateButton;

    private SeekBar angleSeekBar;

    /**
     * Set just before a programmatic setProgress that moves the bar, so its onProgressChanged is
     * consumed and not reported.
     */
    private boolean ignoreProgress = false;

    private Context context;

    View closeButton;

    public GradientBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_selector_gradient, this, true);

        gradientManager = new GradientManager(getContext());
        gradientList = (WBHorizontalListView)findViewById(R.id.horizontalGradientListView);
        adapter = new GradientListAdapter(context,gradientManager.getResList());
        gradientList.setAdapter(adapter);
        gradientList.setOnItemClickListener(this);

        closeButton = findViewById(R.id.vScrollclose);
        closeButton.setOnClickListener( new OnClickListener(){
            @Override
            public void onClick(View v){
                if(bgChangedListener != null){
                    bgChangedListener.onClose();
                }
            }
        });

        angleSeekBar = (SeekBar)findViewById(R.id.seekbar_gradient);
        // Range 0 to 360 with 180 as neutral, so the reported angle runs from -180 to 180.
        angleSeekBar.setMax(360);
        angleSeekBar.setProgress(180);
        angleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(bgChangedListener != null){
                    // Skip the progress reset done in onItemClick
                    if(ignoreProgress)
                    {
                        ignoreProgress = false;
                        return;
                    }
                    // Example: progress 270 reports 90 and progress 0 reports -180.
                    bgChangedListener.onAngleChanged(progress - 180);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rotateButton = (ImageView)findViewById(R.id.rotate_gradient);
        rotateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(gradientManager == null){
                    gradientManager = new GradientManager(GradientBarView.this.context);
                }
                WBRes res = gradientManager.getRes(selectedIndex);
                if(res == null)
                    return;
                GradientBackgroundRes bgRes = (GradientBackgroundRes)res;
                // Steps through eight rotate indices and wraps from 7 back to 0; for example 3
                // becomes 4.
                int angleIdx = bgRes.getRotateIndex() + 1;
                if(angleIdx > 7) angleIdx = 0;
                bgRes.setRotateIndex(angleIdx);
                if(bgChangedListener != null){
                    bgChangedListener.onGradientRotated(res);
                }

            }
        });

        optionsLayout = (View)findViewById(R.id.ly_op);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // After releaseAdapter the adapter is null and item clicks are ignored.
        if(adapter == null){
            return;
        }
        WBRes res = adapter.getItem(position);
        // Stored before the null check, so even a position with no item becomes the target of the
        // rotate button.
        selectedIndex = position;
        if(res == null)
            return;
        GradientBackgroundRes bgRes = (GradientBackgroundRes)res;
        bgRes.setRotateIndex(bgRes.getDefaultRotateIndex());
        optionsLayout.setVisibility(VISIBLE);
        if(bgChangedListener != null){
            // setProgress calls onProgressChanged only when the value changes, so the flag is
            // raised only when the bar is away from 180. Raising it when the bar is already at 180
            // would swallow the user's next real move.
            ignoreProgress = angleSeekBar.getProgress() != 180;
            angleSeekBar.setProgress(180);
            // Called after the reset, so the reset is never reported as an angle change following
            // the selection.
            bgChangedListener.onItemSelected(res);
        }
    }


    public void setOnGradientBgChangedListener(GradientBgChangedListener l){
        bgChangedListener = l;
    }

    public void releaseAdapter(){
        if(adapter != null){
            adapter.dispose();
        }
        // Cleared so a second call skips dispose and onItemClick stops using it.
        adapter = null;
    }

}
