package com.miribex.levelad;

import java.util.List;

/**
 * Hears the ad ids of a placement once they are read from the ad config.
 */
public interface AdSetUpListener {
    void onAdSetUpFinish(List<LevelAdIdsBuild.IdsInfo> idsList);
}
