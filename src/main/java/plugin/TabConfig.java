package plugin;

import java.util.List;

/**
 * The tabs of one plugin action bar (its pages, in order) and the tab it opens on.
 */
public class TabConfig {
    private final List<PluginInfo> tabs;
    private final int selectedIndex;

    public TabConfig(List<PluginInfo> tabs, int selectedIndex) {
        this.tabs = tabs;
        this.selectedIndex = selectedIndex;
    }

    public List<PluginInfo> getTabs() {
        return tabs;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
