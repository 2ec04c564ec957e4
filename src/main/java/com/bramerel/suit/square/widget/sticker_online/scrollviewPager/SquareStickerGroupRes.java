/*
 * Holds one sticker group: its ordered list of member resources, the folder name used for its
 * cache directory, a GroupType that decides how its icon is loaded, and display and ranking
 * metadata. Callers fill it through setters and addResource. The grid item adapter reads
 * getResources in pages of eight, and the group adapter reads getGroupType and getIconFileName.
 * copy duplicates the metadata into a new instance but leaves its resource list, sub-groups, group
 * type, display name and several other fields at their defaults.
 */
package com.bramerel.suit.square.widget.sticker_online.scrollviewPager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class SquareStickerGroupRes extends WBRes {

    /**
     * In the group adapter, ASSERT groups load their icon from app assets, while SDCARD and ONLINE
     * groups load it through Glide. Which branch runs also depends on whether the group has
     * resources.
     */
    public enum GroupType {ASSERT, ONLINE, SDCARD}

    private String label;

    private String remark;

    String uniqid = "";
    private String priority = "0";

    int isHot = 0;

    int isNew = 0;

    public int isRec = 0;

    private String iconPath;

    /**
     * Order matters: entry i lands on page i / 8, cell i % 8 of the grid item adapter.
     * getResources returns this same list, so edits made through it change what the grids show.
     */
    private List<WBRes> resources = new ArrayList<>();

    String displayName = "";

    /**
     * Written by both setIndex and setLockState, so each of the two setters overwrites the other's
     * value.
     */
    private int index = 0;

    /**
     * Null until setGroupType is called. A null type matches no branch in the group adapter, so no
     * icon is loaded.
     */
    private GroupType groupType;

    private int downloadCount = 0;
    private int vipLevel = 0;
    private int rank = 0;

    int useCount = 0;
    int rating = 0;
    int sortNum = -1;

    /**
     * Names the sub-folder under the stickers cache root where this group's downloaded images are
     * stored; copy carries it over.
     */
    private String folder;

    public int getSortIndex() {
        return sortIndex;
    }

    private int sortIndex;

    String packageName = "";

    public String getDesc() {
        return desc;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getBannerPath() {
        return bannerPath;
    }

    public String getPackageName() {
        return packageName;
    }

    private String desc;
    String subtitle = "";

    public String getNameKey() {
        return nameKey;
    }

    String nameKey = "";
    String tipText = "";
    String coverPath = "";
    String bannerPath = "";
    String detail = "";
    String subName = "";
    String extra = "";

    private String thumbUrl;
    /** The download state, read back as getIndex(): 0 online, not downloaded; 2 downloaded and unlocked. */
    public void setLockState(int lockState) {
        this.index = lockState;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGroupType(GroupType folder_type) {
        this.groupType = folder_type;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setSubGroups(List<SquareStickerGroupRes> subGroups) {
        this.subGroups = subGroups;
    }

    /**
     * Replaced wholesale by setSubGroups and returned as the same list by getSubGroups. copy does
     * not carry it, so a copy starts with an empty list.
     */
    List<SquareStickerGroupRes> subGroups = new ArrayList<>();
    private Context context;

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }


    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRemark(String remark) {
        // Null, empty and the literal text "null" are ignored and the previous remark is kept. A
        // copy of a group without a remark therefore keeps null.
        if (remark != null && !remark.isEmpty() && !remark.equals("null")) {
            this.remark = remark;
        }
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    /**
     * Appends at the end, so the order of calls sets each resource's page and cell.
     */
    public void addResource(WBRes res) {
        resources.add(res);
    }

    public String getIconPath() {
        return iconPath;
    }

    public GroupType getGroupType() {
        return this.groupType;
    }

    public String getFolder() {
        return folder;
    }

    public List<SquareStickerGroupRes> getSubGroups() {
        return subGroups;
    }


    public SquareStickerGroupRes() {
        super();
    }


    /**
     * Only this constructor stores a Context; the no-argument one, which copy uses, leaves it
     * null.
     */
    public SquareStickerGroupRes(Context context) {
        this.context = context;
    }


    /**
     * Copies into a fresh instance through the setters, so the remark passes through setRemark's
     * filtering. Not copied: resources, subGroups, groupType, thumbUrl, index, extra, detail,
     * subName and the display name. The copy's getName therefore returns an empty string, and the
     * group adapter shows no icon for it while groupType stays null.
     */
    public SquareStickerGroupRes copy() {
        SquareStickerGroupRes other = new SquareStickerGroupRes();
        other.setUniqid(getUniqid());
        other.setRank(getRank());
        other.setPriority(getPriority());
        other.setIs_hot(getIs_hot());
        other.setIs_new(getIs_new());
        other.setIs_rec(getIs_rec());
        other.setVipLevel(getVipLevel());
        other.setDownloadCount(getDownloadCount());
        other.setUseCount(getUseCount());
        other.setRating(getRating());
        other.setSort_num(getSort_num());
        other.setSubtitle(getSubtitle());
        other.setNameKey(getNameKey());
        other.setTipText(getTipText());
        other.setPackageName(getPackageName());
        other.setFolder(getFolder());
        other.setIconFileName(getIconFileName());
        other.setDesc(getDesc());
        other.setIconPath(getIconPath());
        other.setLabel(getLabel());
        other.setCoverPath(getCoverPath());
        other.setSortIndex(getSortIndex());
        other.setBannerPath(getBannerPath());
        other.setRemark(getRemark());
        return other;
    }

    public String getSubName() {
        return subName;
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


    /**
     * Overrides WBRes so the name is read from displayName, which starts as an empty string and is
     * set only through setName.
     */
    @Override
    public String getName() {
        return displayName;
    }


    public int getSort_num() {
        return sortNum;
    }


    public String getUniqid() {
        return uniqid;
    }

    public String getDetail() {
        return detail;
    }

    public int getUseCount() {
        return useCount;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getRating() {
        return rating;
    }

    public String getPriority() {
        return priority;
    }

    public int getRank() {
        return rank;
    }


    public List<WBRes> getResources() {
        return resources;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIndex() {
        return index;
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
        this.displayName = name;
    }


    public void setSort_num(int sort_num) {
        this.sortNum = sort_num;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }


    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }


    public void setBannerPath(String bannerPath) {
        this.bannerPath = bannerPath;
    }


    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public String getRemark() {
        return remark;
    }

    public String getTipText() {
        return tipText;
    }
}
