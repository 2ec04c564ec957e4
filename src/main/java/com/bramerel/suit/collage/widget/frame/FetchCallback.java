package com.bramerel.suit.collage.widget.frame;

import netdata.JsonCache;

/**
 * dataError still marks loaded. jsonDown stores a cache time of 86400000 ms (24 hours) before
 * parsing.
 */
class FetchCallback implements JsonCache.JsonCallback {

    final FetchTask task;
    final JsonCache jsonCache;

    FetchCallback(FetchTask task, JsonCache jsonCache) {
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
        jsonCache.saveCacheTime(task.context, task.manager.accountId, 86400000L);
        task.manager.parseResponse(jsonS, task.context);
        task.manager.setChanged();
        task.manager.notifyObservers();
    }
}
