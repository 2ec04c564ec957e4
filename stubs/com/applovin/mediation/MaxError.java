// Stand-in for AppLovin MAX's MaxError: the error a failed load reports; here always "no fill".
package com.applovin.mediation;

public class MaxError {
    /** The SDK's "no fill" code: the request went through and no ad came back. */
    public static final int NO_FILL = 204;

    private final int mCode;
    private final String mMessage;

    public MaxError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return mCode + ": " + mMessage;
    }
}
