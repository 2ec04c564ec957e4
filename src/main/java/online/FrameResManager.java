package online;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;
import com.google.gson.Gson;
import com.sg.quatevel.widget.frame.SquareFrameRes;

import base.lib.util.resource.sticker.StickerStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.systext.data.online.TypefaceNetJsonCache;
import org.obvivex.systext.data.online.TypefaceRsaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The square editor's frame groups: the local group built from the frames in the asset folder
 * (one sub-folder a frame, holding its pieces t, b, l, r, l-t, l-b, r-t, r-b and icon .png), then
 * the groups that the material server lists. Observers hear each time the list changes.
 */
public class FrameResManager extends MaterialListSource {

    public static final String LOCAL_UNIQID = "local_frame";
    /** The group shown first. */
    public static String defaultUniqId = LOCAL_UNIQID;

    private static final String[] PIECES = {"t", "b", "l", "r", "l-t", "l-b", "r-t", "r-b"};

    private static FrameResManager instance;

    private final Context context;
    private final List<SquareOnlineGroupFrameRes> groups = new ArrayList<SquareOnlineGroupFrameRes>();
    private boolean requestFailed;

    private FrameResManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FrameResManager getInstance(Context context) {
        if (instance == null) {
            instance = new FrameResManager(context);
        }
        return instance;
    }

    public boolean isRequestFailed() {
        return requestFailed;
    }

    public List<SquareOnlineGroupFrameRes> getGroupList() {
        synchronized (groups) {
            return new ArrayList<SquareOnlineGroupFrameRes>(groups);
        }
    }

    /** Builds the local group, then the server's groups from the cache or the server. */
    public void loadData() {
        synchronized (groups) {
            groups.clear();
            SquareOnlineGroupFrameRes local = loadLocalGroup();
            if (local != null) {
                groups.add(local);
            }
        }
        fetch(false);
    }

    /** Asks the server again, whatever the cache holds. */
    public void retryLoad(Context context) {
        fetch(true);
    }

    private SquareOnlineGroupFrameRes loadLocalGroup() {
        List<SquareFrameRes> frames = new ArrayList<SquareFrameRes>();
        try {
            List<String> names = assetDir == null ? null : StickerStore.listAssets(context, assetDir);
            if (names != null) {
                for (String name : names) {
                    String dir = assetDir + "/" + name + "/";
                    SquareFrameRes frame = new SquareFrameRes();
                    frame.setContext(context);
                    frame.setName(name);
                    frame.setImageType(WBRes.LocationType.ASSERT);
                    frame.setIconFileName("file:///android_asset/" + dir + "icon.png");
                    frame.setPreviewPath(dir + PIECES[0] + ".png");
                    frame.setBasePath(dir + PIECES[1] + ".png");
                    frame.setMaskPath(dir + PIECES[2] + ".png");
                    frame.setBorderPath(dir + PIECES[3] + ".png");
                    frame.setOverlayPath(dir + PIECES[4] + ".png");
                    frame.setEdgePath(dir + PIECES[5] + ".png");
                    frame.setCornerPath(dir + PIECES[6] + ".png");
                    frame.setThumbPath(dir + PIECES[7] + ".png");
                    frames.add(frame);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (frames.isEmpty()) {
            return null;
        }
        SquareOnlineGroupFrameRes group = new SquareOnlineGroupFrameRes();
        group.setUniqid(LOCAL_UNIQID);
        group.setFrameBorderResList(frames);
        return group;
    }

    private void fetch(boolean force) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TypefaceNetJsonCache cache = new TypefaceNetJsonCache(context);
        if (!force && !cache.isExpires(context, url)) {
            parse(cache.get(url));
            return;
        }
        requestList(context, url, publicKey, new ListCallback() {
            @Override
            public void onList(String json) {
                requestFailed = json == null;
                if (json == null) {
                    notifyChanged();
                } else {
                    parse(json);
                }
            }
        });
    }

    /** Hears a material list's answer, or null when the request failed. */
    public interface ListCallback {
        void onList(String json);
    }

    /**
     * Asks the material server at url for its list, as the frame, border and background lists
     * are asked for: an RSA-encrypted POST, whose answer is kept a day in the cache. The callback
     * runs on the UI thread, or at once when the request can't be made.
     */
    public static void requestList(final Context context, final String url, String publicKey, final ListCallback callback) {
        final TypefaceNetJsonCache cache = new TypefaceNetJsonCache(context);
        cache.setNetCacheCallback(new TypefaceNetJsonCache.NetCacheCallback() {
            @Override
            public void jsonDown(String json) {
                cache.setNetApiMaxAge(context, url, 24 * 60 * 60 * 1000L);
                callback.onList(json);
            }

            @Override
            public void dataError() {
                callback.onList(null);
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
            callback.onList(null);
        }
    }

    /**
     * The groups of a list's answer, {"status":200,"data":"<5 characters><Base64 of a JSON
     * array>"}, each element holding its groups in "conf"; null for another status or an answer
     * that can't be read.
     */
    public static List<JSONObject> listGroups(String json) {
        try {
            JSONObject answer = new JSONObject(json);
            String data = answer.getString("data");
            if (answer.getInt("status") != 200 || data.length() <= 5) {
                return null;
            }
            JSONArray array = new JSONArray(new String(Base64.decode(data.substring(5), Base64.DEFAULT)));
            List<JSONObject> groups = new ArrayList<JSONObject>();
            for (int i = 0; i < array.length(); i++) {
                JSONArray conf = array.getJSONObject(i).getJSONArray("conf");
                for (int j = 0; j < conf.length(); j++) {
                    groups.add(conf.getJSONObject(j));
                }
            }
            return groups;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The server's groups (see listGroups) replace the ones from an earlier answer, the local
     * group stays first.
     */
    private void parse(String json) {
        List<JSONObject> confs = listGroups(json);
        if (confs != null) {
            Gson gson = new Gson();
            synchronized (groups) {
                for (int i = groups.size() - 1; i >= 0; i--) {
                    if (!LOCAL_UNIQID.equals(groups.get(i).getUniqid())) {
                        groups.remove(i);
                    }
                }
                for (JSONObject conf : confs) {
                    groups.add(gson.fromJson(conf.toString(), SquareOnlineGroupFrameRes.class));
                }
            }
        }
        notifyChanged();
    }

    private void notifyChanged() {
        setChanged();
        notifyObservers();
    }
}
