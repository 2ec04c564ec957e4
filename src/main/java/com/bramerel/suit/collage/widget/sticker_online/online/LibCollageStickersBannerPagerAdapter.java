/*
 * Pages a banner carousel built from the entries of a sticker list whose getLayoutType() is above
 * zero. The constructor filters those entries into bannerList and records each one's index in the
 * source list in mPositionList. It also prebuilds one fixed-size BannerView per banner. ViewPager
 * then attaches and detaches those same views by position, loading each cover on attach. A page
 * tap reports the source-list index to the listener.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.resids.DrawableIds;
import app.resids.LayoutIds;
import app.resids.ViewIds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;
import util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LibCollageStickersBannerPagerAdapter extends PagerAdapter {

    Context mContext = null;
    List<CollageStickerGroupRes> onlineGroups = null;
    /**
     * One prebuilt view per banner, reused every time its page is instantiated.
     */
    private List<BannerView> mItemViewList = new ArrayList<BannerView>();
    /**
     * Source-list index for each banner, parallel to bannerList, so taps report positions the
     * caller's list understands.
     */
    private List<Integer> mPositionList = new ArrayList<>();
    private List<CollageStickerGroupRes> bannerList = new ArrayList<>();
    private LibCollageStickersAdapter.OnStickerGroupItemClickListener mListener = null;

    public LibCollageStickersBannerPagerAdapter(Context context, List<CollageStickerGroupRes> groups) {
        mContext = context;
        onlineGroups = groups;
        for (int i = 0; i < groups.size(); i++) {
            CollageStickerGroupRes subGroup = groups.get(i);
            // Only entries with a layout type above zero become banners. With none, getCount is 0
            // and the pager shows nothing.
            if (subGroup.getLayoutType() > 0) {
                mPositionList.add(i);
                bannerList.add(subGroup);
            }
        }

        int width = ScreenUtils.getScreenWidth(mContext);
        for (int i = 0; i < bannerList.size(); i++) {
            BannerView bannerView = new BannerView(mContext);
            // Uses the same 328:184 ratio as the header frame in LibCollageStickersAdapter, so
            // each page fills that frame.
            int realWidth = width - ScreenUtils.dip2px(mContext, 32);
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(realWidth, 184 * realWidth / 328));
            mItemViewList.add(bannerView);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the prebuilt view but keeps it in mItemViewList, so instantiateItem can add it
        // back later.
        container.removeView(mItemViewList.get(position));
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerView bannerView = mItemViewList.get(position);
        container.addView(bannerView);

        // The cover is requested again every time the page is attached. With the memory cache
        // skipped, repeat loads come from Glide's disk cache.
        bannerView.setData(bannerList.get(position).getCover());

        // The listener is replaced on every attach. It reads mListener at tap time, so a listener
        // set later still applies.
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener !=null){
                    mListener.onItemClick(mPositionList.get(position));
                }
            }
        });
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return mItemViewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnStickerGroupItemClickListener(LibCollageStickersAdapter.OnStickerGroupItemClickListener listener) {
        mListener = listener;
    }

    public class BannerView extends FrameLayout {
        private ImageView image;

        public BannerView(Context context) {
            super(context);
            initView();
        }

        void initView() {
            LayoutInflater.from(mContext).inflate(LayoutIds.sticker_banner_item, this, true);
            image =  findViewById(ViewIds.banner_image);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        /**
         * Loads the cover centre-cropped, with a placeholder and no animation. It caches on disk
         * but skips the memory cache.
         */
        public void setData(String cover) {
            Glide.with(mContext).asBitmap()
                    .load(cover)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(DrawableIds.sticker_placeholder)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true))
                    .into(image);
        }
    }
}
