/*
 * Builds and runs the app's home screen: feature tiles that open the square, blur, collage, AI
 * effect and recommendation screens, a side drawer with about, share and policy links, and
 * remotely configured sticker groups listed below them. onCreate inflates the layout, gets the
 * sticker manager, builds every view and listener in initView, then starts remote config fetching,
 * prepares the exit dialog view and shows the policy agreement if needed. Taps that need storage
 * or media permission go through HomePermissionHelper, and the public methods ending in 32 and 33
 * pass each request on to one shared Impl method that starts the target activity. The clickOption
 * counter and onBackTime, shared across handlers, drive the double-back exit and the analytics
 * event for leaving without any tap.
 */
package com.miribex.squarelite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.miribex.insquarelite.activity.AboutActivity;
import com.miribex.insquarelite.activity.MyMultiPhotoSelectorActivity;
import com.miribex.insquarelite.activity.PhotoSelectorActivity;
import com.miribex.insquarelite.activity.RecDetailActivity;
import com.miribex.insquarelite.material.LibMaterialsActivity;
import com.miribex.insquarelite.material.home.HomeGroup;
import com.miribex.insquarelite.material.online.AsyncLoadImage;
import com.miribex.insquarelite.material.sticker.StickerManager;
import com.miribex.insquarelite.material.sticker.StickerPaths;
import com.miribex.insquarelite.material.sticker.online.OnlineDownloadView;
import com.miribex.insquarelite.material.sticker.scrollviewPager.GroupRes;
import com.miribex.insquarelite.widget.WHorizontalScrollView;
import com.miribex.instasquare.R;
import com.miribex.squarelite.aibox.AIBoxEffectListActivity;
import com.garnobex.ai.utis.FlurryEventUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.valvatec.ui.PolicyAnalytics;
import com.valvatec.ui.PrivacyPolicyActivity;
import com.valvatec.ui.PrivacyPolicyManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

import status.AppStatusHelper;
import app.materials.ConfigInfoStore;
import app.material.MaterialItem;
import app.material.MaterialManager;
import app.material.StickerCache;
import app.material.UpdateHintDialog;
import storage.StorageDirs;
import share.ShareHelper;
import preload.PreloadManager;
import util.ScreenUtils;

/**
 * The deprecation warnings suppressed here include PackageInfo.versionCode and
 * Resources.getColorStateList without a theme, both used below.
 */
@SuppressWarnings("deprecation")
public class HomeActivity extends FragmentActivityTemplate {
    private ImageView img_rec;
    private Dialog dialog;
    private View diaView;
    private RelativeLayout f_collage, f_gallery, bt_rec_makeup, bt_rec_video, f_aibox;
    private HorizontalScrollView scrollV;


    private RelativeLayout f_blur;  //blur
    private ImageView home_ai_anim;
    /**
     * True when the launching intent carried the "backhome" extra; onCreate then skips the update
     * step and the home-shown analytics.
     */
    private boolean isShareBack = false;
    private Bitmap img_f_camera_edit, img_f_gallery_square, img_f_collage, img_f_mirror;
    /**
     * Gates recyleMenuImage: while it holds 0, its starting value, that method returns at once and
     * no menu bitmap is recycled.
     */
    private int homePageMode = 0;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private DrawerLayout drawer_layout;
    private NavigationView navigationView;
    /**
     * Set in onCreate before initView runs, so the sticker click listeners built there can use it
     * to resolve a tapped item to a group position.
     */
    StickerManager mStickersManager = null;
    private FrameLayout ly_home_nativead;
    private int screenWidth;
    /**
     * Counts taps on home tiles and the settings button; onKeyDown reads it to log an exit made
     * without touching anything.
     */
    private int clickOption = 0;

