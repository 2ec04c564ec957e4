/*
 * Runs one config refresh for ConfigManager. If TypefaceNetJsonCache reports the cached entry for
 * appKey as expired, the task builds a JSON request holding the package name and a timestamp in
 * seconds. It encrypts that request with encryptKey and asks the cache to fetch from the network,
 * with ConfigFetchCallback handling the reply. Otherwise it parses the cached response straight
 * away. Either way the manager is marked changed and its observers are notified at the end. When
 * the callback also runs, they are notified a second time.
 */
package app.background;

import android.content.Context;

import org.obvivex.systext.data.online.TypefaceNetJsonCache;
import org.obvivex.systext.data.online.TypefaceRsaUtils;

import org.json.JSONObject;

class ConfigFetchTask implements Runnable {

    final ConfigManager configManager;
    final Context context;

    ConfigFetchTask(ConfigManager configManager, Context context) {
        this.configManager = configManager;
        this.context = context;
    }

    @Override
    public void run() {
        TypefaceNetJsonCache configLoader = new TypefaceNetJsonCache(context);
        configLoader.setNetCacheCallback(new ConfigFetchCallback(this, configLoader));

        if (configLoader.isExpires(context, configManager.appKey)) { //本次需要请求服务端

            try {
                JSONObject param = new JSONObject();
                param.put("statue", 2);
                param.put("package", context.getPackageName());
                // Dividing by 1000 turns milliseconds into whole seconds; for example, 12,345 ms
                // becomes 12.
                param.put("ts", System.currentTimeMillis() / 1000);

                String paramStr = TypefaceRsaUtils.encrypt(param.toString(), configManager.encryptKey);

                // The last argument is 1 when isMaxSet reports false for appKey and 0 otherwise;
                // the callback's jsonDown is what stores a max age.
                if (!configLoader.isMaxSet(context, configManager.appKey)) {
                    configLoader.getJsonFromNet(context, configManager.appKey, paramStr, 1);
                } else {
                    configLoader.getJsonFromNet(context, configManager.appKey, paramStr, 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The manager is marked changed even when building or sending the request threw, so
            // the notify below still reaches observers.
            configManager.setChanged();

        } else {  //本次不需要请求服务端

            String response = configLoader.get(configManager.appKey);
            configManager.parseResponse(response, context);
            configManager.setChanged();
        }

        configManager.notifyObservers();
    }
}
