/*
 * Keeps the app's sticker group lists and publishes them through LiveData. loadAsync builds a
 * fresh StickerData on a background thread: first three bundled asset groups, then groups parsed
 * from a JSON config kept in preferences, then a reorder by the saved semicolon-separated order.
 * It posts the result to the main thread, where it replaces this instance's stickerData and pushes
 * groups, selection and position values. The other public methods read or change that shared
 * stickerData and emit indices: selection indices refer to stickerList, while notifyPositionOf
 * emits indices into allItems. Disk helpers check, load and clear per-group folders named by
 * uniqid under the stickers directory.
 */
package com.miribex.insquarelite.material.sticker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.miribex.insquarelite.Application.InstaSquareApplication;
import com.miribex.insquarelite.material.JsonUtils2;
import com.miribex.insquarelite.material.sticker.scrollviewPager.GroupRes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.PrefsHelper;

public class StickerManager {

    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * Activity alive.
     */
    private Context appContext;

    public StickerManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Holder for one load result. stickerList is the ordered list of groups offered to the user:
     * built-ins, downloaded groups and recommended online groups. groupList holds the config's
     * top-level categories. allItems holds every category's subgroups flattened in sort_num order,
     * and displayList holds copy() results of allItems that resetToOnline reads icon file names
     * from.
     */
    public static class StickerData {

        List<GroupRes> stickerList;
        List<GroupRes> displayList;
        List<GroupRes> groupList;
        List<GroupRes> allItems;

        /**
         * Empties the lists in place instead of dropping them, so any observer still holding the
         * old StickerData sees empty lists once loadAsync swaps in new data.
         */
        void clearAll() {
            if (allItems != null) allItems.clear();
            if (stickerList != null) stickerList.clear();
            if (displayList != null) displayList.clear();
            if (groupList != null) groupList.clear();
        }
    }

    /**
     * Value posted through the selection and position LiveData: the current data plus an index,
     * where -1 is sent right after a reload.
     */
    public static class StickerSelection {

        public StickerData data;
        public int position = 0;
        public int offset = 0;

        StickerSelection(StickerData data, int position) {
            this.data = data;
            this.position = position;
        }
    }

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static StickerManager instance;

    private StickerData stickerData;

    /**
     * Bound to the main looper so results built on the loader thread reach LiveData.setValue on
     * the main thread, which setValue requires.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Emits the whole StickerData after each completed load.
     */
    private MutableLiveData<StickerData> groupLiveData = new MutableLiveData<>();
    private MutableLiveData<StickerSelection> selectionLiveData = new MutableLiveData<>();

    /**
     * Carries either a raw index from notifyPosition or an allItems index from notifyPositionOf,
     * while selectionLiveData carries stickerList indices.
     */
    private MutableLiveData<StickerSelection> positionLiveData = new MutableLiveData<>();

    /**
     * Builds one sticker image entry. Asset groups pass a 1-based index (j + 1) and local folders
     * a 0-based one (i).
     */
    public StickerImageRes createResourceItem(String name, String path, int index, WBRes.LocationType assertType) {
        StickerImageRes resItem = new StickerImageRes();
        resItem.setName(name);
        resItem.setImageFileName(path);
        resItem.setSelectedIndex(index);
        resItem.setImageType(assertType);
        return resItem;
    }

    /**
     * Orders ascending by colCount, which parseOnlineConfig fills from the config's "position"
     * field. For example, colCount 3 against 1 returns 1, so the group with 1 comes first.
     */
    class SortByPosition implements Comparator<GroupRes>
    {
        public int compare(GroupRes arg0, GroupRes arg1)
        {
            return arg0.getColCount() > arg1.getColCount() ? 1:arg0.getColCount() == arg1.getColCount() ? 0:-1;
        }
    }

    /**
     * Orders ascending by sort_num and returns 0 on ties, so Collections.sort keeps the input
     * order of equal entries.
     */
    class SortBySortNum implements Comparator<GroupRes>
    {
        public int compare(GroupRes arg0, GroupRes arg1)
        {
            return arg0.getSort_num() > arg1.getSort_num() ? 1:arg0.getSort_num() == arg1.getSort_num() ? 0:-1;
        }
    }

