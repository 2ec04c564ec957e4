package com.zendanex.adsdk.nativeads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.json.JSONObject;

/**
 * One ad of the SDK's ad server: an app with its title, icon, creative image and the link a click
 * opens. The icon or creative is set once the loader has fetched it.
 */
public class NativeAd {
    private final String oid;
    private final String title;
    private final String iconUrl;
    private final String imageUrl;
    private final String clickUrl;
    private Bitmap icon;
    private Bitmap image;

    NativeAd(JSONObject json) {
        oid = json.optString("oid");
        title = json.optString("title");
        iconUrl = json.optString("icon");
        imageUrl = json.optString("image");
        clickUrl = json.optString("url");
    }

    public String getOid() {
        return oid;
    }

    public String getTitle() {
        return title;
    }

    String getIconUrl() {
        return iconUrl;
    }

    String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getIcon() {
        return icon;
    }

    void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getImage() {
        return image;
    }

    void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Reports the click, opens the ad's link, then reports it opened; a link nothing can open is
     * reported clicked only.
     */
    public void open(Context context, NativeAdListener.NativeAdClickedListener listener) {
        if (listener != null) listener.onAdClicked(oid);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (listener != null) listener.onAdOpened(oid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
