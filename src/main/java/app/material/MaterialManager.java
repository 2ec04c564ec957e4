/*
 * Loads the home-screen groups and their materials from a remote JSON feed and keeps them in one
 * process-wide map. loadMaterials asks RemoteCache whether the feed has expired. If it has, a
 * download starts and its text is parsed in jsonDown; otherwise the cached text is parsed at once.
 * parseGroups turns each group entry into a HomeGroup, and parseMaterials stores the group
 * together with its item list. A parse failure sets the expiry to zero so the next load fetches
 * again.
 */
package app.material;

import android.content.Context;
import android.text.TextUtils;

import com.miribex.insquarelite.material.home.HomeGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialManager {

    private static volatile MaterialManager instance;
    private Map<HomeGroup, List<MaterialItem>> groups;

    private MaterialManager() {
        // Keys are sorted by sort_num, highest first, so groups with 5, 9 and 2 come out as 9, 5,
        // 2. An equal sort_num compares as 0, so a second group with the same value counts as the
        // same key and replaces the first group's list.
        groups = new TreeMap<>(new Comparator<HomeGroup>() {
            @Override
            public int compare(HomeGroup group1, HomeGroup group2) {
                if (group1.getSort_num() > group2.getSort_num()) {
                    return -1;
                } else if (group1.getSort_num() < group2.getSort_num()) {
                    return 1;
                }
                return 0;
            }
        });
    }

    private void parseMaterials (HomeGroup group, JSONObject jsonObject) throws JSONException {
        // A missing key or a wrong type throws JSONException up to parseGroups, and the list for
        // this group is then never stored.
        JSONArray materialArray = jsonObject.getJSONArray("material");
        List<MaterialItem> material = new ArrayList<>();

        for (int i = 0 ; i < materialArray.length() ; i ++) {
            MaterialItem item = new MaterialItem();
            JSONObject jsonItem = materialArray.getJSONObject(i);
            item.setUniqid(jsonItem.getString("uniqid"));
            item.setName(jsonItem.getString("name"));
            item.setTitleEn(jsonItem.getString("title_en"));
            item.setTitleZhTw(jsonItem.getString("title_zh_tw"));
            item.setTitleZhCn(jsonItem.getString("title_zh_cn"));
            item.setSmallImg(jsonItem.getString("small_img"));
            item.setBigImg(jsonItem.getString("big_img"));
            item.setType(jsonItem.getString("type"));
            item.setDisplayType(jsonItem.getString("display_type"));
            item.setActionText(jsonItem.getString("action_text"));
            item.setActionType(jsonItem.getString("action_type"));
            item.setMinVersion(jsonItem.getInt("min_version"));
            item.setMaxVersion(jsonItem.getInt("max_version"));
            item.setSortNum(jsonItem.getInt("sort_num"));

            material.add(item);
        }

        // The map is not cleared between loads, so a reload overwrites the lists for matching
        // sort_num keys and leaves other groups in place.
        groups.put(group, material);
    }

    public static MaterialManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (MaterialManager.class) {
                if (instance == null) {
                    instance = new MaterialManager();
                }
            }
        }
        return instance;
    }

    private String getRequestUrl() {
        List<String> paramsArray = new ArrayList<>();
        paramsArray.add("https://s1.photomix.example/Material_library/public/V1/InstaSquareLite/getHomeWaterfall?statue=2");
        Random random = new Random();
        // nextInt(size) returns a value from 0 to size-1. With one entry the index is always 0, so
        // every call yields the same URL, and the expiry, download and cache calls all use one
        // key.
        int index = random.nextInt(paramsArray.size());
        if (index >= paramsArray.size())
            index = 0;
        return paramsArray.get(index);
    }

    private void parseGroups(String jsonStr, Context context) {
        if (TextUtils.isEmpty(jsonStr))
            return;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Only status 1 is parsed; any other value leaves groups as they were.
            if (jsonObject.getInt("status") == 1) {
                JSONArray groupsArray = jsonObject.getJSONArray("data");
                for (int i = 0 ; i < groupsArray.length() ; i ++ ) {
                    JSONObject jsonItem = groupsArray.getJSONObject(i);
                    HomeGroup item = new HomeGroup();
                    item.setTitle_en(jsonItem.getString("title_en"));
                    item.setTitle_zh_en(jsonItem.getString("title_zh_cn"));
                    item.setTitle_zh_tw(jsonItem.getString("title_zh_tw"));
                    item.setName(jsonItem.getString("name"));
                    item.setIcon(jsonItem.getString("icon"));
                    item.setAction_type(jsonItem.getString("action_type"));
                    item.setAction_text(jsonItem.getString("action_text"));
                    item.setType(jsonItem.getString("type"));
                    item.setDisplay_type(jsonItem.getString("display_type"));
                    item.setMin_version(jsonItem.getInt("min_version"));
                    item.setMax_version(jsonItem.getInt("max_version"));
                    item.setSort_num(jsonItem.getInt("sort_num"));
                    item.setMaterial_num(jsonItem.getInt("material_num"));

                    parseMaterials(item, jsonItem);
                }
            }
        } catch (Exception ex) {
            // Groups stored before the failing entry stay in the map, because nothing is rolled
            // back.
            ex.printStackTrace();
            // reset the expiry so the data is fetched again
            RemoteCache remoteCache = new RemoteCache(context);
            remoteCache.setExpiry(context, getRequestUrl(), 0L);
        }
    }

    public void loadMaterials(final Context context) {
        final RemoteCache remoteCache = new RemoteCache(context);
        remoteCache.setCallback(new RemoteCache.Callback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void jsonDown(String s) {
                parseGroups(s, context);
            }
        });
        if (remoteCache.isExpired(context, getRequestUrl())) {
            // The expiry is set right after the download starts, whatever the outcome, to 12 hours
            // (1000*60*60*12 = 43,200,000 ms). A later parse failure sets it back to 0.
            remoteCache.download(getRequestUrl(), remoteCache.hasCache(context, getRequestUrl()) ? 1 : 0);
            // refresh again after 12 hours
            remoteCache.setExpiry(context, getRequestUrl(), 1000L * 60 * 60 * 12);
        } else {
            // Within the expiry window the cached text is parsed directly, without starting a
            // download.
            parseGroups(remoteCache.readCache(getRequestUrl()), context);
        }
    }

    public Map<HomeGroup, List<MaterialItem>> getGroups() {
        return groups;
    }

    public List<MaterialItem> getMaterials(HomeGroup group) {
        if (group == null)
            return null;
        List<MaterialItem> materialItems = groups.get(group);
        // The stored list is sorted in place, smallest sortNum first (3, 1, 2 becomes 1, 2, 3).
        // This reorders the list held in the map too, and the caller gets that same list.
        Collections.sort(materialItems, new Comparator<MaterialItem>() {
            @Override
            public int compare(MaterialItem materialItem, MaterialItem t1) {
                if (materialItem.getSortNum() > t1.getSortNum()) {
                    return 1;
                } else if (materialItem.getSortNum() < t1.getSortNum()) {
                    return -1;
                }
                return 0;
            }
        });
        return materialItems;
    }
}
