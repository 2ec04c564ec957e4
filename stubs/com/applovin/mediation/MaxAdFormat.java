// Stand-in for AppLovin MAX's MaxAdFormat: the kind of a loaded ad, by its display name.
package com.applovin.mediation;

public class MaxAdFormat {
    private final String mDisplayName;

    MaxAdFormat(String displayName) {
        mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
