// Stand-in for Google Mobile Ads' AdError: the code, message and domain of a failure.
package com.google.android.gms.ads;

public class AdError {
    private final int mCode;
    private final String mMessage;
    private final String mDomain;

    public AdError(int code, String message, String domain) {
        mCode = code;
        mMessage = message;
        mDomain = domain;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return mDomain + " " + mCode + ": " + mMessage;
    }
}
