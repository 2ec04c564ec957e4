/*
 * A RelativeLayout with a public load-success flag, read through getIsSuccess, and a stored
 * NativeAdLoadSuccessListener that callers register for ad load events.
 */
package com.miribex.insquarelite.material.sticker.ad;

import android.widget.RelativeLayout;

import org.cyvirix.libnativemanager.NativeAdLoadSuccessListener;

/**
 * 含FaceBook广告
 */
public class DownLoadingFaceBookAdView extends RelativeLayout {
    private NativeAdLoadSuccessListener listener;

    /**
     * Public, so outside code can write the flag directly; getIsSuccess only returns it.
     */
    public boolean isSuccess;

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
    protected DownLoadingFaceBookAdView() {
        super(null);
    }
}