    /**
     * Adds a small sticker tile for the given item to the horizontal scroll container.
     */
    private void addStickerSmallView( StickerCache cache, int width, WHorizontalScrollView container,
                                      final MaterialItem item) {


        // Attaches with attachToRoot false so the tile's own layout params come back, then forces
        // its width. The square preview is 5dp narrower than the tile: at density 3 a 417px tile
        // gets a 402px by 402px preview.
        final View subView = LayoutInflater.from(this).inflate(R.layout.home_item_sticker_item,
                container.getLinearLayout(), false);
        ViewGroup.LayoutParams lp_v = subView.getLayoutParams();
        if (lp_v == null) {
            lp_v = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp_v.width = width;
        subView.setLayoutParams(lp_v);
        ImageView preview = (ImageView) subView.findViewById(com.garnobex.ai.R.id.image);
        preview.getLayoutParams().width = width - ScreenUtils.dpToPx(this, 5);
        preview.getLayoutParams().height = width - ScreenUtils.dpToPx(this, 5);

        StickerPaths.createDir(StickerPaths.getStickersImageDir(this));
        Glide.with(this).load(item.getSmallImg()).into(preview);
        String name = item.getName();
        // Upper-cases only the first character and needs a non-empty name, so "hearts" is shown as
        // "Hearts".
        name = name.substring(0, 1).toUpperCase() + name.substring(1);
        ((TextView) subView.findViewById(
                R.id.name)).setText(name);

        ((ImageView) subView.findViewById(R.id.download)).setImageResource(
                StickerManager.getInstance(this).findGroupById(item.getUniqid()) == null
                        || !StickerManager.getInstance(this).
                        isDownloaded(item.getUniqid())
                        ? R.drawable.material_download_icon : R.drawable.material_apply_icon);
        container.addItem(subView);
    }

    /**
     * Returns true when the tap must be stopped, after already telling the user why; false means
     * the app version meets both minimums. Example: version 40 with item minimum 42 and group
     * minimum 30 fails on the item, shows the update hint and returns true.
     */
    private boolean checkMaterialVersion(MaterialItem senItem, HomeGroup senGroup) {

        int versionCode = getVersionCode(this);
        final int itemMinVersion = senItem.getMinVersion();
        final int groupMinVersion = senGroup.getMin_version();
        // getVersionCode returns 0 when the package lookup fails, so any value below 1 is reported
        // as a data error rather than compared.
        if (versionCode < 1) {
            Toast.makeText(this,"Data Error",Toast.LENGTH_SHORT).show();
            return true;
        } else if (versionCode < itemMinVersion || versionCode < groupMinVersion) {
            UpdateHintDialog.showUpdateHint(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches remote config with a 3600 second cache expiration; once a fetch succeeds, values are
     * activated before being copied so the store gets the new ones. A synchronous exception from
     * the fetch call is only logged.
     */
    private void fetchWelcome() {
        long cacheExpiration = 3600;
        try {
            mFirebaseRemoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                mFirebaseRemoteConfig.activate().addOnCompleteListener(HomeActivity.this,
                                        new OnCompleteListener<Boolean>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Boolean> activateTask) {
                                                getFirebaseConfig();
                                            }
                                        });
                                // Stops here so a successful fetch copies values only once, from
                                // the activation callback.
                                return;
                            }
                            // After a failed fetch the store receives whatever values the
                            // config currently holds, including the defaults set in
                            // initFirebaseRomote.
                            getFirebaseConfig();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one group card and appends it to content_container, so cards appear in the order
     * this method is called. A null item list from MaterialManager leaves the screen without a
     * card for that group. Tiles are about 2.33 to a screen width after 35dp of margins: a 1080px
     * screen at density 3 gives (1080 - 105) / 2.3333 = 417px each.
     */
    private void fillHomeGroupView(Map<HomeGroup, List<MaterialItem>> data, final HomeGroup group) {


        List<MaterialItem> items = MaterialManager.getInstance().getMaterials(group);
        if (items == null) {
            return;
        }
        int item_width = (int) ((ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 35)) / 2.3333333333f);
        StickerCache cache = new StickerCache(this);
        View groupView = View.inflate(this, R.layout.home_sticker_group, null);
        ((TextView) groupView.findViewById(
                R.id.group_title)).setText(
                group.getTitle_en());
        String actionText = group.getAction_text();
        // An empty or null action text hides the whole "more" row, so its click listener below can
        // never fire for such groups.
        if (TextUtils.isEmpty(actionText)) {
            groupView.findViewById(R.id.ll_more).setVisibility(View.GONE);
        }
        ((TextView) groupView.findViewById(
                R.id.group_action_name)).setText(
                actionText);
        final ImageView more = (ImageView) groupView.findViewById(R.id.iv_sticker_more);
        String dir = StickerPaths.getStickersHomeGroupDir(this);
        StickerPaths.createDir(dir);
        AsyncLoadImage.getInstance().loadImage(this, group.getIcon(), dir + "/" + group.getName(), more, 1);
        final WHorizontalScrollView scrollView = (WHorizontalScrollView) groupView.findViewById(R.id.scroll_sticker);
        final ImageView bigPicView = (ImageView) groupView.findViewById(R.id.big_pic_view);
        final List<MaterialItem> smallItems = new ArrayList<>();
        final List<MaterialItem> bigItems = new ArrayList<>();
        // The group's display type picks which areas show: "small" shows only the scroll row,
        // "big" only the banner, "mixed" both; any other value leaves the layout's own visibility.
        if (group.getDisplay_type().equals("small")) {
            scrollView.setVisibility(View.VISIBLE);
            bigPicView.setVisibility(View.GONE);
        } else if (group.getDisplay_type().equals("mixed")) {
            scrollView.setVisibility(View.VISIBLE);
            bigPicView.setVisibility(View.VISIBLE);
        } else if (group.getDisplay_type().equals("big")) {
            scrollView.setVisibility(View.GONE);
            bigPicView.setVisibility(View.VISIBLE);
        }

        // Sorts items by their own display type. Each "small" item adds exactly one tile to the
        // scroll row in list order, which keeps a tile's position equal to its index in smallItems
        // for the item click handler. Items that are neither "small" nor "big" are skipped.
        for (int i = 0; i < items.size(); i++) {
            MaterialItem item = items.get(i);
            if (item.getDisplayType().equals("small")) {
                smallItems.add(item);
                if (item.getType().equals("sticker")) {
                    addStickerSmallView(cache, item_width, scrollView, item);
                } else if (item.getType().equals("hot")) {
                    View subView = View.inflate(this, R.layout.home_item_unknown_item, null);
                    subView.setLayoutParams(new ViewGroup.LayoutParams(item_width, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ImageView icon = (ImageView) subView.findViewById(R.id.iv_group_icon);
                    String dirs = StickerPaths.getStickersImageDir(this);
                    StickerPaths.createDir(dirs);
                    AsyncLoadImage.getInstance().loadImage(this, item.getSmallImg(),
                            dirs + "/" + item.getUniqid(),
                            icon, 1);
                    scrollView.addItem(subView);

                } else {
                    View subView = View.inflate(this, R.layout.home_item_unknown_item, null);
                    subView.setLayoutParams(new ViewGroup.LayoutParams(item_width, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ImageView icon = (ImageView) subView.findViewById(R.id.iv_group_icon);
                    String dirs = StickerPaths.getStickersImageDir(this);
                    StickerPaths.createDir(dirs);
                    AsyncLoadImage.getInstance().loadImage(this, item.getSmallImg(),
                            dirs + "/" + item.getUniqid(),
                            icon, 1);
                    scrollView.addItem(subView);
                }

            } else if (item.getDisplayType().equals("big")) {
                bigItems.add(item);
                String dirs = StickerPaths.getStickersBannerDir(this);
                StickerPaths.createDir(dirs);
                AsyncLoadImage.getInstance().loadImage(this, item.getBigImg(),
                        dirs + "/" + item.getUniqid(),
                        bigPicView, 1);

            }
        }
        final LinearLayout contentContainer = (LinearLayout) findViewById(R.id.content_container);
        contentContainer.addView(groupView);

        // Checks only the group's minimum version here, with the same rules as
        // checkMaterialVersion. A sticker group whose action type is "lib" opens its library
        // through the permission helper chosen by API level; sticker groups with other action
        // types do nothing, and non-sticker groups get the update hint.
        groupView.findViewById(R.id.ll_more).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int versionCode = getVersionCode(HomeActivity.this);
                        final int minVersion = group.getMin_version();
                        if (versionCode < 1) {
                            Toast.makeText(HomeActivity.this,"Data Error",Toast.LENGTH_SHORT).show();
                        } else if (versionCode < minVersion) {
                            UpdateHintDialog.showUpdateHint(HomeActivity.this);
                        } else {
                            if (group.getType().equals("sticker")) {
                                if (group.getAction_type().equals("lib")) {
                                    AnalyticsTracker.trackHomeItemClick(HomeActivity.this, "more_" + group.getName());
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        HomePermissionHelper.requestStickerLib33(HomeActivity.this, group.getName());
                                    } else {
                                        HomePermissionHelper.requestStickerLib32(HomeActivity.this, group.getName());
                                    }
                                }
                            } else {
                                UpdateHintDialog.showUpdateHint(HomeActivity.this);
                            }
                        }
                    }
                }
        );

        // Maps the tapped position back to its item through smallItems. Sticker items resolve to a
        // position in the manager's group list, which is passed on to the download screen; a
        // negative position shows a data error toast instead.
        scrollView.setOnItemClickListener(new WHorizontalScrollView.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                final MaterialItem item = smallItems.get(position);
                if (!checkMaterialVersion(item, group)) {
                    if (item.getType().equals("sticker")) {
                        AnalyticsTracker.trackHomeItemClick(HomeActivity.this, "sticker_" + item.getName());
                        GroupRes res = mStickersManager.findGroupById(item.getUniqid());
                        int index = mStickersManager.indexOfGroup(res);
                        if (index >= 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                HomePermissionHelper.requestStickerDownload33(HomeActivity.this, index);
                            } else {
                                HomePermissionHelper.requestStickerDownload32(HomeActivity.this, index);
                            }
                        } else {
                            Toast.makeText(HomeActivity.this, "Data Error,Try later!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        UpdateHintDialog.showUpdateHint(HomeActivity.this);
                    }
                }

            }
        });

        // The banner acts for the first "big" item only; a group that listed no big item shows a
        // data error toast when the banner is tapped.
        bigPicView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bigItems.size() >= 1) {
                    final MaterialItem item = bigItems.get(0);
                    if (!checkMaterialVersion(item, group)) {
                        if (item.getType().equals("sticker")) {
                            AnalyticsTracker.trackHomeItemClick(HomeActivity.this, "sticker_" + item.getName());
                            GroupRes res = mStickersManager.findGroupById(item.getUniqid());
                            int index = mStickersManager.indexOfGroup(res);
                            if (index >= 0) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    HomePermissionHelper.requestStickerDownload33(HomeActivity.this, index);
                                } else {
                                    HomePermissionHelper.requestStickerDownload32(HomeActivity.this, index);
                                }
                            } else {
                                Toast.makeText(HomeActivity.this, "Data Error,Try later!!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            UpdateHintDialog.showUpdateHint(HomeActivity.this);
                        }
                    }
                } else {
                    Toast.makeText(HomeActivity.this,"Data Error",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Copies four remote config keys into ConfigInfoStore so other screens can read them without
     * this activity. The null checks only skip a key; they do not stop the others being saved.
     */
    private void getFirebaseConfig() {
        String welcome = mFirebaseRemoteConfig.getString(
                "share_bottom_show");
        if (welcome != null) {
            ConfigInfoStore.getInstance().saveShareBottomShow(this, welcome);
        }
        String rate = mFirebaseRemoteConfig.getString(
                "rate_rate");
        if (rate != null) {
            ConfigInfoStore.getInstance().saveRateRate(this, rate);
        }
        String noAdjustFilter = mFirebaseRemoteConfig.getString(
                "all_Filter_Adjust");
        if (noAdjustFilter != null) {
            ConfigInfoStore.getInstance().saveAllFilterAdjust(this, noAdjustFilter);
        }
        String noOrganicShow = mFirebaseRemoteConfig.getString(
                "noorganic_show");
        if (noOrganicShow != null) {
            ConfigInfoStore.getInstance().saveNoOrganicShow(this, noOrganicShow);
        }
    }

    /**
     * Reads the installed package's version code, returning 0 if the package manager cannot find
     * this package; callers treat anything below 1 as a data error.
     */
    public static int getVersionCode(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi != null ? pi.versionCode : 0;
    }

    /**
     * Applies default settings and in-app defaults from an XML resource, then starts the fetch, so
     * the config has values even before any fetch completes.
     */
    private void initFirebaseRomote() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        fetchWelcome();
    }

    /**
     * Copies the group keys out of the map and sorts them by sort number before building cards,
     * since the map's own iteration order decides nothing here. Groups with sort numbers 3, 1, 2
     * become cards in the order 1, 2, 3.
     */
    private void initHomeStickerGroup() {
        StickerCache cache = new StickerCache(this);
        Map<HomeGroup, List<MaterialItem>> data = MaterialManager.getInstance().getGroups();
        Iterator<HomeGroup> it = data.keySet().iterator();
        List<HomeGroup> groups = new ArrayList<>();
        while (it.hasNext()) {
            groups.add(it.next());
        }
        Collections.sort(groups, new HomeGroupComparator());
        for (int i = 0; i < groups.size(); i++) {
            fillHomeGroupView(data, groups.get(i));
        }

    }

    /**
     * Called from onStart; its only work is to release the menu bitmaps.
     */
    private void initMenuImageByMode() {
        recyleMenuImage();
    }

    /**
     * Recycles each menu bitmap only when it exists and is not yet recycled, so the repeated calls
     * from onStart, onStop and onDestroy do no harm.
     */
    private void recyleMenuImage() {

        if (homePageMode == 0) {
            return;
        }

        if (img_f_camera_edit != null && !img_f_camera_edit.isRecycled()) {
            img_f_camera_edit.recycle();
        }
        if (img_f_gallery_square != null && !img_f_gallery_square.isRecycled()) {
            img_f_gallery_square.recycle();
        }
        if (img_f_collage != null && !img_f_collage.isRecycled()) {
            img_f_collage.recycle();
        }
        if (img_f_mirror != null && !img_f_mirror.isRecycled()) {
            img_f_mirror.recycle();
        }

    }

    /**
     * Both entry points open the same AI effect list; the suffix only tells which permission path
     * asked for it.
     */
    public void aiClick32() {
        aiClickImpl();
    }

    public void aiClick33() {
        aiClickImpl();
    }

    /**
     * If starting the activity throws, the user sees a warning toast instead of a crash.
     */
    protected void aiClickImpl() {
        Intent intent = null;
        try {
            intent = new Intent(this, AIBoxEffectListActivity.class);
            this.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, com.miribex.doodle.R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Prepares the exit dialog's content view ahead of time with its ad container hidden. The OK
     * button finishes the activity and dismisses the dialog only when the dialog field has been
     * set. Any failure while inflating is logged and leaves diaView and ly_home_nativead possibly
     * unset.
     */
    protected void initBackNative() {
        try {
            diaView = View.inflate(this, R.layout.dialog_exit, null);
            ly_home_nativead = (FrameLayout) diaView.findViewById(R.id.ly_home_nativead);
            diaView.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            ly_home_nativead.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Wires every view on the home screen and must run after setContentView and after
     * mStickersManager is set, since the sticker group cards built at the end attach listeners
     * that use it.
     */
    public void initView() {


        scrollV = (HorizontalScrollView) findViewById(R.id.scrollV);
        RelativeLayout.LayoutParams lpr = (RelativeLayout.LayoutParams) scrollV.getLayoutParams();
        if (lpr == null) {
            lpr = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Puts the scroll view's top edge at screen width minus its own width minus 40dp. With
        // fallback params the width is MATCH_PARENT, which is -1, so on a 1080px screen at density
        // 3 the margin is 1080 + 1 - 120 = 961px.
        lpr.topMargin = ScreenUtils.getScreenWidth(this) - lpr.width - ScreenUtils.dpToPx(this, 40);
        scrollV.setLayoutParams(lpr);

        f_blur = (RelativeLayout) findViewById(R.id.f_blur);
        f_gallery = (RelativeLayout) findViewById(R.id.f_album_temp);
        f_collage = (RelativeLayout) findViewById(R.id.f_collage_temp);
        bt_rec_makeup = (RelativeLayout) findViewById(R.id.f_mirror_temp);
        f_aibox = (RelativeLayout) findViewById(R.id.f_aibox);
        bt_rec_video = (RelativeLayout) findViewById(R.id.f_video_temp);

        findViewById(R.id.home_banner_remove).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every home tile handler increments clickOption first, so any tap clears the "no
                // interaction" case checked on exit.
                clickOption++;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The numbers 4, 2 and 1 passed by the banner-remove, blur and square tiles
                    // keep the three requests apart; jumpToSquareImpl puts such a number in the
                    // "SelectType" extra for the photo selector.
                    HomePermissionHelper.requestSquare33(HomeActivity.this, 4);
                } else {
                    HomePermissionHelper.requestSquare32(HomeActivity.this, 4);
                }
                AnalyticsTracker.trackHomeItemClick(HomeActivity.this, "banner_remove");
                FirebaseAnalytics.getInstance(HomeActivity.this).logEvent("home_removebanner_click", null);
            }
        });

        //blur
        f_blur.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOption++;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    HomePermissionHelper.requestSquare33(HomeActivity.this, 2);
                } else {
                    HomePermissionHelper.requestSquare32(HomeActivity.this, 2);
                }
                AnalyticsTracker.trackHomeItemClick(HomeActivity.this, "blur");
                FirebaseAnalytics.getInstance(HomeActivity.this).logEvent("home_blur_click", null);
            }
        });

