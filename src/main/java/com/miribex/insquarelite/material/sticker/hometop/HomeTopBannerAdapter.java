/*
 * Feeds a ViewPager of home-top banners: one page for each online sticker group, plus one extra
 * slot at page 1 that shows either a bundled default image or a supplied native ad view. initData
 * builds all page views once, and they are reused. instantiateItem fills a page by reading that
 * group's banner file from the sticker banner directory, and destroyItem recycles the bitmap
 * again. checkImgeFilePaths downloads any missing banner files and tells AllImagesReadyListener
 * once every group's file is present. Taps on group pages report the matching entry of
 * hometopIndexList; taps on the default page go to DefaultClickListener.
 */
package com.miribex.insquarelite.material.sticker.hometop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.miribex.insquarelite.material.sticker.StickerPaths;
import com.miribex.insquarelite.material.sticker.online.DownloadTask;
import com.miribex.insquarelite.material.sticker.online.LibStickersAdapter;
import com.miribex.insquarelite.material.sticker.scrollviewPager.GroupRes;
import com.miribex.instasquare.R;
import util.ScreenUtils;
import bitmaputil.BitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class HomeTopBannerAdapter extends PagerAdapter  implements ViewPager.OnPageChangeListener {
    private Context mContext = null;
    private List<WBRes> allOnlineGroups = null;
    /**
     * Read alongside allOnlineGroups: entry i is the value passed to the item-click listener when
     * the banner of group i is tapped.
     */
    private List<Integer> hometopIndexList = null;
    /**
     * Indices of groups whose banner file is on disk. When its size reaches
     * allOnlineGroups.size(), all banners are ready.
     */
    private List<Integer> bannerPathList = new ArrayList<>();
    /**
     * Page views, one per group plus the extra slot. They are created once and shared by
     * instantiateItem and destroyItem.
     */
    private List<BannerView> mItemViewList = new ArrayList<>();
    private int mScreenW = 0;
    /**
     * Passed to BitmapLoader.loadFromFile: 1 when the screen is at least 720 px wide, otherwise 2.
     */
    private int inSampleSize = 1;
    /**
     * When non-null, page 1 shows this view instead of the default image.
     */
    private View nativeAd = null;

    private ViewPager viewpager;
    private DefaultClickListener defaultClickListener;

    private LibStickersAdapter.OnStickerGroupItemClickListener mListener = null;
    public HomeTopBannerAdapter(Context mContext, List<WBRes> allOnlineGroups, List<Integer> hometopIndexList ,ViewPager viewpager) {
        this.mContext = mContext;
        this.allOnlineGroups = allOnlineGroups;
        this.hometopIndexList = hometopIndexList;
        this.viewpager = viewpager;
        // initData uses only the context and the group list, so it can run before mScreenW is
        // assigned below.
        initData();
        if((mScreenW = ScreenUtils.getScreenWidth(mContext)) >= 720){
            inSampleSize = 1;
        } else {
            inSampleSize = 2;
        }
    }


    /**
     * Clears the ready list, then handles each GroupRes in one of two ways. If its banner file
     * exists, its index is recorded at once; if not, a DownloadTask fetches getBannerUrl into that
     * path. The listener fires when the ready count equals the total group count. For example,
     * with 3 groups and 2 files present, it fires from the third download's onResult. A
     * non-GroupRes entry or a failed download never adds an index, so in those cases the listener
     * is not called.
     */
    public void checkImgeFilePaths(final AllImagesReadyListener listener){
        bannerPathList.clear();
        for (int i = 0; i < allOnlineGroups.size(); i++) {
            final int pos = i;
            WBRes res = allOnlineGroups.get(i);
            if (res instanceof GroupRes) {
                String filesDir = StickerPaths.getStickersBannerDir(mContext);
                GroupRes groupRes = (GroupRes) res;
                String path = groupRes.getIconPath();
                File file = new File(filesDir + "/" + path);
                if(!file.exists()) {
                    File dir = new File(filesDir);
                    // The banner directory must exist before the download writes into it.
                    if (!dir.exists()) dir.mkdirs();
                    DownloadTask bgTask = new DownloadTask();
                    bgTask.execute(groupRes.getBannerUrl(), filesDir + "/" + path);
                    // The callback carries index i so that onResult can record which group
                    // finished.
                    bgTask.setListener(new ImageLoadCallback(i, listener));
                } else {
                    bannerPathList.add(pos);
                    if(bannerPathList.size() == allOnlineGroups.size()) {
                        // All required banner images ready.
                        listener.onAllImagesReady();
                    }
                }
            }
        }

    }


    /**
     * Download listener for one group. Only a successful result counts toward readiness; progress
     * and error calls do nothing.
     */
    public class ImageLoadCallback implements DownloadTask.DownloadListener {
        int index;
        AllImagesReadyListener listener;
        public ImageLoadCallback(int index, AllImagesReadyListener listener) {
            this.index = index;
            this.listener = listener;
        }
        @Override
        public void onProgress(Integer... progress) {

        }

        @Override
        public void onError() {

        }

        @Override
        public void onResult(Object obj) {
            bannerPathList.add(index);
            if(bannerPathList.size() == allOnlineGroups.size()) {
                // All required banner images ready.
                listener.onAllImagesReady();
            }
        }
    }


    /**
     * position here is a group index, not a page index. Loads that group's banner from the banner
     * directory at inSampleSize and makes a tap report hometopIndexList.get(position). A
     * non-GroupRes entry leaves the view blank and without a click handler.
     */
    private void setBannerView(BannerView view, int position) {
        WBRes res = allOnlineGroups.get(position);
        if (res instanceof GroupRes) {
            GroupRes groupRes = (GroupRes) res;
            String name = groupRes.getIconPath();
            File file = new File(StickerPaths.getStickersBannerDir(mContext) + "/" + name);
            view.setData(BitmapLoader.loadFromFile(mContext, file.getAbsolutePath(), inSampleSize));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(hometopIndexList.get(position));
                    }
                }
            });
        }

    }

    /**
     * notifyDataSetChanged makes the pager call getItemPosition, which returns POSITION_NONE for
     * page 1. That page is therefore rebuilt and picks up the ad.
     */
    public void setNativeAd(View itemView) {
        nativeAd = itemView;
        notifyDataSetChanged();
    }

    public class BannerView extends FrameLayout {
        private ImageView imageView;
        private FrameLayout container;
        public BannerView(Context context) {
            super(context);
            initView();
        }

        public void addContent(View v) {
            container.addView(v);
        }

        /**
         * Recycles the shown bitmap when the page leaves the pager; the isRecycled check stops a
         * second recycle. The ImageView is then cleared so the recycled bitmap is not drawn.
         */
        public void recycleImage() {
            Drawable bd = imageView.getDrawable();
            if (bd != null) {
                if (bd instanceof BitmapDrawable) {
                    BitmapDrawable bgBd = (BitmapDrawable) bd;
                    Bitmap bitmap = bgBd.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            imageView.setImageBitmap(null);

        }

        void initView() {
            // Inflates the banner layout into this view; addContent later puts views into its
            // banner_view container.
            LayoutInflater.from(mContext).inflate(R.layout.view_item_material_banner, this, true);
            container = (FrameLayout) findViewById(R.id.banner_view);
            imageView = (ImageView) findViewById(R.id.image_banner);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void setData(Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Builds allOnlineGroups.size() + 1 views; the extra one is the default/native-ad page. Each
     * view is 5/6 of the screen wide and screenW * 435 / 900 tall, so a 1080 px screen gives 900 x
     * 522.
     */
    public void initData() {
        mItemViewList.clear();
        ScreenUtils.getScreenWidth(mContext);
        for (int i = 0; i < allOnlineGroups.size(); i++) {
            BannerView view = new BannerView(mContext);
            int screenW = ScreenUtils.getScreenWidth(mContext);
            int bannerWidth = 5 * screenW / 6;
            view.setLayoutParams(new ViewGroup.LayoutParams(bannerWidth,
                    screenW * 435 / 900));
            mItemViewList.add(view);
        }

        // The extra view that serves page 1.
        BannerView view = new BannerView(mContext);
        int screenW = ScreenUtils.getScreenWidth(mContext);
        int bannerWidth = 5 * screenW / 6;
        view.setLayoutParams(new ViewGroup.LayoutParams(bannerWidth,
                screenW * 435 / 900));
        mItemViewList.add(view);
    }


    @Override
    public int getCount() {
        return mItemViewList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Only the view at index 1, the default/ad slot, is reported as changed.
        // notifyDataSetChanged therefore rebuilds just that page, and every other page keeps its
        // view.
        return mItemViewList.indexOf(object) == 1 ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Page 0 is group 0, page 1 is the default or ad slot, and page n ≥ 2 is group n - 1 (page 3
     * shows group 2). Returns the view itself, which isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerView view = mItemViewList.get(position);
        container.addView(view);
        if (position < 1) {
            setBannerView(view, position);
        } else if (position == 1) {
            // default banner rendering
            if(nativeAd == null) {
                // no native ad
                view.setData(BitmapLoader.loadBitmap(mContext.getResources(), "home_top_effect_default.jpg"));
                // A tap on the bundled default image goes to DefaultClickListener, if one is set.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (defaultClickListener != null) {
                            defaultClickListener.onDefaultClick();
                        }
                    }


                });
            } else {
                // native ad ready
                if(nativeAd.getParent() != null) {
                    ((ViewGroup) nativeAd.getParent()).removeView(nativeAd);
                }
                // A view can have only one parent, so the ad is detached from any earlier page
                // before it is added here.
                view.addContent(nativeAd);
            }
        } else {
            setBannerView(view, position - 1);
        }
        return mItemViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // Recycles the page's bitmap, the default image on page 1 included, so instantiateItem
        // must load a fresh one. If a third direct child is present, it is removed before the page
        // leaves the container.
        BannerView view = mItemViewList.get(position);
        view.recycleImage();
        if(view.getChildCount() == 3) {
            view.removeViewAt(2);
        }
        container.removeView(view);
    }

    /**
     * The page-change callbacks are empty, so scrolling triggers nothing in this adapter.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Returns the icon path, which is also the banner file name, for group pos; other resource
     * types give the literal "no".
     */
    public String getGroupName(int pos) {
        WBRes res = allOnlineGroups.get(pos);
        if (res instanceof GroupRes) {
            GroupRes groupRes = (GroupRes) res;
            String name = groupRes.getIconPath();
            return name;
        }
        return "no";
    }




    public void setOnStickerGroupItemClickListener(LibStickersAdapter.OnStickerGroupItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOnDefaultClickListener(DefaultClickListener listener) {
        this.defaultClickListener = listener;
    }



    /**
     * Number of groups. This is one less than getCount, which includes the extra slot.
     */
    public int getDataContent() {
        return allOnlineGroups.size();
    }

    public interface DefaultClickListener {
         void onDefaultClick();
    }

    public interface AllImagesReadyListener {
        public void onAllImagesReady();
    }


}
