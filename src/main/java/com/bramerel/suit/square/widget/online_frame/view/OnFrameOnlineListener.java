/*
 * Callbacks that SquareOnlineFrameView fires for the no-frame and confirm buttons, slider changes
 * and frame selection; onFrameContentTap, onFrameAdjustClick and onFrameExtraClick are fired on no
 * network, download start and download finish.
 */
package com.bramerel.suit.square.widget.online_frame.view;

import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;

public interface OnFrameOnlineListener {

    void onNoFrameClick();


    void onFrameSureClick();

    void onFrameAdjustClick();

    void onFrameExtraClick();

    void onFrameContentTap();

    void onFrameHueChanged(int progress);

    void onFrameAlphaChanged(int progress);

    void onFrameSizeChanged(int progress);

    void onFrameSelected(SquareOnlineGroupFrameRes resItem, int pos);
}
