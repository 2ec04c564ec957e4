/*
 * Loads the pen panel's paint groups by running a font-list loader whose parse hook calls back
 * into this class, so the loader's fetch and cache flow drives parsing while the group lists live
 * here. parseJson builds groups through parseGroup, parseItem and parseColors, then swaps them
 * into the online or local list under that list's own lock, and readers only ever get copies. An
 * online error clears the online list before the loader's own handling runs. The loader's status
 * is turned into this class's ResponseStatus and passed to observers, and getInstance hands out
 * one shared instance.
 */
package com.miribex.doodle.data;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.util.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.systext.data.TypefaceDataManager;

/**
 * The paint groups of the pen panel: those bundled in the assets and those of the material
 * server. Observers get SUCCESS or ERROR after each online load. The JSON is
 * {"status":200,"data":[groups]} (online: data is a string, Base64 after 5 characters), a group
 * {"id","name","ui_type":"WITH_COLOR"|"WITHOUT_COLOR","list":[items]}, an item
 * {"id","name","uniqid","icon","sub_pen":[sub pens]}, a sub pen
 * {"uniqid","pen","shape","color_type":"COLOR"|"BITMAP"|"BITMAPS","colors":["#rrggbb"],
 * "default_color_index","default_size","min_size","max_size","pattern_orientation","icon",
 * "data_zip","data_size","zip_item_num","bitmap_path"}.
 */
public class DoodleDataManager extends Observable {

    /**
     * volatile is what makes the double-checked locking in getInstance hold, so no thread can see
     * a reference to a half-built instance.
     */
    private static volatile DoodleDataManager instance = null;
    /**
     * Only the application context is kept, so a long-lived instance never holds on to an Activity
     * that was passed in.
     */
    private final Context mContext;

    /**
     * Each list is its own lock. parseJson and the online error handler write these lists, and the
     * getters return copies.
     */
    private final List<PaintGroupRes> mOnlineGroupList = new ArrayList<>();
    private final List<PaintGroupRes> mLocalGroupList = new ArrayList<>();

    /**
     * The font list's loader, which reads the assets' JSON and asks the server (with its cache),
     * run here with the paint groups' parser; its SUCCESS and ERROR are passed on.
     */
    private final TypefaceDataManager loader;

    public DoodleDataManager(Context context) {
        mContext = context.getApplicationContext();
        // An anonymous subclass, so the loader's steps run unchanged while only the parsing and
        // the online error handling are routed here.
        loader = new TypefaceDataManager(mContext) {
            @Override
            protected boolean parseJson(String json, boolean isOnline) {
                return DoodleDataManager.this.parseJson(json, isOnline);
            }

            @Override
            protected void handleOnlineError() {
                // Clearing under the lock means getOnlineGroupData returns an empty list after an
                // error, not the groups of an earlier load.
                synchronized (mOnlineGroupList) {
                    mOnlineGroupList.clear();
                }
                super.handleOnlineError();
            }
        };
        // Any loader status other than its SUCCESS becomes ERROR. setChanged must come first, or
        // Observable.notifyObservers does nothing.
        loader.addObserver((o, status) -> {
            setChanged();
            notifyObservers(status == TypefaceDataManager.ResponseStatus.SUCCESS ? ResponseStatus.SUCCESS : ResponseStatus.ERROR);
        });
    }

