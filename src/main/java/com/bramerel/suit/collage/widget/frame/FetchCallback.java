/*
 * Receives the outcome of the network request that FetchTask starts, passes it to the manager, and
 * notifies the manager's observers afterwards. A successful reply first sets the cache max age to
 * 86400000 ms (24 hours) and is then parsed; an error only marks the manager as loaded.
 */
package com.bramerel.suit.collage.widget.frame;

import org.obvivex.systext.data.online.TypefaceNetJsonCache;

class FetchCallback implements TypefaceNetJsonCache.NetCacheCallback {

    final FetchTask task;
    final TypefaceNetJsonCache jsonCache;

    FetchCallback(FetchTask task, TypefaceNetJsonCache jsonCache) {
        this.task = task;
        this.jsonCache = jsonCache;
    }

    @Override
    public void dataError() {
        task.manager.loaded = true;
        task.manager.setChanged();
        task.manager.notifyObservers();
    }

    @Override
    public void jsonDown(String jsonS) {
        // 缓存json
        jsonCache.setNetApiMaxAge(task.context, task.manager.accountId, 86400000L);
        task.manager.parseResponse(jsonS, task.context);
        task.manager.setChanged();
        task.manager.notifyObservers();
    }
}
