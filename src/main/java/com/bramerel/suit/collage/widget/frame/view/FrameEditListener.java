/*
 * Callbacks an edit panel sends its host: no-frame and confirm taps, alpha, hue and size values,
 * frame selection, download indicator states and frame updates.
 */
package com.bramerel.suit.collage.widget.frame.view;

import com.bramerel.suit.collage.widget.frame.CollageOnlineGroupFrameRes;

public interface FrameEditListener {
    public void onNoFrameClick();
    public void onFrameSureClick();
    public void onFrameAlphaChanged(int p);
    public void onFrameHueChanged(int p);
    public void onFrameSizeChanged(int p);
    public void onFrameItemSelect(CollageOnlineGroupFrameRes frameRes, int pos);
    public void hideFrameDownloading();
    public void showFrameDownloading();
    public void failFrameDownloading();
    public void onFrameUpdated();
}