    /**
     * The context matters only on the very first call. Later calls return the existing instance
     * and ignore their argument.
     */
    public static DoodleDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DoodleDataManager.class) {
                if (instance == null) {
                    instance = new DoodleDataManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * True when status is 200 and at least one group is read; the groups read then replace the
     * list's.
     */
    boolean parseJson(String json, boolean isOnline) {
        // An empty or null response fails without touching either list.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject result = new JSONObject(json);
            // A missing "status" makes getInt throw, which the catch below turns into false.
            if (result.getInt("status") != 200) {
                return false;
            }
            String data = result.getString("data");
            if (isOnline) {
                // A string shorter than five characters makes substring throw, so the parse fails
                // and the lists stay as they were.
                data = new String(Base64.decode(data.substring(5).getBytes(), Base64.DEFAULT));
            }
            JSONArray groups = new JSONArray(data);
            List<PaintGroupRes> temp = new ArrayList<>();
            // A single bad group, for example one with no "list" array, throws and fails the whole
            // parse, so a list is never half replaced.
            for (int i = 0; i < groups.length(); i++) {
                temp.add(parseGroup(groups.getJSONObject(i), isOnline));
            }
            // An empty array keeps the previous groups instead of clearing them.
            if (temp.isEmpty()) {
                return false;
            }
            // temp is built outside the lock, so the lock is held only for the quick swap and a
            // reader's copy never sees a partial list.
            List<PaintGroupRes> list = isOnline ? mOnlineGroupList : mLocalGroupList;
            synchronized (list) {
                list.clear();
                list.addAll(temp);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any ui_type other than exactly "WITH_COLOR", including a missing one, becomes WITHOUT_COLOR.
     * "list" is required, and getJSONArray throws without it.
     */
    private PaintGroupRes parseGroup(JSONObject object, boolean isOnline) throws Exception {
        PaintGroupRes group = new PaintGroupRes();
        group.setId(object.optInt("id"));
        group.setName(object.optString("name"));
        group.setUi_type("WITH_COLOR".equals(object.optString("ui_type"))
                ? PaintGroupRes.GroupUIType.WITH_COLOR : PaintGroupRes.GroupUIType.WITHOUT_COLOR);
        List<PaintItemRes> items = new ArrayList<>();
        JSONArray list = object.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            items.add(parseItem(list.getJSONObject(i), group.getId(), isOnline));
        }
        group.setPaintItemResList(items);
        return group;
    }

    /**
     * "sub_pen" is required. Icons count as ONLINE for server data and as ASSERT for bundled data,
     * and each sub pen starts with that same type.
     */
    private PaintItemRes parseItem(JSONObject object, int groupId, boolean isOnline) throws Exception {
        PaintItemRes item = new PaintItemRes();
        item.setId(object.optInt("id"));
        item.setName(object.optString("name"));
        item.setUniqid(object.optString("uniqid"));
        item.setGroup_id(groupId);
        item.setIconType(isOnline ? WBRes.LocationType.ONLINE : WBRes.LocationType.ASSERT);
        List<PaintItemRes.SubPen> pens = new ArrayList<>();
        JSONArray subPens = object.getJSONArray("sub_pen");
        for (int i = 0; i < subPens.length(); i++) {
            JSONObject json = subPens.getJSONObject(i);
            // An inner-class instance, so each sub pen is bound to the item that creates it.
            PaintItemRes.SubPen pen = item.new SubPen();
            pen.setSubPenUniqid(json.optString("uniqid"));
            pen.setPaintItemUniqid(item.getUniqid());
            // The sort number is simply the sub pen's position in the array.
            pen.setSort_num(i);
            pen.setPen(json.optString("pen"));
            pen.setShape(json.optString("shape"));
            pen.setPattern_orientation(json.optString("pattern_orientation"));
            pen.setColorList(parseColors(json));
            pen.setDefultColorIndex(json.optInt("default_color_index"));
            pen.setCurColorIndex(pen.getDefultColorIndex());
            pen.setDefaultSize(json.optInt("default_size"));
            pen.setMinSize(json.optInt("min_size"));
            pen.setMaxSize(json.optInt("max_size"));
            // When a sub pen has no "icon" of its own, optString falls back to the item's icon.
            pen.setIcon(json.optString("icon", object.optString("icon")));
            pen.setIconType(item.getIconType());
            pen.setData_zip(json.optString("data_zip"));
            pen.setData_size(json.optInt("data_size"));
            pen.setZip_item_num(json.optInt("zip_item_num"));
            pen.setResType(item.getIconType());
            pen.setBitmapPath(json.optString("bitmap_path"));
            // Both bitmap paths come from the same "bitmap_path" key.
            pen.setBitmapsPath(json.optString("bitmap_path"));
            // An online pen downloaded before is read from its folder.
            if (isOnline && pen.getColorType() != DoodleColor.Type.COLOR && pen.isSubPenResExist(mContext)) {
                pen.setResType(WBRes.LocationType.CACHE);
                pen.setBitmapPath(FileUtils.getSubPenResPath(mContext, pen));
                pen.setBitmapsPath(FileUtils.getSubPenResPath(mContext, pen));
            }
            pens.add(pen);
        }
        item.setPenList(pens);
        item.setSub_pen_num(pens.size());
        return item;
    }

    /**
     * color_type defaults to COLOR. Any other value goes through valueOf, which throws for a name
     * that is not a DoodleColor.Type and fails the whole parse.
     */
    private List<DoodleColor> parseColors(JSONObject json) throws Exception {
        List<DoodleColor> colors = new ArrayList<>();
        String type = json.optString("color_type", "COLOR");
        if (!"COLOR".equals(type)) {
            colors.add(new DoodleColor(DoodleColor.Type.valueOf(type)));
            return colors;
        }
        JSONArray array = json.optJSONArray("colors");
        for (int i = 0; array != null && i < array.length(); i++) {
            // For example, "#ff0000" parses to opaque red. A malformed string throws and fails the
            // parse, and a missing "colors" array leaves the list empty.
            colors.add(new DoodleColor(Color.parseColor(array.getString(i))));
        }
        return colors;
    }

    /**
     * Returns at once. Results reach observers as SUCCESS or ERROR.
     */
    public void getData() {
        loader.getData();
    }

    public List<PaintGroupRes> getLocalGroupData() {
        synchronized (mLocalGroupList) {
            // The copy lets a caller iterate while a reload swaps the list. The group objects
            // themselves are shared, not copied.
            return new ArrayList<>(mLocalGroupList);
        }
    }

    public List<PaintGroupRes> getOnlineGroupData() {
        synchronized (mOnlineGroupList) {
            return new ArrayList<>(mOnlineGroupList);
        }
    }

    public void reloadOnlineData() {
        loader.reloadOnlineData();
    }

    public void setAssetsLocalJsonPath(String assetsLocalJsonPath) {
        loader.setAssetsLocalJsonPath(assetsLocalJsonPath);
    }

    public void setDoodleNetUrl(String doodleNetUrl) {
        // The paint server URL goes into the loader's typeface URL setting, which it uses for its
        // own request.
        loader.setTypefaceNetUrl(doodleNetUrl);
    }

    public void setPublicKey(String publicKey) {
        loader.setPublicKey(publicKey);
    }

    /**
     * The values sent to this class's observers.
     */
    public enum ResponseStatus {
        SUCCESS,
        ERROR
    }
}
