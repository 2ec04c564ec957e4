/*
 * Holds the app's list of collage frame groups and tells observers when it changes. A fetch either
 * parses cached JSON or requests new data: FetchTask runs through refresh, and ReportTask runs
 * through refreshAsync. The callbacks pass each reply to parseResponse, which decodes the online
 * groups, puts a group built from the frame folders under assetDir at the front, and sorts by
 * sort_num. The groups list, the loaded flag and the credentials are package state that the tasks
 * and callbacks read and write directly. setAssetDir, setAccountId and setSecretKey are read only
 * when a fetch runs, so they must be set before refresh is called.
 */
package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;

import base.lib.util.resource.sticker.StickerStore;
import executor.AppExecutors;
import org.obvivex.sysresource.resource.WBRes;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 集合边框管理
 */
public class CollageFrameManager extends Observable {

    /**
     * Uniqid given to the group built from bundled assets, so callers can tell it apart from
     * online groups.
     */
    public static String LOCAL_UNIQID = "localassets";

    /**
     * Volatile so that the double-checked creation in getInstance shows other threads a fully
     * built manager.
     */
    private static volatile CollageFrameManager instance;
    private Context appContext;

    /**
     * Key under which the JSON cache stores, expires and requests the frame data.
     */
    String accountId = null;
    /**
     * Key that FetchTask uses to encrypt its request payload.
     */
    String secretKey = null;

    /**
     * Set by parseResponse and by the callbacks' dataError, so it stays true even when no data
     * arrived.
     */
    boolean loaded = false; // 是否请求过

