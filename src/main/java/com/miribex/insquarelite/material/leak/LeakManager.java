package com.miribex.insquarelite.material.leak;

import android.content.Context;

import com.bramerel.suit.square.widget.leak.LeakResManager;

import java.util.ArrayList;
import java.util.List;

import leak.LeakEffect;
import lib.base.ui.effect.leak.res.LeakRes;

/**
 * The leak panel's effects: the light leaks that the square editor's LeakResManager reads from the
 * assets (leak/res, icons in leak/icon), each as a LeakRes of its own, so that its strength and
 * rotation stay with this panel.
 */
public class LeakManager {
    private final List<LeakRes> leaks = new ArrayList<>();

    public LeakManager(Context context) {
        LeakResManager manager = LeakResManager.getInstance(context);
        if (manager.getResList().isEmpty()) {
            manager.loadResources();
        }
        for (LeakEffect effect : manager.getResList()) {
            LeakRes res = new LeakRes();
            res.setContext(context);
            res.setName(effect.getName());
            res.setIconFileName(effect.getIconFileName());
            res.setDataFileName(effect.getDataFileName());
            leaks.add(res);
        }
    }

    public List<LeakRes> getLeakList() {
        return leaks;
    }

    /** Null outside 0..size-1. */
    public LeakRes getLeak(int position) {
        return position >= 0 && position < leaks.size() ? leaks.get(position) : null;
    }
}