        //square
        f_gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOption++;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    HomePermissionHelper.requestSquare33(HomeActivity.this, 1);
                } else {
                    HomePermissionHelper.requestSquare32(HomeActivity.this, 1);
                }
                AnalyticsTracker.trackHomeItemClick(HomeActivity.this, "square");
                FirebaseAnalytics.getInstance(HomeActivity.this).logEvent("home_square_click", null);
            }
        });

        f_collage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickOption++;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    HomePermissionHelper.requestCollage33(HomeActivity.this);
                } else {
                    HomePermissionHelper.requestCollage32(HomeActivity.this);
                }
                AnalyticsTracker.trackHomeItemClick(HomeActivity.this, "collage");
                FirebaseAnalytics.getInstance(HomeActivity.this).logEvent("home_collage_click", null);
            }
        });

        // Opens the recommendation detail screen directly, with no permission step, using rec_type
        // 2; the video tile below uses rec_type 1.
        bt_rec_makeup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clickOption++;
                Intent intent = new Intent(HomeActivity.this, RecDetailActivity.class);
                intent.putExtra("rec_type", 2);
                startActivity(intent);
                AnalyticsTracker.trackHomeItemClick(HomeActivity.this, "rec_camera");
                FirebaseAnalytics.getInstance(HomeActivity.this).logEvent("home_camera_click", null);
            }
        });

        //aibox
        playAIBoxAnim();
        f_aibox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clickOption++;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    HomePermissionHelper.requestAiClick33(HomeActivity.this);
                } else {
                    HomePermissionHelper.requestAiClick32(HomeActivity.this);
                }
                FlurryEventUtils.sendFlurryEvent("home_item_click", "home_item_click", "AI_effect_home_click");
                FirebaseAnalytics.getInstance(HomeActivity.this).logEvent("home_ai_click", null);
            }
        });

        bt_rec_video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickOption++;
                Intent intent = new Intent(HomeActivity.this, RecDetailActivity.class);
                intent.putExtra("rec_type", 1);
                startActivity(intent);
                AnalyticsTracker.trackHomeItemClick(HomeActivity.this, "rec_video");
                FirebaseAnalytics.getInstance(HomeActivity.this).logEvent("home_video_click", null);
            }
        });

        img_rec = (ImageView) findViewById(R.id.img_rec);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A transparent drawable removes the drawer's shadow over the content.
        ColorDrawable color_drawer = new ColorDrawable(Color.TRANSPARENT);
        drawer_layout.setDrawerShadow(color_drawer, Gravity.LEFT);

        findViewById(R.id.home_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOption++;
                drawer_layout.openDrawer(Gravity.LEFT);
            }
        });

        navigationView = (NavigationView) findViewById(R.id.navigation);
        // A null tint list lets menu icons keep their own colours instead of a shared tint.
        navigationView.setItemIconTintList(null);
        Resources resource = (Resources) getBaseContext().getResources();
        ColorStateList csl = (ColorStateList) resource
                .getColorStateList(R.color.navigation_menu_item_color);
        navigationView.setItemTextColor(csl);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                        // Unrecognised item ids fall through without action, but the item is still
                        // marked checked and the drawer closed; returning true shows the item as
                        // selected.
                        switch (menuItem.getItemId()) {
                            case R.id.drawer_imgAbout_id:

                                Intent intent = new Intent(HomeActivity.this, AboutActivity.class);
                                startActivity(intent);
                                break;

                            case R.id.drawer_share_id:
                                String link = "InstaSquare:Best photo editor to provide the square /collage /snap and camera for instagram.get it from Google play：" + " https://play.google.com/store/apps/details?id=com.example.instasquare";
                                ShareHelper.share(HomeActivity.this, null,
                                        "InstaSquare", link);
                                break;

                            case R.id.drawer_services_id:
                                // The policy links are read when tapped, so they use the values
                                // onCreate assigns to PolicyAnalytics after initView.
                                jumpToBrowser(PolicyAnalytics.termsUrl, "Terms of Service");
                                break;

                            case R.id.drawer_private_id:
                                jumpToBrowser(PolicyAnalytics.privacyUrl, "Privacy Policy");

                                break;
                            default:
                                break;
                        }

                        menuItem.setChecked(true);
                        drawer_layout.closeDrawers();
                        return true;

                    }

                });

        // Tapping the drawer header only closes the drawer.
        LinearLayout navigationHeader = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.drawer_menu);
        navigationHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.closeDrawers();
            }
        });

        // Runs last so the group cards go below the fixed tiles in content_container.
        initHomeStickerGroup();

    }

    /**
     * Despite the name, opens the in-app policy screen with the given title and link and the
     * upload flag turned off; if the start fails the user is asked to reopen the app.
     */
    public void jumpToBrowser(String url, String title) {
        try {
            PolicyAnalytics.logPolicyClick("click");
            Intent intentStroe = new Intent(HomeActivity.this, PrivacyPolicyActivity.class);
            intentStroe.putExtra("policy_title", title);
            intentStroe.putExtra("url", url);
            intentStroe.putExtra("upload_point", false);
            startActivity(intentStroe);
        } catch (Exception ex) {
            Toast.makeText(HomeActivity.this, "please reopen app and retry", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each 32/33 pair in this class forwards to one Impl method, so both API-level permission
     * paths open the same screen.
     */
    public void jumpToCollage32() {
        jumpToCollageImpl();
    }

    public void jumpToCollage33() {
        jumpToCollageImpl();
    }

    /**
     * Opens the multi-photo picker for collage with the transition flag set.
     */
    protected void jumpToCollageImpl() {
        Intent intent = null;
        intent = new Intent(this, MyMultiPhotoSelectorActivity.class);
        intent.putExtra("is_show_transition", true);
        startActivity(intent);

    }

    public void jumpToSquare32(int FROM) {
        jumpToSquareImpl(FROM);
    }

    public void jumpToSquare33(int FROM) {
        jumpToSquareImpl(FROM);
    }

    /**
     * Passes the caller's mode number through as "SelectType" and turns on the transition flag for
     * the photo selector.
     */
    protected void jumpToSquareImpl(int FROM) {
        Intent intent = null;

        intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("SelectType", FROM);
        intent.putExtra("is_show_transition", true);
        startActivity(intent);
    }

    public void jumpToStickerDownload32(int index) {
        jumpToStickerDownloadImpl(index);
    }

    public void jumpToStickerDownload33(int index) {
        jumpToStickerDownloadImpl(index);
    }

    /**
     * "group_order" carries the group's position in the sticker manager's list, as found by the
     * home click handlers; "download_into" is fixed at 3 for entries from this screen.
     */
    protected void jumpToStickerDownloadImpl(int index) {
        Intent intent = new Intent(HomeActivity.this, OnlineDownloadView.class);
        intent.putExtra("group_order", index);
        intent.putExtra("download_into", 3);
        startActivity(intent);
    }

    public void jumpToStickerLib32(String groupName) {
        jumpToStickerLibImpl(groupName);
    }

    public void jumpToStickerLib33(String groupName) {
        jumpToStickerLibImpl(groupName);
    }

    /**
     * Opens the materials library in mode 2 at index 0, with the group name to pick the library's
     * group.
     */
    protected void jumpToStickerLibImpl(String groupName) {
        Intent intent = new Intent(this, LibMaterialsActivity.class);
        intent.putExtra("mode", 2);
        intent.putExtra("index", 0);
        intent.putExtra("group_name", groupName);
        startActivity(intent);
    }

    /**
     * Order matters: the layout must be set before initView finds its views, and the sticker
     * manager before initView builds card listeners. When returning from share, the update step
     * and the home-shown analytics are skipped, but remote config, the exit dialog view and the
     * policy check still run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShareBack = getIntent().getBooleanExtra("backhome", false);
        setContentView(R.layout.activity_home);
        AnalyticsTracker.trackHomeOpen(this);
        mStickersManager = StickerManager.getInstance(this);
        initView();
        if (!isShareBack) {
            // The update is applied and then marked finished in one pass, so it runs once per
            // needed update and not again on later launches.
            if (AppStatusHelper.needsUpdate(this)) {
                AppStatusHelper.applyUpdate(this);
                AppStatusHelper.finishUpdate(this);
            }
            AnalyticsTracker.trackPage("home", "show");
            FirebaseAnalytics.getInstance(this).logEvent("home_show", null);
        }
        mRecFolder = StorageDirs.getInstance().getPath();

        initFirebaseRomote();
        initBackNative();

        PolicyAnalytics.privacyUrl = "http://policy.example/PrivacyPolicy/";
        PolicyAnalytics.termsUrl = "http://policy.example/TermsofService/";

        PrivacyPolicyManager privacyManager = new PrivacyPolicyManager(this, "InstaSquare");
        // Disagreeing with the policy finishes this activity and ends the process; agreeing needs
        // no action here.
        if (privacyManager.needsAgreement()) {
            privacyManager.setListener(new PrivacyPolicyManager.PolicyListener() {
                @Override
                public void onAgree() {
                }

                @Override
                public void onDisagree() {
                    finish();
                    System.exit(0);
                }
            });
            privacyManager.showPolicyDialog();
        }
        // Uses the application context so the preload work does not hold on to this activity.
        PreloadManager.getInstance(getApplicationContext()).start();

    }

    /**
     * Clears the recommendation image before teardown, logging any failure so destruction still
     * continues to super and the bitmap release.
     */
    @Override
    public void onDestroy() {
        try {
            img_rec.setImageBitmap(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        recyleMenuImage();
    }

    /**
     * Time of the last back press that showed the exit hint; 0 at start makes the first press
     * always show it.
     */
    long onBackTime = 0;

    /**
     * Needs two back presses within 2000ms to exit. First press at 10000ms: 10000 - 0 > 2000, so
     * the hint shows and the key is consumed. A second at 11500ms: 1500 is not over 2000, so it
     * logs a no-interaction exit if clickOption is 0 and lets the default handling run. Pressing
     * instead at 13000ms shows the hint again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long curTime = System.currentTimeMillis();
            if ((curTime - onBackTime) > 2000) {
                onBackTime = curTime;
                android.widget.Toast.makeText(this, "Tap back again to exit app", android.widget.Toast.LENGTH_SHORT).show();
                return true;
            }

            if (clickOption == 0) {
                FirebaseAnalytics.getInstance(HomeActivity.this).logEvent("home_none_exit", null);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Passes permission results to HomePermissionHelper, which pairs them with the request code it
     * sent.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases menu bitmaps and caches the screen width each time the screen becomes visible;
     * failures are logged so onStart still completes.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            initMenuImageByMode();
            screenWidth = ScreenUtils.getScreenWidth(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases menu bitmaps whenever the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        recyleMenuImage();
    }

    /**
     * The view's background must be an AnimationDrawable; any other drawable makes the cast throw.
     */
    public void playAIBoxAnim() {
        home_ai_anim = (ImageView) findViewById(R.id.home_ai_anim);
        AnimationDrawable aniDrawble = (AnimationDrawable) home_ai_anim.getBackground();
        aniDrawble.start();
    }

    /**
     * Orders groups by ascending sort number, with equal numbers counted as equal;
     * Collections.sort is stable, so tied groups keep their map order.
     */
    public class HomeGroupComparator implements Comparator<HomeGroup> {

        @Override
        public int compare(HomeGroup group, HomeGroup t1) {
            int result = 0;
            if (group.getSort_num() > t1.getSort_num()) {
                result = 1;
            } else if (group.getSort_num() == t1.getSort_num()) {
                result = 0;
            } else {
                result = -1;
            }
            return result;
        }
    }

    /**
     * Storage path read from StorageDirs in onCreate; starts empty until then.
     */
    private String mRecFolder = "";


}
