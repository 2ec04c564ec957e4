/*
 * Square editor screen that adds ads, analytics and saving on top of SquarePicActivity. onCreate
 * starts a banner, tries an entry interstitial and records an optional effect extra that
 * onCropFinish replays once by opening a tool. Sharing saves the edited bitmap as JPEG and, on
 * success, opens ShareActivity with the saved uri. The banner's auto refresh follows onPause and
 * onResume, and onDestroy releases it.
 */
package com.miribex.insquarelite.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.miribex.instasquare.R;
import com.miribex.levelad.bannerad.PicsJoinBannerAd;
import com.miribex.levelad.bannerad.PicsJoinBannerAdManager;
import com.miribex.levelad.rewardad.RewardAdManager;
import com.miribex.levelpart.IntAdLauncher;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.square.activity.SquarePicActivity;
import com.bramerel.suit.square.widget.LibSquareBottomBar;

import com.miribex.save.SaveDIR;

import imagesave.ImageSaveCallback;
import com.miribex.save.ImageSaver;
import status.AppStatusHelper;
import util.PrefsHelper;

public class SquareActivity extends SquarePicActivity {


    /**
     * Tool to open after the first crop, taken from the effect extra; -1 means none, and it is
     * reset once used so later crops do nothing extra.
     */
    private int initEffect = -1;

    @Override
    protected RewardAdManager getRemoveReWardAdManager() {
        return RewardAdManager.getInstance("square_tool_remove_reward");
    }

    /**
     * Set only when the banner reports success; the lifecycle methods null-check it because
     * loading can fail or still be pending.
     */
    PicsJoinBannerAd mBannerAd;

    void initBannerAd() {
        LinearLayout mAdLayout = findViewById(R.id.ad_banner);
        PicsJoinBannerAdManager boxBannerAdManager = PicsJoinBannerAdManager.getInstance("editor_banner");

        if (boxBannerAdManager != null) {
            boxBannerAdManager.showAd(this, 10000L, mAdLayout, new PicsJoinBannerAdManager.OnBannerAdManagerShowAdListener() {
                @Override
                public void reloadAd() {

                }

                @Override
                public void showFail(int value) {
                }

                @Override
                public void showSucc(PicsJoinBannerAd bannerAd) {
                    mBannerAd = bannerAd;
                }

                @Override
                public void onAdColse() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdTimeOut() {

                }
            });

        }
        // The entry interstitial is tried even when no banner manager exists.
        IntAdLauncher.tryShowAd(this, "enter");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ad errors are swallowed so the editor still opens without a banner.
        try {
            initBannerAd();
        } catch (Exception e) {
        }
        initEffect = getIntent().getIntExtra("effect", -1);
        setInitSquare(true);
        LibSquareBottomBar bottomBar = mBottomBar;
        if (bottomBar != null) {
            bottomBar.setIsShowTools(false);
        }

        FirebaseAnalytics.getInstance(this).logEvent("square_show", null);
        PrefsHelper.setFlag(this, "square_tip", "brush_tip_btn");

    }


    @Override
    protected void onCropFinish(Bitmap bitmap) {
        super.onCropFinish(bitmap);
        // 6 opens the sticker tool, 2 opens the shape tool and logs blur_show, and 22 opens the
        // remove tool; other values do nothing. Each branch resets initEffect so the action runs
        // only after the first crop.
        if (initEffect == 6) {
            findViewById(R.id.ly_sticker).performClick();
            initEffect = -1;
        } else if (initEffect == 2) {
            findViewById(R.id.ly_shape).performClick();

            FirebaseAnalytics.getInstance(this).logEvent("blur_show", null);
            initEffect = -1;

        } else if (initEffect == 22) {
            initEffect = -1;
            onRemoveItemClick();
        }
    }

    

    /**
     * Uri of the last successful save; jumpShareActivity does nothing while it is null.
     */
    Uri shareFileUri = null;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBannerAd != null) {
            mBannerAd.destory();
        }
        mBannerAd = null;
    }

    @Override
    protected void onPaintItemClick() {
        super.onPaintItemClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner's auto refresh stops while the screen is paused, and onResume starts it
        // again.
        if (mBannerAd != null) {
            mBannerAd.stopAutoRefresh();
        }
    }

    @Override
    protected void onRemoveItemClick() {
        bottomClickPoint("remove");
        super.onRemoveItemClick();

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (mBannerAd != null) {
                mBannerAd.startAutoRefresh();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void showAdmobBack() {
        IntAdLauncher.tryShowAd(this, "back");
    }

    @Override
    public void onShareImpl(Bitmap bitmap) {
        super.onShareImpl(bitmap);
        // After the superclass step, shareBitmap is saved as JPEG to the pictures folder under
        // "InstaSquare" while a progress dialog is shown.
        showProcessDialog();

        FirebaseAnalytics.getInstance(this).logEvent("square_save_click", null);

        ImageSaver.saveImage(getApplicationContext(), shareBitmap, SaveDIR.PICTURES, "InstaSquare", Bitmap.CompressFormat.JPEG, new ImageSaveCallback() {

            @Override
            public void onSaveFailed(Exception e) {
                // On failure the sharing flag is cleared, and the bitmap is recycled and dropped
                // before the dialog closes.
                sharing = false;
                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    shareBitmap.recycle();
                }
                shareBitmap = null;
                dismissProcessDialog();


            }

            @Override
            public void onSaveSuccess(Uri uri) {
                if (uri != null) {
                    shareFileUri = uri;
                }

                // The dialog closes before the jump; the bitmap can be recycled afterwards because
                // ShareActivity reloads the image from the uri.
                dismissProcessDialog();
                jumpShareActivity();

                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    shareBitmap.recycle();
                }
                shareBitmap = null;

            }

        });
    }


    void jumpShareActivity() {
        if (shareFileUri == null) {
            return;
        }
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("uri", shareFileUri.toString());
        intent.putExtra("SelectType", 1);
        startActivity(intent);

        // The assignment refreshes the cached AppStatusHelper.adFree before testing it, so the
        // save interstitial is tried only when the user is not ad free.
        if ((AppStatusHelper.adFree = AppStatusHelper.isAdFree(this)) == false) {
            IntAdLauncher.tryShowAd(this, "save");
        }

    }
}
