package com.bramerel.suit.square.widget.border;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.miribex.insquarelite.material.JsonUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.systext.data.online.TypefaceNetJsonCache;
import org.obvivex.systext.data.online.TypefaceRsaUtils;

/**
 * The border panel's material source: the folder of bundled borders, and the online border
 * groups from the material server (the same request and answer as the background groups: an
 * RSA-encrypted POST, then status 200 and data holding a five-character prefix and a Base64 JSON
 * array whose entries' "conf" lists the groups). Each online group is one downloadable border:
 * uniqid, name and material {icon, data_zip}, the zip holding the eight pieces. Observers hear
 * when an answer has been read.
 */
public class BorderManager extends Observable {
    private static BorderManager instance;

    private String url;
    private String publicKey;
    private String assetDir;
    private final List<BorderGroup> borderGroups = new ArrayList<>();

    public static synchronized BorderManager getInstance() {
        if (instance == null) {
            instance = new BorderManager();
        }
        return instance;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setAssetDir(String assetDir) {
        this.assetDir = assetDir;
    }

    public String getAssetDir() {
        return assetDir;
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
        final TypefaceNetJsonCache cache = new TypefaceNetJsonCache(context);
        parse(cache.get(url));
        if (!cache.isExpires(context, url)) {
            return;
        }
        cache.setNetCacheCallback(new TypefaceNetJsonCache.NetCacheCallback() {
            @Override
            public void jsonDown(String json) {
                cache.setNetApiMaxAge(context, url, 86400000L);
                parse(json);
                setChanged();
                notifyObservers();
            }

            @Override
            public void dataError() {
            }
        });
        try {
            JSONObject request = new JSONObject();
            request.put("statue", 2);
            request.put("package", context.getPackageName());
            request.put("ts", System.currentTimeMillis() / 1000);
            cache.getJsonFromNet(context, url, TypefaceRsaUtils.encrypt(request.toString(), publicKey),
                    cache.isMaxSet(context, url) ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Empty input, another status or a parse error leave the groups as they were. */
    void parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            String data = object.getString("data");
            if (object.getInt("status") != 200 || data.length() < 6) {
                return;
            }
            JSONArray array = new JSONArray(new String(Base64.decode(data.substring(5).getBytes(), Base64.DEFAULT)));
            List<BorderGroup> groups = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONArray confs = array.getJSONObject(i).getJSONArray("conf");
                for (int j = 0; j < confs.length(); j++) {
                    JSONObject conf = confs.getJSONObject(j);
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
            }
            borderGroups.clear();
            borderGroups.addAll(groups);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
