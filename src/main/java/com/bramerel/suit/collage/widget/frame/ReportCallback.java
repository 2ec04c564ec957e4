/*
 * Receives the reply to ReportTask's request. Like FetchCallback, it sets the cache max age to
 * 86400000 ms (24 hours), parses the JSON into the manager and notifies observers; an error only
 * marks the manager as loaded before notifying.
 */
package com.bramerel.suit.collage.widget.frame;

import org.obvivex.systext.data.online.TypefaceNetJsonCache;

class ReportCallback implements TypefaceNetJsonCache.NetCacheCallback {

    final ReportTask task;
    final TypefaceNetJsonCache jsonCache;

    ReportCallback(ReportTask task, TypefaceNetJsonCache jsonCache) {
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
