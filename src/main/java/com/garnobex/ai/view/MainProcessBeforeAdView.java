package com.garnobex.ai.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;
import com.miribex.instasquare.R;
import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;

import org.cyvirix.aiimage.AIImageError;

/**
 * The AI effect's processing screen as one view: the picture page (GO), the processing page with
 * a native ad under its messages, the stop dialog, and the result page (hold to compare, save).
 * GO first offers the reward ad; processing starts once the ad is watched to its reward (at once
 * when the host gives no reward ad manager); with no ad to show, the picture page stays. Hosts give
 * the ad managers and what share, close and reselect do.
 */
public abstract class MainProcessBeforeAdView extends FrameLayout implements AIViewClickListener, AIProcess.EnhanceProcessListener {

    /** How long the reward ad may take to show (ms). */
    static final long REWARD_AD_TIMEOUT = 8000L;
    static final long NATIVE_AD_TIMEOUT = 5000L;

    protected AIEffectBeanMaterial proceedMaterial;
    private Activity mActivity;
    private Bitmap mSrcBitmap;
    private Bitmap mResultBitmap;
    private AIProcess mAIProcess;
    private boolean isShowDoyouLike = true;
    private boolean isProcessingBackToAIList = false;
    private String successApplyText;
    private int enhanceWidth;
    private int enhanceHeight;
    private boolean isUserEarned;

    private ViewAIPicShow picShowView;
    private ViewAIProcessing processingView;
    private FrameLayout nativeAdContainer;
    private ViewAIProcessingStopDialog stopDialog;
    private ViewAIResult resultView;

    public MainProcessBeforeAdView(@NonNull Context context, AIEffectBeanMaterial material) {
        this(context, material, null);
    }

    public MainProcessBeforeAdView(@NonNull Context context, AIEffectBeanMaterial material, @Nullable AttributeSet attrs) {
        this(context, material, attrs, 0);
    }

