/*
 * Shows a saved picture and offers ways to share it. onCreate reads the image uri and optional
 * AI-effect extras from the launching intent, loads the bitmap, then wires the buttons, a blurred
 * backdrop, a feedback prompt and a native ad. Tapping the preview scales a large copy up to fit
 * the screen, using a ratio and pivot computed on first use; tapping the mask or pressing back
 * scales it down again. Share, zoom and navigation taps are reported through AnalyticsTracker and,
 * for AI-box launches with a material, through logAI, and back from such a launch returns to the
 * effect list.
 */
package com.miribex.insquarelite.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.miribex.instasquare.R;
import com.miribex.levelad.AdUtil;
import com.miribex.levelad.nativead.BoxNatvieAdManager;
import com.miribex.levelpart.IntAdLimiter;
import com.miribex.squarelite.AnalyticsTracker;
import com.miribex.squarelite.HomeActivity;
import com.miribex.squarelite.aibox.AIBoxEffectListActivity;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.utis.FlurryEventUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.obvivex.instafilter.filter.cpu.normal.FastBlurFilter;
import org.obvivex.sysutillib.activity.ProcessDialogFragment;

import config.CameraOutput;
import feedback.FeedbackPrompt;
import share.AnimRes;
import share.BgResManager;
import share.DrawableRes2;
import share.FacebookShare;
import share.LayoutRes2;
import share.TwitterShare;
import util.ColorRes;
import util.ScreenUtils;

public class ShareActivity extends ActivityFather implements View.OnClickListener {
    public static final String KEY_SHARE_BMP = "com.miribex.lisquaresnap.ShareBmp";
    private ImageView mBigBmpPreview;
    private View mTouchMaskView;
    private String mShareBmpPath;
    private Bitmap previewBitmap;
    /**
     * Pivot and ratio shared by both zoom directions; computed lazily by computeScaleRatioAndPivot
     * on the first zoom and reused after.
     */
    private float[] mPivot;

    private float mScaleRatio;

    private Uri shareUri;
    /**
     * Defaults to 1 for square; any other value is tracked as collage in the page-view label.
     */
    int SelectType;
    private ImageView img_ad;
    private TextView text_ad;
    private FrameLayout ly_ad_container;
    private FrameLayout ly_ad_fullview_click;
    private FrameLayout fl_native;
    private FrameLayout ly_fb_adchoices;
    private TextView text_fbaction;

    private FrameLayout ly_fb_container;
    private boolean isFirstOpen = true;
    private Handler mHandler = new Handler();
    /**
     * Set from the isFromAIBox extra; together with a non-null material it turns on logAI events
     * and makes backToPrev open the effect list.
     */
    private boolean isFromAIBox = false;
    AIEffectBeanMaterial material;

    @Override
    public void onClick(View v) {

        String trackString = "";
        // Cases that return do their own tracking or none; cases that break fall through to the
        // shared "share" page event carrying trackString.
        switch (v.getId()) {
            case R.id.btn_back_home:
                AnalyticsTracker.trackPage("share", "to_home");
                backToHome();
                return;
            case R.id.btn_back:
                AnalyticsTracker.trackPage("share", "back");
                backToPrev();
                return;
            case R.id.share_top_preview:
                logAI("zoom");
                performZoomOutAnim();
                trackString = "pic_big";
                break;
            case R.id.touch_event_mask_view:
                performZoomInAnim();
                return;
            case R.id.share_more:
                trackString = "more";
                logAI("more");
                DrawableRes2.shareToMore(this, shareUri);
                break;
            default:
                return;
        }

        AnalyticsTracker.trackPage("share", trackString);
    }

    private void backToHome() {
        logAI("home");
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP reuses a home screen already in the task and closes the activities above it;
        // the intent also carries backhome set to true.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backhome", true);
        startActivity(intent);
    }