    /**
     * Looks the group up in allItems by iconPath, drops it from stickerList if present, reinserts
     * it at index 0 and emits selection 0. Built-in asset groups never appear in allItems, so they
     * cannot be moved this way. Must run on the main thread because of setValue, and any exception
     * is swallowed.
     */
    public void moveGroupToTop(String uniqId) {
        try {
            if(stickerData != null && stickerData.allItems != null){
                for(int i = 0; i < stickerData.allItems.size(); i++){
                    if(TextUtils.equals(uniqId, stickerData.allItems.get(i).getIconPath())){
                        GroupRes item = stickerData.allItems.get(i);
                        if(stickerData.stickerList != null) {
                            if (stickerData.stickerList.contains(item)) {
                                stickerData.stickerList.remove(item);
                            }
                            stickerData.stickerList.add(0, item);
                            selectionLiveData.setValue(new StickerSelection(stickerData, 0));
                        }
                        break;
                    }
                }
            }
        }
        catch(Exception e) {

        }
    }

    /**
     * Finds both groups in stickerList by iconPath; when an iconPath occurs twice, the last index
     * wins. For pos1 = 2 and pos2 = 5, set(2, list[5]) returns the old list[2], which is then
     * written to 5. Nothing happens unless both are found, and no LiveData is emitted.
     */
    public void swapGroups(GroupRes group1, GroupRes group2) {
        if(group1 == null || group2 == null) return;
        if(stickerData == null || stickerData.stickerList == null){
            return;
        }
        int pos1 = -1, pos2 = -1;
        for (int i = 0; i < stickerData.stickerList.size(); i++) {
            String uniqId = stickerData.stickerList.get(i).getIconPath();
            if(TextUtils.equals(group1.getIconPath(), uniqId)){
                pos1 = i;
            }
            if(TextUtils.equals(group2.getIconPath(), uniqId)){
                pos2 = i;
            }
        }
        if(pos1 >=0 && pos2 >= 0){
            // List.set returns the element it replaced, so no temporary copy is needed.
            GroupRes item = stickerData.stickerList.set(pos1, stickerData.stickerList.get(pos2));
            if(item != null)
                stickerData.stickerList.set(pos2, item);
        }
    }