    public MainProcessBeforeAdView(@NonNull Context context, AIEffectBeanMaterial material, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        proceedMaterial = material;
        setBackgroundColor(0xFF1E1E1E);
        setClickable(true);
        picShowView = new ViewAIPicShow(context, material);
        resultView = new ViewAIResult(context, material);
        processingView = new ViewAIProcessing(context);
        nativeAdContainer = new FrameLayout(context);
        stopDialog = new ViewAIProcessingStopDialog(context, material);
        addView(picShowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(resultView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(processingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(nativeAdContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        addView(stopDialog, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        picShowView.setViewClickCallBack(this);
        resultView.setViewClickCallBack(this);
        stopDialog.setViewClickCallBack(this);
        resultView.hide();
        processingView.hide();
        stopDialog.hide();
    }

    protected abstract BoxNatvieAdManager getNativeManger();

    protected abstract RewardAdManager getReWardAdManager();

    protected abstract void jumpPhotoSelectorActivity(AIEffectBeanMaterial aiEffectBeanMaterial);

    protected abstract void topToShare(Bitmap mainBitmap);

    protected abstract void onClose();

    /** Where a stopped run goes when it is set to go back to the effect list; by default it closes. */
    protected void jumpAIListActivity() {
        onClose();
    }

    public void setIsShowDoyouLike(boolean isShowDoyouLike) {
        this.isShowDoyouLike = isShowDoyouLike;
    }

    public void setSuccessApplyText(String text) {
        successApplyText = text;
    }

    public void setIsProcessingBackToAIList(boolean backToAIList) {
        isProcessingBackToAIList = backToAIList;
    }

    /** The size the result is handed back at (the picture it replaces); unset, it keeps its own. */
    public void setEnhanceBitmapSize(int width, int height) {
        enhanceWidth = width;
        enhanceHeight = height;
    }

    /** Shows the picture page for this picture; activity shows the ads. */
    public void setImageBitmap(Activity activity, Bitmap bitmap) {
        mActivity = activity;
        mSrcBitmap = bitmap;
        picShowView.setAIBitmapSrc(bitmap);
        picShowView.setPageTitle(proceedMaterial.getName());
        picShowView.setBtnTxt("GO");
        if (getReWardAdManager() != null) {
            picShowView.showWatchAdTip();
        }
        resultView.hide();
        picShowView.show();
    }

    /** Back: closes the open dialog or page; false when only the picture page is left. */
    public boolean onBackKey() {
        if (stopDialog.isShow()) {
            stopDialog.hide();
            return true;
        }
        if (processingView.isShow()) {
            stopDialog.show();
            return true;
        }
        if (resultView.backStep()) {
            return true;
        }
        return picShowView.backKey();
    }

    private void startProcess() {
        picShowView.hide();
        processingView.show();
        BoxNatvieAdManager nativeManager = getNativeManger();
        if (nativeManager != null && mActivity != null) {
            nativeManager.showAd(mActivity, nativeAdContainer, NATIVE_AD_TIMEOUT, R.layout.native_ad_layout_admob_app, null);
        }
        mAIProcess = new AIProcess(getContext(), this, proceedMaterial);
        mAIProcess.startProcess(mSrcBitmap);
    }

    private void showPicturePage(boolean retry) {
        processingView.hide();
        nativeAdContainer.removeAllViews();
        resultView.hide();
        picShowView.setBtnTxt(retry ? "Retry" : "GO");
        picShowView.show();
    }

    @Override
    public void onBtnVerifyClick() {
        RewardAdManager rewardAdManager = getReWardAdManager();
        if (rewardAdManager == null || mActivity == null) {
            startProcess();
            return;
        }
        isUserEarned = false;
        rewardAdManager.showAd(mActivity, REWARD_AD_TIMEOUT, new RewardAdManager.OnRewardAdManagerShowAdListener() {
            @Override
            public void showSucc() {
                picShowView.hideWatchAdTip();
            }

            @Override
            public void showFail(int code) {
            }

            @Override
            public void reloadAd() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdColse() {
                getReWardAdManager().load(mActivity, null);
                if (isUserEarned) {
                    startProcess();
                }
            }

            @Override
            public void onAdEarn() {
                isUserEarned = true;
            }

            @Override
            public void onAdTimeOut() {
            }
        });
    }

    @Override
    public void onImageProcessed(final Bitmap processedImage, long aiSessionId, boolean isCancelled) {
        post(new Runnable() {
            @Override
            public void run() {
                processingView.hide();
                nativeAdContainer.removeAllViews();
                mResultBitmap = processedImage;
                if (enhanceWidth > 0 && enhanceHeight > 0
                        && (processedImage.getWidth() != enhanceWidth || processedImage.getHeight() != enhanceHeight)) {
                    mResultBitmap = Bitmap.createScaledBitmap(processedImage, enhanceWidth, enhanceHeight, true);
                }
                resultView.setResultBitmap(mResultBitmap);
                if (successApplyText != null) {
                    resultView.setApplyText(successApplyText);
                }
                resultView.setPageTitle(isShowDoyouLike ? "Do you like it?" : proceedMaterial.getName());
                resultView.show(proceedMaterial);
            }
        });
    }

    @Override
    public void onImageProcessFailed(final AIImageError aiError, long aiSessionId, boolean isCancelled) {
        post(new Runnable() {
            @Override
            public void run() {
                showPicturePage(true);
                Toast.makeText(getContext(), R.string.processError, Toast.LENGTH_SHORT).show();
                // An effect that needs faces most often fails on a picture without one.
                if (proceedMaterial.getAi_face_num() > 0 && aiError.mCode == AIImageError.AIImageErrorCode.AIIMAGE_SERVER_ERROR) {
                    picShowView.showPhotoSelectorTip();
                }
            }
        });
    }

    @Override
    public void onAIPicShowBackClick() {
        onClose();
    }

    @Override
    public void onReselectPic() {
        jumpPhotoSelectorActivity(proceedMaterial);
    }

    @Override
    public void onAIProcessStopConfirm() {
        if (mAIProcess != null) {
            mAIProcess.cancelEnhanceProcess();
        }
        if (isProcessingBackToAIList) {
            jumpAIListActivity();
        } else {
            showPicturePage(false);
        }
    }

    @Override
    public void onAIResultContactTouchDown() {
        resultView.setResultBitmap(mSrcBitmap);
    }

    @Override
    public void onAIResultContactTouchUp() {
        resultView.setResultBitmap(mResultBitmap);
    }

    @Override
    public void onAIResultSaveClick() {
        topToShare(mResultBitmap);
    }

    @Override
    public void onAIResultBackConfirm() {
        showPicturePage(false);
    }

    /** Stops a run still going and lets go of the AI library. */
    public void release() {
        if (mAIProcess != null) {
            if (mAIProcess.isProcessingImage()) {
                mAIProcess.cancelEnhanceProcess();
            } else {
                mAIProcess.cleanAndRelease();
            }
        }
    }
}