    private String assetDir = null; // assets 目录名字
    /**
     * When true, isRequestFailed reports false whatever the group count.
     */
    private boolean localOnly = false; // 是否只显示本地 assets
    /**
     * Private and not assigned by any method, so it keeps its default false; isUnlocked and
     * isLocalAdjust both return it.
     */
    private boolean unlocked = false;
    /**
     * Keeps the application context rather than the one passed in, so an Activity given here is
     * not held by the singleton.
     */
    public CollageFrameManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Only the context from the first call builds the instance; later calls ignore their argument.
     */
    public static CollageFrameManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CollageFrameManager.class) {
                if (instance == null) {
                    instance = new CollageFrameManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sorted by sort_num after each parse, with the local-assets group inserted at index 0 before
     * sorting; the tasks and callbacks of this package share it without locking.
     */
    List<CollageOnlineGroupFrameRes> groups = new ArrayList<CollageOnlineGroupFrameRes>();

    // 让同包的请求任务和回调可以标记数据已变化
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    /**
     * Runs for both cached and freshly downloaded JSON. Empty input, or a reply whose data is
     * shorter than six characters, adds the local group only if groups is empty. A status other
     * than 200, or a parse error, keeps any groups already present; the local group is still
     * prepended and the list sorted.
     */
    final void parseResponse(String json, Context context) {

        loaded = true;

        if (TextUtils.isEmpty(json)) {
            if (groups.isEmpty()) {
                loadLocalAssets();
            }
            return;
        }

        try {
            JSONObject t = new JSONObject(json);
            if (t.getInt("status") == 200) {
                String data = t.getString("data");
                // The length check guarantees that substring(5) below leaves at least one
                // character to decode.
                if (TextUtils.isEmpty(data) || data.length() < 6) {
                    FrameAnalytics.reportOnlineClick("json_nodata");
                    if (groups.isEmpty()) {
                        loadLocalAssets();
                    }
                    return;
                }

                // 跳过前 5 个字符后 Base64 解码
                String ivString = data.substring(5);
                // The decoded bytes are turned into text with the platform default charset.
                String result = new String(Base64.decode(ivString.getBytes(), Base64.DEFAULT));

                JSONArray jsonArray = new JSONArray(result);

                if (jsonArray.length() > 0) {
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject object = (JSONObject) jsonArray.get(k);
                        JSONArray confs = (JSONArray) object.get("conf");
                        if (confs != null && confs.length() > 0) {
                            // Each element with a non-empty conf array replaces what earlier
                            // elements added, so only the last such element's groups remain.
                            groups.clear();

                            for (int i = 0; i < confs.length(); i++) {
                                // Each conf entry is turned back into text and mapped by Gson onto
                                // a CollageOnlineGroupFrameRes by field name.
                                Gson gson = new Gson();
                                CollageOnlineGroupFrameRes frameres = gson.fromJson(confs.get(i).toString(), CollageOnlineGroupFrameRes.class);
                                groups.add(frameres);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after every non-empty reply, whether it parsed or not, so the local group is at the
        // front before sorting.
        loadLocalAssets();

        // Collections.sort is stable, so the local group (sort_num 0, index 0) stays ahead of
        // online groups that also have sort_num 0; groups with a negative sort_num move before it.
        Collections.sort(groups, new SortNumComparator());
    }

    private CollageFrameBorderRes buildBorderRes(String name, String icon, String l, String r, String t, String b, String lt, String lb, String rt, String rb) {
        CollageFrameBorderRes res = new CollageFrameBorderRes();
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName("file:///android_asset/" + icon);
        res.setLeftImagePath(l);
        res.setRightImagePath(r);
        res.setTopImagePath(t);
        res.setBottomImagePath(b);
        res.setLeftTopImagePath(lt);
        res.setLeftBottomImagePath(lb);
        res.setRightTopImagePath(rt);
        res.setRightBottomImagePath(rb);
        return res;
    }

    /**
     * Clears the list, then runs FetchTask on the calling thread, so the fetch and the observer
     * notification happen on that thread.
     */
    public void refresh(Context context) {
        groups.clear();
        new FetchTask(this, context).run();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Returns a copy, so callers can keep or change it without touching the manager's list; the
     * group objects themselves are shared.
     */
    public List<CollageOnlineGroupFrameRes> getGroups() {
        return new ArrayList<CollageOnlineGroupFrameRes>(groups);
    }

    /**
     * Frames come unlocked only through a purchase, and this build sells none: they stay locked,
     * so local frames draw with the default adjustments.
     */
    public boolean isUnlocked() {
        return unlocked;
    }

    /** Whether a second tap on the applied local frame opens its adjust sliders. */
    public boolean isLocalAdjust() {
        return unlocked;
    }

    /** True once a request has been answered without any online group. */
    public boolean isRequestFailed() {
        // After a parse the local group is in the list, so a size of one or less means no online
        // group arrived; for example, after dataError with only the local group loaded, this
        // returns true.
        return loaded && !localOnly && groups.size() <= 1;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    /**
     * Treats each subfolder of assetDir as one frame, expecting icon.png and the eight images l,
     * r, t, b, l-t, l-b, r-t and r-b. With no assetDir, or if listing fails, the group is still
     * added but empty. It inserts at the front without removing an existing local group.
     */
    protected void loadLocalAssets() {

        List<CollageFrameBorderRes> resList = new ArrayList<CollageFrameBorderRes>();

        try {
            if (!TextUtils.isEmpty(assetDir)) {
                String[] names = StickerStore.listAssets(appContext, assetDir).toArray(new String[0]);
                for (int k = 0; k < names.length; k++) {
                    CollageFrameBorderRes res = buildBorderRes(names[k], assetDir + "/" + names[k] + "/icon.png",
                            assetDir + "/" + names[k] + "/l.png",
                            assetDir + "/" + names[k] + "/r.png",
                            assetDir + "/" + names[k] + "/t.png",
                            assetDir + "/" + names[k] + "/b.png",
                            assetDir + "/" + names[k] + "/l-t.png",
                            assetDir + "/" + names[k] + "/l-b.png",
                            assetDir + "/" + names[k] + "/r-t.png",
                            assetDir + "/" + names[k] + "/r-b.png");
                    resList.add(res);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        CollageOnlineGroupFrameRes res = new CollageOnlineGroupFrameRes();
        res.setUniqid(LOCAL_UNIQID);
        res.setFrameBorderResList(new ArrayList<CollageFrameBorderRes>(resList));
        res.setSort_num(0);
        groups.add(0, res);
    }

    /***
     * 异步提交请求
     */
    public void refreshAsync(Context context) {
        // Runs ReportTask on the shared executor; unlike refresh, it neither clears groups nor
        // checks the cache first.
        AppExecutors.getExecutor().execute(new ReportTask(this, context));
    }

    public void setAssetDir(String assetDir) {
        this.assetDir = assetDir;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * Orders groups by ascending sort_num; if a comparison throws, for example on a null group, it
     * returns 0 as if the two were equal.
     */
    class SortNumComparator implements Comparator<CollageOnlineGroupFrameRes> {

        @Override
        public int compare(CollageOnlineGroupFrameRes o1, CollageOnlineGroupFrameRes o2) {
            int result = 0;
            try {
                if (o1.getSort_num() > o2.getSort_num()) {
                    result = 1;
                } else if (o1.getSort_num() == o2.getSort_num()) {
                    result = 0;
                } else {
                    result = -1;
                }
            } catch (Exception e) {

            }
            return result;
        }
    }
}
