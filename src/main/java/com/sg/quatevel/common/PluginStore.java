/*
 * Keeps one shared store of tab configurations keyed by entry page id, loose objects keyed by
 * string, and the current action bar style. Call initMaps before putEntry or getEntry, because
 * those two use the entries map with no null check. Until then, the object methods do nothing or
 * return null.
 */
package com.sg.quatevel.common;

import com.sg.quatevel.bean.ActionBarStyle;

import plugin.PluginInfo;
import plugin.TabConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PluginStore {
    private Map<String, TabConfig> entries;
    private Map<String, Object> objects;
    private ActionBarStyle actionBarStyle;

    /**
     * This holder class is loaded only on the first getInstance call, so the JVM creates the
     * single instance lazily and exactly once.
     */
    private static class SingletonHolder {
        private static final PluginStore instance = new PluginStore();
    }

    public static PluginStore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Calling this again replaces both maps, so every stored entry and object is dropped.
     */
    public void initMaps() {
        entries = new HashMap<>();
        objects = new HashMap<>();
    }

    public void clearObjects() {
        if (objects == null) {
            return;
        }
        objects.clear();
    }


    public TabConfig getEntry(String entryPageId) {
        return entries.get(entryPageId);
    }

    public ActionBarStyle getActionBarStyle() {
        return actionBarStyle;
    }

    public Object getObject(String key) {
        if (objects != null) {
            return objects.get(key);
        }
        return null;
    }

    public void putEntry(String entryPageId, List<PluginInfo> pages, int type) {
        // A second put under the same entryPageId replaces the earlier TabConfig.
        TabConfig configBean = new TabConfig(pages, type);
        entries.put(entryPageId, configBean);
    }

    public void setActionBarStyle(ActionBarStyle style) {
        actionBarStyle = style;
    }

    public void putObject(String key, Object value) {
        if (objects != null) {
            objects.put(key, value);
        }
    }
}
