// Stand-in for Google Mobile Ads' LoadAdError: the error a load reports; here always code 3,
// the SDK's "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
