package com.miribex.levelad;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad ids of one placement, in the order they are tried, from the "ids" of the ad config:
 * {@code "ids": {"share_native": [{"adtype": "admob", "id": "..."}, ...]}}.
 */
public class LevelAdIdsBuild {

    public static class IdsInfo {
        private final String adtype;
        private final String id;

        public IdsInfo(String adtype, String id) {
            this.adtype = adtype;
            this.id = id;
        }

        public String getAdtype() {
            return adtype;
        }

        public String getId() {
            return id;
        }
    }

    private final List<IdsInfo> idlist = new ArrayList<>();

    /**
     * Entries without an id are left out; a placement the config doesn't name has none.
     */
    public static LevelAdIdsBuild creatLevelAdisBuild(Context context, String partname) {
        LevelAdIdsBuild build = new LevelAdIdsBuild();
        JSONObject ids = LevelAdLocalJsonManager.getInstance().getConfig().optJSONObject("ids");
        JSONArray list = ids == null ? null : ids.optJSONArray(partname);
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && item.optString("id").length() > 0) {
                build.idlist.add(new IdsInfo(item.optString("adtype"), item.optString("id")));
            }
        }
        return build;
    }

    public List<IdsInfo> getIdlist() {
        return idlist;
    }
}
