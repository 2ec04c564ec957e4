package plugintab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import plugin.PluginInfo;

/**
 * One tab of the action bar: the name that the bar is opened with, the pages that it shows (each
 * added PluginInfo is one page, in order), and its order.
 */
public class PluginTab {
    private final String name;
    private final List<PluginInfo> pages;
    private final int order;

    private PluginTab(Builder builder) {
        this.name = builder.name;
        this.pages = Collections.unmodifiableList(new ArrayList<>(builder.pages));
        this.order = builder.order;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public List<PluginInfo> getPages() {
        return pages;
    }

    public int getOrder() {
        return order;
    }

    public static class Builder {
        private String name;
        private final List<PluginInfo> pages = new ArrayList<>();
        private int order;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Adds a page to the tab; a second call adds a second page after the first.
         */
        public Builder setPluginInfo(PluginInfo info) {
            pages.add(info);
            return this;
        }

        public Builder setOrder(int order) {
            this.order = order;
            return this;
        }

        public PluginTab build() {
            return new PluginTab(this);
        }
    }
}
