/*
 * Builds and maintains the lists of sticker groups the collage UI shows. It combines groups
 * bundled in the app assets with groups described by a cached online JSON feed, whose files may
 * already be downloaded to a local sticker directory. reloadAll drives one rebuild: it creates a
 * fresh StickerData, fills assetList from assets, and parses the cached feed into groupList,
 * flatList, copyList and the cached or recommended part of displayList. It then reorders
 * displayList using a sort order kept in shared preferences, and publishes the model and the
 * selected and scrolled positions through three LiveData fields that screens observe. Later calls
 * such as moveToTop, swapItems, resetGroup and the select methods change the shared StickerData in
 * place and republish positions. The path, URL and key setters must run before reloadAll or
 * syncRemote for anything to load.
 */
package com.bramerel.suit.collage.widget.sticker_online;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.obvivex.systext.data.online.TypefaceNetJsonCache;
import com.miribex.insquarelite.material.JsonUtils2;
import org.obvivex.sysresource.resource.WBRes;
import org.json.JSONArray;
import org.json.JSONObject;
import util.PrefsHelper;
import base.lib.util.resource.sticker.StickerStore;

public class BgResManager {
    /**
     * Application context from the constructor, used for assets, the sticker directory and
     * preferences.
     */
    private Context context;
    private static BgResManager instance;
    /**
     * Current model; reloadAll replaces it and release sets it to null, so most public methods
     * test it for null first.
     */
    private StickerData data;
    /**
     * Feed URL, used here as the key of the stored JSON and read by StickerSyncTask; when it is
     * empty, syncRemote does nothing.
     */
    String url = null;
    /**
     * Asset folder with one subfolder per bundled group; iconPath holds their icons, matched to
     * the subfolders by list position.
     */
    private String assetPath = null;
    private String iconPath = null;
    /**
     * Passed by StickerSyncTask to TypefaceRsaUtils.encrypt when building the request body.
     */
    String secretKey = null;
    // 全局UIHandler
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Carries the whole model after each reload, and null after release.
     */
    private MutableLiveData<StickerData> dataLiveData = new MutableLiveData<>();
    /**
     * Selected index into displayList: -1 after a reload, 0 after resetSelection or moveToTop.
     */
    private MutableLiveData<StickerState> selectedLiveData = new MutableLiveData<>();
    /**
     * Index into flatList, set by selectPosition and selectGroupPosition.
     */
    private MutableLiveData<StickerState> positionLiveData = new MutableLiveData<>();

    public BgResManager(Context context) {
        this.context = context.getApplicationContext();
    }


