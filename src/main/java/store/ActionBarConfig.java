package store;

import android.graphics.Bitmap;

import com.sg.quatevel.bean.ActionBarStyle;
import com.sg.quatevel.common.PluginStore;

import plugin.TabConfig;
import plugintab.ActionBarConfigBuilder;
import plugintab.PluginTab;

/**
 * The plugin action bar's set-up and its shared data, kept in PluginStore: the Application
 * registers each tab (by name, with its pages and the page it opens on) and the bar's style; an
 * editor and the plugin pages it opens pass pictures and values to each other under keys, which
 * read as null until put.
 */
public class ActionBarConfig {

    private static PluginStore store() {
        return PluginStore.getInstance();
    }

    /** Empties the tabs and the shared data and sets the default style. */
    public static void initDefault() {
        store().initMaps();
        store().setActionBarStyle(ActionBarStyle.Default);
    }

    /** Sets the built style and registers each tab under its name; its order is the page it opens on. */
    public static void setConfig(ActionBarConfigBuilder.Config config) {
        store().setActionBarStyle(config.getStyle());
        for (PluginTab tab : config.getTabs()) {
            store().putEntry(tab.getName(), tab.getPages(), tab.getOrder());
        }
    }

    /** The tab registered under id, or null. */
    public static TabConfig getTabConfig(String id) {
        return store().getEntry(id);
    }

    public static ActionBarStyle getStyle() {
        return store().getActionBarStyle();
    }

    public static void put(String key, Object value) {
        store().putObject(key, value);
    }

    public static void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }

    public static Bitmap getBitmap(String key) {
        return (Bitmap) store().getObject(key);
    }

    public static Integer getInt(String key) {
        return (Integer) store().getObject(key);
    }

    public static Integer getInteger(String key) {
        return getInt(key);
    }

    public static Float getFloat(String key) {
        return (Float) store().getObject(key);
    }

    /** Drops the shared data; the tabs stay. */
    public static void clear() {
        store().clearObjects();
    }
}
