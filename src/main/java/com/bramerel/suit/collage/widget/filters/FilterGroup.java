/*
 * Plain holder that pairs a group name with its FilterItem list, which it stores and returns by
 * reference without copying.
 */
package com.bramerel.suit.collage.widget.filters;

import java.util.List;

public class FilterGroup {
    List<FilterItem> filters;
    String name;

    public List<FilterItem> getFilters() {
        return filters;
    }

    public String getName() {
        return name;
    }

    public void setFilters(List<FilterItem> filters) {
        this.filters = filters;
    }

    public void setName(String name) {
        this.name = name;
    }

}
