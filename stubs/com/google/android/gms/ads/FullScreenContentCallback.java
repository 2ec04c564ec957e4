// Stand-in for Google Mobile Ads' FullScreenContentCallback: the callbacks of a full-screen ad,
// each doing nothing until a caller overrides it.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