    private void backToPrev() {
        // Only AI-box launches with a material jump back to the effect list first; every path then
        // finishes this screen.
        if (isFromAIBox && material != null) {
            FlurryEventUtils.sendFlurryEvent("ai_success_sharepage_" + material.getGroup_name(), material.getName(), "back");
            Intent intent = new Intent(this, AIBoxEffectListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        Intent intent = getIntent();
        String uri = intent.getStringExtra("uri");

        // The hasExtra guards keep the field defaults when the caller, such as SquareActivity,
        // sends no AI extras.
        if (intent.hasExtra("isFromAIBox")) {
            isFromAIBox = intent.getBooleanExtra("isFromAIBox", false);
        }
        if (intent.hasExtra("ai_material")) {
            material = (AIEffectBeanMaterial) intent.getSerializableExtra("ai_material");
        }

        if (isFromAIBox && material != null) {
            FirebaseAnalytics.getInstance(this).logEvent("aieffect_sharepage_show", null);
            FlurryEventUtils.sendFlurryEvent("ai_success_sharepage_" + material.getGroup_name(), material.getName(), "show");
        }

        // Callers that omit SelectType are tracked as square.
        SelectType = intent.getIntExtra("SelectType", 1);

        // With no usable uri there is nothing to show or share, so the screen closes before any
        // view is wired.
        if (shareUri == null && (uri == null || "".equals(uri))) {
            finish();
            return;
        }
        shareUri = Uri.parse(uri);
        AnalyticsTracker.trackPage("share", (SelectType == 1 ? "show_square" : "show_collage"));
        // A failed load shows a toast but is not fatal: previewBitmap stays null, the preview
        // stays empty, setBlurBg skips the backdrop, and sharing still works from the uri.
        try {
            previewBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), shareUri);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Sorry for not correct show preview picture", Toast.LENGTH_LONG).show();

        }
        ImageView mPreview = (ImageView) findViewById(R.id.share_top_preview);
        mPreview.setImageBitmap(previewBitmap);
        mPreview.setOnClickListener(this);

        // Must run after the bitmap load, because initView calls setBlurBg, which needs
        // previewBitmap.
        initView();
        FeedbackPrompt.getInstance(getApplicationContext())
                .showPrompt(FeedbackPrompt.getDefaultType(), this, getString(com.wang.avi.R.string.app_name), "mailto:support@feedback.example");
        // Bumps the save counter once for each creation of this screen.
        IntAdLimiter.incrementSaveCount();
        setupAd();
        setupDebugAdToast();
    }

    private void setupAd() {
        FrameLayout layout = (FrameLayout) findViewById(R.id.fl_native);
        // Ad errors are swallowed so the share screen never fails because of the ad; a null
        // manager just skips it.
        try {
            BoxNatvieAdManager boxNativeAdManager = BoxNatvieAdManager.getInstance(
                    getApplicationContext(), "share_native");
            if (boxNativeAdManager != null) {
                boxNativeAdManager.showAd(this, layout, 5000L, R.layout.native_ad_layout_admob_app, null);
            }
        } catch (Exception e) {

        }
    }

    private void setupDebugAdToast() {
        AdUtil.enableAdToast(findViewById(R.id.drawer_addebug_id), this);
    }

    public void showAdProcessDialog() {
        try {
            // Any dialog still held is removed first in a back-stacked transaction, so repeated
            // calls replace the dialog rather than stack new ones.
            if (dlg != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (ft != null) {
                    ft.remove(dlg);
                    ft.addToBackStack(null);
                    ft.commit();
                }
                dlg = null;
            }

            if (dlg == null) {
                dlg = new ProcessDialogFragment();

                Bundle bundle = new Bundle();
                bundle.putString("text", "Loading ad...");
                dlg.setArguments(bundle);
            }

            // Any exception here is ignored, in which case the dialog simply does not appear.
            dlg.show(getSupportFragmentManager(), "Loading...");
        } catch (Exception e) {

        }
    }

    public void dismissAdProcessDialog() {
        try {
            if (dlg != null) {
                // dismissAllowingStateLoss works even after the activity state is saved; the
                // remove transaction then clears the fragment, and nulling dlg lets the next show
                // start fresh.
                dlg.dismissAllowingStateLoss();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (dlg != null && ft != null) {
                    ft.remove(dlg);
                    ft.addToBackStack(null);
                    ft.commit();
                }
                dlg = null;
            }
        } catch (Exception e) {

        }
    }



    @Override
    protected void loadAdView() {
        
    }

