package com.miribex.levelad;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * The ad debug switch: five taps on the debug view turn the ad managers' load and show toasts on
 * or off.
 */
public class AdUtil {
    private static final int TAPS = 5;
    private static boolean enableAdToast = false;
    private static int tapCount = 0;

    public static boolean isEnableAdToast() {
        return enableAdToast;
    }

    public static void enableAdToast(View debugView, final Context context) {
        if (debugView == null) {
            return;
        }
        debugView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapCount++;
                if (tapCount >= TAPS) {
                    tapCount = 0;
                    enableAdToast = !enableAdToast;
                    Toast.makeText(context, enableAdToast ? "ad toast on" : "ad toast off", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
