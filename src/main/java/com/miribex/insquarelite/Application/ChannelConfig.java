package com.miribex.insquarelite.Application;

import android.content.Context;

import util.PrefsHelper;

/**
 * The distribution channel's product id as the app's settings hold it (channel_config,
 * product_id); null when none is stored.
 */
public class ChannelConfig {
    static final String PREFS = "channel_config";
    static final String KEY_PRODUCT_ID = "product_id";

    private static final ChannelConfig instance = new ChannelConfig();

    public static ChannelConfig getInstance() {
        return instance;
    }

    public String getProductId(Context context) {
        return PrefsHelper.getString(context, PREFS, KEY_PRODUCT_ID);
    }
}
