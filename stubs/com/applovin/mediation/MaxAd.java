// Stand-in for AppLovin MAX's MaxAd: the type a loaded ad has. Nothing implements it here, since
// every load reports "no fill".
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();

    String getNetworkName();

    MaxAdFormat getFormat();

    String getNetworkPlacement();

    String getPlacement();
}
