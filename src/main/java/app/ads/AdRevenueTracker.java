/*
 * Logs one Firebase Analytics event, Ad_Impression_Revenue, for each call with an AppLovin MAX ad.
 * The event carries the ad's revenue as the value in USD, plus its network, its format and, when
 * present, its placement.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AdRevenueTracker {
    public static void trackRevenue(Context context, MaxAd ad) {

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putDouble(FirebaseAnalytics.Param.VALUE, ad.getRevenue());
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        params.putString("adNetwork", ad.getNetworkName());
        params.putString("adFormat", ad.getFormat().getDisplayName());
        String placement = ad.getNetworkPlacement();
        // Placement is optional, so the key is left out of the bundle when it is absent rather
        // than stored as null.
        if (placement != null) {
            params.putString("adPlacement", placement);
        }
        firebaseAnalytics.logEvent("Ad_Impression_Revenue", params);
    }
}