    /**
     * Returns the allItems index of the first entry with the same iconPath, or -1 when the group
     * is null, nothing is loaded, or nothing matches.
     */
    public int indexOfGroup(GroupRes group) {
        if(group == null) return -1;
        if(stickerData != null && stickerData.allItems != null){
            for(int i = 0; i < stickerData.allItems.size(); i++){
                if(TextUtils.equals(group.getIconPath(), stickerData.allItems.get(i).getIconPath())){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns a new list holding the non-null entries of stickerList, or null before the first
     * load. Nulls can appear because createAssetGroup returns null when listing an asset folder
     * fails.
     */
    public List<GroupRes> getStickerList() {
        try {
            if (stickerData != null && stickerData.stickerList != null) {
                List<GroupRes> list = new ArrayList<>();
                if (stickerData.stickerList.size() > 0) {
                    for (GroupRes group : stickerData.stickerList) {
                        if (group != null)
                            list.add(group);
                    }
                }
                return list;
            }
        }
        catch(Exception e) {
            // If the copy throws, stickerList is rebuilt with only the three built-in asset
            // groups, and a copy of that is returned.
            stickerData.stickerList = new ArrayList<>();
            addBuiltInGroups();
            return new ArrayList<>(stickerData.stickerList);
        }
        return null;
    }

    /**
     * Returns a copy so callers can't reorder the shared list; null before a load.
     */
    public List<GroupRes> getGroupList() {
        if(stickerData != null && stickerData.groupList != null)
            return new ArrayList<>(stickerData.groupList);
        return null;
    }

    /**
     * Copy of the flattened subgroups, or null before a load.
     */
    public List<GroupRes> getAllGroups() {
        if(stickerData != null && stickerData.allItems != null)
            return new ArrayList<>(stickerData.allItems);
        return null;
    }

    /**
     * Reads the order string that saveSortOrder writes under the same two names, and falls back to
     * "" if reading throws.
     */
    public String getSortOrder() {

        try {
            return PrefsHelper.getString(appContext, "stickers_sort", "stickers_sort_key");
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Fills a separate StickerManager's data so the background thread never touches the
     * StickerData the main thread is reading. The order matters: built-ins first, then the config,
     * which appends downloaded and recommended groups and fills groupList, allItems and
     * displayList, then sortByUserOrder, which rebuilds stickerList. Each call starts its own
     * thread, and the last post to run wins.
     */
    public void loadAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StickerManager loader = new StickerManager(appContext);
                loader.stickerData = new StickerData();
                loader.stickerData.stickerList = new ArrayList<>();
                loader.stickerData.allItems = new ArrayList<>();
                loader.stickerData.displayList = new ArrayList<>();
                loader.stickerData.groupList = new ArrayList<>();
                loader.addBuiltInGroups();
                loader.parseOnlineConfig();
                loader.sortByUserOrder();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread: clears the old data, adopts the new one, and
                        // emits index -1 so observers reset their selection and position.
                        if(stickerData != null){
                            stickerData.clearAll();
                        }
                        stickerData = loader.stickerData;
                        groupLiveData.setValue(stickerData);
                        selectionLiveData.setValue(new StickerSelection(stickerData,-1));
                        positionLiveData.setValue(new StickerSelection(stickerData, -1));
                    }
                });
            }
        }).start();
    }

    /**
     * Lifecycle-bound observation; a newly active observer receives the latest value.
     */
    public void observeGroups(@NonNull LifecycleOwner owner, @NonNull Observer<StickerData> observer) {
        groupLiveData.observe(owner, observer);
    }

    public void observeSelection(@NonNull LifecycleOwner owner, @NonNull Observer<StickerSelection> observer) {
        selectionLiveData.observe(owner, observer);
    }

    public void observePosition(@NonNull LifecycleOwner owner, @NonNull Observer<StickerSelection> observer) {
        positionLiveData.observe(owner, observer);
    }

    /**
     * Emits index 0 with whatever data is current, which is null before the first load finishes.
     */
    public void resetSelection() {
        if(selectionLiveData != null) {
            selectionLiveData.setValue(new StickerSelection(stickerData, 0));
        }
    }

    /**
     * Returns a group to its not-downloaded online state. It matches displayList by iconPath,
     * restores the icon file name from that copy, and empties the children. It removes the group
     * from stickerList unless is_rec > 0, so recommended groups stay visible as downloadable.
     * Files on disk are left alone, and nothing happens when displayList is empty, as it is when
     * no config was parsed.
     */
    public void resetToOnline(GroupRes data) {
        if(data == null) return;
        if(stickerData == null || stickerData.displayList == null || stickerData.displayList.size() <=0)
            return;

        for(GroupRes group : stickerData.displayList) {
            if(TextUtils.equals(data.getIconPath(), group.getIconPath())){
                data.setType(GroupRes.GroupType.ONLINE);
                data.setDownloadState(0);
                data.setIconFileName(group.getIconFileName());
                if(data.getChildren() != null) {
                    data.getChildren().clear();
                }
                if(data.getIs_rec() <= 0) {
                    stickerData.stickerList.remove(data);
                }
                break;
            }
        }
    }

    /**
     * Accepts directories and any existing entry, so nearly everything listFiles finds is passed
     * on.
     */
    private static class DELETE_FILE_FILTER implements  java.io.FileFilter{
        @Override
        public boolean accept(File pathname) {
            boolean isDir = pathname.isDirectory();
            return isDir || pathname.exists();
        }
    }

    /**
     * Deletes depth-first, children before their parent so directories are empty when deleted. The
     * directory passed in is not deleted itself, and failed deletes are ignored.
     */
    public void deleteRecursive(File fileOrDirectory) {
        File[] allfiles = fileOrDirectory.listFiles( new DELETE_FILE_FILTER());
        if (allfiles != null) {
            for (File childFile : allfiles) {
                deleteRecursive(childFile);
                try {
                    childFile.delete();
                }
                catch(Exception e) {
                }
            }
        }
    }

    /**
     * Empties stickersDir/uniqId. The folder itself remains, but with no entries isDownloaded
     * reports false for it.
     */
    public void deleteGroupCache(String uniqId) {
        try {
            String targetDir = StickerPaths.getStickersDir(appContext) + "/" + uniqId;
            File dir = new File(targetDir);
            if (dir.exists() && dir.isDirectory()) {
                deleteRecursive(dir);
            }
        }
        catch(Exception e) {
        }
    }

    /**
     * True only when the group folder exists and has at least one entry, either file or directory;
     * any exception yields false.
     */
    public boolean isDownloaded(String uniqId) {
        try {
            String targetDir = StickerPaths.getStickersDir(appContext) + "/" + uniqId;
            File dir = new File(targetDir);

            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    return true;
                }
            }
        }
        catch(Exception e) {

        }
        return false;
    }

    /**
     * Builds a built-in group from an asset folder. The id is used as both iconPath and uniqid so
     * lookups by either field match. Each listed asset becomes a child, and iconSize is set to the
     * child count. Returns null if listing the assets throws IOException.
     */
    private GroupRes createAssetGroup(String uniqId, String icon, String path) {

        try {
            GroupRes group = new GroupRes(appContext);
            group.setIconPath(uniqId);
            group.setUniqid(uniqId);
            group.setType(GroupRes.GroupType.ASSERT);
            group.setIconFileName(icon);

            group.setLocalPath(path);
            String[] names = appContext.getAssets().list(path);
            if (names != null) {
                for (int j = 0; j < names.length; j++) {
                    String itemPath = path + "/" + names[j];
                    StickerImageRes res = createResourceItem(names[j], itemPath, j + 1, WBRes.LocationType.ASSERT);
                    group.addChild(res);
                }
                group.setIconSize(group.getChildren().size());
            }
            return group;
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Fills a group's children from its downloaded folder and returns true when at least one file
     * was found. An existing but empty folder marks the group ONLINE, gets emptied, and yields
     * false; a missing folder also yields false. Errors of any kind are printed and give false.
     */
    private boolean loadLocalFiles(GroupRes group) {
        try {
            String uniqId = group.getUniqid();
            String targetDir = StickerPaths.getStickersDir(appContext) + "/" + uniqId;
            File dir = new File(targetDir);

            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                // directories first, then names compared with short names padded by a leading zero
                Collections.sort(Arrays.asList(files), new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.isDirectory() && o2.isFile())
                            return -1;
                        if (o1.isFile() && o2.isDirectory())
                            return 1;
                        // Names shorter than 7 characters are padded with leading zeros to 7, so
                        // "9.png" becomes "009.png" and sorts before "10.png" ("010.png"), which
                        // a plain string compare would place first.
                        String name1 = o1.getName();
                        String name2 = o2.getName();
                        while (name1.length() < 7) name1 = "0" + name1;
                        while (name2.length() < 7) name2 = "0" + name2;
                        return name1.compareTo(name2);
                    }
                });


                // Clears the children first so that loading again replaces them instead of adding
                // duplicates.
                group.getChildren().clear();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        String itemPath = files[i].getAbsolutePath();
                        WBRes.LocationType locationType = WBRes.LocationType.CACHE;
                        // Each child takes the folder's name as its name; only the path differs
                        // between entries.
                        StickerImageRes res = createResourceItem(dir.getName(), itemPath, i, locationType);
                        group.addChild(res);
                    }
                    return true;
                }
                else {
                    group.setType(GroupRes.GroupType.ONLINE);
                    deleteRecursive(dir);
                }
            }
        }
        catch(Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds categories and subgroups from the saved config JSON and ignores it unless "status" is
     * 1. Config keys land in differently named GroupRes fields, for example "position" in colCount
     * and "is_lock" in sortKey. item.get throws JSONException when "conf" is absent, which ends
     * parsing for later categories and skips flattenGroups; groups already added stay.
     */
    private void parseOnlineConfig() {
        if(appContext == null) return;
        String config = PrefsHelper.getString(appContext, "config", "stickerconfig");
        if(config == null || config.length() <= 0){
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            int status = json.getInt("status");
            if(status != 1) return;

            JSONArray array = json.getJSONArray("data");
            if(array != null && array.length() > 0){
                for(int i = 0; i < array.length(); i++) {
                    JSONObject item = (JSONObject)array.get(i);
                    GroupRes group = new GroupRes(appContext);
                    group.setShortName(JsonUtils2.getString(item, "id"));
                    group.setName(JsonUtils2.getString(item, "name"));
                    group.setCategory(JsonUtils2.getString(item, "icon"));
                    group.setSort_num(JsonUtils2.getInt(item, "sort_num"));
                    group.setAlias(JsonUtils2.getString(item, "desc"));

                    JSONArray subArray = (JSONArray)item.get("conf");
                    if (subArray != null && subArray.length() > 0) {
                        List lst = new ArrayList<GroupRes>();
                        for (int j = 0; j < subArray.length(); j++) {
                            GroupRes subGroup = new GroupRes(appContext);

                            JSONObject subItem = (JSONObject) subArray.get(j);
                            subGroup.setUniqid(JsonUtils2.getString(subItem, "uniqid"));
                            subGroup.setColCount(JsonUtils2.getInt(subItem, "position"));
                            subGroup.setSortKey(JsonUtils2.getString(subItem, "is_lock"));
                            subGroup.setIs_hot(JsonUtils2.getInt(subItem, "is_hot"));
                            subGroup.setIs_new(JsonUtils2.getInt(subItem, "is_new"));
                            subGroup.setIs_rec(JsonUtils2.getInt(subItem, "is_rec"));
                            subGroup.setRowCount(JsonUtils2.getInt(subItem, "is_m_banner"));
                            subGroup.setPageCount(JsonUtils2.getInt(subItem, "is_h_banner"));
                            subGroup.setGridCount(JsonUtils2.getInt(subItem, "is_h_cell"));
                            subGroup.setSpanCount(JsonUtils2.getInt(subItem, "is_paid"));
                            subGroup.setSort_num(JsonUtils2.getInt(subItem, "sort_num"));
                            subGroup.setSubtitle(JsonUtils2.getString(subItem, "min_version"));
                            subGroup.setTag(JsonUtils2.getString(subItem, "max_version"));
                            subGroup.setBrief(JsonUtils2.getString(subItem, "update_time"));
                            JSONObject materialJson = subItem.optJSONObject("material");
                            if(materialJson != null) {
                                subGroup.setTitle(JsonUtils2.getString(materialJson, "id"));
                                subGroup.setIconPath(JsonUtils2.getString(materialJson, "name"));
                                subGroup.setIconFileName(JsonUtils2.getString(materialJson, "icon"));
                                subGroup.setAssetPath(JsonUtils2.getString(materialJson, "image"));
                                subGroup.setBannerUrl(JsonUtils2.getString(materialJson, "banner"));
                                subGroup.setThumbUrl(JsonUtils2.getString(materialJson, "data_zip"));
                                subGroup.setPreviewUrl(JsonUtils2.getString(materialJson, "data_size"));
                                subGroup.setIconSize(JsonUtils2.getInt(materialJson, "data_number"));
                                subGroup.setCoverUrl(JsonUtils2.getString(materialJson, "desc"));
                                subGroup.setRemoteId(JsonUtils2.getString(materialJson, "thumbs"));
                            }
                            subGroup.setType(GroupRes.GroupType.ONLINE);
                            lst.add(subGroup);

                            // A group counts as downloaded only if its folder has entries and a
                            // sort order has been saved. With no saved order, every group is
                            // treated as online.
                            boolean downloaded = isDownloaded(subGroup.getUniqid()) && !TextUtils.isEmpty(getSortOrder());
                            boolean is_rec = subGroup.getIs_rec() > 0;
                            // Placement example: is_rec = 1 with a non-empty folder and a saved
                            // order is added once as SDCARD; the same group with no saved order is
                            // added as ONLINE. A downloaded group whose files fail to load is not
                            // added at all, and a group that is neither downloaded nor recommended
                            // appears only in allItems.
                            if(downloaded) {
                                subGroup.setDownloadState(2);
                                if(loadLocalFiles(subGroup)){
                                    subGroup.setType(GroupRes.GroupType.SDCARD);
                                    stickerData.stickerList.add(subGroup);
                                }
                                else {
                                    subGroup.setDownloadState(0);
                                    subGroup.setType(GroupRes.GroupType.ONLINE);
                                }
                            }
                            else {
                                subGroup.setDownloadState(0);
                                subGroup.setType(GroupRes.GroupType.ONLINE);
                            }
                            if (is_rec && !downloaded) {
                                stickerData.stickerList.add(subGroup);
                            }
                        }
                        group.setSubGroups(lst);
                    }
                    stickerData.groupList.add(group);
                }
                flattenGroups();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts categories and then each category's subgroups by sort_num, and appends them to
     * allItems in that order. For example, A (sort 2) with [x] and B (sort 1) with [y (3), z (0)]
     * give [z, y, x]. Each entry is then copied into displayList. Exceptions stop the work
     * silently and can leave the lists part-filled.
     */
    private void flattenGroups() {
        try {
            //flatten groups
            if (stickerData.groupList.size() > 0) {
                Collections.sort(stickerData.groupList, new SortBySortNum());
                for(int i = 0; i < stickerData.groupList.size(); i++) {
                    Collections.sort(stickerData.groupList.get(i).getSubGroups(), new SortBySortNum());
                    stickerData.allItems.addAll(stickerData.groupList.get(i).getSubGroups());
                }
                for (GroupRes group : stickerData.allItems) {
                    GroupRes copy = group.copy();
                    stickerData.displayList.add(copy);
                }
            }
        }
        catch(Exception e) {
        }
    }

    /**
     * Returns the shared instance; a context passed on later calls is ignored.
     */
    public static StickerManager getInstance(Context context) {
        if (instance == null) {
            instance = new StickerManager(context);
        }
        return instance;
    }

    /**
     * Appends the three bundled groups in fixed order. Needs stickerData and stickerList set
     * first; otherwise the NullPointerException is caught and printed.
     */
    public void addBuiltInGroups() {
        try {
            stickerData.stickerList.add(createAssetGroup("cutelove", "sticker/icon/cutelove.png", "sticker/res/cutelove"));
            stickerData.stickerList.add(createAssetGroup("emoji", "sticker/icon/emoji.png", "sticker/res/emoji"));
            stickerData.stickerList.add(createAssetGroup("heart", "sticker/icon/heart.png", "sticker/res/heart"));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty strings are not written, so the saved order cannot be cleared through this method. If
     * appContext is null, the application context is used.
     */
    public void saveSortOrder(String ordertext) {
        try {
            if(appContext == null) appContext = InstaSquareApplication.getAppContext();
            if (!TextUtils.isEmpty(ordertext)) {
                PrefsHelper.putString(appContext, "stickers_sort", "stickers_sort_key", ordertext);
            }
        }
        catch(Exception e){

        }
    }

    /**
     * Rebuilds stickerList in this order: SDCARD groups in saved order, other SDCARD groups,
     * ONLINE groups sorted by colCount, then built-in assets. Groups with an empty uniqid or
     * another type are dropped. Example: saved ";b;a;" and stickerList [heart(asset), a(S), c(S),
     * r(O, 2), q(O, 1), b(S)] gives [b, a, c, q, r, heart].
     */
    private void sortByUserOrder() {
        String orderKey = null;
        if(stickerData == null || stickerData.stickerList == null){
            return;
        }
        orderKey = getSortOrder();
        String[] orders = null;
        List<String> uniqids = null;
        if(!TextUtils.isEmpty(orderKey)){
            // ";b;a;" splits into "", "b", "a"; the empty pieces are skipped, leaving [b, a].
            orders = orderKey.split(";");
            if(orders !=null) {
                uniqids = new ArrayList<>();
                for (String o : orders) {
                    if (!TextUtils.isEmpty(o)) {
                        uniqids.add(o);
                    }
                }
            }
        }
        //check if has deleted groups
        if(uniqids != null && uniqids.size() > 0) {
            for(int i = 0; i < uniqids.size(); i++){
                // Ids whose folder has no entries are pruned; i-- keeps the next id from being
                // skipped after the removal.
                if(!isDownloaded(uniqids.get(i))){
                    uniqids.remove(i);
                    i--;
                }
            }
            // The pruned order is written back as ";id;id;". If every id was pruned, nothing is
            // written and the old value stays saved.
            if(uniqids.size() > 0) {
                //re-generate order key
                StringBuffer sb = new StringBuffer();
                sb.append(";");
                for(String id : uniqids) {
                    sb.append(id);
                    sb.append(";");
                }
                saveSortOrder(sb.toString());
            }
        }

        List<GroupRes> tmploadinglst = new ArrayList<>();
        List<GroupRes> resornot = new ArrayList<>();
        List<GroupRes> assetList = new ArrayList<>();
        List<GroupRes> localList = new ArrayList<>();

        GroupRes[] sortedList = null;
        if(stickerData != null && stickerData.stickerList != null){
            for(GroupRes group : stickerData.stickerList){
                if(group.getType() == GroupRes.GroupType.ASSERT){
                    if(!TextUtils.isEmpty(group.getUniqid())) {
                        assetList.add(group);
                    }
                }
                else if (group.getType() == GroupRes.GroupType.ONLINE) {
                    if(!TextUtils.isEmpty(group.getUniqid())) {
                        resornot.add(group);
                    }
                } else if (group.getType() == GroupRes.GroupType.SDCARD) {
                    // Without a saved order, SDCARD groups go straight to the front in their
                    // current relative order.
                    if(uniqids == null || uniqids.size() == 0){
                        if(!TextUtils.isEmpty(group.getUniqid())) {
                            tmploadinglst.add(group);
                        }
                        continue;
                    }

                    int i;
                    if(sortedList == null){
                        // Slots follow saved-order indices, so a group lands at its saved position
                        // no matter where it sits in stickerList; unmatched slots stay null and
                        // are skipped.
                        sortedList = new GroupRes[uniqids.size()];
                    }
                    for (i = 0; i < uniqids.size(); i++) {
                        if (TextUtils.equals(uniqids.get(i), group.getUniqid())) {
                            sortedList[i] = group;
                            break;
                        }
                    }
                    if(i == uniqids.size()) {
                        if(!TextUtils.isEmpty(group.getUniqid())) {
                            localList.add(group);
                        }
                    }
                }
            }
            if(sortedList != null) {
                for (GroupRes sorted : sortedList) {
                    if (sorted != null) tmploadinglst.add(sorted);
                }
            }
            try {
                tmploadinglst.addAll(localList);
                Collections.sort(resornot, new SortByPosition());
                tmploadinglst.addAll(resornot);
                tmploadinglst.addAll(assetList);
                // Assigns a new list, so references to the old stickerList held elsewhere are not
                // updated.
                stickerData.stickerList = new ArrayList<>(tmploadinglst);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Emits the given position as is, with no range check against either list.
     */
    public void notifyPosition(int position) {
        if(positionLiveData != null) {
            positionLiveData.setValue(new StickerSelection(stickerData, position));
        }
    }

    /**
     * Emits the allItems index of the first entry whose iconPath matches; nothing is emitted when
     * no entry matches.
     */
    public void notifyPositionOf(GroupRes data) {
        if(data == null) return;
        try {
            if (stickerData != null && stickerData.allItems != null) {
                for(int i = 0; i < stickerData.allItems.size(); i++) {
                    if(TextUtils.equals(data.getIconPath(), stickerData.allItems.get(i).getIconPath())) {
                        if(positionLiveData != null) {
                            positionLiveData.setValue(new StickerSelection(stickerData, i));
                        }
                        break;
                    }
                }
            }
        }
        catch(Exception e) {

        }
    }

    /**
     * Emits the stickerList index of the first entry whose iconPath equals the argument; nothing
     * is emitted otherwise.
     */
    public void notifySelectedById(String iconPath) {
        try {
            if (stickerData != null && stickerData.stickerList != null) {
                for(int i = 0; i < stickerData.stickerList.size(); i++){
                    if(TextUtils.equals(iconPath, stickerData.stickerList.get(i).getIconPath())){
                        if(selectionLiveData != null) {
                            selectionLiveData.setValue(new StickerSelection(stickerData, i));
                        }
                        break;
                    }
                }
            }
        }
        catch(Exception e) {

        }
    }

    /**
     * Matches on uniqid rather than the iconPath that most lookups here use, and searches only
     * allItems, so built-in asset groups are never returned.
     */
    public GroupRes findGroupById(String group_uniqid) {
        if(!TextUtils.isEmpty(group_uniqid) && stickerData != null && stickerData.allItems != null){
            for(int i = 0; i < stickerData.allItems.size(); i++) {
                if (stickerData.allItems.get(i).getUniqid().equals(group_uniqid)) {
                    return stickerData.allItems.get(i);
                }
            }
        }
        return null;
    }
}
