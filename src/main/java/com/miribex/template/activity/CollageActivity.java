/*
 * Specializes the template collage editor: it puts each bottom tool panel (online frame picker,
 * sticker bar, background picker) into one effect container and drives the shared seek bar for
 * blur and shadow. It also saves the finished collage and then either opens the share screen or
 * closes. The panels and bars work through inherited state such as collageView, blurProgress,
 * shadowValue, frameBorderRes and bottomBarShown, and removeBottomBars tears the panels down
 * again. onCreate must look up the containers before showEditorBanner and the panels use them. A
 * save runs saveBitmap, then onSaveDone, then openShareScreen, which shareInProgress guards until
 * onResume clears it.
 */
package com.miribex.template.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.miribex.instasquare.R;
import com.miribex.insquarelite.activity.ActivityEntitlement;
import com.miribex.insquarelite.activity.ShareActivity;
import com.miribex.insquarelite.manager.resource.GradientBackgroundRes;
import com.miribex.insquarelite.manager.resource.imgaebg.ImageBackgroundRes;
import com.miribex.insquarelite.material.LibMaterialsActivity;
import com.miribex.insquarelite.material.frame.ViewOnlineTemplateFrame;
import com.miribex.insquarelite.material.groupbg.ViewGroupBgNew;
import com.miribex.insquarelite.material.sticker.StickerPreloader;
import com.miribex.insquarelite.material.sticker.StickerRes;
import com.miribex.insquarelite.material.sticker.ViewStickerBarView;
import com.miribex.levelpart.banner.BannerAdLoader;
import com.miribex.levelpart.int_ad.InterstitialAdPlacement;
import com.miribex.levelpart.int_ad.InterstitialAdTracker;
import com.miribex.libcollage.activity.TemplateCollageActivity;
import com.miribex.libcollage.frame.res.FrameBorderRes;
import com.miribex.libcollage.view.CollageUrls;
import com.miribex.libcollage.widget.collage.CommonBarView;
import com.miribex.save.ImageSaver;
import com.miribex.save.SaveCallback;
import com.miribex.save.SaveDIR;
import com.miribex.squarelite.AnalyticsLogger;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import mediakit.base.common.config.AdFreeStatus;
import network.NetworkUtils;
import mediakit.base.common.net.callback.LoadCallback;
import mediakit.base.online.download.BackgroundDownloader;
import bitmaputil.BitmapLoader;
import core.lib.util.screen.DimenUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.obvivex.lib.resource.ColorRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

public class CollageActivity extends TemplateCollageActivity{

    /**
     * Holds the bitmap given to saveBitmap until a save callback recycles it and sets it back to
     * null.
     */
    private Bitmap pendingBitmap;
    /**
     * Set only by a successful save; openShareScreen does nothing while it is null.
     */
    private Uri shareUri;
    /**
     * Parent view for every bottom panel; onCreate looks it up, so no panel can be shown before
     * that.
     */
    private FrameLayout effectContainer;
    /**
     * Created once and then reused: removeBottomBars takes it out of the container but keeps the
     * reference, so showStickerBar re-adds the same instance.
     */
    private ViewStickerBarView stickerBar;
    private FrameLayout adBannerContainer;
    /**
     * Null whenever no frame panel exists; removeBottomBars disposes it and sets it back to null,
     * so the next showFrameBar builds a fresh one.
     */
    private ViewOnlineTemplateFrame templateFrame;

    private void trackBackClick() {
        InterstitialAdTracker.track(InterstitialAdPlacement.forBack(), "back");
    }

