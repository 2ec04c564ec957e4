/*
 * Drives a RecyclerView that shows sticker groups as one flat sequence. Position 0 is a full-span
 * header holding a banner ViewPager; after it, each group has a full-span title row followed by
 * that group's stickers. The constructor works out each title's position into positions.
 * getItemViewType, getJ and onBindViewHolder use that array to tell row kinds apart and to turn an
 * adapter position into an index in the flat stickers list. Taps on sticker cells and on header
 * banners log an event and pass that stickers index to OnStickerGroupItemClickListener.
 */
package com.miribex.insquarelite.material.sticker.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.miribex.insquarelite.material.FilterCircleIndicator;
import com.miribex.insquarelite.material.online.AsyncLoadImage;
import com.miribex.insquarelite.material.sticker.StickerPaths;
import com.miribex.insquarelite.material.sticker.scrollviewPager.GroupRes;
import com.miribex.instasquare.R;
import util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import analytics.EventTracker;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibStickersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Groups in display order. The size of each group's getSubGroups sets how many sticker rows
     * follow its title.
     */
    private List<GroupRes> groups;
    /**
     * All stickers in one flat list. The index math expects it to hold the groups' subgroups back
     * to back, in group order.
     */
    private List<GroupRes> stickers;
    /**
     * positions[i] is the adapter position of group i's title row.
     */
    private int[] positions;
    private Context mContext = null;
    private int mScreenW = 0;
    private OnStickerGroupItemClickListener mListener = null;

    public LibStickersAdapter(Context context, List<GroupRes> groups, List<GroupRes> stickers) {
        this.mContext = context;
        this.groups = groups;
        this.stickers = stickers;
        mScreenW = ScreenUtils.getScreenWidth(mContext);
        positions = new int[groups.size()];
        // Title 0 sits right after the header, at 1. Each later title comes after the previous
        // title plus that group's stickers. With subgroup sizes 3 and 2, positions is [1, 5]:
        // header 0, title 1, stickers 2-4, title 5, stickers 6-7.
        for (int i = 0; i < positions.length; i++) {
            if (i == 0) {
                positions[i] = 1;
            } else {
                positions[i] = positions[i - 1] + groups.get(i - 1).getSubGroups().size() + 1;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types: 0 is the header, 2 a group title, and any other value a sticker cell.
        if (viewType == 0) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.view_material_lib_header, parent, false);
            // Header and title rows are marked full-span so they cross every column of a staggered
            // grid. The null check skips this when inflation gave no layout params.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) convertView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setFullSpan(true);
                convertView.setLayoutParams(layoutParams);
            }
            HeaderViewHolder holder = new HeaderViewHolder(convertView);
            return holder;
        } else if (viewType == 2) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.view_material_lib_title, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) convertView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setFullSpan(true);
                convertView.setLayoutParams(layoutParams);
            }
            GroupTitleViewHolder holder = new GroupTitleViewHolder(convertView);
            return holder;
        } else {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_lib_stickers, parent, false);
            MyViewHolder holder = new MyViewHolder(convertView);

            return holder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // getJ gives the owning group's index g. g + 1 titles and the header come before this
            // row, so the stickers index is position - g - 2. With [1, 5], position 6 gives 6 - 1
            // - 2 = 3, the first sticker of the second group.
            int index = position - getJ(position) - 2;
            ((MyViewHolder) holder).setData(index);
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).setData();
        } else if (holder instanceof GroupTitleViewHolder) {
            // Finds which group's title sits at this position; g stays 0 when nothing matches.
            int g = 0;
            for (int i = 0; i < positions.length; i++) {
                if (position == positions[i]) {
                    g = i;
                    break;
                }
            }
            ((GroupTitleViewHolder) holder).setData(g);
        }
    }

    /**
     * One header, one title per group and one cell per sticker. A null or empty groups list shows
     * nothing, not even the header.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        if (groups != null && groups.size() > 0) {
            size = 1 + groups.size() + stickers.size();
        }
        return size;
    }

    /**
     * Scans positions linearly on each call, so the cost grows with the number of groups.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 1;
        if (position == 0) {
            viewType = 0;
        } else {
            for (int i = 0; i < positions.length; i++) {
                if (positions[i] == position) {
                    viewType = 2;
                    break;
                }
            }
        }

        return viewType;
    }

    /**
     * Sticker cell half the screen width wide and 31 dp taller than wide. It holds a square image
     * 15 dp narrower than the cell.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;
        private ImageView download;

        public MyViewHolder(View convertView) {
            super(convertView);
            image = (ImageView) convertView.findViewById(com.garnobex.ai.R.id.image);
            name = (TextView) convertView.findViewById(R.id.name);
            download = (ImageView) convertView.findViewById(R.id.download);
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.width = mScreenW / 2;
            layoutParams.height = layoutParams.width + ScreenUtils.dip2px(mContext, 31);
            convertView.setLayoutParams(layoutParams);
            image.getLayoutParams().width = mScreenW / 2 - ScreenUtils.dip2px(mContext, 15);
            image.getLayoutParams().height = image.getLayoutParams().width;


        }

        public void setData(final int position) {
            // Skips rows whose computed index runs past the end of stickers, as happens when the
            // subgroup counts and the stickers list disagree.
            if (position >= stickers.size()) {
                return;
            }
            final GroupRes group = stickers.get(position);


            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(mContext).asBitmap();
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.dontAnimate();
            requestOptions.placeholder(R.drawable.stickers_liblist_item_icon_default);
            // Glide loads the asset path with no fade and shows the default icon until the image
            // arrives.
            bitmapRequestBuilder.apply(requestOptions).load(group.getAssetPath()).into(image);
            String g = group.getIconPath();
            // Upper-cases the first letter of the icon path for the label. The path must not be
            // empty, since substring(0, 1) throws on an empty string.
            name.setText(g.substring(0, 1).toUpperCase() + g.substring(1));

            // Count 0 shows the download icon and 2 the apply icon. Any other value leaves
            // whatever icon the reused view last showed.
            if (group.getCount() == 0) {
                download.setImageResource(R.drawable.material_download_icon);
            } else if (group.getCount() == 2) {
                download.setImageResource(R.drawable.material_apply_icon);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is logged only when a listener is set; the listener gets the flat
                    // stickers index.
                    if (mListener != null) {
                        sendUmengClick("stickers_lib_click", group.getIconPath());
                        mListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Sends an analytics event whose map has a single entry keyed by the event id itself.
     */
    public void sendUmengClick(String eventId, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(eventId, value);
        EventTracker.onEvent(eventId, map);
    }


    class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        private ImageView group_icon;
        private TextView group_title;

        public GroupTitleViewHolder(View convertView) {
            super(convertView);

            group_icon = (ImageView) convertView.findViewById(R.id.sticker_group_icon);
            group_title = (TextView) convertView.findViewById(R.id.group_name);
        }

        /**
         * Shows group position's name and loads its icon. getCategory gives the URL and
         * getShortName the file name inside the group directory. That directory is created first
         * because the loader is handed a path inside it.
         */
        public void setData(final int position) {
            GroupRes group = groups.get(position);
            if (group == null) return;
            String title = group.getName();
            group_title.setText(title);
            String iconUrl = group.getCategory();
            String iconPath = group.getShortName();

            String dir = StickerPaths.getStickersGroupDir(mContext);
            File directory = new File(dir);
            if (!directory.exists()) directory.mkdirs();
            AsyncLoadImage.getInstance().loadImage(mContext, iconUrl, dir + "/" + iconPath, group_icon, 1);
        }
    }


    /**
     * Returns the index of the group a sticker row belongs to: pos must lie after positions[i]
     * and, unless i is the last group, before positions[i + 1]. The header and title rows give -1.
     * With [1, 5], pos 3 gives 0 and pos 7 gives 1.
     */
    public int getJ(int pos) {
        int g = -1;
        for (int i = 0; i < positions.length; i++) {
            if (pos > positions[i]) {
                if (i == positions.length - 1) {
                    g = i;
                    break;
                } else if (pos < positions[i + 1]) {
                    g = i;
                    break;
                }
            }
        }
        return g;


    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout fl_banner;
        private ViewPager vp_banner;
        LibStickersBannerPagerAdapter mBannerAdapter;
        private FilterCircleIndicator indicator;

        public HeaderViewHolder(View convertView) {
            super(convertView);

            fl_banner = (FrameLayout) convertView.findViewById(R.id.fl_banner);
            vp_banner = (ViewPager) convertView.findViewById(R.id.vp_banner);


            // The banner frame is the screen width less 32 dp, with a 328:184 aspect; 1080 px at
            // density 3 gives 984 x 552.
            int bannerWidth = mScreenW - ScreenUtils.dip2px(mContext, 32);
            fl_banner.getLayoutParams().height = bannerWidth * 184 / 328;

            indicator = (FilterCircleIndicator) convertView.findViewById(org.obvivex.systext.R.id.indicator);
        }


        /**
         * Each bind builds a fresh banner adapter over stickers. Its click index points into
         * stickers, so the logged icon path and the reported position use the grid's indices.
         */
        public void setData() {
            mBannerAdapter = new LibStickersBannerPagerAdapter(mContext, stickers);
            mBannerAdapter.setOnStickerGroupItemClickListener(new OnStickerGroupItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (mListener != null) {
                        sendUmengClick("stickers_banner_click", stickers.get(position).getIconPath());
                        mListener.onItemClick(position);
                    }
                }
            });
            vp_banner.setAdapter(mBannerAdapter);
            vp_banner.setCurrentItem(0);
            // Keeps up to three pages on each side of the current one alive.
            vp_banner.setOffscreenPageLimit(3);

            indicator.setViewPager(vp_banner, mBannerAdapter.getCount());


            vp_banner.setPageTransformer(true, new ViewPager.PageTransformer() {
                private static final float MIN_SCALE = 0.85F;
                private static final float MIN_ALPHA = 1.0F;
                public void transformPage(View view, float position) {
                    int pageWidth = view.getWidth();
                    int pageHeight = view.getHeight();

                    // Pages more than one width away are hidden; !(position <= 1) also catches
                    // NaN.
                    if (position < -1.0F || !(position <= 1.0F)) {
                        view.setAlpha(0.0F);
                    } else {
                        // Pages shrink with distance, down to 85%. The translation pulls each page
                        // back toward the centre by the horizontal margin less half the vertical
                        // margin. At position 0.5 on a 984 x 552 page, scale is 0.85, horizontal
                        // margin 73.8 and vertical margin 41.4, giving translationX -53.1.
                        float scaleFactor = Math.max(MIN_SCALE, 1.0F - Math.abs(position));
                        float vertMargin = pageHeight * (1.0F - scaleFactor) / 2.0F;
                        float horzMargin = pageWidth * (1.0F - scaleFactor) / 2.0F;
                        if (position < 0.0F) {
                            view.setTranslationX(horzMargin - vertMargin / 2.0F);
                        } else {
                            view.setTranslationX(-horzMargin + vertMargin / 2.0F);
                        }

                        view.setScaleX(scaleFactor);
                        view.setScaleY(scaleFactor);
                        // MIN_ALPHA is 1, so the second term is multiplied by 0 and visible pages
                        // are always fully opaque. This also reverses the 0 alpha set on pages
                        // that were out of range.
                        view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1.0F - MIN_SCALE) * (1.0F - MIN_ALPHA));
                    }
                }
            });

        }
    }

    public interface OnStickerGroupItemClickListener {
        void onItemClick(int position);
    }

    public void setOnStickerGroupItemClickListener(OnStickerGroupItemClickListener listener) {
        this.mListener = listener;
    }


}
