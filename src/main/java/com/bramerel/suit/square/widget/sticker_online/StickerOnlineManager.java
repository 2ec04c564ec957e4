/*
 * Builds and publishes the sticker group lists for a sticker picker. reload rebuilds a fresh
 * StickerGroups on a background thread from three sources, the folders under the asset directory,
 * the cached server JSON for url and sticker files stored on disk under StickerPathUtil's stickers
 * directory, then arranges the display order and posts the result to the main thread through three
 * LiveData streams for groups, position and focus. UI calls then change that shared snapshot
 * through methods that match groups by folder name and publish indices into sortedGroups or
 * displayGroups. The order of disk groups persists in preferences as a ';'-separated string of
 * uniqids, and reportStatus starts ReportTask, whose callback triggers further reloads.
 */
package com.bramerel.suit.square.widget.sticker_online;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes.GroupType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.obvivex.systext.data.online.TypefaceNetJsonCache;
import org.obvivex.sysresource.resource.WBRes;
import org.json.JSONArray;
import org.json.JSONObject;
import util.PrefsHelper;
import com.miribex.insquarelite.material.JsonUtils2;

import base.lib.util.resource.sticker.StickerStore;

public class StickerOnlineManager {
    /**
     * Holds one reload's lists; reload builds a new instance each time and clears the previous
     * one, so a listener still holding the old snapshot sees its lists emptied.
     */
    public static class StickerGroups {
        /**
         * Groups built from the asset folders; arrangeGroups appends them after all online and
         * disk groups in displayGroups.
         */
        List<SquareStickerGroupRes> assetGroups;
        //完整的分组列表
        List<SquareStickerGroupRes> sortedGroups;
        /**
         * Copies of sortedGroups made by sortGroups, one per entry in the same order, used by
         * resetGroup to restore a group's icon.
         */
        List<SquareStickerGroupRes> sortedCopies;
        //根据排序调整后的分组列表
        List<SquareStickerGroupRes> displayGroups;
        /**
         * Top-level online groups parsed from the cached JSON, sorted by sort_num; their sub
         * groups, also sorted, make up sortedGroups.
         */
        List<SquareStickerGroupRes> rootGroups;

        /**
         * Empties the lists in place but keeps the references, so every holder of this
         * StickerGroups sees the change.
         */
        void clearAll() {
            if (assetGroups != null) {
                assetGroups.clear();
            }
            if (sortedGroups != null) {
                sortedGroups.clear();
            }
            if (displayGroups != null) {
                displayGroups.clear();
            }
            if (sortedCopies != null) {
                sortedCopies.clear();
            }
            if (rootGroups != null) {
                rootGroups.clear();
            }
        }
    }

    /**
     * focusGroup publishes an index into sortedGroups, while selectGroup, moveGroupToTop and
     * resetPosition publish an index into displayGroups; reload publishes -1, which matches no
     * index.
     */
    public static class SelectionState {
        public StickerGroups groups;
        public int position;
        public int state = 0;

        SelectionState(StickerGroups groups, int position) {
            this.groups = groups;
            this.position = position;
        }

    }

    private static StickerOnlineManager instance;

    /**
     * Creates the instance on the first call, keeping only the application context; later calls
     * ignore the context argument and return the same object.
     */
    public static StickerOnlineManager getInstance(Context context) {
        if (instance == null)
            instance = new StickerOnlineManager(context);
        return instance;

    }

    private Context appContext;
    //贴纸资源目录
    private String assetDir = null;
    //贴纸图标目录
    private String iconDir = null;
    /**
     * Both the cache key read by loadOnlineGroups and the request target used by ReportTask;
     * reportStatus does nothing while it is empty.
     */
    String url = null;
    /**
     * Key passed to TypefaceRsaUtils.encrypt by ReportTask.
     */
    String encryptKey = null;
    /**
     * Current snapshot: null until the first reload's thread assigns it and again after release.
     * Only reload and its publish step hold the manager's lock; other methods read it from
     * whatever thread calls them.
     */
    private StickerGroups groups;
    /**
     * LiveData.setValue must be called on the main thread, so every method here that publishes
     * (notifyFocus, focusGroup, selectGroup, moveGroupToTop, release, resetPosition) must be
     * called there too.
     */
    private MutableLiveData<StickerGroups> groupsData = new MutableLiveData<>();
    private MutableLiveData<SelectionState> positionData = new MutableLiveData<>();
    private MutableLiveData<SelectionState> focusData = new MutableLiveData<>();

