/*
 * Sends the encrypted frame request every time it runs, without first checking whether the cache
 * has expired, and leaves the reply to ReportCallback. Unlike FetchTask, it adds no local group
 * and sends no notification itself, so observers hear only from the callback.
 */
package com.bramerel.suit.collage.widget.frame;

import android.content.Context;

import org.json.JSONObject;

import org.obvivex.systext.data.online.TypefaceRsaUtils;
import org.obvivex.systext.data.online.TypefaceNetJsonCache;

class ReportTask implements Runnable {

    final CollageFrameManager manager;
    final Context context;

    ReportTask(CollageFrameManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        TypefaceNetJsonCache jsonCache = new TypefaceNetJsonCache(context);
        jsonCache.setNetCacheCallback(new ReportCallback(this, jsonCache));

        // 加密提交
        try {
            // Same payload as FetchTask: a statue value of 2, the package name, and the time in
            // whole seconds.
            JSONObject object = new JSONObject();
            object.put("statue", 2);
            object.put("package", context.getPackageName()); // 包名
            object.put("ts", System.currentTimeMillis() / 1000);

            // Encrypts with the key string given here rather than with manager.secretKey.
            String result = TypefaceRsaUtils.encrypt(object.toString(),
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48p6N+rzz26tGHOQ645\nsRbonoEcMRtUX8OYWEa2iCvo5yqFTsQ7/2s5qJReiLA3Lq3U/pj7ghm6KCofJRT4\nu+hdxEmg8uzOdsQch6XJTwsQZimDo4T9e9Eye5uP8wtL7CgolvWvSwkfWywSip58\nPgz4EEFry1ZLMNizc2tD4cbhrbjT0B41+7hEGoNEf/VjyyNIyF6GqMllZ0hQA9PC\negreqTl3BoGDXP3fb/dlqwoSne3zvTyeB+AZ8Mt2rHALYje1VEQfHFZGDBgdwHjo\nktco/LnJPdJxSrUz51OMlTtfpSJKTBpiMT+c0sZU8/KauC4zRgnjBgzkt6AIbNuD\n7QIDAQAB");

            // Passes 1 when a max age is already stored for the account, and 0 otherwise.
            if (jsonCache.isMaxSet(context, manager.accountId)) {
                jsonCache.getJsonFromNet(context, manager.accountId, result, 0x1);
            } else {
                jsonCache.getJsonFromNet(context, manager.accountId, result, 0x0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
