/*
 * Feeds the library's banner ViewPager with the sticker groups whose VIP level is above zero. Each
 * page is a BannerView built once in the constructor and reused when the pager instantiates it
 * again. A click reports the group's index in the full list passed in, not its banner page number,
 * so the caller can index that list directly. Banner images load through Glide with a placeholder
 * and center cropping.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import java.util.ArrayList;
import java.util.List;

import res.IdRes;
import res.LayoutRes;
import res.DrawableRes2;
import util.ScreenUtils;

public class LibSquareStickersBannerPagerAdapter extends PagerAdapter {
    Context mContext = null;
    List<SquareStickerGroupRes> onlineGroups = null;
    private List<BannerView> mItemViewList = new ArrayList<>();
    private List<Integer> mPositionList = new ArrayList<>();
    private List<SquareStickerGroupRes> bannerList = new ArrayList<>();

    private LibSquareStickersAdapter.OnStickerGroupItemClickListener mListener = null;

    public LibSquareStickersBannerPagerAdapter(Context context, List<SquareStickerGroupRes> groups) {
        this.mContext = context;
        this.onlineGroups = groups;
        SquareStickerGroupRes group = null;
        // For VIP levels [0, 2, 0, 1], bannerList holds two groups and mPositionList is [1, 3]. A
        // click on page 1 then reports 3.
        for (int i = 0; i < groups.size(); i++){
            group = groups.get(i);
            if (group.getVipLevel() > 0){
                mPositionList.add(i);
                bannerList.add(group);
            }
        }

        int width = ScreenUtils.getScreenWidth(mContext);
        // One view is made per banner page, sized to the screen width less 32dp at a 328:184
        // shape, and kept for the adapter's lifetime.
        for (int i = 0; i < bannerList.size(); i++) {
            BannerView itemView = new BannerView(mContext);
            int itemWidth = width - ScreenUtils.dip2px(mContext, 32.0F);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth * 184 / 328));
            mItemViewList.add(itemView);
        }
    }

    /**
     * Only detaches the prebuilt view. It stays in mItemViewList for the next instantiateItem.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mItemViewList.get(position));
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    /**
     * Re-attaches the prebuilt page and reloads its image on every call. The click listener is set
     * again each time, replacing the previous one.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        BannerView view = mItemViewList.get(position);
        container.addView(view);
        String url = bannerList.get(position).getIconPath();
        view.setData(url);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onStickerClick(mPositionList.get(position));
                }
            }
        });
        return mItemViewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnStickerGroupItemClickListener(LibSquareStickersAdapter.OnStickerGroupItemClickListener listener) {
        mListener = listener;
    }

    public class BannerView extends FrameLayout {
        private ImageView bannerImage;

        public BannerView(Context context) {
            super(context);
            init();
        }


        void init() {
            // Inflates the layout directly into this FrameLayout, since attachToRoot is true.
            LayoutInflater.from(mContext).inflate(LayoutRes.sticker_banner_item, this, true);
            bannerImage = (ImageView)findViewById(IdRes.iv_banner);
            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void setData(String url) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.dontAnimate();
            requestOptions = requestOptions.placeholder(DrawableRes2.sticker_loading);
            requestOptions = requestOptions.centerCrop();
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            // The memory cache is skipped while the disk cache keeps all versions, so reshowing a
            // page decodes the image again from disk instead of reusing it in memory.
            requestOptions = requestOptions.skipMemoryCache(true);

            requestBuilder.load((url)).apply(requestOptions).into(bannerImage);
        }
    }
}
