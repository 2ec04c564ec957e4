package com.miribex.insquarelite.material.sticker.online;

import android.content.Context;

import com.miribex.insquarelite.material.online.OkHttpUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Fetches the sticker library's group list from the material server, as the same plain request
 * form as the home waterfall (statue=2 in the query). The callback runs on OkHttp's thread.
 */
public class OnlineConfigFetcher {

    static final String URL = "https://s1.materials.example/Material_library/public/V2/InstaSquareLite/getGroupStickers?statue=2";

    private static OnlineConfigFetcher instance;

    public interface ConfigCallback {
        void onFailure(IOException e);

        void onSuccess(String content);
    }

    private OnlineConfigFetcher() {
    }

    public static synchronized OnlineConfigFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new OnlineConfigFetcher();
        }
        return instance;
    }

    public void fetch(final ConfigCallback callback) {
        OkHttpUtil.get(URL, new HashMap<String, String>(), new OkHttpUtil.ResultCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                callback.onFailure(e instanceof IOException ? (IOException) e : new IOException(e));
            }

            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }
        });
    }
}
