/*
 * Describes one collage template: its grid size, spacing, corner radius, category, paths and list
 * of CollageCell items. Cells are loaded lazily in getItems, which opens the asset at iconPath and
 * hands it to TemplateLoader. setSpacing and setRadius push their values into cells that already
 * exist, as inset and border width.
 */
package com.bramerel.suit.collage.collage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysutillib.io.FileLocation;

public class LibTemplateRes extends WBImageRes {

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public enum TemplateModeEnum {
        TEMPLATE_MODE_NORMAL,
        TEMPLATE_MODE_SHAPE
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    int pageIndex = 0;
    int step = 1;
    int offset = 0;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * Each existing cell gets the radius as its border width. If items is still null, only the
     * field is stored, and this setter does not update cells loaded afterwards.
     */
    public void setRadius(int radius) {

        if (items!=null)
        for (int i = 0; i < items.size(); i++) {
            items.get(i)
                    .setBorderWidth(radius);
        }
        this.radius = radius;
    }

    public void setLocation(FileLocation location) {
        this.location = location;
    }

    private FileLocation location = FileLocation.ASSERT;

    private String folderPath;

    /**
     * The default cap is 12. Changing it does not trim items.
     */
    int maxItems = 12;
    /**
     * Stays null until getItems or setItems runs.
     */
    List<CollageCell> items = null;

    public void setTemplateMode(TemplateModeEnum templateMode) {
        this.templateMode = templateMode;
    }

    private TemplateModeEnum templateMode;
    private int spacing = 0;
    private int radius = 0;
    private boolean locked = false;

    /**
     * Each existing cell gets the spacing as its inset. As with setRadius, cells loaded later are
     * not updated by this call.
     */
    public void setSpacing(int spacing) {
        if (items !=null)
        for (int i = 0; i < items.size(); i++) {
            items.get(i)
                    .setInset(spacing);
        }
        this.spacing = spacing;
    }





    public void setLocked(boolean locked) {
        this.locked = locked;
    }


    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String subtitle = "";
    private int sortOrder = 1;
    private String name = "";
    private String category = "";
    private int columns = 0;
    private int rows = 0;

    public void setRowSpan(int rowSpan) {

        this.rowSpan = rowSpan;
    }

    private int rowSpan = 1;


    public void setThumbPath(String thumbPath) {

        this.thumbPath = thumbPath;
    }

    private String thumbPath = "";

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    private String iconPath = "";

    public List<CollageCell> getItems() {
        // Creating the list here means the first call returns a list even when the load below
        // fails.
        if (items == null) {
            items = new ArrayList<CollageCell>();

        }
        // Lazily load the cells from the template asset on first access
        if (items.size() == 0 && !"".equals(getIconPath())) {
            InputStream in = null;
            // getItems opens iconPath through the asset manager whatever location holds. Any
            // exception, such as a missing asset or a parse error, is swallowed and the current
            // list is returned.
            try {
                in = this.getResources()
                        .getAssets()
                        .open(this.getIconPath());
                 // The return value is ignored, so cells appear only if the loader fills this
                 // object's list.
                 TemplateLoader.load(in, this);
            } catch (Exception e) {
            }
        }
        return items;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public String getCategory() {
        return category;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getRadius() {
        return radius;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public FileLocation getLocation() {
        return location;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Replacing the list with an empty one makes the next getItems call load from the asset again
     * when iconPath is set.
     */
    public void setItems(List<CollageCell> items) {
        this.items = items;
    }

    /**
     * This public field backs isVisible and can be written directly.
     */
    public boolean visible = true;


}
