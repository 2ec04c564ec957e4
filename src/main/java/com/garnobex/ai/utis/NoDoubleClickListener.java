package com.garnobex.ai.utis;

import android.os.SystemClock;
import android.view.View;

/** A click listener that drops a click coming within the given interval of the last one it took. */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private final long interval;
    private long lastClick = -1;

    public NoDoubleClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick >= 0 && now - lastClick < interval) {
            return;
        }
        lastClick = now;
        onNoDoubleClick(v);
    }

    protected abstract void onNoDoubleClick(View v);
}
