/*
 * Collage editor screen built on the library's collage activity. It adds a one-time tip for adding
 * photos, banner and interstitial ads, analytics, and a save-then-share flow. Adding photos goes
 * out to CollageAddPhotoSelector with the number of free slots and comes back through
 * onActivityResult. That method loads the chosen images, appends them to mSrcBitmaps and rebuilds
 * the template view for the new total. Saving writes the rendered bitmap, keeps the resulting Uri
 * in shareFileUri and hands it to ShareActivity once, while the banner obtained in initBannerAd is
 * driven by onResume, onPause and onDestroy.
 */
package com.miribex.insquarelite.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.insquarelite.view.SlowHorizontalScrollView;
import com.miribex.instasquare.R;
import com.miribex.levelad.bannerad.PicsJoinBannerAd;
import com.miribex.levelad.bannerad.PicsJoinBannerAdManager;
import com.miribex.levelpart.IntAdLauncher;
import com.miribex.squarelite.AnalyticsTracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.collage.activity.CollagePicActivity;
import com.bramerel.suit.collage.widget.sticker_online.StickerUsageStats;
import com.bramerel.suit.collage.widget.template.CollageTemplateList;

import java.util.ArrayList;
import java.util.List;

import com.miribex.save.SaveDIR;

import status.AppStatusHelper;
import loader.CollageBitmapLoader;
import imagesave.ImageSaveCallback;
import com.miribex.save.ImageSaver;
import util.PrefsHelper;
import util.ScreenUtils;

public class CollageActivity extends CollagePicActivity
{
    /**
     * Set by a successful save and read by jumpShareActivity; it stays null until a save succeeds
     * and afterwards holds the most recent saved image's Uri.
     */
    Uri shareFileUri;

    /**
     * Request code used to recognise the add-photo selector's result in onActivityResult; results
     * with any other code are left to the superclass.
     */
    private int ADD_SELECT_CODE = 111;