    @Override
    protected void showBlurSeekBar() {
        // The blur image goes to the common bar only when both exist; the seek bar handling below
        // runs either way.
        if (blurBitmap != null && commonBar != null) {
            commonBar.setBlurImage(blurBitmap);
        }
        // The range and listener are installed only when the bar is not yet visible. With a
        // maximum of 100, progress / 100 gives a fraction from 0 to 1; for example, 35 becomes
        // 0.35.
        if (blurSeekBar.getVisibility() != View.VISIBLE) {
            blurSeekBar.setVisibility(View.VISIBLE);
            blurSeekBar.setMax(100);
            blurSeekBar.setProgress(blurProgress);
            blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Reads the bar's own progress instead of the callback argument, which gives
                    // the same value here.
                    float bf = blurSeekBar.getProgress() / 100.0f;
                    // while dragging only the zero value is applied at once, other values on release
                    if (bf == 0.0f) {
                        applyBlur(bf);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // blurProgress is stored only on release, so reopening the bar restores the
                    // last released value, not a value reached mid-drag.
                    blurProgress = blurSeekBar.getProgress();
                    float bf = blurSeekBar.getProgress() / 100.0f;
                    applyBlur(bf);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        // Runs on every call, even when the bar was already visible, so the stored blur is always
        // reapplied.
        applyBlur(blurProgress / 100.0f);
    }
    @Override
    public void hideSeekBars() {
        // Records in blurBarWasVisible whether the blur bar was showing. Because initViews points
        // both fields at one SeekBar, hiding it here also means the shadow check below finds it
        // already gone.
        if (blurSeekBar.getVisibility() == View.VISIBLE) {
            blurBarWasVisible = true;
            blurSeekBar.setVisibility(View.GONE);
            if (commonBar != null) {
                commonBar.setImgAddVisible(false);
            }
        } else {
            blurBarWasVisible = false;
        }
        if (shadowSeekBar.getVisibility() == View.VISIBLE) {
            shadowSeekBar.setVisibility(View.GONE);
        }
    }
    @Override
    protected void showShadowSeekBar() {
        // Shadow is switched on before the visibility check. The range is 0 to 25, and unlike
        // blur, every progress change is applied at once.
        shadowEnabled = true;
        if (shadowSeekBar.getVisibility() != View.VISIBLE) {
            shadowSeekBar.setVisibility(View.VISIBLE);
            shadowSeekBar.setMax(25);
            shadowSeekBar.setProgress(shadowValue);
            shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    shadowValue = progress;
                    collageView.setShadowValue(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        collageView.setShadow(shadowEnabled);
    }
    @Override
    protected void hideAdBanner() {
        // INVISIBLE hides the banner but keeps its layout space, unlike GONE.
        findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
    }

    void showEditorBanner() {
        // Loads into adBannerContainer, which onCreate looks up just before calling this method.
        BannerAdLoader bannerAdLoader = new BannerAdLoader("editor_banner", this,adBannerContainer);
         bannerAdLoader.load();
        InterstitialAdTracker.track(InterstitialAdPlacement.forEnter(), "enter");

    }


    /**
     * When true, a finished save shows a toast and closes the activity instead of opening the
     * share screen; in this class only onSaveDone resets it.
     */
    private boolean finishAfterSave = false;

    /**
     * Blocks repeated share launches; onResume clears it once the user comes back.
     */
    boolean shareInProgress = false;

    /**
     * Passes the saved image URI as a string and a SelectType of -1. The ad-free status is then
     * refreshed from this context, and the save interstitial is tracked only when the user is not
     * ad-free.
     */
    void openShareScreen() {
        if(shareUri == null) return;
        if(shareInProgress) return;
        shareInProgress = true;
        Intent intent = new Intent(CollageActivity.this,ShareActivity.class);
        intent.putExtra("uri", shareUri.toString());
        intent.putExtra("SelectType",-1);
        startActivity(intent);
        AdFreeStatus.adFree = AdFreeStatus.isAdFree(this);
        if (!AdFreeStatus.adFree) {
            InterstitialAdTracker.track( InterstitialAdPlacement.forSave(), "save");
        }
    }
    @Override
    protected void initViews() {
        super.initViews();
        // The event is logged after the superclass has built the views, right before the shared
        // seek bar is assigned.
        AnalyticsLogger.logEvent(this,"in_Activity_all");

        // the blur and the shadow controls share one seek bar
        shadowSeekBar=blurSeekBar=(SeekBar)findViewById(R.id.seekBar_collage);
    }

    @Override
    public boolean isEntitled() {
        return ActivityEntitlement.check(this);
    };

    @Override
    public void onSaveClick() {
        super.onSaveClick();
    }

    @Override
    public void showQuitDialog() {
        // Yes tracks the back interstitial, logs the event, finishes unless already finishing, and
        // then dismisses; No only dismisses.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.tips);
        adb.setMessage(R.string.quit_string);
        adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                CollageActivity.this.trackBackClick();

                AnalyticsLogger.logEvent("collage", "back");
                FirebaseAnalytics.getInstance(CollageActivity.this).a( "collage_back", null);
                if (!CollageActivity.this.isFinishing()) {
                    CollageActivity.this.finish();
                }
                arg0.dismiss();
            }
        });
        adb.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        adb.show();
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored globally in CollageUrls before any background panel can request an online
        // background.
        CollageUrls.setBgBaseUrl("http://s1.bgserver.example/public/SquareLite/getBg?bg_name=");
        // These lookups need the content view, which super.onCreate must already have set.
        effectContainer = (FrameLayout)findViewById(R.id.effectbar);
        adBannerContainer = (FrameLayout) findViewById(R.id.ad_banner);
        StickerPreloader.preload(this);
        showEditorBanner();
        AnalyticsLogger.logEvent("collage","show");
        FirebaseAnalytics.getInstance(this).a( "collage_show", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the guard on return, for example from the share screen, lets the next save open
        // the share screen again.
        shareInProgress = false;
    }

    @Override
    public void showFrameBar() {
        // While a frame panel exists, a second call only runs hideBottomBars and builds nothing
        // new.
        if(templateFrame!=null){
            hideBottomBars();
            return;
        }
        hideBottomBars();
        bottomBarShown = true;
        templateFrame= new ViewOnlineTemplateFrame(this,null);


        templateFrame.setOnTemplateFrameSeletorListener(new ViewOnlineTemplateFrame.OnTemplateFrameSelectorListener() {

            @Override
            public void onClose() {
                hideBottomBars();
            }

            @Override
            public void onBarHidden() {
            }

            @Override
            public void onFrameSelected(FrameBorderRes tag) {
                // Any exception from logging or applying the frame is caught and dropped.
                // frameBorderRes is assigned before setFrameBorder runs.
                try {
                    Map<String, String> eventArg = new HashMap<String, String>();
                    eventArg.put("collage",tag.getResName());
                    FlurryAgent.logEvent("collage_frame",eventArg);
                    frameBorderRes = tag;
                    collageView.setFrameBorder(frameBorderRes);

                } catch (Exception err) {

                }

            }

            @Override
            public void onBarShown() {
            }
        });

        effectContainer.addView(templateFrame);
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) templateFrame.getLayoutParams();
        // The panel spans the full screen width at a fixed height of 200 dp. It reuses the view's
        // layout params when it has some and otherwise creates new ones.
        int th = DimenUtils.dip2px(this, 200);
        if (fl == null) {
            fl = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, th);
        }
        fl.width = DimenUtils.getScreenWidth(this);
        fl.height = th;
        templateFrame.setLayoutParams(fl);


    }