    @Override
    protected void withoutAd() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the enlarged preview is visible, back only shrinks it and is consumed; the zoom-in
        // hides the view, so the next back leaves through backToPrev.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBigBmpPreview.getVisibility() == View.VISIBLE) {
            performZoomInAnim();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToPrev();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        fl_native = (FrameLayout) findViewById(R.id.fl_native);
        TextView instagram_text = (TextView) findViewById(R.id.instagram_text);
        TextView facebook_text = (TextView) findViewById(R.id.facebook_text);
        TextView twitter_text = (TextView) findViewById(R.id.twitter_text);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToPrev();
            }
        });
        findViewById(R.id.btn_back_home).setOnClickListener(this);

        // In the China region the three share slots are reused: each gets a different listener,
        // icon and label, and those listeners send no analytics.
        if (ColorRes.isChinaRegion()) {
            findViewById(R.id.share_facebook).setOnClickListener(new WeChatShareListener());
            ((ImageView) findViewById(R.id.img_facebook)).setImageResource(R.drawable.selector_share_wechat);
            facebook_text.setText("微信");
            findViewById(R.id.share_twitter).setOnClickListener(new WeiboShareListener());
            ((ImageView) findViewById(R.id.img_twitter)).setImageResource(R.drawable.selector_share_weibo);
            twitter_text.setText("微博");
            findViewById(R.id.share_instagram).setOnClickListener(new MomentsShareListener());
            ((ImageView) findViewById(R.id.img_instagram)).setImageResource(R.drawable.selector_share_moment);
            instagram_text.setText("朋友圈");
        } else {
            // Outside that region only the listeners are set; icons and labels keep their layout
            // values.
            findViewById(R.id.share_instagram).setOnClickListener(new InstagramShareListener());
            findViewById(R.id.share_facebook).setOnClickListener(new FacebookShareListener());
            findViewById(R.id.share_twitter).setOnClickListener(new TwitterShareListener());
        }
        findViewById(R.id.share_more).setOnClickListener(this);


        setBlurBg();

        mBigBmpPreview = (ImageView) findViewById(R.id.iv_share_big_bmp_preview);

        // The mask catches taps over the enlarged preview and sends them to onClick, which zooms
        // back in.
        mTouchMaskView = findViewById(R.id.touch_event_mask_view);
        mTouchMaskView.setOnClickListener(this);

    }

    /**
     * Shrinks the enlarged preview: the mask is removed and the view set invisible, then a 300 ms
     * scale from mScaleRatio back to 1 about the same pivot is attached, with no fill-after.
     * Errors such as a pivot that could not be computed are ignored.
     */
    private void performZoomInAnim() {
        try {
            mTouchMaskView.setVisibility(View.GONE);
            mBigBmpPreview.setVisibility(View.INVISIBLE);
            if (mPivot == null) {
                computeScaleRatioAndPivot();
            }
            ScaleAnimation animation = new ScaleAnimation(mScaleRatio, 1, mScaleRatio, 1, mPivot[0], mPivot[1]);
            animation.setDuration(300);
            mBigBmpPreview.setAnimation(animation);
            animation.start();
        } catch (Exception e) {
        }
    }

    /**
     * Enlarges the preview: the mask and the big view become visible, then a 300 ms scale from 1
     * to mScaleRatio about mPivot runs, and fillAfter holds the enlarged state after it ends. If
     * the pivot is still null (for example, no bitmap), the exception is swallowed.
     */
    private void performZoomOutAnim() {
        try {
            mTouchMaskView.setVisibility(View.VISIBLE);
            mBigBmpPreview.setVisibility(View.VISIBLE);
            if (mPivot == null) {
                computeScaleRatioAndPivot();
            }
            ScaleAnimation animation = new ScaleAnimation(1, mScaleRatio, 1, mScaleRatio, mPivot[0], mPivot[1]);
            animation.setDuration(300);
            animation.setFillAfter(true);
            mBigBmpPreview.setAnimation(animation);

            animation.start();
        } catch (Exception e) {
        }

    }

    /**
     * 无法在界面启动时计算(视图尚未测量). 计算缩放效果所需的缩放比例和缩放中心
     */
    private void computeScaleRatioAndPivot() {
        try {
            int layerW = mBigBmpPreview.getWidth();
            // Height that keeps the bitmap's aspect ratio at the view's width, e.g. a 1000x800
            // bitmap in a 540-wide view gives 432; the view is resized to it.
            int layerH = (int) (previewBitmap.getHeight() * 1.0f / previewBitmap.getWidth() * layerW);
            ViewGroup.LayoutParams layoutParams = mBigBmpPreview.getLayoutParams();
            layoutParams.height = layerH;
            mBigBmpPreview.setLayoutParams(layoutParams);
            mBigBmpPreview.setImageBitmap(previewBitmap);
            float ctrW = ScreenUtils.getScreenWidth(this);
            float ctrH = ScreenUtils.getScreenHeight(this);

            float testW = ctrW * 1.0f / mBigBmpPreview.getWidth();
            float testH = ctrH * 1.0f / layerH;
            // The smaller ratio makes the enlarged image fit the screen: on a 1080x1920 screen,
            // 1080/540 = 2 and 1920/432 ≈ 4.44, so the ratio is 2.
            mScaleRatio = (float) Math.min(testW, testH);

            // Screen position of the top-left corner that centres the scaled image: (1080 −
            // 540·2)/2 = 0 and (1920 − 432·2)/2 = 528 in the example.
            float ctrPivotX = (float) Math.round((ctrW - mBigBmpPreview.getWidth() * mScaleRatio) * 0.5f);
            float ctrPivotY = (float) Math.round((ctrH - layerH * mScaleRatio) * 0.5f);

            int[] layerOnScreenPos = new int[2];
            mBigBmpPreview.getLocationOnScreen(layerOnScreenPos);
            // 放大后图片在屏幕上的位置与当前位置之差
            float offsetX = ctrPivotX - layerOnScreenPos[0];
            float offsetY = ctrPivotY - layerOnScreenPos[1];

            // The view's own top-left (0,0) must end up at the offset; getScalePivot turns that
            // pair into the single point the scaling keeps fixed.
            mPivot = getScalePivot(new float[]{0, 0}, new float[]{offsetX, offsetY}, mScaleRatio);
        } catch (Exception e) {
        }
    }

    /**
     * Solves finish = pivot + (init − pivot)·ratio for pivot, giving (finish − init·ratio)/(1 −
     * ratio). With init (0,0), finish (100,200) and ratio 3, the pivot is (−50,−100); scaling 0
     * about −50 by 3 gives 100. A ratio of 1 would divide by zero, so (0,0) is returned.
     */
    private float[] getScalePivot(float[] initPivot, float[] finishPivot, float ratio) {
        float[] pivot = new float[2];
        if (ratio != 1) {
            pivot[0] = (finishPivot[0] - initPivot[0] * ratio) / (1 - ratio);
            pivot[1] = (finishPivot[1] - initPivot[1] * ratio) / (1 - ratio);
        }
        return pivot;
    }


    /**
     * Each share listener logs the tap, then hands shareUri to the matching share helper; nothing
     * is re-encoded here.
     */
    private class InstagramShareListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            logAI("instagram");
            AnalyticsTracker.trackPage("share", "ins");

            AnimRes.shareToInstagram(ShareActivity.this, "SquareLite", shareUri, false);
        }
    }

    private class TwitterShareListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            logAI("twitter");
            AnalyticsTracker.trackPage("share", "twitter");
            TwitterShare.shareToTwitter(ShareActivity.this, CameraOutput.appTag, "shareTwitter", "#InstaBox", shareUri);
        }
    }

    private class FacebookShareListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            logAI("facebook");
            AnalyticsTracker.trackPage("share", "facebook");

            FacebookShare.shareToFacebook(ShareActivity.this, "SquareLite", shareUri);
        }
    }

    private class WeChatShareListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            BgResManager.shareToWeChat(ShareActivity.this, shareUri, "");
        }
    }

    private class WeiboShareListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LayoutRes2.shareToWeibo(ShareActivity.this, "SquareLite", shareUri);
        }
    }

    private class MomentsShareListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            BgResManager.shareToMoments(ShareActivity.this, shareUri, "");
        }
    }

    /**
     * Builds the backdrop from a 250x250 copy, which ignores the aspect ratio and keeps the pixel
     * count small for the blur; a missing or recycled bitmap leaves the backdrop unchanged.
     */
    private void setBlurBg() {
        if (null == previewBitmap || previewBitmap.isRecycled()) {
            return;
        }
        Bitmap inputBitmap = Bitmap.createScaledBitmap(previewBitmap, 250, 250, false);
        Bitmap outputBitmap = FastBlurFilter.blur(inputBitmap, 50, true);
        ((ImageView) findViewById(R.id.iv_blur_bg)).setImageBitmap(outputBitmap);
    }

    boolean isback = false;

    /**
     * Sends a share-page event keyed by the material's group only for AI-box launches with a
     * material; failures are printed and never interrupt the tapped action.
     */
    protected void logAI(String value) {
        try {
            if (isFromAIBox && material != null) {
                FlurryEventUtils.sendFlurryEvent("ai_success_sharepage_" + material.getGroup_name(), material.getName(), value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
