/*
 * Pager adapter for the sticker library header that shows only groups whose getRowCount is above
 * zero. Each banner URL loads through Glide, and a tap reports the group's index in the full list
 * given to the constructor. The constructor filters that list and builds one fixed-size view for
 * each kept group. instantiateItem and destroyItem only attach and detach those prebuilt views.
 */
package com.miribex.insquarelite.material.sticker.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.miribex.insquarelite.material.sticker.scrollviewPager.GroupRes;
import com.miribex.instasquare.R;
import util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class LibStickersBannerPagerAdapter extends PagerAdapter {
    Context mContext = null;
    List<GroupRes> onlineGroups = null;
    private List<BannerView> mItemViewList = new ArrayList<>();
    /**
     * Entry k is the index in onlineGroups of bannerList entry k. With row counts [0, 2, 0, 1],
     * bannerList holds groups 1 and 3 and this list is [1, 3].
     */
    private List<Integer> mPositionList = new ArrayList();
    private List<GroupRes> bannerList = new ArrayList();
    private LibStickersAdapter.OnStickerGroupItemClickListener mListener = null;

    /**
     * Only detaches the view. It stays in mItemViewList for reuse, and instantiateItem loads its
     * image again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mItemViewList.get(position));
    }

    public LibStickersBannerPagerAdapter(Context context, List<GroupRes> groups) {
        mContext = context;
        this.onlineGroups = groups;
        for (int i = 0; i < onlineGroups.size(); i++) {
            GroupRes group = onlineGroups.get(i);
            if (group.getRowCount() > 0) {
                mPositionList.add(i);
                bannerList.add(group);
            }
        }


        int screenW = ScreenUtils.getScreenWidth(mContext);
        for (int i = 0; i < bannerList.size(); i++) {
            BannerView view = new BannerView(mContext);
            // Same size as the header's banner frame: the screen width less 32 dp wide, and
            // 184/328 of that width tall.
            int bannerWidth = screenW - ScreenUtils.dip2px(mContext, 32);
            view.setLayoutParams(new ViewGroup.LayoutParams(bannerWidth,
                    bannerWidth * 184 / 328));
            mItemViewList.add(view);
        }
    }


    public class BannerView extends FrameLayout {
        private ImageView imageView;

        public BannerView(Context context) {
            super(context);
            initView();
        }

        void initView() {
            LayoutInflater.from(mContext).inflate(R.layout.view_item_material_banner, this, true);
            imageView = (ImageView) findViewById(R.id.image_banner);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        /**
         * Glide loads the URL center-cropped with no animation and shows the default sticker icon
         * until the image arrives.
         */
        public void setData(String url) {
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(mContext).asBitmap();
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.dontAnimate();
            requestOptions.placeholder(R.drawable.stickers_liblist_item_icon_default);
            requestOptions.centerCrop();
            bitmapRequestBuilder.load(url).apply(requestOptions).into(imageView);
        }
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Reuses the prebuilt view for this page, loads its banner again and swaps its click listener.
     * The listener maps the page back to a group index through mPositionList; in the example
     * above, page 1 reports 3.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        BannerView view = mItemViewList.get(position);
        container.addView(view);
        view.setData(bannerList.get(position).getBannerUrl());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(mPositionList.get(position));
                }
            }
        });
        return mItemViewList.get(position);
    }


    public void setOnStickerGroupItemClickListener(LibStickersAdapter.OnStickerGroupItemClickListener listener) {
        this.mListener = listener;
    }
}
