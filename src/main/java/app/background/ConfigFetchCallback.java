package app.background;

import util.RemoteConfigLoader;

/**
 * Receives the loader's outcome for a request started by ConfigFetchTask.
 */
class ConfigFetchCallback implements RemoteConfigLoader.ConfigLoadListener {


    final ConfigFetchTask task;
    final RemoteConfigLoader loader;

    ConfigFetchCallback(ConfigFetchTask task, RemoteConfigLoader loader) {
        this.task = task;
        this.loader = loader;
    }

    @Override
    public void dataError() {

        // Observers hear of the failure, but the entries stay as they were.
        task.configManager.setChanged();
        task.configManager.notifyObservers();

    }

    @Override
    public void jsonDown(String t) {

        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. It is set before parsing, so it applies
        // even if the response fails to parse.
        loader.setRequestInterval(task.context, task.configManager.appKey, 24 * 60 * 60 * 1000L);
        task.configManager.parseResponse(t, task.context);
        task.configManager.setChanged();
        task.configManager.notifyObservers();
    }
}