    @Override
    public void showTemplateBar() {
        super.showTemplateBar();
    }

    @Override
    public void showStickerBar() {
        // Reuse path: the existing bar is added back at 250 dp high. Unlike first creation, it
        // leaves the top bar container's visibility as it is.
        if(stickerBar!=null){
            hideBottomBars();
            effectContainer.addView(stickerBar);
            FrameLayout.LayoutParams fl=(FrameLayout.LayoutParams)stickerBar.getLayoutParams();
            int th = DimenUtils.dip2px(this, 250);
            if(fl==null){
                fl=new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, th);
            }
            fl.width= DimenUtils.getScreenWidth(this);
            fl.height=th;
            stickerBar.setLayoutParams(fl);
            return;
        }
        hideBottomBars();
        // The top bar is hidden only when the sticker bar is first created; onClose and
        // removeBottomBars show it again.
        findViewById(R.id.templateTopBar_container).setVisibility(View.GONE);
        stickerBar = new ViewStickerBarView(this);
        stickerBar.setOnStickerItemClickListener(new ViewStickerBarView.OnStickerItemClickListener() {

            @Override
            public void onMoreClick() {
                // Opens the materials library with mode 1 and index 0.
                Intent intent = new Intent(CollageActivity.this, LibMaterialsActivity.class);
                intent.putExtra("mode",1);
                intent.putExtra("index",0);
                startActivity(intent);
            }

            @Override
            public void onStickerItemClick(WBRes tag, int width, String folder) {
                // The cast requires the sticker bar to deliver StickerRes items.
                StickerRes str=(StickerRes)tag;

                str.loadImageBitmap(CollageActivity.this, new WBImageRes.OnImageLoadListener() {

                    @Override
                    public void onImageLoadFail() {
                        Toast.makeText(CollageActivity.this,"Resource Load faile !",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        // The limit is checked after the bitmap has loaded: at 8 or more stickers
                        // a toast is shown and the bitmap is not added.
                        if(collageView.getStickerCount()>=8){
                            String mString = getResources().getString(R.string.max_sticker_toast);
                            Toast.makeText(CollageActivity.this, mString, Toast.LENGTH_LONG).show();
                            return;
                        }
                        collageView.addSticker(bitmap);
                    }

                });
            }

            @Override
            public void onBarHidden() {
            }

            @Override
            public void onClose() {
                hideBottomBars();
                findViewById(R.id.templateTopBar_container).setVisibility(View.VISIBLE);
            }

            @Override
            public void onBarShown() {
            }
        });
        effectContainer.addView(stickerBar);
        FrameLayout.LayoutParams fl=(FrameLayout.LayoutParams)stickerBar.getLayoutParams();
        int th = DimenUtils.dip2px(this, 250);
        if(fl==null){
            fl=new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, th);
        }
        fl.width= DimenUtils.getScreenWidth(this);
        fl.height=th;
        stickerBar.setLayoutParams(fl);
    }

    /**
     * Set to "blur" when the background panel changes the blur progress.
     */
    protected String bgType;
    ViewGroupBgNew bgView;
    /**
     * Starts true, and this class only ever sets it to true again; it decides whether the new
     * panel's slider starts at blurProgress or at 0.
     */
    boolean blurEnabled = true;
    @Override
    public void showBackgroundBar() {
        hideBottomBars();
        bottomBarShown = true;
        // A new panel is built on every call, unlike the reused sticker bar.
        bgView=new ViewGroupBgNew(this);
        if(blurEnabled){
            bgView.setSeekBarProgress(blurProgress);
        }
        else{
            bgView.setSeekBarProgress(0);
        }
        bgView.setOnViewBgItemChangeListener(new ViewGroupBgNew.OnBgItemChangeListener() {

            @Override
            public void onSureClicked() {
                hideBottomBars();
            }

            @Override
            public void onResSelected(WBRes tag) {
                // A null selection is ignored. Gradient and color choices reset the old background
                // first; any other resource is cast to WBImageRes and loaded as an image.
                if(tag!=null){
                    if(tag instanceof GradientBackgroundRes){
                        GradientBackgroundRes gb1=(GradientBackgroundRes)tag;
                        collageView.resetBackground();
                        collageView.setViewGradientBackground(gb1.getGradient());
                    }
                    else if(tag instanceof ColorRes){
                        ColorRes color_tag=(ColorRes)tag;
                        collageView.resetBackground();
                        collageView.setBackgroundColor(color_tag.getColor());

                    }
                    else {
                        // The location and fit types are copied one by one. A value outside the
                        // listed cases leaves that field at whatever ImageBackgroundRes starts
                        // with.
                        final WBImageRes imre = (WBImageRes) tag;
                        final ImageBackgroundRes bk = new ImageBackgroundRes();
                        bk.setContext(CollageActivity.this);
                        bk.setImageFileName(imre.getImageFileName());
                        if (imre.getImageType() == WBRes.LocationType.ASSERT)
                            bk.setImageType(WBRes.LocationType.ASSERT);
                        else if (imre.getImageType() == WBRes.LocationType.CACHE)
                            bk.setImageType(WBRes.LocationType.CACHE);
                        else if (imre.getImageType() == WBRes.LocationType.ONLINE)
                            bk.setImageType(WBRes.LocationType.ONLINE);
                        else if (imre.getImageType() == WBRes.LocationType.RES)
                            bk.setImageType(WBRes.LocationType.RES);
                        // A TITLE fit later makes applyBackgroundBitmap tile the image in both
                        // directions.
                        if (imre.getFitType() == WBImageRes.FitType.TITLE)
                            bk.setFitType(WBImageRes.FitType.TITLE);
                        else if (imre.getFitType() == WBImageRes.FitType.SCALE)
                            bk.setFitType(WBImageRes.FitType.SCALE);

                        bk.setUrl(imre.getUrl());

                        // Picks the source by location: ASSERT loads through BitmapLoader from
                        // resources, CACHE reads a local file, ONLINE downloads, and RES decodes
                        // the file name as a path.
                        switch (bk.getImageType()) {
                            case ASSERT: {
                                Bitmap bt = BitmapLoader.loadBitmap(CollageActivity.this.getResources(), bk.getImageFileName());
                                applyBackgroundBitmap(bt, bk);
                                Log.i("CollageActivity", "use assets res");
                                break;
                            }
                            case CACHE: {
                                // The path is built as filesDir + bgCacheDir + separator + file
                                // name, so any separator between filesDir and the cache dir must
                                // come from bgCacheDir itself. A missing file falls back to
                                // downloading.
                                File cacheFile = new File(CollageActivity.this.getFilesDir()
                                        .getAbsolutePath() + CollageUrls.bgCacheDir + File.separator + bk.getImageFileName());
                                if (cacheFile.exists()) {
                                    Bitmap bt = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                                    applyBackgroundBitmap(bt, bk);
                                    Log.i("CollageActivity", "use cache res");
                                } else {
                                    loadOnlineBackground(imre, bk);
                                    Log.i("CollageActivity", "cache file not exist, download online res");
                                }
                                break;
                            }
                            case ONLINE: {
                                loadOnlineBackground(imre, bk);
                                Log.i("CollageActivity", "download online res");
                                break;
                            }
                            case RES: {
                                Bitmap bt = BitmapFactory.decodeFile(bk.getImageFileName());
                                applyBackgroundBitmap(bt, bk);
                                break;
                            }
                        }

                    }

                }
            }

            @Override
            public void onRotationChanged(float angle) {
            }

            @Override
            public void onProgressChanged2(int progress) {
                // Unlike the seek bar, this slider applies blur on every change. It also marks
                // blur as enabled and the background type as "blur".
                blurProgress = progress;
                float bf=blurProgress/100.0f;
                applyBlur(bf);
                blurEnabled = true;
                bgType = "blur";
            }

            @Override
            public void onNoneSelected() {
                // Opens the gallery picker for an image with request code 3 and logs the selection
                // in Flurry.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult( intent, 3);
                Map<String, String> eventArg = new HashMap<String, String>();
                eventArg.put("BgClick","select");
                FlurryAgent.logEvent("Collage",eventArg);
            }

            @Override
            public void onCloseContent() {
            }

            @Override
            public void onBackToGroups() {
            }
        });

        // The panel is anchored to the bottom at full width and wrapped height, and added only if
        // the container does not already hold it.
        FrameLayout.LayoutParams fl=(FrameLayout.LayoutParams)bgView.getLayoutParams();
        if(fl==null){
            fl=new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        fl.gravity=Gravity.BOTTOM;
        if(effectContainer.indexOfChild(bgView)<0){
            effectContainer.addView(bgView,fl);
        }

        // Slides the panel in from 120 dp below its final position over 300 ms.
        int th = DimenUtils.dip2px(this, 120);
        TranslateAnimation translateAnimation = new TranslateAnimation( Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, th, Animation.ABSOLUTE, 0f);
        translateAnimation.setDuration(300);
        bgView.startAnimation(translateAnimation);
        return;
    }

    @Override
    public void showAdjustBar() {
        super.showAdjustBar();
    }
    @Override
    protected void hideBottomAdBanner() {
        findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
    }
    @Override
    protected void setupSeekBar(SeekBar y1) {
    }

    @Override
    public void onImageChanged(boolean imageChanged) {
        super.onImageChanged(imageChanged);
    }

	@Override
	public EnumAd getAdType() {
		// Compares screen height with width in dp. For example, 360 by 640 gives 280, so TopAD;
		// 400 by 560 gives 160, so NoAD.
		if (DimenUtils.getScreenHeightDp(this)
				- DimenUtils.getScreenWidthDp(this) < 200) {
			return EnumAd.NoAD;
		}
		return EnumAd.TopAD;
	}

    @Override
    public void saveBitmap(Bitmap bt) {
        // Saves as JPEG into the PICTURESAPPDIR location under the folder name "InstaSquare". Each
        // callback recycles the held bitmap once and calls finishSaving.
        AnalyticsLogger.logEvent("collage", "share");
        FirebaseAnalytics.getInstance(this).a( "collage_share", null);
        pendingBitmap = bt;

        ImageSaver.saveImage(this, bt, SaveDIR.PICTURESAPPDIR, "InstaSquare", Bitmap.CompressFormat.JPEG, new SaveCallback() {
            @Override
            public void onSavingException(Exception e) {
                // The isRecycled check keeps the bitmap from being recycled twice.
                if (pendingBitmap != null && !pendingBitmap.isRecycled()) {
                    pendingBitmap.recycle();
                }
                pendingBitmap = null;
                finishSaving();
            }

            @Override
            public void onSaveDone(String filePath, Uri outputFileUri) {
                // shareUri must be set here, before openShareScreen reads it below.
                shareUri = outputFileUri;
                AnalyticsLogger.logEvent(CollageActivity.this,"in_Activity_all_share");
                if (pendingBitmap != null && !pendingBitmap.isRecycled()) {
                    pendingBitmap.recycle();
                }
                pendingBitmap = null;
                finishSaving();

                // The flag is cleared before finishing, so it affects only this one save.
                if(finishAfterSave) {
                    finishAfterSave = false;
                    Toast ot = Toast.makeText(CollageActivity.this, "picture save successfully", Toast.LENGTH_SHORT);
                    ot.show();
                    finish();

                } else {
                    openShareScreen();
                }
            }
        });
    }

    @Override
	public void removeBottomBars(boolean flag)
	{
		// The sticker bar is only detached, and the top bar it hid is shown again. The frame panel
		// is disposed and dropped, and the background panel is dropped. The seek bar is hidden
		// before the superclass runs.
		if (stickerBar != null) {
			effectContainer.removeView(stickerBar);
			findViewById(R.id.templateTopBar_container).setVisibility(View.VISIBLE);
		}
		if (templateFrame != null) {
			templateFrame.dispose();
			effectContainer.removeView(templateFrame);
			templateFrame = null;
		}
		if (bgView != null) {
			effectContainer.removeView(bgView);
			bgView = null;
		}
		blurSeekBar.setVisibility(View.GONE);
		super.removeBottomBars(flag);
	}


    private void loadOnlineBackground(WBImageRes imre, final ImageBackgroundRes bk) {
        // Without a network the user sees a toast and the background stays unchanged.
        if(!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, R.string.open_network, Toast.LENGTH_SHORT).show();
            return;
        }

        // On success the downloaded bitmap becomes the background; on error only a toast and a log
        // line appear.
        BackgroundDownloader.download(getApplicationContext(), bk.getUrl(), bk, imre, new LoadCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bt) {
                applyBackgroundBitmap(bt, bk);
                Log.i("CollageActivity", "onSuccess");
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(CollageActivity.this, "load resource failed, please retry later!", Toast.LENGTH_SHORT).show();
                Log.i("CollageActivity", "onError failed: "+ throwable.getMessage());
            }
        });
    }

    private void applyBackgroundBitmap(Bitmap bt, ImageBackgroundRes bk) {

        // Null or recycled bitmaps are ignored. TITLE fit repeats the image in both directions,
        // and dithering is always on.
        if (bt != null && !bt.isRecycled()) {
            BitmapDrawable dw=new BitmapDrawable(getResources(), bt);
            if(bk.getFitType()== WBImageRes.FitType.TITLE){
                dw.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
            }
            dw.setDither(true);
            collageView.setBackgroundBitmapDrawable(dw, bt);
        }
    }

    @Override
    protected void logEvent(String s) {
        // Sends editor events to the analytics logger as actions.
        AnalyticsLogger.logAction(this, s);
    }

}
