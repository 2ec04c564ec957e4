package com.bramerel.suit.square.widget.border;

import android.content.Context;
import android.text.TextUtils;

import com.miribex.insquarelite.material.JsonUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.systext.data.online.TypefaceNetJsonCache;

import online.FrameResManager;
import online.MaterialListSource;

/**
 * The border panel's material source: the folder of bundled borders, and the online border
 * groups from the material server (the same request and answer as the background groups: an
 * RSA-encrypted POST, then status 200 and data holding a five-character prefix and a Base64 JSON
 * array whose entries' "conf" lists the groups). Each online group is one downloadable border:
 * uniqid, name and material {icon, data_zip}, the zip holding the eight pieces. Observers hear
 * when an answer has been read.
 */
public class BorderManager extends MaterialListSource {
    private static BorderManager instance;

    private final List<BorderGroup> borderGroups = new ArrayList<>();

    public static synchronized BorderManager getInstance() {
        if (instance == null) {
            instance = new BorderManager();
        }
        return instance;
    }

    public List<BorderGroup> getBorderGroups() {
        return new ArrayList<>(borderGroups);
    }

    /**
     * Reads the cached answer at once, and asks the server again when the cache is older than a
     * day. Nothing happens without a server address.
     */
    public void init(final Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TypefaceNetJsonCache cache = new TypefaceNetJsonCache(context);
        parse(cache.get(url));
        if (!cache.isExpires(context, url)) {
            return;
        }
        FrameResManager.requestList(context, url, publicKey, new FrameResManager.ListCallback() {
            @Override
            public void onList(String json) {
                if (json != null) {
                    parse(json);
                    setChanged();
                    notifyObservers();
                }
            }
        });
    }

    /** Empty input, another status or a parse error leave the groups as they were. */
    void parse(String json) {
        List<JSONObject> confs = TextUtils.isEmpty(json) ? null : FrameResManager.listGroups(json);
        if (confs == null) {
            return;
        }
        try {
            List<BorderGroup> groups = new ArrayList<>();
            for (JSONObject conf : confs) {
                JSONObject material = conf.getJSONObject("material");
                BorderRes res = new BorderRes();
                res.key = JsonUtils2.getString(conf, "uniqid");
                res.id = res.key;
                res.online = true;
                res.setName(JsonUtils2.getString(material, "name"));
                res.setIconType(WBRes.LocationType.ONLINE);
                res.iconUrl = JsonUtils2.getString(material, "icon");
                res.downloadUrl = JsonUtils2.getString(material, "data_zip");
                BorderGroup group = new BorderGroup();
                group.setType(res.getName());
                group.setIconPath(res.iconUrl);
                group.getBorders().add(res);
                groups.add(group);
            }
            borderGroups.clear();
            borderGroups.addAll(groups);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
