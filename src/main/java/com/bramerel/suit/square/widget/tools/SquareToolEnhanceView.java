/*
 * Enhance screen built on the ad-gated processing view. It supplies the native and reward ad
 * managers that the base class asks for through overridden getters, and it forwards share and
 * close events to an optional listener. Each getter returns whatever its setter stored, and null
 * until that setter runs.
 */
package com.bramerel.suit.square.widget.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.view.MainProcessBeforeAdView;

public class SquareToolEnhanceView extends MainProcessBeforeAdView {

    /**
     * Returned by getNativeManger; stays null until setNativeManager is called.
     */
    BoxNatvieAdManager natvieAdManager;

    public SquareToolEnhanceView(@NonNull Context context, AIEffectBeanMaterial material) {
        super(context, material);
    }

    public SquareToolEnhanceView(@NonNull Context context, AIEffectBeanMaterial material, @Nullable AttributeSet attrs) {
        super(context, material, attrs);
    }

    public SquareToolEnhanceView(@NonNull Context context, AIEffectBeanMaterial material, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, material, attrs, defStyleAttr);
    }


    /**
     * Optional; share and close events are dropped while it is null.
     */
    private EnhanceToolListener enhanceToolListener;

    public void setOnEnhanceToolListener(EnhanceToolListener enhanceToolListener) {
        this.enhanceToolListener = enhanceToolListener;
    }

    public void setNativeManager(BoxNatvieAdManager natvieAdManager) {
        this.natvieAdManager = natvieAdManager;
    }

    @Override
    protected BoxNatvieAdManager getNativeManger() {
        return this.natvieAdManager;
    }

    /**
     * Returned by getReWardAdManager; stays null until setRewardManager runs.
     */
    RewardAdManager rewardAdManager;
    public void setRewardManager(RewardAdManager rewardAdManager) {
        this.rewardAdManager = rewardAdManager;
    }

    @Override
    protected RewardAdManager getReWardAdManager() {
        return this.rewardAdManager;
    }

    @Override
    protected void jumpPhotoSelectorActivity(AIEffectBeanMaterial aiEffectBeanMaterial) {

    }

    /**
     * Hands the bitmap unchanged to the listener's onShare.
     */
    @Override
    protected void topToShare(Bitmap mainBitmap) {
        if (null != enhanceToolListener) {
            enhanceToolListener.onShare(mainBitmap);
        }
    }

    /**
     * Forwards to the listener's onClose; this view does nothing else on close.
     */
    @Override
    protected void onClose() {
        if (null != enhanceToolListener) {
            enhanceToolListener.onClose();
        }
    }

    /**
     * Set through setOnEnhanceToolListener; receives the bitmap to share and the close event.
     */
    public interface EnhanceToolListener {
        void onShare(Bitmap mainBitmap);

        void onClose();
    }
}