    /**
     * Builds one bundled group whose items are the files under descriprionPath, each named by its
     * file name with a 1-based position. For a folder holding a.png and b.png, the items get
     * positions 1 and 2 and itemCount becomes 2. If the asset listing fails, the group is still
     * returned with the items added so far.
     */
    private CollageStickerGroupRes createAssetGroup(String folderName, String iconFullName, String descriprionPath) {
        try {
            CollageStickerGroupRes sgr = new CollageStickerGroupRes(context);
            sgr.setFolderName(folderName);
            sgr.setGroupType(CollageStickerGroupRes.GroupType.ASSERT);
            sgr.setIconFileName(iconFullName);
            sgr.setDescription(descriprionPath);
            try {
                String[] list = context.getAssets().list(descriprionPath);
                if (list != null) {
                    for (int j = 0; j < list.length; j++) {
                        String resName = descriprionPath + "/" + list[j];
                        CollageStickerImageRes item = createStickerItem(list[j], resName, j + 1, WBRes.LocationType.ASSERT);
                        sgr.addRes(item);
                    }
                }
                sgr.setItemCount(sgr.getResList().size());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return sgr;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Parses the feed JSON that TypefaceNetJsonCache stored under url, without using the network;
     * with no stored copy it returns having added nothing. It requires data and its lists to be
     * created by reloadAll. A parse error stops it where it is, and flatList stays empty because
     * flattenGroups is not reached.
     */
    private void loadOnlineGroups() {
        if (context == null) {
            return;
        }
        String content = new TypefaceNetJsonCache(context).get(url);
        if (content == null || content.length() <= 0) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            // Only status 200 is processed; any other status leaves the online lists empty.
            int status = jsonObject.getInt("status");
            if (status == 200) {
                String text = jsonObject.getString("data");
                // The value must be longer than five characters, because the first five are
                // dropped before Base64 decoding and at least one must remain.
                if (TextUtils.isEmpty(text) || text.length() < 6) {
                    return;
                }
                text = text.substring(5);
                String json = new String(Base64.decode(text.getBytes(), Base64.DEFAULT));
                JSONArray jsonArray = new JSONArray(json);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each top-level entry becomes a parent group in groupList; its conf array
                        // becomes the sub-groups that are shown and cached.
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        CollageStickerGroupRes sg = new CollageStickerGroupRes(context);
                        sg.setShareUrl(JsonUtils2.getString(object, "id"));
                        sg.setName(JsonUtils2.getString(object, "name"));
                        sg.setGroupLabel(JsonUtils2.getString(object, "icon"));
                        sg.setSort_num(JsonUtils2.getInt(object, "sort_num"));
                        sg.setRemark(JsonUtils2.getString(object, "desc"));

                        // object.get throws when conf is absent, and the outer catch then ends
                        // parsing for the rest of the feed.
                        JSONArray conf = (JSONArray) object.get("conf");
                        if (conf != null && conf.length() > 0) {
                            List<CollageStickerGroupRes> subGroups = new ArrayList<>();
                            for (int j = 0; j < conf.length(); j++) {
                                CollageStickerGroupRes sub = new CollageStickerGroupRes(context);
                                JSONObject subObject = (JSONObject) conf.get(j);
                                // The uniqid names the sub-group's directory under the sticker
                                // dir, linking this feed entry to downloaded files.
                                sub.setUniqid(JsonUtils2.getString(subObject, "uniqid"));
                                // Several feed keys are stored through setters of other names
                                // (position via setMinVersion, is_paid via setColumnCount,
                                // min_version via setPreviewUrl). Code reading these fields must
                                // follow this exact pairing.
                                sub.setMinVersion(JsonUtils2.getInt(subObject, "position"));
                                sub.setPrice(JsonUtils2.getString(subObject, "is_lock"));
                                sub.setIs_hot(JsonUtils2.getInt(subObject, "is_hot"));

                                sub.setIs_new(JsonUtils2.getInt(subObject, "is_new"));
                                sub.setIs_rec(JsonUtils2.getInt(subObject, "is_rec"));
                                sub.setLayoutType(JsonUtils2.getInt(subObject, "is_m_banner"));
                                sub.setPriority(JsonUtils2.getInt(subObject, "is_h_banner"));

                                sub.setRowCount(JsonUtils2.getInt(subObject, "is_h_cell"));
                                sub.setColumnCount(JsonUtils2.getInt(subObject, "is_paid"));
                                sub.setSort_num(JsonUtils2.getInt(subObject, "sort_num"));
                                sub.setPreviewUrl(JsonUtils2.getString(subObject, "min_version"));

                                sub.setIconUrl(JsonUtils2.getString(subObject, "max_version"));
                                sub.setExtra(JsonUtils2.getString(subObject, "update_time"));
                                // optJSONObject gives null when material is missing, leaving the
                                // folder name, icon and download fields unset. The folder name is
                                // the key that the select, swap, move and reset methods match on.
                                JSONObject materialObject = subObject.optJSONObject("material");
                                if (materialObject != null) {
                                    sub.setTag(JsonUtils2.getString(materialObject, "id"));
                                    sub.setFolderName(JsonUtils2.getString(materialObject, "name"));
                                    sub.setIconFileName(JsonUtils2.getString(materialObject, "icon"));
                                    sub.setCategory(JsonUtils2.getString(materialObject, "image"));
                                    sub.setSourceUrl(JsonUtils2.getString(materialObject, "banner"));
                                    sub.setDownloadUrl(JsonUtils2.getString(materialObject, "data_zip"));
                                    sub.setSourceUrlAlt(JsonUtils2.getString(materialObject, "data_size"));
                                    sub.setItemCount(JsonUtils2.getInt(materialObject, "data_number"));
                                    sub.setLocalPath(JsonUtils2.getString(materialObject, "desc"));
                                    sub.setImagePrefix(JsonUtils2.getString(materialObject, "thumbs"));
                                }
                                // The type starts as ONLINE and is changed to SDCARD below only
                                // when cached files load.
                                sub.setGroupType(CollageStickerGroupRes.GroupType.ONLINE);
                                subGroups.add(sub);

                                // A sub-group counts as cached only if its directory has entries
                                // and some sort order has been saved; with no saved order, every
                                // sub-group is treated as not downloaded.
                                boolean hasFileCache = hasCachedFiles(sub.getUniqid()) && !TextUtils.isEmpty(readSortOrder());
                                boolean isRec = sub.getIs_rec() > 0;
                                //cache stickers
                                if (hasFileCache) {
                                    sub.setStatus(2);//get data from cache
                                    // On success the items are the local files and the group joins
                                    // displayList; on failure it reverts to ONLINE with status 0.
                                    boolean loadState = loadLocalFiles(sub);
                                    if (loadState) {
                                        sub.setGroupType(CollageStickerGroupRes.GroupType.SDCARD);
                                        if (data.displayList != null) {
                                            data.displayList.add(sub);
                                        }
                                    } else {
                                        sub.setStatus(0);
                                        sub.setGroupType(CollageStickerGroupRes.GroupType.ONLINE);
                                    }
                                } else {
                                    sub.setStatus(0);//no data exist
                                    sub.setGroupType(CollageStickerGroupRes.GroupType.ONLINE);
                                }
                                // Recommended groups without files are listed too, as online
                                // entries; a group whose cache load failed is not added here,
                                // because hasFileCache was true for it.
                                if (isRec && !hasFileCache) {
                                    if (data.displayList != null) {
                                        data.displayList.add(sub);
                                    }
                                }
                            }
                            sg.setSubGroups(subGroups);
                        }
                        // Parent groups are added even when conf is empty, so groupList can hold
                        // groups whose sub-groups were never set.
                        if (data.groupList != null) {
                            data.groupList.add(sg);
                        }
                    }
                    // Runs once after every parent is parsed, so flatList and copyList follow
                    // sort_num order rather than feed order.
                    flattenGroups();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Reorders displayList using the ;-separated id list from readSortOrder. Saved ids whose
     * directories are now empty or missing are dropped, and the trimmed order is written back. The
     * new list replaces displayList only at the end, so an exception leaves the previous list in
     * place.
     */
    private void rebuildDisplayList() {
        try {
            if (data == null || data.displayList == null) {
                return;
            }
            CollageStickerGroupRes[] customSort = null;
            List<String> sortedList = null;
            String sortedString = readSortOrder();
            if (!TextUtils.isEmpty(sortedString)) {
                // The saved string has the form ";a;b;", so splitting gives an empty first token,
                // which the loop skips; the result is [a, b].
                String[] sortedArray = sortedString.split(";");
                if (sortedArray != null) {
                    sortedList = new ArrayList<>();
                    for (String id : sortedArray) {
                        if (!TextUtils.isEmpty(id)) {
                            sortedList.add(id);
                        }
                    }
                }
            }
            if (sortedList != null && sortedList.size() > 0) {
                // Removes in place and steps j back so the element that shifts into slot j is
                // checked too; for example [a, b, c] with b uncached becomes [a, c], saved as
                // ";a;c;".
                for (int j = 0; j < sortedList.size(); j++) {
                    if (!hasCachedFiles(sortedList.get(j))) {
                        sortedList.remove(j);
                        j--;
                    }
                }
                // If every saved id is gone, the old string stays in preferences unchanged.
                if (sortedList.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(";");
                    for (String id : sortedList) {
                        sb.append(id);
                        sb.append(";");
                    }
                    saveSortOrder(sb.toString());
                }
            }
            List<CollageStickerGroupRes> recOnlineList = new ArrayList<>();
            List<CollageStickerGroupRes> onlineList = new ArrayList<>();
            List<CollageStickerGroupRes> assetsList = new ArrayList<>();
            List<CollageStickerGroupRes> localList = new ArrayList<>();
            /*
             * 排序：自定义顺序的缓存分组 -> 其他缓存分组 -> 推荐的在线分组 -> 内置分组
             * */
            for (CollageStickerGroupRes data : data.displayList) {
                if (data.getGroupType() == CollageStickerGroupRes.GroupType.ASSERT) {
                    if (!TextUtils.isEmpty(data.getUniqid())) {
                        assetsList.add(data);
                    }
                } else if (data.getGroupType() == CollageStickerGroupRes.GroupType.ONLINE) {
                    if (!TextUtils.isEmpty(data.getUniqid())) {
                        recOnlineList.add(data);
                    }
                } else if (data.getGroupType() == CollageStickerGroupRes.GroupType.SDCARD) {
                    // With no saved order, cached groups keep their displayList order at the
                    // front.
                    if (sortedList == null || sortedList.size() == 0) {
                        if (!TextUtils.isEmpty(data.getUniqid())) {
                            onlineList.add(data);
                        }
                        continue;
                    }
                    int index;
                    if (customSort == null) {
                        // One slot per saved id: a cached group lands at the index of its id, and
                        // a slot whose id has no group here stays null.
                        customSort = new CollageStickerGroupRes[sortedList.size()];
                    }
                    for (index = 0; index < sortedList.size(); index++) {
                        if (TextUtils.equals(sortedList.get(index), data.getUniqid())) {
                            customSort[index] = data;
                            break;
                        }
                    }
                    // The loop ran past the end without a match, so this cached group has no saved
                    // position and is placed after the ordered ones.
                    if (index == sortedList.size()) {
                        if (!TextUtils.isEmpty(data.getUniqid())) {
                            localList.add(data);
                        }
                    }
                }
            }
            // Null slots are copied as well; getDisplayGroups filters them out.
            if (customSort != null) {
                onlineList.addAll(Arrays.asList(customSort));
            }
            onlineList.addAll(localList);
            onlineList.addAll(recOnlineList);
            // Bundled groups come from assetList rather than from displayList, so they end the
            // list in asset order.
            onlineList.addAll(this.data.assetList);
            this.data.displayList = onlineList;
        } catch (Exception e) {
        }
    }

    /**
     * Sorts the parent groups, and each parent's sub-groups, by sort_num, then appends the
     * sub-groups to flatList in that order, so a flatList index is a position across all parents.
     * copyList gets a copy() of each one, which resetGroup later reads to restore a group's icon
     * name. An exception stops the work silently and leaves the lists partly filled.
     */
    private void flattenGroups() {
        try {
            if (data.groupList != null && data.groupList.size() > 0) {
                Collections.sort(data.groupList, new SortNumComparator());
                for (int k = 0; k < data.groupList.size(); k++) {
                    Collections.sort(data.groupList.get(k).getSubGroups(), new SortNumComparator());
                    this.data.flatList.addAll(data.groupList.get(k).getSubGroups());
                }
                for (CollageStickerGroupRes data : data.flatList) {
                    CollageStickerGroupRes item = data.copy();
                    this.data.copyList.add(item);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills sub's item list from the files in its cache directory, in comparator order, and
     * returns true when at least one file was added. An empty directory sets the group back to
     * ONLINE, is emptied and gives false; a missing directory or any exception also gives false.
     * Items get 0-based positions and the directory name as their name.
     */
    private boolean loadLocalFiles(CollageStickerGroupRes sub) {
        try {
            File dir = new File(StickerPathUtil.getStickerDir(context) + "/" + sub.getUniqid());
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                List<File> fileList = new ArrayList<>();
                for (File file : files) {
                    fileList.add(file);
                }
                // Directories sort before files. Names shorter than 7 characters get leading "0"s
                // up to 7, so "9.webp" is compared as "09.webp" and sorts before "10.webp".
                Collections.sort(fileList, new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        if (file1.isDirectory() && file2.isFile())
                            return -1;
                        if (file1.isFile() && file2.isDirectory()) {
                            return 1;
                        }

                        String s1 = file1.getName();
                        String s2 = file2.getName();
                        while (s1.length() < 7) {
                            s1 = "0" + s1;
                        }
                        while (s2.length() < 7) {
                            s2 = "0" + s2;
                        }
                        return s1.compareTo(s2);
                    }
                });
                // Cleared first so that a repeated load does not append duplicates.
                sub.getResList().clear();
                if (files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        // Reads from the sorted list rather than the raw listFiles order, so
                        // position i follows name order.
                        File file = new File(fileList.get(i).getAbsolutePath());
                        CollageStickerImageRes item = createStickerItem(dir.getName(), file.getAbsolutePath(), i, WBRes.LocationType.CACHE);
                        sub.addRes(item);
                    }
                    return true;
                } else {
                    sub.setGroupType(CollageStickerGroupRes.GroupType.ONLINE);
                    deleteRecursively(dir);
                    return false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the shared instance on first use; the context argument matters only on that first
     * call.
     */
    public static BgResManager getInstance(Context context) {
        if (instance == null) {
            instance = new BgResManager(context);
        }
        return instance;
    }

    /**
     * Rebuilds the whole model. The old lists are emptied before a new StickerData replaces them,
     * so an observer still holding the previous data sees empty lists. The Runnable is invoked
     * directly with run(), so all asset, cache and file work happens on the calling thread. Only
     * the LiveData updates are posted to the main thread, which setValue requires.
     */
    public void reloadAll() {
        new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    data.clearAll();
                }
                data = new StickerData();
                data.assetList = new ArrayList<>();
                data.displayList = new ArrayList<>();
                data.flatList = new ArrayList<>();
                data.copyList = new ArrayList<>();
                data.groupList = new ArrayList<>();

                // The order matters: loadOnlineGroups puts cached and recommended groups into
                // displayList, and rebuildDisplayList then appends assetList, which must already
                // be loaded.
                loadAssetGroups();
                loadOnlineGroups();
                rebuildDisplayList();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dataLiveData.setValue(data);
                        // -1 means no selection and no position right after a reload.
                        selectedLiveData.setValue(new StickerState(data, -1));
                        positionLiveData.setValue(new StickerState(data, -1));
                    }
                });
            }
        }.run();
    }

    /**
     * Pairs each asset folder under assetPath with the icon at the same index under iconPath. For
     * example, folders [a, b] and icons [a.png, b.png] give groups a and b with icons
     * iconPath/a.png and iconPath/b.png. When the counts differ, no group is added. data must
     * already exist; otherwise the exception is caught and nothing loads.
     */
    public void loadAssetGroups() {
        try {
            if (data.assetList != null) {
                data.assetList.clear();
            }
            String[] assetList = StickerStore.listAssets(context, assetPath).toArray(new String[0]);
            String[] iconList = context.getAssets().list(iconPath);
            if (assetList.length == iconList.length) {
                for (int i = 0; i < assetList.length; i++) {
                    data.assetList.add(createAssetGroup(assetList[i], iconPath + "/" + iconList[i], assetPath + "/" + assetList[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position is stored through setVersion; callers pass 1-based positions for asset items
     * and 0-based positions for cached files.
     */
    public CollageStickerImageRes createStickerItem(String name, String path, int position, WBRes.LocationType type) {
        CollageStickerImageRes item = new CollageStickerImageRes();
        item.setName(name);
        item.setImageFileName(path);
        item.setVersion(position);
        item.setImageType(type);
        return item;
    }


    /**
     * True only when the group's directory exists and holds at least one entry; a directory
     * emptied by deleteCacheDir counts as not cached.
     */
    public boolean hasCachedFiles(String idGroup) {
        try {
            String dir = StickerPathUtil.getStickerDir(context) + "/" + idGroup;
            File currentDir = new File(dir);
            if (currentDir.exists() && currentDir.isDirectory()) {
                File[] files = currentDir.listFiles();
                return files != null && files.length > 0;
            }
        } catch (Exception e2) {
        }
        return false;
    }

    /**
     * LiveData gives a new observer the last value set, so a late subscriber still receives the
     * current model.
     */
    public void observeData(@NonNull LifecycleOwner owner, @NonNull Observer<StickerData> observer) {
        dataLiveData.observe(owner, observer);
    }

    public void observeSelected(@NonNull LifecycleOwner owner, @NonNull Observer<StickerState> observer) {
        selectedLiveData.observe(owner, observer);
    }

    public void observePosition(@NonNull LifecycleOwner owner, @NonNull Observer<StickerState> observer) {
        positionLiveData.observe(owner, observer);
    }

    /**
     * Publishes position 0 to selection observers; like every setValue here, it must run on the
     * main thread.
     */
    public void resetSelection() {
        try {
            if (selectedLiveData != null) {
                selectedLiveData.setValue(new StickerState(data, 0));
            }
        } catch (Exception e) {
        }
    }


    public void removeDataObserver(LifecycleOwner owner) {
        dataLiveData.removeObservers(owner);
    }

    public void removeSelectedObserver(LifecycleOwner owner) {
        selectedLiveData.removeObservers(owner);
    }

    public void removePositionObserver(LifecycleOwner owner) {
        positionLiveData.removeObservers(owner);
    }

    public void setIconPath(String icon) {
        this.iconPath = icon;
    }

    public void setAssetPath(String asset) {
        this.assetPath = asset;
    }

    public void setSecretKey(String key) {
        this.secretKey = key;
    }

    public void setUrl(String link) {
        this.url = link;
    }


    /**
     * Stores the string as given; rebuildDisplayList writes it in the ";id;id;" form that it later
     * splits on semicolons.
     */
    public void saveSortOrder(String order) {
        try {
            if (context != null) {
                PrefsHelper.putString(context, "stickers_sort", "stickers_sort_key", order);
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Publishes a flatList index to position observers without checking its range.
     */
    public void selectPosition(int position) {
        if (positionLiveData != null) {
            positionLiveData.setValue(new StickerState(data, position));
        }
    }

    /**
     * Finds the group in flatList by folder name and publishes its index; nothing is published
     * when no folder name matches.
     */
    public void selectGroupPosition(CollageStickerGroupRes group) {
        if (group == null) {
            return;
        }
        try {
            if (data == null || data.flatList == null) {
                return;
            }
            for (int i = 0; i < data.flatList.size(); i++) {
                if (TextUtils.equals(group.getFolderName(), data.flatList.get(i).getFolderName())) {
                    if (positionLiveData != null) {
                        positionLiveData.setValue(new StickerState(data, i));
                    }
                    return;
                }
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Compares id with each group's folder name in displayList and publishes the first matching
     * index as the selection.
     */
    public void selectById(String id) {
        try {
            if (data == null || data.displayList == null) {
                return;
            }
            for (int i = 0; i < data.displayList.size(); i++) {
                if (TextUtils.equals(id, data.displayList.get(i).getFolderName())) {
                    if (selectedLiveData != null) {
                        selectedLiveData.setValue(new StickerState(data, i));
                    }
                    break;
                }
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Returns a group to its undownloaded state using the copyList snapshot with the same folder
     * name: ONLINE type, status 0, the snapshot's icon name and no items. A group that is not
     * recommended is also removed from displayList; a recommended one stays as an online entry.
     * Files on disk are left alone; deleteCacheDir removes them.
     */
    public void resetGroup(CollageStickerGroupRes group) {
        if (group == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (data.copyList == null || data.copyList.size() <= 0) {
            return;
        }
        for (CollageStickerGroupRes copy : data.copyList) {
            if (TextUtils.equals(group.getFolderName(), copy.getFolderName())) {
                group.setGroupType(CollageStickerGroupRes.GroupType.ONLINE);
                group.setStatus(0);
                group.setIconFileName(copy.getIconFileName());
                if (group.getResList() != null) {
                    group.getResList().clear();
                }
                if (group.getIs_rec() <= 0) {
                    data.displayList.remove(group);
                }
                break;
            }
        }
    }

    /**
     * Empties the model and publishes null on all three LiveData; getDisplayGroups then returns
     * null and the select methods do nothing until reloadAll runs again.
     */
    public void release() {
        if (data != null) {
            data.clearAll();
            data = null;
            dataLiveData.setValue(null);
            selectedLiveData.setValue(null);
            positionLiveData.setValue(null);
        }
    }

    /**
     * Deletes everything below file, depth first, but leaves file itself in place; exceptions from
     * delete are ignored.
     */
    public void deleteRecursively(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File ff : files) {
                // This test holds for every listed entry, so each child is recursed into and then
                // deleted.
                if (ff.isDirectory() || ff.exists()) {
                    deleteRecursively(ff);
                    try {
                        ff.delete();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Empties the group's cache directory but keeps the directory, for which hasCachedFiles then
     * returns false.
     */
    public void deleteCacheDir(String directory) {
        try {
            String dir = StickerPathUtil.getStickerDir(context) + "/" + directory;
            File currentDir = new File(dir);
            if (currentDir.exists() && currentDir.isDirectory()) {
                deleteRecursively(currentDir);
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Finds the group by folder name in flatList and puts that same object first in displayList,
     * removing its earlier entry so it is not listed twice, then selects index 0. The saved sort
     * order is not updated.
     */
    public void moveToTop(String id) {
        try {
            if (data == null || data.flatList == null) {
                return;
            }
            for (int i = 0; i < data.flatList.size(); i++) {
                if (TextUtils.equals(id, data.flatList.get(i).getFolderName())) {
                    CollageStickerGroupRes selectedAsset = data.flatList.get(i);
                    if (data.displayList != null) {
                        if (data.displayList.contains(selectedAsset)) {
                            data.displayList.remove(selectedAsset);
                        }
                        data.displayList.add(0, selectedAsset);
                        selectedLiveData.setValue(new StickerState(data, 0));
                    }
                    return;
                }
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Finds both groups in displayList by folder name (if a name repeats, the last match wins) and
     * exchanges them; if either is missing, nothing changes.
     */
    public void swapItems(CollageStickerGroupRes startRes, CollageStickerGroupRes endRes) {
        if (startRes == null || endRes == null) {
            return;
        }
        if (data == null || data.displayList == null) {
            return;
        }
        int startPos = -1;
        int endPos = -1;
        try {
            for (int i = 0; i < data.displayList.size(); i++) {
                CollageStickerGroupRes item = data.displayList.get(i);
                String id = item.getFolderName();
                if (TextUtils.equals(startRes.getFolderName(), id)) {
                    startPos = i;
                }
                if (TextUtils.equals(endRes.getFolderName(), id)) {
                    endPos = i;
                }
            }
            if (startPos < 0 || endPos < 0) {
                return;
            }
            // set returns the element it replaced, the start item, which is then written into the
            // end slot; for example, [a, b, c] swapping a and c gives [c, b, a].
            CollageStickerGroupRes res = data.displayList.set(startPos, data.displayList.get(endPos));
            if (res != null) {
                data.displayList.set(endPos, res);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns a new list without the null slots that rebuildDisplayList can leave, or null before
     * a reload or after release.
     */
    public List<CollageStickerGroupRes> getDisplayGroups() {
        try {
            if (data == null || data.displayList == null) {
                return null;
            }
            List<CollageStickerGroupRes> result = new ArrayList<>();
            if (data.displayList.size() > 0) {
                for (CollageStickerGroupRes item : data.displayList) {
                    if (item != null) {
                        result.add(item);
                    }
                }
            }
            return result;
        } catch (Exception e2) {
            // On any failure, displayList is rebuilt from bundled groups alone, dropping cached
            // and online entries.
            data.displayList = new ArrayList<>();
            loadAssetGroups();
            data.displayList.addAll(data.assetList);
            return new ArrayList<>(data.displayList);
        }
    }

    /**
     * Runs StickerSyncTask directly on the calling thread; that task ends by calling reloadAll.
     */
    public void syncRemote(Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new StickerSyncTask(this, context).run();
    }

    /**
     * 获取原始分组列表
     */
    public List<CollageStickerGroupRes> getGroupList() {
        if (data == null || data.groupList == null) {
            return null;
        }
        // The new list holds the same group objects: changing the list leaves the model alone, but
        // changing a group changes it.
        return new ArrayList<>(data.groupList);
    }

    /**
     * 获取平铺列表
     */
    public List<CollageStickerGroupRes> getFlatList() {
        if (data == null || data.flatList == null) {
            return null;
        }
        return new ArrayList<>(data.flatList);
    }

    /**
     * 在平铺列表中查找指定分组的位置
     */
    public int indexOfGroup(CollageStickerGroupRes group) {
        // Returns the first flatList index with the same folder name, or -1 when nothing matches
        // or nothing is loaded.
        if (group != null && data != null && data.flatList != null) {
            for (int i = 0; i < data.flatList.size(); i++) {
                if (TextUtils.equals(group.getFolderName(), data.flatList.get(i).getFolderName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取排序字符串
     */
    public String readSortOrder() {
        try {
            // Gives "" if reading throws; callers test the result with TextUtils.isEmpty.
            return PrefsHelper.getString(context, "stickers_sort", "stickers_sort_key");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Orders by sort_num ascending with equal values tied; Collections.sort is stable, so tied
     * groups keep feed order.
     */
    class SortNumComparator implements Comparator<CollageStickerGroupRes> {
        @Override
        public int compare(CollageStickerGroupRes o1, CollageStickerGroupRes o2) {
            return o1.getSort_num() > o2.getSort_num() ? 1 : o1.getSort_num() == o2.getSort_num() ? 0 : -1;
        }
    }

    // ===================== 内部类 =====================

    public static class StickerData {
        /**
         * assetList holds bundled groups, flatList all feed sub-groups in sort order, copyList
         * snapshots of them, displayList what the UI lists, and groupList the parent groups.
         */
        List<CollageStickerGroupRes> assetList;
        List<CollageStickerGroupRes> flatList;
        List<CollageStickerGroupRes> copyList;
        List<CollageStickerGroupRes> displayList;
        List<CollageStickerGroupRes> groupList;

        /**
         * Empties the lists but keeps them non-null, so anyone sharing this StickerData sees them
         * empty.
         */
        void clearAll() {
            if (assetList != null) assetList.clear();
            if (flatList != null) flatList.clear();
            if (displayList != null) displayList.clear();
            if (copyList != null) copyList.clear();
            if (groupList != null) groupList.clear();
        }
    }

    /**
     * Pairs the model with an index whose meaning depends on which LiveData carries it.
     */
    public static class StickerState {
        public int flag = 0;
        public StickerData data;
        public int position;

        StickerState(StickerData data, int position) {
            this.data = data;
            this.position = position;
        }
    }
}
