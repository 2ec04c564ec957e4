/*
 * Relays the network cache's results to the fetch task's config manager: on a download it parses
 * the data, and after either a download or an error it marks the manager changed and notifies
 * observers.
 */
package com.bramerel.suit.square.widget.groupbg;

import org.obvivex.systext.data.online.TypefaceNetJsonCache;

class FetchCallback implements TypefaceNetJsonCache.NetCacheCallback {
    final FetchTask task;
    final TypefaceNetJsonCache cache;

    FetchCallback(FetchTask fetchTask, TypefaceNetJsonCache jsonCache) {
        this.task = fetchTask;
        this.cache = jsonCache;
    }

    @Override
    public void dataError() {
        task.manager.setChanged();
        task.manager.notifyObservers();
    }

    @Override
    public void jsonDown(String data) {
        // 86400000 ms is 24 hours.
        cache.setNetApiMaxAge(task.context, task.manager.configUrl, 86400000L);
        task.manager.parseConfig(data, task.context);
        task.manager.setChanged();
        task.manager.notifyObservers();
    }
}
