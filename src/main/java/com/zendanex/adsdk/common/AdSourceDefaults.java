package com.zendanex.adsdk.common;

/**
 * The banner sources tried, in order, for a placement that names none: AdMob, Facebook, then the
 * SDK's own ad server.
 */
public class AdSourceDefaults {
    public static final String[] bannerSources = {"AM", "FB", "XM"};
}
