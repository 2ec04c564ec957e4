package plugintab;

import com.sg.quatevel.bean.ActionBarStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the action bar's configuration that the Application hands to ActionBarConfig.setConfig:
 * the bar's style and its tabs.
 */
public class ActionBarConfigBuilder {
    private ActionBarStyle style = ActionBarStyle.Default;
    private final List<PluginTab> tabs = new ArrayList<>();

    public static ActionBarConfigBuilder builder() {
        return new ActionBarConfigBuilder();
    }

    public ActionBarConfigBuilder setStyle(ActionBarStyle style) {
        this.style = style;
        return this;
    }

    public ActionBarConfigBuilder setTabs(List<PluginTab> tabs) {
        this.tabs.clear();
        this.tabs.addAll(tabs);
        return this;
    }

    public Config build() {
        return new Config(style, tabs);
    }

    /**
     * The built configuration: the style, and the tabs in the order they were given.
     */
    public static class Config {
        private final ActionBarStyle style;
        private final List<PluginTab> tabs;

        Config(ActionBarStyle style, List<PluginTab> tabs) {
            this.style = style;
            this.tabs = Collections.unmodifiableList(new ArrayList<>(tabs));
        }

        public ActionBarStyle getStyle() {
            return style;
        }

        public List<PluginTab> getTabs() {
            return tabs;
        }
    }
}
