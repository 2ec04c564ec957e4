/*
 * A plain View that fills a caller-supplied RelativeLayout with a scroll-style native ad:
 * setNativeView stores the container, then loadScrollAd clears it, adds a new
 * viewDuAdNativeScroll, calls loadAd(15576) on it and sets its background colour.
 */
package com.miribex.insquarelite.view.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import org.cyvirix.libdap_ad.view.viewDuAdNativeScroll;

/**
 * DAP原生广告视图
 */
public class DapNativeView  extends View {


    private Context context;
    private RelativeLayout nativeContainer;

    /**
     * 构造函數
     *
     * @param context 上下文
     */
    public DapNativeView(Context context) {
        super(context);
        this.context = context;
    }

    private void loadScrollAd() {
        viewDuAdNativeScroll scroll = new viewDuAdNativeScroll(context);
        nativeContainer.removeAllViews();
        nativeContainer.addView(scroll);
        scroll.loadAd(15576);
        scroll.setBackgroundColor(Color.rgb(0xac, 0xc5, 0xd8));
    }

    /**
     * 设置广告容器
     *
     * @param nativeContainer 广告容器
     */
    public void setNativeView(RelativeLayout nativeContainer) {
        // The container must be non-null, since loadScrollAd uses it at once; each call replaces
        // the previous ad view.
        this.nativeContainer = nativeContainer;
        loadScrollAd();
    }
}
