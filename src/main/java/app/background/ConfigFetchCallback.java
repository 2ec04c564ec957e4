/*
 * Receives the outcome of a network config request and always wakes ConfigManager's observers. On
 * success it first stores a one-day max age (86,400,000 ms) for appKey in the cache and parses the
 * response. On error it notifies observers without parsing, so the items they see are unchanged.
 */
package app.background;

import org.obvivex.systext.data.online.TypefaceNetJsonCache;

class ConfigFetchCallback implements TypefaceNetJsonCache.NetCacheCallback {


    final ConfigFetchTask task;
    final TypefaceNetJsonCache loader;

    ConfigFetchCallback(ConfigFetchTask task, TypefaceNetJsonCache loader) {
        this.task = task;
        this.loader = loader;
    }

    @Override
    public void dataError() {

        task.configManager.setChanged();
        task.configManager.notifyObservers();

    }

    @Override
    public void jsonDown(String t) {

        loader.setNetApiMaxAge(task.context, task.configManager.appKey, 24 * 60 * 60 * 1000L);
        task.configManager.parseResponse(t, task.context);
        task.configManager.setChanged();
        task.configManager.notifyObservers();
    }
}
