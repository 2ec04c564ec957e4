/*
 * Shows a share preview that, once a native ad has loaded, grows from a collapsed to an expanded
 * height while the preview and an ad panel slide left by one screen width to bring the ad into
 * view. Construction inflates the layout, parks the ad panel just beyond the right edge and starts
 * loading Facebook (by a configured chance), AdMob and MobPower ads into one shared container. A
 * load callback waits 1200 ms, sets adLoaded and calls showAd; horizontal swipes then call showAd
 * or hideAd. The flags showing, visible, animating and firstShow decide which gestures act and
 * whether the container is re-parented.
 */
package com.miribex.insquarelite.view.ad;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miribex.instasquare.R;

import java.util.Random;

import core.app.display.util.ScreenInfoUtil;
import org.cyvirix.lib_mobpower.view_mobpower_native_view;
import org.cyvirix.libnativemanager.NatvieAdManagerInterface;
import org.cyvirix.libnativemanager.NativeAdLoadSuccessListener;
import org.cyvirix.view.view_fb_native_view;

public class ViewShareAdScroller extends FrameLayout {
    private Context context;

    private FrameLayout adRoot;
    private FrameLayout adContainer;

    view_fb_native_view facebookAdView;
    view_admob_native_view admobAdView;
    view_mobpower_native_view mobPowerAdView;

    private Animation animation;
    /**
     * Used for both the height animation and the slides; hideAd's 350 ms delay for onAdHidden
     * lands just after they end.
     */
    private long animDuration = 300;

    /**
     * Heights in dp: every use passes them through dip2px before they become layout sizes.
     */
    private int collapsedHeight;
    private int expandedHeight;

    /**
     * showing is true while the panel is expanded and visible while it is slid in; animating
     * blocks swipes until the height animation reaches its last frame.
     */
    private boolean showing = false;
    private boolean animating = false;
    private boolean adLoaded = false;
    private RelativeLayout adMain;
    private View imageMain;
    /**
     * Both the touch-down and lift-off x must lie within this many dp of the left edge for
     * ACTION_UP to hide the ad.
     */
    private float swipeThresholdDp = 32;
    private float downX;
    /**
     * Both are set to the screen width in initViews, so a show moves adMain and imageMain left by
     * exactly one screen.
     */
    private int adMainTranslate;
    private int imageTranslate;
    private int adWidth;
    private int adHeight;

    private ImageView shareBmpPreview;
    boolean facebookEnabled = true;

    public ViewShareAdScroller(Context context, int collapsedHeight, int expandedHeight) {
        super(context);
        this.context = context;
        this.collapsedHeight = collapsedHeight;
        this.expandedHeight = expandedHeight;
        // Ad size is 240 dp tall and screen width minus 64 dp wide; e.g. a 1080 px screen at
        // density 3 gives 1080 - 192 = 888 px. showAd applies it when re-attaching the container.
        adHeight = ScreenInfoUtil.dip2px(context, 240.0F);
        adWidth = ScreenInfoUtil.screenWidth(context) - ScreenInfoUtil.dip2px(context, 64.0F);
        initViews();
    }

