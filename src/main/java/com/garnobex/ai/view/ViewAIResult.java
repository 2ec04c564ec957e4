/*
 * A result screen that shows the processed image with a hold-to-compare button, a save button, a
 * back button and an inline abandon-confirmation dialog. The touch and click handlers forward to
 * the AIViewClickListener set through setViewClickCallBack, after checking it for null. Going back
 * takes two steps: the first back opens resultBackDialog, and then backStep or the dialog's
 * buttons close it, with Confirm also calling onAIResultBackConfirm. The back and cancel events
 * and showWatchAdTip read the constructor's material without a null check, so callers pass a
 * non-null one.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;
import com.garnobex.ai.utis.FlurryEventUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ViewAIResult extends ConstraintLayout {

    private Context mContext;
    ImageView enhanceSrcOrResultImage;
    TextView pageTitle;
    ImageView btnCompare;
    private AIViewClickListener aiViewClickListener;
    View resultBackDialog;
    TextView zhanwei;
    AIEffectBeanMaterial proceedMaterial;

    public ViewAIResult(@NonNull Context context, @Nullable AttributeSet attrs, AIEffectBeanMaterial proceedMaterial) {
        super(context, attrs);
        mContext = context;
        this.proceedMaterial = proceedMaterial;
        initView();
    }

    public ViewAIResult(@NonNull Context context, AIEffectBeanMaterial proceedMaterial) {
        super(context);
        mContext = context;
        this.proceedMaterial = proceedMaterial;
        initView();
    }

    public ViewAIResult(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AIEffectBeanMaterial proceedMaterial) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.proceedMaterial = proceedMaterial;
        initView();
    }

    /**
     * Returns whether the back press was used. If the dialog is showing, it closes the dialog and
     * returns true. If only the panel is visible, it logs ai_success_back, opens the dialog and
     * returns true. If the panel is not visible, it returns false. So two back presses on a
     * visible screen open and then close the dialog without confirming.
     */
    public boolean backStep() {
        if (isBackDialogShow()){
            resultBackDialog.setVisibility(GONE);
            return true;
        }
        if (isShow()) {
            FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "ai_success_back");
            resultBackDialog.setVisibility(VISIBLE);
            return true;
        }
        return false;
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Hides the view that showWatchAdTip fills. INVISIBLE keeps its space, so the layout around it
     * does not shift.
     */
    public void hideWatchAdTip(){
        findViewById(R.id.zhanwei).setVisibility(INVISIBLE);
    }

    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_enhance_successful, this, true);

        View mBackView = findViewById(R.id.btn_enhance_abandon);
        // Does what the second branch of backStep does, but without checking isShow first.
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "ai_success_back");
                resultBackDialog.setVisibility(VISIBLE);
            }
        });
        pageTitle = (TextView) findViewById(R.id.title_enhance_abandon);
        enhanceSrcOrResultImage = (ImageView) findViewById(R.id.enhance_src_or_result_bitmap);
        btnCompare = (ImageView) findViewById(R.id.btn_compare);
        // Starts unselected so that only a press shows the selected state.
        btnCompare.setSelected(false);
        // Returns true to consume the whole gesture, which is what delivers ACTION_UP here. A
        // cancelled gesture is handled like UP, so the button is deselected and a touch-up is
        // sent.
        btnCompare.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Other actions such as ACTION_MOVE match no case but are still consumed by the
                // true return below.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The button stays selected for as long as the finger is down, and the
                        // listener is told when the press starts.
                        btnCompare.setSelected(true);
                        if (null != aiViewClickListener) {
                            aiViewClickListener.onAIResultContactTouchDown();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        btnCompare.setSelected(false);
                        if (null != aiViewClickListener) {
                            aiViewClickListener.onAIResultContactTouchUp();
                        }
                        break;
                }
                return true;
            }
        });

        View mApplyView = findViewById(R.id.btn_enhance_apply);
        // Saving is left entirely to the listener; the view changes no state of its own here.
        mApplyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != aiViewClickListener) {
                    aiViewClickListener.onAIResultSaveClick();
                }
            }
        });

        // Starts hidden, so the first call to backStep takes the isShow branch.
        resultBackDialog = findViewById(R.id.dialog_enhance_cancel);
        resultBackDialog.setVisibility(GONE);
        // Cancel logs and closes the dialog without telling the listener.
        findViewById(R.id.btn_enhance_dialog_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), proceedMaterial.getName(), "ai_success_back_popup_cancel");
                resultBackDialog.setVisibility(GONE);
            }
        });

        findViewById(R.id.btn_enhance_dialog_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog before the callback, so the listener sees it already hidden.
                resultBackDialog.setVisibility(GONE);
                if (null != aiViewClickListener) {
                    aiViewClickListener.onAIResultBackConfirm();
                }
            }
        });
        zhanwei = (TextView) findViewById(R.id.zhanwei);
    }

    public boolean isBackDialogShow(){
        return resultBackDialog.getVisibility() == VISIBLE;
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Looks the view up again and casts it to Button, while initView uses the same id as a plain
     * View.
     */
    public void setApplyText(String txt) {
        Button mApplyView = (Button) findViewById(R.id.btn_enhance_apply);
        mApplyView.setText(txt);
    }

    public void setPageTitle(String title) {
        if (null != pageTitle) {
            pageTitle.setText(title);
        }
    }

    public void setResultBitmap(Bitmap bitmap) {
        if (null != enhanceSrcOrResultImage) {
            enhanceSrcOrResultImage.setImageBitmap(bitmap);
        }
    }

    public void setViewClickCallBack(AIViewClickListener listener) {
        aiViewClickListener = listener;
    }

    /**
     * Logs with the material passed in here, not with proceedMaterial, so show events and back
     * events can name different materials.
     */
    public void show(AIEffectBeanMaterial material) {
        setVisibility(VISIBLE);
        FlurryEventUtils.sendFlurryEvent("ai_effect_use_" + material.getGroup_name(), material.getName(), "ai_success_show");
        if (mContext != null) {
            // Logs a Firebase Analytics event with no parameter bundle.
            FirebaseAnalytics.getInstance(mContext).logEvent("ai_effectsave_show", null);
        }
    }

    /**
     * The text is set before the view is made visible, so if getString or String.format throws,
     * the catch prints the trace and the hint keeps its earlier visibility.
     */
    public void showWatchAdTip(){
        try{
            final String formatTip = mContext.getResources().getString(R.string.save_watch_ad_tip);
            String tip = String.format(formatTip, proceedMaterial.getName());
            zhanwei.setText(tip);
            zhanwei.setVisibility(VISIBLE);
        }catch(Exception e){
            e.printStackTrace();
        }

    }
}
