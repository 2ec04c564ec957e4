/*
 * Holds one sticker group's data: display text, icon and image URLs, grid layout counts, flags and
 * the child resources it contains, all stored through plain setters and getters. The GroupType
 * value decides, in the adapters of this package, how the group's icon is loaded and how many
 * pager pages the group gets. Children are added one at a time with addChild and read back as the
 * live list from getChildren. copy builds a new instance from a chosen subset of the fields.
 */
package com.miribex.insquarelite.material.sticker.scrollviewPager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class GroupRes extends WBRes {
    private String iconPath;
    private GroupType type;
    private String localPath;

    /**
     * No setter replaces this list, so getChildren always returns this same non-null list, and
     * callers that change it change this group. StickersViewPagerAdapter divides its size to count
     * pages.
     */
    private List<WBRes> children = new ArrayList();
    private int iconSize;
    private String thumbUrl;
    /**
     * Stays null until setRemoteId accepts a real value. StickersViewPagerAdapter treats an ONLINE
     * group whose id is null or empty as paged by its children.
     */
    private String remoteId = null;

    /**
     * Written by setDownloadState and read back by getCount.
     */
    private int count = 0;
    private int pageCount = 0;
    private int rowCount = 0;
    private int colCount = 0;

    String uniqid = "";
    int isHot = 0;
    int isNew = 0;

    private String bannerUrl;
    int gridCount = 0;
    private String assetPath;
    int spanCount = 0;
    private String sortKey = "0";

    /**
     * Set only by the Context constructor. copy uses the no-argument constructor, so copies hold
     * no Context.
     */
    private Context context;

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * GroupViewAdapter loads ASSERT icons through AssetBitmaps and SDCARD and ONLINE icons through
     * Glide, with ONLINE also using a full disk cache.
     */
    public enum GroupType {
        ASSERT,
        ONLINE,
        SDCARD
    }

    public GroupRes() {
    }

    public GroupRes(Context context) {
        this.context = context;
    }

    public void setType(GroupType type) {
        this.type = type;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setSubGroups(List<GroupRes> subGroups) {
        this.subGroups = subGroups;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public void setGridCount(int gridCount) {
        this.gridCount = gridCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Stores the value into count, the field that getCount returns.
     */
    public void setDownloadState(int count) {
        this.count = count;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setRemoteId(String remoteId) {
        // Null, empty and the literal text "null" are ignored and keep the current id, so
        // setRemoteId("null") on a new group leaves getRemoteId() null.
        if (remoteId == null || remoteId.isEmpty() || "null".equals(remoteId)) return;
        this.remoteId = remoteId;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void addChild(WBRes c) {
        children.add(c);
    }

    /**
     * The copy gets the layout counts, flags, sort data, texts and image fields. It does not get
     * type, localPath, name, shortName, category, alias, subGroups or children, which keep their
     * defaults: type is null and children is empty. Because setRemoteId filters its input, a
     * source with a null id leaves the copy's id null too.
     */
    public GroupRes copy() {
        GroupRes res = new GroupRes();
        res.setUniqid(getUniqid());
        res.setColCount(getColCount());
        res.setSortKey(getSortKey());
        res.setIs_hot(getIs_hot());
        res.setIs_new(getIs_new());
        res.setIs_rec(getIs_rec());
        res.setRowCount(getRowCount());
        res.setPageCount(getPageCount());
        res.setGridCount(getGridCount());
        res.setSpanCount(getSpanCount());
        res.setSort_num(getSort_num());
        res.setSubtitle(getSubtitle());
        res.setTag(getTag());
        res.setBrief(getBrief());
        res.setTitle(getTitle());

        res.setIconPath(getIconPath());
        res.setIconFileName(getIconFileName());
        res.setAssetPath(getAssetPath());
        res.setBannerUrl(getBannerUrl());
        res.setThumbUrl(getThumbUrl());
        res.setPreviewUrl(getPreviewUrl());
        res.setIconSize(getIconSize());
        res.setCoverUrl(getCoverUrl());
        res.setRemoteId(getRemoteId());
        return res;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public GroupType getType() {
        return type;
    }

    public String getIconPath() {
        return iconPath;
    }

    public List<GroupRes> getSubGroups() {
        return subGroups;
    }

    public String getCategory() {
        return category;
    }

    public int getIs_hot() {
        return isHot;
    }

    public int getIs_new() {
        return isNew;
    }

    public int isRec;

    public int getIs_rec() {
        return isRec;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getSort_num() {
        return sortNum;
    }

    public String getUniqid() {
        return uniqid;
    }

    public String getShortName() {
        return shortName;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public int getGridCount() {
        return gridCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public String getSortKey() {
        return sortKey;
    }

    public int getColCount() {
        return colCount;
    }

    public List<WBRes> getChildren() {
        return children;
    }

    public String getTag() {
        return tag;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCount() {
        return count;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setIs_hot(int is_hot) {
        this.isHot = is_hot;
    }

    public void setIs_new(int is_new) {
        this.isNew = is_new;
    }

    public void setIs_rec(int is_rec) {
        this.isRec = is_rec;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setSort_num(int sort_num) {
        this.sortNum = sort_num;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    String title = "";
    String subtitle = "";
    String tag = "";
    String brief = "";

    public String getTitle() {
        return title;
    }

    public int getIconSize() {
        return iconSize;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getBrief() {
        return brief;
    }

    String previewUrl = "";
    String coverUrl = "";
    /**
     * Stays -1 until setSort_num is called.
     */
    int sortNum = -1;
    String shortName = "";
    String name = "";
    String category = "";
    /**
     * setSubGroups replaces this list instead of filling it.
     */
    List<GroupRes> subGroups = new ArrayList();
    String alias = "";
}
