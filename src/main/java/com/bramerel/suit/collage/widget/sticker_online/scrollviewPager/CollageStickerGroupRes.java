/*
 * Holds the data for one sticker group: download and display settings, a list of sticker
 * resources, and a GroupType that tells the grid adapters where the images come from. The adapters
 * read itemCount, imagePrefix, uniqid, folderName and downloadUrl to load or fetch images. After a
 * download they change status and groupType and rebuild resList through getResList().clear() and
 * addRes. copy gives a new group with the descriptive fields but an empty resource list.
 */
package com.bramerel.suit.collage.widget.sticker_online.scrollviewPager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class CollageStickerGroupRes extends WBRes {
    private String category;
    /**
     * The grid adapter sets this to 2 once the group's download has been unpacked and checked.
     */
    private int status = 0;
    private String description;
    private String downloadUrl;
    String iconUrl = "";
    String previewUrl = "";
    private String imagePrefix = null;
    String name = "";
    private String price = "0";
    private String cover;
    String sourceUrl = "";
    String localPath = "";
    private String folderName;
    String extra = "";
    /**
     * Returned by reference from getResList, so callers change this list directly.
     */
    private List<WBRes> resList = new ArrayList<>();
    /**
     * The expected number of stickers, kept apart from resList. The grid uses it for its cell
     * count and to check a download is complete.
     */
    private int itemCount;
    private int priority = 0;
    private int layoutType = 0;
    public int isRec;
    int rowCount = 0;
    int columnCount = 0;
    String uniqid = "";
    int isHot = 0;
    int isNew = 0;
    private int minVersion = 0;
    /**
     * Defaults to -1 until it is set.
     */
    int sortNum = -1;
    String tag="";
    String shareUrl="";
    String remark="";
    String groupLabel = "";
    private GroupType groupType;
    List<CollageStickerGroupRes> subGroups = new ArrayList<>();
    private Context context;
    public CollageStickerGroupRes(Context context){
        this.context = context;
    }

    public CollageStickerGroupRes(){
    }

    /**
     * Despite its name, this stores into cover, which is read back by getCover. copy passes
     * getCover() here so that cover carries over. sourceUrl itself is set through setSourceUrlAlt.
     */
    public void setSourceUrl(String cover) {
        this.cover = cover;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * ASSERT groups load each image through ImageLoader from their resource list, ONLINE groups
     * show a download icon and are fetched on tap, and SDCARD groups load numbered PNG files from
     * imagePrefix.
     */
    public enum GroupType {
        ASSERT,
        ONLINE,
        SDCARD
    }

    public void setSubGroups(List<CollageStickerGroupRes> subGroups) {
        this.subGroups = subGroups;
    }

    public void setGroupLabel(String groupLabel) {
        this.groupLabel = groupLabel;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setCategory(String category){
        this.category = category;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLayoutType(int layoutType){
        this.layoutType = layoutType;
    }
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSourceUrlAlt(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setImagePrefix(String imagePrefix) {
        // null, an empty string and the literal text "null" are ignored, so an earlier value or
        // the default null stays.
        if (imagePrefix != null && !imagePrefix.isEmpty() && !imagePrefix.equals("null"))
            this.imagePrefix = imagePrefix;
    }

    public void setExtra(String extra){
        this.extra = extra;
    }
    public void addRes(WBRes res){
        resList.add(res);
    }

    /**
     * Copies the scalar and URL fields only. The copy starts with a null groupType, status 0, an
     * empty resList and subGroups, no context, and the default name, description, shareUrl, remark
     * and groupLabel.
     */
    public CollageStickerGroupRes copy(){
        CollageStickerGroupRes group = new CollageStickerGroupRes();
        group.setUniqid(getUniqid());
        group.setMinVersion(getMinVersion());
        group.setPrice(getPrice());
        group.setIs_hot(getIs_hot());
        group.setIs_new(getIs_new());
        group.setIs_rec(getIs_rec());
        group.setLayoutType(getLayoutType());
        group.setPriority(getPriority());
        group.setRowCount(getRowCount());
        group.setColumnCount(getColumnCount());
        group.setSort_num(getSort_num());
        group.setPreviewUrl(getPreviewUrl());
        group.setIconUrl(getIconUrl());
        group.setExtra(getExtra());
        group.setTag(getTag());
        group.setFolderName(getFolderName());
        group.setIconFileName(getIconFileName());
        group.setCategory(getCategory());
        // getCover feeds setSourceUrl, which writes cover, and getSourceUrl feeds setSourceUrlAlt
        // on the next line, so each value ends up in its matching field.
        group.setSourceUrl(getCover());
        group.setDownloadUrl(getDownloadUrl());
        group.setSourceUrlAlt(getSourceUrl());
        group.setItemCount(getItemCount());
        group.setLocalPath(getLocalPath());
        group.setImagePrefix(getImagePrefix());
        return group;
    }

    public String getCover() {
        return cover;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<CollageStickerGroupRes> getSubGroups() {
        return subGroups;
    }

    public String getGroupLabel() {
        return groupLabel;
    }

    public int getIs_hot() {
        return isHot;
    }

    public int getIs_new() {
        return isNew;
    }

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

    public String getShareUrl(){
        return shareUrl;
    }

    public String getCategory(){
        return category;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getPriority() {
        return priority;
    }

    public int getLayoutType(){
        return layoutType;
    }
    public int getColumnCount() {
        return columnCount;
    }

    public String getPrice() {
        return price;
    }

    public int getMinVersion() {
        return minVersion;
    }
    public List<WBRes> getResList(){
        return resList;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getStatus() {
        return status;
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

    public void setSort_num(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getTag(){
        return tag;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getImagePrefix() {
        return imagePrefix;
    }

    public String getExtra(){
        return extra;
    }
}
