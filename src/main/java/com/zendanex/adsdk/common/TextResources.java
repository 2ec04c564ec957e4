package com.zendanex.adsdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad SDK's texts by language, and the screen width its wall is laid out for. Text ids: 0 the
 * wall's title, 1 to 3 the titles of its three app lists, 4 the toast of a click, 5 the empty
 * wall.
 */
public class TextResources {
    /** The width, in pixels, that the wall's sizes are given for. */
    public static final float designWidth = 1080F;

    private static final Map<String, String[]> TEXTS = new HashMap<>();

    static {
        TEXTS.put("en", new String[]{"Recommended Apps", "Hot Apps", "New Apps", "More Apps",
                "Opening...", "No apps right now.\nTap to try again."});
        TEXTS.put("zh", new String[]{"精品推荐", "热门应用", "最新应用", "更多应用",
                "正在打开...", "暂无应用\n点击重试"});
    }

    /** A language without texts gets the English ones. */
    public static String getText(String language, int id) {
        String[] texts = TEXTS.get(language);
        if (texts == null) {
            texts = TEXTS.get("en");
        }
        return texts[id];
    }
}