    public StickerOnlineManager(Context context) {
        this.appContext = context.getApplicationContext();

    }

    /**
     * Carries reload results and error toasts from worker threads onto the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns at once; the rebuild runs on a new thread and its result arrives later through
     * observeGroups, observePositions and observeFocus.
     */
    public void reload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
              // One reload at a time: two at once both filled the newest snapshot, listing each group twice.
              synchronized (StickerOnlineManager.this) {
                if (groups != null)
                    groups.clearAll();
                groups = new StickerGroups();
                groups.assetGroups = new ArrayList<>();
                groups.displayGroups = new ArrayList<>();
                groups.sortedGroups = new ArrayList<>();
                groups.sortedCopies = new ArrayList<>();
                groups.rootGroups = new ArrayList<>();
                // Order matters: loadOnlineGroups adds disk and recommended groups to
                // displayGroups, and arrangeGroups then reorders them and appends assetGroups, so
                // both loads must finish first.
                loadAssetGroups();
                loadOnlineGroups();
                arrangeGroups();
                final StickerGroups snapshot = groups;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (StickerOnlineManager.this) {
                            // A newer reload has replaced this snapshot and will publish its own.
                            if (groups != snapshot)
                                return;
                            groupsData.setValue(snapshot);
                            // Both selection streams restart at -1 so no index from the previous
                            // snapshot is applied to the new lists.
                            positionData.setValue(new SelectionState(snapshot, -1));
                            focusData.setValue(new SelectionState(snapshot, -1));
                        }
                    }
                });
              }
            }
        }).start();

    }

    /**
     * Fills assetGroups by pairing the i-th sticker folder under assetDir with the i-th icon under
     * iconDir, so the two listings must line up; if the counts differ, e.g. 5 folders and 4 icons,
     * no asset groups are added. Errors are printed and leave the list as filled so far.
     */
    public void loadAssetGroups() {
        try {
            if (groups.assetGroups != null)
                groups.assetGroups.clear();
            String[] subAssets = StickerStore.listAssets(appContext, assetDir).toArray(new String[0]);
            String[] iconAssets = appContext.getAssets().list(iconDir);
            if (subAssets.length == iconAssets.length) {
                for (int i = 0; i < subAssets.length; i++) {
                    String iconName = iconDir + "/" + iconAssets[i];
                    String assetThumbUrl = assetDir + "/" + subAssets[i];
                    groups.assetGroups.add(createAssetGroup(subAssets[i], iconName, assetThumbUrl));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an ASSERT-type group whose resources are the files under thumbPath, numbered from 1
     * in listing order, with sortIndex set to the resource count, e.g. 12 for 12 files. If listing
     * fails the group is returned with what was added and no sortIndex; if building the group
     * itself throws, null is returned.
     */
    private SquareStickerGroupRes createAssetGroup(String name, String icon, String thumbPath) {
        SquareStickerGroupRes retGroup = null;
        try {
            retGroup = new SquareStickerGroupRes(appContext);
            retGroup.setFolder(name);
            retGroup.setGroupType(GroupType.ASSERT);
            retGroup.setIconFileName(icon);
            retGroup.setThumbUrl(thumbPath);
            try {
                String[] resources = appContext.getAssets().list(thumbPath);
                if (resources != null) {
                    for (int i = 0; i < resources.length; i++) {
                        String aPath = thumbPath + "/" + resources[i];
                        retGroup.addResource(createResource(resources[i], aPath, i + 1, WBRes.LocationType.ASSERT));
                    }
                }
                retGroup.setSortIndex(retGroup.getResources().size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            retGroup = null;
        }
        return retGroup;
    }

    /**
     * iconDir and assetDir are read by loadAssetGroups on every reload, so set them before calling
     * reload.
     */
    public void setIconDir(String assetPreviewDir) {
        this.iconDir = assetPreviewDir;
    }

    public void setAssetDir(String assetDir) {
        this.assetDir = assetDir;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    /**
     * Orders groups by ascending sort_num, e.g. 3 before 5; equal values compare as 0, and since
     * Collections.sort is stable they keep their parsed order.
     */
    class SortNumComparator implements Comparator<SquareStickerGroupRes> {
        @Override
        public int compare(SquareStickerGroupRes t0, SquareStickerGroupRes t1) {
            return t0.getSort_num() > t1.getSort_num() ? 1 : t0.getSort_num() == t1.getSort_num() ? 0 : -1;
        }
    }

    /**
     * Set before reload or reportStatus; changing it switches which cache entry loadOnlineGroups
     * reads.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores the ';'-separated uniqid order that getSortOrder reads back; write failures are
     * ignored.
     */
    public void saveSortOrder(String sortOrder) {
        try {
            if (appContext != null)
                PrefsHelper.putString(appContext, "stickers_sort", "stickers_sort_key", sortOrder);
        } catch (Exception e) {
        }
    }

    /**
     * Publishes the given position with the current snapshot without checking it against any list.
     */
    public void notifyFocus(int position) {
        if (focusData != null) {
            focusData.setValue(new SelectionState(groups, position));
        }
    }

    /**
     * Finds the group by folder name in sortedGroups and publishes the first matching index as
     * focus; nothing is published when there is no match or nothing is loaded.
     */
    public void focusGroup(SquareStickerGroupRes group) {

        if (group == null)
            return;
        try {
            if (groups != null && groups.sortedGroups != null) {
                for (int i = 0; i < groups.sortedGroups.size(); i++) {
                    if (TextUtils.equals(group.getFolder(), groups.sortedGroups.get(i).getFolder())) {
                        if (focusData != null) {
                            focusData.setValue(new SelectionState(groups, i));
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Same lookup as focusGroup but against displayGroups, publishing to the position stream; a
     * null folder matches only a group whose folder is null.
     */
    public void selectGroup(String folder) {
        try {
            if (groups != null && groups.displayGroups != null) {
                for (int i = 0; i < groups.displayGroups.size(); i++) {
                    if (TextUtils.equals(folder, groups.displayGroups.get(i).getFolder())) {
                        if (positionData != null) {
                            positionData.setValue(new SelectionState(groups, i));
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns a group to its online form using the copy saved by sortGroups: type ONLINE, lock
     * state 0, the copied icon and no resources. The passed object is edited in place and removed
     * from displayGroups unless is_rec is above 0, so a recommended group stays listed. Nothing is
     * published, so observers see the change only on their next read.
     */
    public void resetGroup(SquareStickerGroupRes group) {
        if (group == null)
            return;
        if (groups != null && groups.sortedCopies != null && groups.sortedCopies.size() > 0) {
            for (SquareStickerGroupRes copiedGroup : groups.sortedCopies) {
                if (TextUtils.equals(group.getFolder(), copiedGroup.getFolder())) {
                    group.setGroupType(GroupType.ONLINE);
                    group.setLockState(0);
                    group.setIconFileName(copiedGroup.getIconFileName());
                    if (group.getResources() != null)
                        group.getResources().clear();
                    if (group.getIs_rec() <= 0) {
                        groups.displayGroups.remove(group);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Clears and drops the snapshot and publishes null on all three streams; does nothing when no
     * snapshot exists, and a later reload builds everything again.
     */
    public void release() {
        if (groups != null) {
            groups.clearAll();
            groups = null;
            groupsData.setValue(null);
            positionData.setValue(null);
            focusData.setValue(null);
        }
    }

    /**
     * Deletes everything below dir, depth first, but leaves dir itself; an emptied directory makes
     * hasLocalFiles return false for that name. Failed deletes are ignored.
     */
    public void deleteRecursively(File dir) {
        File[] fileList = dir.listFiles();
        if (fileList != null) {
            for (File f : fileList) {
                // For a plain file exists() is true, the recursive call finds no children because
                // listFiles returns null for a file, and the file is then deleted.
                if (f.isDirectory() || f.exists()) {
                    deleteRecursively(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Clears the contents of stickersDir/groupName when that path is a directory; any error is
     * ignored.
     */
    public void deleteGroupDir(String groupName) {
        try {
            String stickersDir = StickerPathUtil.getStickersDir(appContext);
            String groupDir = stickersDir + "/" + groupName;
            File dir = new File(groupDir);
            if (dir.exists() && dir.isDirectory()) {
                deleteRecursively(dir);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Takes the group whose folder matches name from sortedGroups, removes its existing entry from
     * displayGroups so it appears once, inserts it at the front and publishes position 0. The
     * saved sort order is not changed, so the next reload arranges groups from preferences again.
     */
    public void moveGroupToTop(String name) {
        try {
            if (groups != null && groups.sortedGroups != null) {
                for (int i = 0; i < groups.sortedGroups.size(); i++) {
                    if (TextUtils.equals(name, groups.sortedGroups.get(i).getFolder())) {
                        SquareStickerGroupRes sortedGroup = groups.sortedGroups.get(i);
                        if (groups.displayGroups != null) {
                            if (groups.displayGroups.contains(sortedGroup))
                                groups.displayGroups.remove(sortedGroup);
                            groups.displayGroups.add(0, sortedGroup);
                            positionData.setValue(new SelectionState(groups, 0));
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Swaps the display positions of two groups found by folder name; if a folder appears twice
     * the last index wins, and if either is missing nothing moves. No stream is notified and the
     * sort order is not saved.
     */
    public void swapGroups(SquareStickerGroupRes group, SquareStickerGroupRes group1) {
        if (group == null || group1 == null)
            return;
        if (groups != null && groups.displayGroups != null) {
            int displayIdx = -1;
            int displayIdx1 = -1;
            try {
                for (int i = 0; i < groups.displayGroups.size(); i++) {
                    String folder = groups.displayGroups.get(i).getFolder();
                    if (TextUtils.equals(group.getFolder(), folder)) {
                        displayIdx = i;
                    }
                    if (TextUtils.equals(group1.getFolder(), folder)) {
                        displayIdx1 = i;
                    }
                }
                if (displayIdx >= 0 && displayIdx1 >= 0) {
                    // List.set returns the element it replaced, which is then written into the
                    // other slot to finish the swap.
                    SquareStickerGroupRes temp = groups.displayGroups.set(displayIdx, groups.displayGroups.get(displayIdx1));
                    if (temp != null) {
                        groups.displayGroups.set(displayIdx1, temp);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Rebuilds displayGroups in this order: disk groups in the saved order, disk groups not in
     * that order, online groups, then asset groups. Example: saved ';b;a;', disk groups a, b, c,
     * online x and asset z give b, a, c, x, z. Without a saved order, disk groups keep their load
     * order at the front.
     */
    private void arrangeGroups() {
        try {
            if (groups != null && groups.displayGroups != null) {
                //本地下载排列的贴图
                String order = getSortOrder();
                ArrayList<String> oder = null;
                // The saved string starts and ends with ';', e.g. ';a;b;' splits into "", "a" and
                // "b", and the empty pieces are dropped below.
                if (!TextUtils.isEmpty(order)) {
                    String[] ords = order.split(";");
                    if (ords != null) {
                        oder = new ArrayList<>();
                        for (String o : ords) {
                            if (!TextUtils.isEmpty(o)) {
                                oder.add(o);
                            }
                        }
                    }
                }
                if (oder != null && oder.size() > 0) {
                    //移除文件目录已经删除，排列顺序里面存在的贴图资源
                    for (int i = 0; i < oder.size(); i++) {
                        if (!hasLocalFiles(oder.get(i))) {
                            oder.remove(i);
                            i--;
                        }
                    }
                    // The cleaned order is written back only when something remains; if every
                    // entry was removed, the old string stays in preferences.
                    if (oder.size() > 0) {
                        StringBuffer orderStrBuff = new StringBuffer();
                        orderStrBuff.append(";");
                        for (String o : oder) {
                            orderStrBuff.append(o);
                            orderStrBuff.append(";");
                        }
                        saveSortOrder(orderStrBuff.toString());
                    }
                }


                List<SquareStickerGroupRes> finalSort = new ArrayList<>();
                SquareStickerGroupRes[] orderGroups = null;
                List<SquareStickerGroupRes> add = new ArrayList<>();
                List<SquareStickerGroupRes> bottomGroups = new ArrayList<>();
                List<SquareStickerGroupRes> topGroups = new ArrayList<>();
                for (SquareStickerGroupRes group : groups.displayGroups) {
                    if (group.getGroupType() == GroupType.ASSERT) {
                        if (!TextUtils.isEmpty(group.getUniqid()))
                            bottomGroups.add(group);
                    } else if (group.getGroupType() == GroupType.ONLINE) {
                        if (!TextUtils.isEmpty(group.getUniqid()))
                            topGroups.add(group);
                    } else if (group.getGroupType() == GroupType.SDCARD) {
                        if (oder != null && oder.size() != 0) {

                            // Each disk group goes into the slot of its uniqid in the saved order;
                            // a uniqid listed twice fills only its first slot, and slots left null
                            // are skipped below.
                            if (orderGroups == null)
                                orderGroups = new SquareStickerGroupRes[oder.size()];
                            int flo = 0;
                            for (; flo < oder.size(); flo++) {
                                if (TextUtils.equals(oder.get(flo), group.getUniqid())) {
                                    orderGroups[flo] = group;
                                    break;
                                }
                            }
                            // flo reaches oder.size() only when no entry matched, so the group
                            // goes after the ordered ones.
                            if (flo == oder.size()) {
                                if (!TextUtils.isEmpty(group.getUniqid()))
                                    add.add(group);
                            }

                        } else {
                            if (!TextUtils.isEmpty(group.getUniqid()))
                                finalSort.add(group);
                        }
                    }
                }

                if (orderGroups != null && orderGroups.length > 0) {
                    for (int i = 0; i < orderGroups.length; i++) {
                        if (orderGroups[i] != null && !TextUtils.isEmpty(orderGroups[i].getUniqid())) {
                            finalSort.add(orderGroups[i]);
                        }
                    }
                }
                if (add != null && add.size() > 0)
                    finalSort.addAll(add);
                // ONLINE entries here are the recommended groups added by loadOnlineGroups, kept
                // in their parse order.
                finalSort.addAll(topGroups);
                // assetGroups comes from loadAssetGroups rather than from displayGroups, so asset
                // groups always end the list.
                finalSort.addAll(groups.assetGroups);
                groups.displayGroups = finalSort;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the cached JSON for url with no network call here, expecting an object with "status"
     * 200 and a "data" string; any other status, an empty cache or a parse error leaves the online
     * lists empty or partly filled.
     */
    private void loadOnlineGroups() {
        if (appContext != null) {
            TypefaceNetJsonCache cache = new TypefaceNetJsonCache(appContext);
            String groupsJson = cache.get(url);
            if (groupsJson != null && groupsJson.length() > 0) {
                try {
                    int resultState = 500;
                    JSONObject result = new JSONObject(groupsJson);
                    resultState = result.getInt("status");
                    if (resultState == 200) {
                        String data = result.getString("data");
                        // Six or more characters leave at least one after the 5-character prefix
                        // is cut.
                        if (!TextUtils.isEmpty(data) && data.length()>= 6) {
                            //去掉前5个字符后为Base64数据
                            data = data.substring(5);
                            String stickersJson = new String(Base64.decode(data.getBytes(), Base64.DEFAULT));
                            JSONArray stickerGroups = new JSONArray(stickersJson);
                            if (stickerGroups.length() > 0) {
                                for (int i = 0; i < stickerGroups.length(); i++) {
                                    // A missing "conf" or "material" key makes org.json throw,
                                    // which ends parsing at the catch below with rootGroups partly
                                    // filled and sortGroups never run.
                                    JSONObject onlineGroup = (JSONObject) stickerGroups.get(i);
                                    SquareStickerGroupRes group = new SquareStickerGroupRes(appContext);
                                    // Keys are stored through setters whose names differ from the
                                    // keys, e.g. "id" via setDetail and "icon" via setSubName;
                                    // code reading these fields must use the same pairing.
                                    group.setDetail(JsonUtils2.getString(onlineGroup, "id"));
                                    group.setName(JsonUtils2.getString(onlineGroup, "name"));
                                    group.setSubName(JsonUtils2.getString(onlineGroup, "icon"));
                                    group.setSort_num(JsonUtils2.getInt(onlineGroup, "sort_num"));
                                    group.setExtra(JsonUtils2.getString(onlineGroup, "desc"));
                                    JSONArray jsonArray = (JSONArray) onlineGroup.get("conf");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        List<SquareStickerGroupRes> subGroups = new ArrayList<>();
                                        for (int sr = 0; sr < jsonArray.length(); sr++) {
                                            SquareStickerGroupRes sr_group = new SquareStickerGroupRes(appContext);
                                            JSONObject jsonSubObj = (JSONObject) jsonArray.get(sr);
                                            sr_group.setUniqid(JsonUtils2.getString(jsonSubObj, "uniqid"));
                                            sr_group.setRank(JsonUtils2.getInt(jsonSubObj, "position"));
                                            sr_group.setPriority(JsonUtils2.getString(jsonSubObj, "is_lock"));
                                            sr_group.setIs_hot(JsonUtils2.getInt(jsonSubObj, "is_hot"));
                                            sr_group.setIs_new(JsonUtils2.getInt(jsonSubObj, "is_new"));
                                            sr_group.setIs_rec(JsonUtils2.getInt(jsonSubObj, "is_rec"));
                                            sr_group.setVipLevel(JsonUtils2.getInt(jsonSubObj, "is_m_banner"));
                                            sr_group.setDownloadCount(JsonUtils2.getInt(jsonSubObj, "is_h_banner"));
                                            sr_group.setUseCount(JsonUtils2.getInt(jsonSubObj, "is_h_cell"));
                                            sr_group.setRating(JsonUtils2.getInt(jsonSubObj, "is_paid"));
                                            sr_group.setSort_num(JsonUtils2.getInt(jsonSubObj, "sort_num"));
                                            sr_group.setSubtitle(JsonUtils2.getString(jsonSubObj, "min_version"));
                                            sr_group.setNameKey(JsonUtils2.getString(jsonSubObj, "max_version"));
                                            sr_group.setTipText(JsonUtils2.getString(jsonSubObj, "update_time"));
                                            JSONObject material = jsonSubObj.getJSONObject("material");
                                            if (material != null) {
                                                sr_group.setPackageName(JsonUtils2.getString(material, "id"));
                                                sr_group.setFolder(JsonUtils2.getString(material, "name"));
                                                sr_group.setIconFileName(JsonUtils2.getString(material, "icon"));
                                                sr_group.setDesc(JsonUtils2.getString(material, "image"));
                                                sr_group.setIconPath(JsonUtils2.getString(material, "banner"));
                                                sr_group.setLabel(JsonUtils2.getString(material, "data_zip"));
                                                sr_group.setCoverPath(JsonUtils2.getString(material, "data_size"));
                                                sr_group.setSortIndex(JsonUtils2.getInt(material, "data_number"));
                                                sr_group.setBannerPath(JsonUtils2.getString(material, "desc"));
                                                sr_group.setRemark(JsonUtils2.getString(material, "thumbs"));
                                            }
                                            sr_group.setGroupType(GroupType.ONLINE);
                                            subGroups.add(sr_group);
                                            // A sub group counts as local only when its stickers
                                            // directory has files and some sort order is saved; it
                                            // is then given lock state 2 and loaded from disk.
                                            boolean hasLocal = hasLocalFiles(sr_group.getUniqid()) && !TextUtils.isEmpty(getSortOrder());
                                            boolean statisRec = sr_group.getIs_rec() > 0;
                                            if (hasLocal) {
                                                sr_group.setLockState(2);
                                                // On success it becomes SDCARD and is shown; on
                                                // failure it falls back to ONLINE with lock state 0
                                                // and, because hasLocal is true, is not added even
                                                // when recommended.
                                                if (loadSdcardGroup(sr_group)) {
                                                    sr_group.setGroupType(GroupType.SDCARD);
                                                    groups.displayGroups.add(sr_group);
                                                } else {
                                                    sr_group.setLockState(0);
                                                    sr_group.setGroupType(GroupType.ONLINE);
                                                }
                                            } else {
                                                sr_group.setLockState(0);
                                                sr_group.setGroupType(GroupType.ONLINE);
                                            }
                                            // Recommended groups (is_rec above 0) without local
                                            // files are shown as ONLINE entries.
                                            if (statisRec && !hasLocal) {
                                                groups.displayGroups.add(sr_group);
                                            }
                                        }
                                        group.setSubGroups(subGroups);
                                    }
                                    // Roots are kept even without sub groups; only those with a
                                    // non-empty conf array get setSubGroups called.
                                    groups.rootGroups.add(group);
                                }
                                // Runs once after all roots are parsed, filling sortedGroups and
                                // sortedCopies.
                                sortGroups();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


    }

    /**
     * idx is stored through setSampleSize as a position number: asset resources pass indices from
     * 1, disk resources from 0.
     */
    public StickerImageRes createResource(String resName, String resPath, int idx, WBRes.LocationType locationType) {
        StickerImageRes resource = new StickerImageRes();
        resource.setName(resName);
        resource.setImageFileName(resPath);
        resource.setSampleSize(idx);
        resource.setImageType(locationType);
        return resource;
    }

    /**
     * Returns "" when reading preferences throws; otherwise whatever PrefsHelper returns.
     */
    public String getSortOrder() {
        String order = "";
        try {
            order = PrefsHelper.getString(appContext, "stickers_sort", "stickers_sort_key");
        } catch (Exception e) {
        }
        return order;
    }

    /**
     * Replaces the group's resources with the sorted files in stickersDir/uniqid and returns true
     * if there was at least one. An empty directory turns the group ONLINE, has its contents
     * deleted and returns false; a missing directory or any exception also returns false.
     */
    private boolean loadSdcardGroup(SquareStickerGroupRes resGroup) {
        boolean retValue = false;
        try {
            String dir = StickerPathUtil.getStickersDir(appContext) + "/" + resGroup.getUniqid();
            File sdDir = new File(dir);
            if (sdDir.exists() && sdDir.isDirectory()) {
                // listFiles returns null on an I/O error; the loop then throws and the catch makes
                // the result false.
                File[] files = sdDir.listFiles();
                List<File> fileList = new ArrayList<>();
                for (File file : files) {
                    fileList.add(file);
                }
                // Directories sort before files; names shorter than 7 characters get one leading
                // '0' so that, e.g., "9.webp" becomes "09.webp" and sorts before "10.webp" instead
                // of after it.
                Collections.sort(fileList, new Comparator<File>() {

                    @Override
                    public int compare(File t0, File t1) {
                        if (t0.isDirectory() && t1.isFile())
                            return -1;
                        if (t0.isFile() && t1.isDirectory())
                            return 1;
                        String name0 = t0.getName();
                        if (name0.length() < 7) {
                            name0 = "0" + name0;
                        }
                        String name1 = t1.getName();
                        if (name1.length() < 7)
                            name1 = "0" + name1;
                        return name0.compareTo(name1);
                    }
                });

                resGroup.getResources().clear();
                if (files.length <= 0) {
                    resGroup.setGroupType(GroupType.ONLINE);
                    deleteRecursively(sdDir);
                    return retValue;
                }
                for (int j = 0; j < files.length; j++) {
                    // Each resource is named after the directory, points at the absolute file path
                    // and is numbered from 0 in sorted order.
                    resGroup.addResource(createResource(sdDir.getName(), fileList.get(j).getAbsolutePath(), j, WBRes.LocationType.CACHE));
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

    /**
     * Sorts roots by sort_num, then each root's sub groups, and appends them root by root, so
     * sortedGroups is grouped by root in root order. Copies are then made one per sorted entry in
     * the same order; an exception stops the work where it happened without reporting.
     */
    private void sortGroups() {
        try {
            if (groups.rootGroups.size() > 0) {
                Collections.sort(groups.rootGroups, new SortNumComparator());
                for (int i = 0; i < groups.rootGroups.size(); i++) {
                    Collections.sort(groups.rootGroups.get(i).getSubGroups(), new SortNumComparator());
                    groups.sortedGroups.addAll(groups.rootGroups.get(i).getSubGroups());
                }
                //创建拷贝，供重置分组时恢复原始数据
                for (SquareStickerGroupRes tRes : groups.sortedGroups) {
                    SquareStickerGroupRes cRes = tRes.copy();
                    groups.sortedCopies.add(cRes);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * True only when stickersDir/name is a directory with at least one entry; any error gives
     * false.
     */
    public boolean hasLocalFiles(String name) {
        boolean ret = false;
        try {
            String dir = StickerPathUtil.getStickersDir(appContext) + "/" + name;
            File sdDir = new File(dir);
            if (sdDir.exists() && sdDir.isDirectory()) {
                File[] files = sdDir.listFiles();
                if (files != null && files.length > 0)
                    ret = true;
            }
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * LiveData delivers the latest snapshot when the owner becomes active and drops the observer
     * when the owner is destroyed.
     */
    public void observeGroups(@NonNull LifecycleOwner owner, @NonNull Observer<StickerGroups> o1) {
        groupsData.observe(owner, o1);
    }

    public void observePositions(@NonNull LifecycleOwner owner, @NonNull Observer<SelectionState> o1) {
        positionData.observe(owner, o1);
    }

    public void observeFocus(@NonNull LifecycleOwner owner, @NonNull Observer<SelectionState> o1) {
        focusData.observe(owner, o1);
    }

    /**
     * Publishes index 0 of displayGroups with the current snapshot, which is null before the first
     * reload.
     */
    public void resetPosition() {
        try {
            if (positionData != null) {
                positionData.setValue(new SelectionState(groups, 0));
            }
        } catch (Exception e) {
        }
    }


    public void removeGroupsObservers(LifecycleOwner owner) {
        groupsData.removeObservers(owner);
    }

    public void removePositionObservers(LifecycleOwner owner) {
        positionData.removeObservers(owner);
    }

    public void removeFocusObservers(LifecycleOwner owner) {
        focusData.removeObservers(owner);
    }

    /**
     * Returns a new list with the non-null display entries, or null when nothing is loaded; the
     * group objects are shared, not copied. On an exception the display list is replaced by a new
     * empty list and asset groups are reloaded before copying.
     */
    public List<SquareStickerGroupRes> copyDisplayGroups() {
        try {
            if (groups != null && groups.displayGroups != null) {
                List<SquareStickerGroupRes> copyGroups = new ArrayList<>();
                if (groups.displayGroups.size() > 0) {
                    for (SquareStickerGroupRes group : groups.displayGroups) {
                        if (group != null)
                            copyGroups.add(group);
                    }
                }
                return copyGroups;
            }
        } catch (Exception e) {
            groups.displayGroups = new ArrayList<>();
            if (groups != null && groups.displayGroups != null) {
                loadAssetGroups();
                List<SquareStickerGroupRes> copyGroups = new ArrayList<>(groups.displayGroups);
                return copyGroups;
            }
        }
        return null;
    }


    /**
     * Does nothing without a url; otherwise runs ReportTask on a new thread and returns at once.
     */
    public void reportStatus(Context context) {
        if (TextUtils.isEmpty(url))
            return;
        ReportTask task = new ReportTask(this, context);
        new Thread(task).start();

    }

    /**
     * Shallow copy: callers may reorder the returned list without touching the snapshot, but the
     * group objects are shared; null when nothing is loaded.
     */
    public List<SquareStickerGroupRes> getRootGroups() {
        if (groups != null && groups.rootGroups != null) {
            List<SquareStickerGroupRes> retList = new ArrayList<>(groups.rootGroups);
            return retList;
        }
        return null;
    }

    /**
     * Same copy rule as getRootGroups, over the flattened, sorted sub groups.
     */
    public List<SquareStickerGroupRes> getSortedGroups() {
        if (groups != null && groups.sortedGroups != null) {
            List<SquareStickerGroupRes> retList = new ArrayList<>(groups.sortedGroups);
            return retList;
        }
        return null;
    }

    /**
     * First index in sortedGroups whose folder equals the group's, or -1; the same index space
     * that focusGroup publishes.
     */
    public int indexOfGroup(SquareStickerGroupRes resGroup) {
        if (resGroup == null || groups == null || groups.sortedGroups == null)
            return -1;
        for (int i = 0; i < groups.sortedGroups.size(); i++) {
            if (TextUtils.equals(resGroup.getFolder(), groups.sortedGroups.get(i).getFolder())) {
                return i;
            }
        }
        return -1;
    }

}
