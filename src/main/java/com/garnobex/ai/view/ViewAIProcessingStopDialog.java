/*
 * A confirmation overlay asking whether to stop a running AI task. Cancel hides the overlay and
 * logs when a material is present. Confirm hides it, then calls onAIProcessStopConfirm on the
 * listener registered through setViewClickCallBack. Every read of proceedMaterial is null-checked,
 * so overlays built from attributes work but send no events and keep the layout's own title.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;
import com.garnobex.ai.utis.FlurryEventUtils;

public class ViewAIProcessingStopDialog extends ConstraintLayout{

    private Context mContext;
    private AIViewClickListener aiViewClickListener;
    private AIEffectBeanMaterial proceedMaterial;

    public ViewAIProcessingStopDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ViewAIProcessingStopDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public ViewAIProcessingStopDialog(@NonNull Context context, AIEffectBeanMaterial proceedMaterial) {
        super(context);
        mContext = context;
        this.proceedMaterial = proceedMaterial;
        initView();
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Reads proceedMaterial for the title and the cancel event when it is set. Only the
     * constructor taking a material sets it.
     */
    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_enhance_processing_cancel, this, true);

        findViewById(R.id.btn_enhance_processing_dialog_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Required because the two attribute constructors leave proceedMaterial null.
                if (null != proceedMaterial) {
                    FlurryEventUtils.sendFlurryEvent("ai_processing_back_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "service_back_cancel");
                }
                hide();
            }
        });

        findViewById(R.id.btn_enhance_processing_cancel_dialog_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding happens before the callback, so the listener sees the overlay already
                // GONE.
                hide();
                if(null != aiViewClickListener){
                    aiViewClickListener.onAIProcessStopConfirm();
                }
            }
        });

        TextView mTitle = (TextView) findViewById(R.id.cancel_title);
        // The title is fixed at inflation from the material name, when the constructor is given one.
        if (null != proceedMaterial) {
            mTitle.setText("Are you sure to stop " + proceedMaterial.getName() + " ?");
        }
    }

    public boolean isShow(){
        return getVisibility() == VISIBLE;
    }

    /**
     * While no listener is set, Confirm only hides the overlay.
     */
    public void setViewClickCallBack(AIViewClickListener listener){
        aiViewClickListener = listener;
    }

    /**
     * Logs a popup-show event on each call when a material is present.
     */
    public void show(){
        setVisibility(VISIBLE);
        if (null != proceedMaterial) {
            FlurryEventUtils.sendFlurryEvent("ai_processing_back_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "service_back_popup_show");
        }
    }
}
