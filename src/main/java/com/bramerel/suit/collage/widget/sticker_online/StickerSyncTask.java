/*
 * Refreshes the stored feed when TypefaceNetJsonCache reports it expired, sending a body encrypted
 * with the manager's secretKey, then rebuilds the manager's model.
 */
package com.bramerel.suit.collage.widget.sticker_online;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import org.obvivex.systext.data.online.TypefaceRsaUtils;
import org.obvivex.systext.data.online.TypefaceNetJsonCache;

class StickerSyncTask implements Runnable {
    final BgResManager owner;
    final Context context;

    StickerSyncTask(BgResManager o, Context ctx) {
        owner = o;
        context = ctx;
    }

    @Override
    public void run() {
        TypefaceNetJsonCache cache = new TypefaceNetJsonCache(context);
        cache.setNetCacheCallback(new TypefaceNetJsonCache.NetCacheCallback() {
            @Override
            public void dataError() {
                // Posted through the manager's main-thread handler so that the Toast is shown on
                // the UI thread.
                owner.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Please check your network", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void jsonDown(String url) {
                // After a download, the max age is set to 24 hours (24*60*60*1000 = 86,400,000 ms)
                // and the model is rebuilt from the new JSON.
                cache.setNetApiMaxAge(context, owner.url, 24 * 60 * 60 * 1000);
                owner.reloadAll();
            }
        });
        // An unexpired cache skips the request.
        if (cache.isExpires(context, owner.url)) {
            String encoded = null;
            try {
                JSONObject object = new JSONObject();
                object.put("statue", 2);
                object.put("package", context.getPackageName());
                object.put("ts", System.currentTimeMillis() / 1000L);
                encoded = TypefaceRsaUtils.encrypt(object.toString(), owner.secretKey);
                // The last argument is 1 once a max age has been set for this url, otherwise 0.
                if (cache.isMaxSet(context, owner.url)) {
                    cache.getJsonFromNet(context, owner.url, encoded, 1);
                } else {
                    cache.getJsonFromNet(context, owner.url, encoded, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs in every case, so the model is rebuilt from the stored JSON even when no request
        // was made or it failed.
        owner.reloadAll();
    }
}
