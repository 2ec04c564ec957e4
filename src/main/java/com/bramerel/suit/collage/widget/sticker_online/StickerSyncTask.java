package com.bramerel.suit.collage.widget.sticker_online;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import cache.CryptoUtil;
import cache.JsonCache;

/**
 * Requests the catalogue when JsonCache says it is due, then reloads from whatever is cached.
 */
class StickerSyncTask implements Runnable {
    final BgResManager owner;
    final Context context;

    StickerSyncTask(BgResManager o, Context ctx) {
        owner = o;
        context = ctx;
    }

    @Override
    public void run() {
        JsonCache cache = new JsonCache(context);
        cache.setCallback(new JsonCache.JsonCallback() {
            @Override
            public void dataError() {
                owner.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Please check your network", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void jsonDown(String url) {
                // Sets a 24-hour expiry (24 * 60 * 60 * 1000 = 86,400,000 ms) and rebuilds the
                // lists from the new content.
                cache.setCacheExpiry(context, owner.url, 24 * 60 * 60 * 1000);
                owner.reloadAll();
            }
        });
        // The payload timestamp is in seconds and is encrypted with secretKey.
        if (cache.shouldRequest(context, owner.url)) {
            String encoded = null;
            try {
                JSONObject object = new JSONObject();
                object.put("statue", 2);
                object.put("package", context.getPackageName());
                object.put("ts", System.currentTimeMillis() / 1000L);
                encoded = CryptoUtil.encrypt(object.toString(), owner.secretKey);
                if (cache.hasCache(context, owner.url)) {
                    cache.request(context, owner.url, encoded, 1);
                } else {
                    cache.request(context, owner.url, encoded, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always runs, so existing cached content is shown even when no request is made or the
        // request fails.
        owner.reloadAll();
    }
}
