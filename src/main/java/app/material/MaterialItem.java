/*
 * Plain data holder for one material entry, filled field by field by
 * MaterialManager.parseMaterials from a JSON object.
 */
package app.material;

public class MaterialItem {

    /**
     * Each field comes from the matching snake-case JSON key, for example titleZhTw from
     * title_zh_tw; a missing key makes parsing throw before the item is added.
     */
    private String uniqid;
    private String name;
    private String titleEn;
    private String titleZhTw;
    private String titleZhCn;
    private String smallImg;
    private String bigImg;
    private String type;
    private String displayType;
    private String actionType;
    private String actionText;
    /**
     * The version bounds and sortNum are read with getInt. Of these, only minVersion and sortNum
     * have getters.
     */
    private int minVersion;
    private int maxVersion;
    /**
     * getMaterials orders a group's items by this value, smallest first.
     */
    private int sortNum;

    public String getBigImg() {
        return bigImg;
    }

    public String getDisplayType() {
        return displayType;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public String getName() {
        return name;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public int getSortNum() {
        return sortNum;
    }

    public String getType() {
        return type;
    }

    public String getUniqid() {
        return uniqid;
    }

    /**
     * The titles, the action fields and maxVersion have setters only, so they cannot be read back
     * through this class.
     */
    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setTitleZhCn(String titleZhCn) {
        this.titleZhCn = titleZhCn;
    }

    public void setTitleZhTw(String titleZhTw) {
        this.titleZhTw = titleZhTw;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }
}