    private void animateHeight(float from, float to) {
        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolation, Transformation t) {
                // animating is cleared only on the final frame, so swipes stay ignored for the
                // whole run.
                if (interpolation == 1) {
                    animating = false;
                }
                // Both branches yield the same linear dp value, converted to px each frame; e.g.
                // 100 to 300 at 0.5 gives 200 dp, and 300 to 100 at 0.25 gives 300 - 200 * 0.25 =
                // 250 dp.
                if(from < to) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            ScreenInfoUtil.dip2px(context, from + (to - from) * interpolation));
                    adRoot.setLayoutParams(layoutParams);
                }else{
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            ScreenInfoUtil.dip2px(context, (from) - (from - to) * interpolation));
                    adRoot.setLayoutParams(layoutParams);
                }
            }
        };
        animation.setDuration(animDuration);
        // Runs on this view while resizing adRoot; frames are applied on later draws, so animating
        // is already true before the last frame clears it.
        startAnimation(animation);
        animating = true;
    }

    /**
     * A linear ObjectAnimator on translationX; the end value persists, so a shown panel stays at
     * minus the screen width until hideAd animates it back.
     */
    private void animateTranslation(View view, float from, float to) {
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationX", from, to);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(animDuration);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(translation);
        animatorSet.start();
    }

    /**
     * The first successful show leaves adContainer where the layout inflated it; each later show
     * detaches it from its current parent and re-adds it under adMain.
     */
    boolean firstShow = true;

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_share_ad_scroller, this, true);
        adRoot = (FrameLayout)findViewById(R.id.ly_ad_root);
        adContainer = (FrameLayout) findViewById(R.id.ly_sharescroller_ad_container);
        imageMain = findViewById(R.id.ly_imgmain);
        adMain = (RelativeLayout) findViewById(R.id.ly_admain);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(context, collapsedHeight));
        adRoot.setLayoutParams(layoutParams);

        // 广告区域放在屏幕右侧之外，滑动时平移进来
        int width = ScreenInfoUtil.screenWidth(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT);
        // A left margin equal to the screen width puts the panel's left edge at the screen's right
        // edge, so translating by minus that width brings it fully on screen.
        params.leftMargin = ScreenInfoUtil.screenWidth(context);
        adMain.setLayoutParams(params);

        adMainTranslate = ScreenInfoUtil.screenWidth(context);
        imageTranslate = ScreenInfoUtil.screenWidth(context);
        shareBmpPreview = (ImageView) findViewById(R.id.iv_share_bmp_preview);

        // Loading begins during construction, before a caller can register onTakeAnotherListener;
        // the first show never calls onAdShown.
        loadAdsIfSupported();
    }


    private OnTakeAnotherListener onTakeAnotherListener;


    /**
     * Expands adRoot and slides both views left only when an ad has loaded and the panel is not
     * already showing; a successful show sets visible and clears firstShow.
     */
    private void showAd() {
        Log.d("ScrollVIew","showAdView");
        if(!visible) {
            // On calls after the first show, onAdShown and the detach run before the adLoaded and
            // showing checks.
            if(onTakeAnotherListener != null && !firstShow) {
                onTakeAnotherListener.onAdShown(adContainer);
            }

            if (adContainer.getParent() != null && !firstShow) {
                ((ViewGroup) adContainer.getParent()).removeView(adContainer);
            }
            if (adLoaded  && !showing) {
                showing = true;
                shareBmpPreview.setClickable(false);
                animateHeight(collapsedHeight, expandedHeight);

                // The container was detached above, so it is re-added under adMain and sized to
                // adWidth by adHeight, centred horizontally; params are created if it has none.
                if(!firstShow) {
                    adMain.addView(adContainer);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
                    }
                    layoutParams.width = adWidth;
                    layoutParams.height = adHeight;
                    layoutParams.alignWithParent = true;
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    adContainer.setLayoutParams(layoutParams);
                }

                animateTranslation(adMain, 0f, -adMainTranslate);
                animateTranslation(imageMain, 0f, -imageTranslate);

                // Every show that slides the panel in marks it visible here, whether it came from
                // a load callback or from a swipe.
                visible = true;

                firstShow = false;
            }
        }
    }

    boolean visible = false;
    /**
     * Collapses adRoot, re-enables preview clicks and slides both views back to 0; onAdHidden
     * receives adContainer 350 ms later, after the 300 ms animations end.
     */
    private void hideAd() {
        Log.d("ScrollVIew","hideAdView");
        if(visible) {
            if (visible && showing) {
                showing = false;
                shareBmpPreview.setClickable(true);
                animateHeight(expandedHeight, collapsedHeight);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(onTakeAnotherListener != null) {
                            onTakeAnotherListener.onAdHidden(adContainer);
                        }
                    }
                },350);
                animateTranslation(adMain, -adMainTranslate, 0f);
                animateTranslation(imageMain, -imageTranslate, 0f);
                visible = false;
            }
        }
    }

    /**
     * Calls loadAds only above API level 14 and catches every Exception and Throwable, so a
     * failing ad library leaves the view without ads and construction still completes.
     */
    protected void loadAdsIfSupported(){
        try {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk > 14) {
                loadAds();
            }
        } catch (Exception e) {

        } catch(Throwable t) {

        }
    }

    /**
     * 加载广告
     */
    public void loadAds() {
        // Facebook's success callback always replaces the container content, while AdMob and
        // MobPower replace it only when the Facebook view is absent or reports no success; each
        // then waits 1200 ms, sets adLoaded and calls showAd. Exceptions are printed and loading
        // stops.
        try {
            adContainer.removeAllViews();

            // 按配置的百分比随机决定是否加载FaceBook广告
            String adRatioStr = com.miribex.insquarelite.Application.AdRateConfig.getInstance().getFacebookAdRate(context);
            if(adRatioStr != null && adRatioStr.length() > 0) {
                try{
                    // The rate is a percentage: with "30", nextInt(100) gives 0 to 99 and 30 > n
                    // holds for 0 to 29, so Facebook is enabled 30% of the time; a value that
                    // fails to parse enables it.
                    int adRatio = Integer.parseInt(adRatioStr);
                    if(adRatio > new Random().nextInt(100)) {
                        facebookEnabled = true;
                    }else{
                        facebookEnabled = false;
                    }
                }catch (Exception ex){
                    facebookEnabled = true;
                }
            }

            if(facebookEnabled) {
                facebookAdView = new view_fb_native_view(context, context.getString(R.string.fb_share), NatvieAdManagerInterface.ADState.SHARE);
                facebookAdView.setIsCanAllViewClick(true);
                facebookAdView.loadAd();
                facebookAdView.setNativeAdLoadSuccessListener(new NativeAdLoadSuccessListener() {
                    @Override
                    public void onNativeAdLoadSuccess() {
                        // If the panel is already visible, showAd returns at once, so only the
                        // content changes and nothing re-animates.
                        adContainer.removeAllViews();
                        adContainer.addView(facebookAdView);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adLoaded = true;

                                showAd();

                            }
                        }, 1200);
                    }

                    @Override
                    public void onNativeAdLoadFail(String error) {

                    }

                    @Override
                    public void onNativeAdClick( ) {

                    }
                });
            }

            admobAdView = new view_admob_native_view(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", NatvieAdManagerInterface.ADState.SHARE);
            admobAdView.loadAd();
            admobAdView.setNativeAdLoadSuccessListener(new NativeAdLoadSuccessListener() {
                @Override
                public void onNativeAdLoadSuccess() {
                    if(facebookAdView == null || !facebookAdView.getIsSuccess()) {
                        adContainer.removeAllViews();
                        adContainer.addView(admobAdView);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adLoaded = true;
                                showAd();
                            }
                        }, 1200);
                    }
                }

                @Override
                public void onNativeAdLoadFail(String error) {

                }

                @Override
                public void onNativeAdClick( ) {

                }
            });

            mobPowerAdView = new view_mobpower_native_view(context, "YOUR_MOBPOWER_PLACEMENT_ID", NatvieAdManagerInterface.ADState.SHARE);
            mobPowerAdView.loadAd();
            mobPowerAdView.setNativeAdLoadSuccessListener(new NativeAdLoadSuccessListener() {
                @Override
                public void onNativeAdLoadSuccess() {
                    // Same rule as the AdMob callback: skipped while a Facebook view exists and
                    // reports success.
                    if(facebookAdView == null || !facebookAdView.getIsSuccess()) {
                        adContainer.removeAllViews();
                        adContainer.addView(mobPowerAdView);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adLoaded = true;
                                showAd();
                            }
                        }, 1200);
                    }
                }

                @Override
                public void onNativeAdLoadFail(String error) {

                }

                @Override
                public void onNativeAdClick( ) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    public ImageView getShareBmpPreview() {
        return shareBmpPreview;
    }

    private float downY;
    /**
     * Always returns true so this view keeps receiving the MOVE and UP events of each gesture that
     * starts on it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = e.getX();
                float moveY = e.getY();
                // Acts only on mostly horizontal moves longer than 50 raw pixels and never
                // mid-animation; e.g. dx = -80, dy = 20 while hidden calls showAd.
                if(Math.abs(moveY - downY) < Math.abs(moveX - downX)) {
                    if (Math.abs(moveX - downX) > 50) {
                        if(!animating) {
                            Log.d("ScrollVIew","x="+moveX+",px="+downX);
                            if (moveX > downX && visible) {
                                hideAd();
                            } else if (moveX < downX && !visible) {
                                showAd();
                                // When no ad has loaded, showAd changes nothing and showing stays
                                // false, so visible stays false and a later swipe tries again.
                                visible = showing;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = e.getX();
                // Start and end must both lie within 32 dp of the left edge; at density 3 both x
                // values must be under 96 px.
                if (upX < ScreenInfoUtil.dip2px(context, swipeThresholdDp) && downX < ScreenInfoUtil.dip2px(context, swipeThresholdDp)) {
                    if (visible) {
                        Log.d("ScrollVIew","up=");
                        hideAd();
                    }
                }
                break;
        }
        return true;
    }

    public void setOnTakeAnatherClick(OnTakeAnotherListener onTakeAnatherClick) {
        this.onTakeAnotherListener = onTakeAnatherClick;
    }

    /**
     * onAdShown receives adContainer at the start of each show after the first, before it is
     * re-attached to adMain; onAdHidden receives it 350 ms after a hide begins.
     */
    public interface OnTakeAnotherListener {
        void onAdHidden(View adView);

        void onAdShown(View adView);
    }
}
