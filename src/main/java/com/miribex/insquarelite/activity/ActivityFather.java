package com.miribex.insquarelite.activity;

import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

import status.AppStatusHelper;

/**
 * A screen with an ad place: each time it comes to the front it loads its ad view, or, when the
 * stored status says ads are removed, goes without.
 */
public abstract class ActivityFather extends FragmentActivityTemplate {

    protected abstract void loadAdView();

    protected abstract void withoutAd();

    @Override
    protected void onResume() {
        super.onResume();
        if (AppStatusHelper.isAdFree(this)) {
            withoutAd();
        } else {
            loadAdView();
        }
    }
}
