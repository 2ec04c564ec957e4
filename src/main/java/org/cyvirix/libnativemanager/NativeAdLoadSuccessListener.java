package org.cyvirix.libnativemanager;

/**
 * Hears how a native ad view's load ended, and its clicks.
 */
public interface NativeAdLoadSuccessListener {
    void onNativeAdLoadSuccess();

    void onNativeAdLoadFail(String error);

    void onNativeAdClick();
}
