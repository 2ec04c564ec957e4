/*
 * A RelativeLayout that carries a load-success flag, read through getIsSuccess, and stores a
 * NativeAdLoadSuccessListener that callers register for ad load events.
 */
package com.miribex.insquarelite.material.sticker.ad;

import android.widget.RelativeLayout;

import org.cyvirix.libnativemanager.NativeAdLoadSuccessListener;

/**
 * BatMobi广告视图
 */
public class DownLoadingBatMobiAdView extends RelativeLayout {
    private NativeAdLoadSuccessListener listener;
    private boolean isSuccess;

    public boolean getIsSuccess() {
        return isSuccess;
    }

    /**
     * 设置广告加载成功的回掉函数
     *
     * @param listener 设置广告加载成功的回掉函数
     */
    public void setOnNatvieAdLoadSuccessListener(NativeAdLoadSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * 构造函數
     */
    protected DownLoadingBatMobiAdView() {
        // Passes a null Context to RelativeLayout; the protected constructor limits creation to
        // subclasses and this package.
        super(null);
    }
}