    /**
     * Two flags in the "collage_tip" preferences drive this: "add_tip" records that the overlay
     * was shown, and "add_tip_btn" records that the add action was used. Once "add_tip_btn" is
     * set, the ly_add_rp marker is hidden. If neither flag is set, the overlay is shown. With only
     * "add_tip" set, nothing here changes the bar.
     */
    @Override
    public void initAddFuncTip()
    {
        if(TextUtils.isEmpty(PrefsHelper.getString(CollageActivity.this,"collage_tip","add_tip_btn"))){
            if(TextUtils.isEmpty(PrefsHelper.getString(CollageActivity.this,"collage_tip","add_tip"))){
                SlowHorizontalScrollView bottomBarScrollView = findViewById(R.id.bottom_scroll_view);
                int screenWidth = ScreenUtils.getScreenWidth(CollageActivity.this);
                // Scrolls the bottom bar by a multiple of the screen width; for example, a
                // 1080-pixel-wide screen gives 1080*18/11 = 1767.27, which is cast to 1767.
                bottomBarScrollView.smoothScrollTo((int)(screenWidth*18f/11f),0);


                // The overlay is inflated without a parent, so full-screen MATCH_PARENT params are
                // supplied when it is added to rootLayout, letting it cover the screen and catch
                // taps.
                final View b = LayoutInflater.from(CollageActivity.this).inflate(R.layout.collage_func_add_tip, null, false);
                rootLayout.addView(b, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                // The flag is written as soon as the overlay appears, so it is shown at most once
                // even if the user leaves without tapping it.
                PrefsHelper.putString(CollageActivity.this,"collage_tip","add_tip","true");

                // Tapping outside the tip only dismisses the overlay and shows the marker;
                // "add_tip_btn" stays unset, so the marker keeps appearing on later visits.
                b.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        rootLayout.removeView(b);
                        viewTemplateBottomBar1.findViewById(R.id.ly_add_rp).setVisibility(View.VISIBLE);;
                    }
                });
                // Tapping the tip content or its button dismisses the overlay, opens the add flow
                // and sets "add_tip_btn", which hides the marker on later launches.
                b.findViewById(R.id.add_tip_content).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        rootLayout.removeView(b);
                        onAddItemCLick();
                        viewTemplateBottomBar1.findViewById(R.id.ly_add_rp).setVisibility(View.VISIBLE);
                        PrefsHelper.putString(CollageActivity.this,"collage_tip","add_tip_btn","true");
                    }
                });
                b.findViewById(R.id.add_tip_btn).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        rootLayout.removeView(b);
                        onAddItemCLick();
                        viewTemplateBottomBar1.findViewById(R.id.ly_add_rp).setVisibility(View.VISIBLE);
                        PrefsHelper.putString(CollageActivity.this,"collage_tip","add_tip_btn","true");
                    }
                });
            }
        }else {
            viewTemplateBottomBar1.findViewById(R.id.ly_add_rp).setVisibility(View.GONE);
        }
    }

    @Override
    protected void withTemplateAndCollage() {
        super.withTemplateAndCollage();
    }




    /**
     * Opens the share screen with the saved Uri as a string and a SelectType of -1; with no Uri no
     * share screen opens, but the ad check below still runs.
     */
    private void jumpShareActivity() {
        if(shareFileUri != null) {
            Intent shareIntent = new Intent(this, ShareActivity.class);
            shareIntent.putExtra("uri", shareFileUri.toString());
            shareIntent.putExtra("SelectType", -1);
            startActivity(shareIntent);
        }
        // the status is re-checked on every save before deciding on the ad
        AppStatusHelper.adEligible = AppStatusHelper.checkAdEligible(this);
        if(!AppStatusHelper.adEligible) {
            IntAdLauncher.tryShowAd(this, "save");
        }
    }

    /**
     * Set only when the banner manager reports a successful show; while it is null, the lifecycle
     * methods below skip refresh control and release.
     */
    PicsJoinBannerAd mBannerAd;
    void initBannerAd() {
        ad_banner = (ViewGroup) findViewById(R.id.ad_banner);
        // Manager for the "editor_banner" placement; a null manager means no banner, but the entry
        // interstitial below is still attempted.
        PicsJoinBannerAdManager adm = PicsJoinBannerAdManager.getInstance("editor_banner");
        if(adm!=null) {
            adm.showAd(this, 10000L, ad_banner, new PicsJoinBannerAdManager.OnBannerAdManagerShowAdListener() {
                @Override
                public void showSucc(PicsJoinBannerAd picsJoinBannerAd) {
                    // Keeping the shown banner lets onResume and onPause start and stop its auto
                    // refresh.
                    mBannerAd = picsJoinBannerAd;
                }

                @Override
                public void showFail(int i) {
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

                @Override
                public void reloadAd() {

                }
            });
        }

        // The "enter" interstitial is attempted whether or not the banner showed.
        IntAdLauncher.tryShowAd(this,"enter");
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from the banner or entry-ad setup is swallowed, so the editor still opens
        // and the show events below are still logged.
        try {
            initBannerAd();
        } catch (Exception e) {

        }
        AnalyticsTracker.trackPage("collage","show");
        FirebaseAnalytics.getInstance(this).logEvent("collage_show",null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if(mBannerAd!=null) {
                // Refresh only resumes for a banner that has already shown, and onPause stops it
                // again so it does not refresh while the screen is hidden.
                mBannerAd.startAutoRefresh();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mBannerAd!=null) {
            mBannerAd.stopAutoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The banner is released and the reference dropped, so nothing reaches it after the
        // activity is gone.
        if(mBannerAd != null)
            mBannerAd.destory();
         mBannerAd = null;
    }

    /**
     * The add flow runs only when the collage already holds at least one photo; with a null or
     * empty list the tap does nothing. The limit is 20: at 20 photos a toast is shown instead,
     * otherwise the selector is asked for the free slots, e.g. 14 loaded photos give add_size 6.
     */
    @Override
    public void onAddItemCLick() {
        if(mSrcBitmaps != null && mSrcBitmaps.size() > 0){
            if(mSrcBitmaps != null && mSrcBitmaps.size() == 20){
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(CollageActivity.this,"you can add maximum 20 photos",Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            Intent intent = new Intent(this, CollageAddPhotoSelector.class);
            intent.putExtra("add_size",20 - mSrcBitmaps.size());
            startActivityForResult(intent,ADD_SELECT_CODE);
            // Using the add action also hides the marker and records "add_tip_btn", the same end
            // state as tapping the tip.
            if(viewTemplateBottomBar1.findViewById(R.id.ly_add_rp).getVisibility() == View.VISIBLE){
                viewTemplateBottomBar1.findViewById(R.id.ly_add_rp).setVisibility(View.GONE);
                PrefsHelper.putString(CollageActivity.this,"collage_tip","add_tip_btn","true");
            }
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the add selector is handled; a cancelled pick, null data
        // or an empty "uris" list leaves the collage unchanged.
        if (Activity.RESULT_OK == resultCode && requestCode == ADD_SELECT_CODE) {

            if(data == null)
            return;

            ArrayList<Uri> uris = data.getParcelableArrayListExtra("uris");

            if(uris == null || uris.size() <= 0){
                return;
            }
            // The crop size is computed for the total after adding, e.g. 14 existing and 6 new
            // photos request the size for 20 images.
            CollageBitmapLoader.loadBitmaps(this,
                    uris,
                    getCollageCropSize(mSrcBitmaps.size() + uris.size()),
                    new CollageBitmapLoader.CollageLoadCallback() {
                        // Each loader callback posts its work with runOnUiThread before touching
                        // the progress dialog or views.
                        @Override
                        public void onFinished()
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    dismissProcessDialog();
                                }
                            });
                        }

                        @Override
                        public void onStarted()
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    showProcessDialog();
                                }
                            });
                        }

                        @Override
                        public void onLoaded(final List<Bitmap> bitmaps)
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // New bitmaps are appended to the existing ones, the template
                                    // list is rebuilt for the new count, and its first template is
                                    // applied with rotation 0, so the previous layout choice is
                                    // not kept. The dialog is dismissed even when nothing loaded.
                                    if(bitmaps != null && bitmaps.size() >= 1){
                                        mSrcBitmaps.addAll(bitmaps);
                                        mtlManager = new CollageTemplateList(CollageActivity.this,mSrcBitmaps.size());
                                        mTlRes = mtlManager.getRes(0);

                                        if(mTlRes !=null && mSrcBitmaps.size() > 0) {
                                            tlView.imageCount = mSrcBitmaps.size();
                                            tlView.resetCollageStyle(mTlRes, viewHeight, containerWidth);
                                            tlView.setRotationDegree(0);
                                            tlView.setCollageImages(mSrcBitmaps, true);
                                        }
                                    }
                                    dismissProcessDialog();
                                }
                            });

                        }
                    });
        }

    }

    /**
     * Logs the save, reports sticker usage, shows the saving animation and writes the bitmap as a
     * JPEG into a named subfolder of Pictures.
     */
    @Override
    public void onShareClick(Bitmap sharebit)
    {
        AnalyticsTracker.trackPage("collage","share");
        FirebaseAnalytics.getInstance(this).logEvent("collage_save_click",null);
        this.mShareBitmap = sharebit;
        StickerUsageStats.reportUsage(this);
        findViewById(R.id.save_anim).setVisibility(View.VISIBLE);
        ImageSaver.saveImage(this,
                mShareBitmap,
                SaveDIR.PICTURES,
                "InstaSquare",
                Bitmap.CompressFormat.JPEG,
                new ImageSaveCallback() {
            @Override
            public void onSaveSuccess(Uri uri) {
                // A null Uri leaves any earlier shareFileUri in place.
                if(uri!=null) {
                    shareFileUri = uri;
                }

               // After the save completes, the bitmap is recycled, since only the saved Uri is
               // needed from here on.
               if (mShareBitmap != null && !mShareBitmap.isRecycled()) {
                   mShareBitmap.recycle();
                   mShareBitmap = null;
               }
               mShareBitmap = null;

                // isJumped lets the share screen open only once for this activity, so later saves
                // do not open another one.
                if (!isJumped) {
                    if(shareFileUri != null) {
                        isJumped = true;
                        jumpShareActivity();
                    }
                }

                // Hiding the animation goes through runOnUiThread because the save callback may
                // arrive off the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        findViewById(R.id.save_anim).setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onSaveFailed(Exception error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        findViewById(R.id.save_anim).setVisibility(View.GONE);
                    }
                });
                if (mShareBitmap != null && !mShareBitmap.isRecycled())
                    mShareBitmap.recycle();
                mShareBitmap = null;
                sharing = false;
            }
        });

    }

    /**
     * Tries the "back" interstitial and logs the event before the superclass handles the back
     * action.
     */
    @Override
    protected void showBackIner() {
        IntAdLauncher.tryShowAd(this, "back");
        AnalyticsTracker.trackPage("collage","back");
        super.showBackIner();
    }
}
