/*
 * Runs one config fetch for BgConfigManager. When the cache entry for configUrl has expired, it
 * builds a JSON request, encrypts it with the manager's cryptKey and passes it to the cache's
 * download, whose results reach FetchCallback. Otherwise the cached JSON is parsed right away.
 * Both paths mark the manager changed, and observers are notified at the end of run.
 */
package com.bramerel.suit.square.widget.groupbg;

import android.content.Context;

import org.json.JSONObject;

import org.obvivex.systext.data.online.TypefaceNetJsonCache;
import org.obvivex.systext.data.online.TypefaceRsaUtils;

class FetchTask implements Runnable {
	final BgConfigManager manager;
	final Context context;

	FetchTask(BgConfigManager configManager, Context con) {
		this.manager = configManager;
		this.context = con;
	}

	@Override
	public void run() {
		TypefaceNetJsonCache cache = new TypefaceNetJsonCache(context);
		cache.setNetCacheCallback(new FetchCallback(this, cache));
		if (cache.isExpires(context, manager.configUrl)) {
			String request = null;
			try {
				JSONObject requestobject = new JSONObject();
				requestobject.put("statue", 2);
				requestobject.put("package", context.getPackageName());
				// Timestamp in whole seconds; for example, 1234567 ms becomes 1234.
				requestobject.put("ts", System.currentTimeMillis() / 1000);
				request = requestobject.toString();
				String rees = TypefaceRsaUtils.encrypt(request, manager.cryptKey);
				if (cache.isMaxSet(context, manager.configUrl)) {
					cache.getJsonFromNet(context, manager.configUrl, rees, 1);
				} else {
					cache.getJsonFromNet(context, manager.configUrl, rees, 0);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			manager.setChanged();

		} else {
			final String data = cache.get(manager.configUrl);
			manager.parseConfig(data, context);
			manager.setChanged();
		}
		manager.notifyObservers();
	}
}
