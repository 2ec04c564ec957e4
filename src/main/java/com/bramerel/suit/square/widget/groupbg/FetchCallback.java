package com.bramerel.suit.square.widget.groupbg;

import network.NetworkJsonCache;

/**
 * Receives the network result and always notifies observers, whether it failed or succeeded.
 */
class FetchCallback implements NetworkJsonCache.JsonCallback {
    final FetchTask task;
    final NetworkJsonCache cache;

    FetchCallback(FetchTask fetchTask, NetworkJsonCache jsonCache) {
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
        // The cache is marked fresh for 86400000 ms, which is 24 hours, before parsing.
        cache.markUpdated(task.context, task.manager.configUrl, 86400000L);
        task.manager.parseConfig(data, task.context);
        task.manager.setChanged();
        task.manager.notifyObservers();
    }
}
