/*
 * Feeds a RecyclerView sticker library in a staggered grid. The list has one banner header, then
 * for each group a title row followed by that group's sticker cells. The constructor precomputes
 * each title's adapter position. From that table the adapter derives view types, the group owning
 * a position, and the index into the flat stickers list. Banner and cell clicks both log an
 * analytics event and report a stickers index to the registered listener.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.miribex.insquarelite.material.FilterCircleIndicator;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import util.ScreenUtils;
import analytics.EventTracker;

public class LibSquareStickersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext = null;
    private List<SquareStickerGroupRes> groups = null;
    private List<SquareStickerGroupRes> stickers = null;
    /**
     * positions[i] is the adapter position of group i's title row.
     */
    private int[] positions;
    private int mScreenW = 0;
    private OnStickerGroupItemClickListener mListener = null;

    public LibSquareStickersAdapter(Context context, List<SquareStickerGroupRes> groups, List<SquareStickerGroupRes> stickers) {
        this.mContext = context;
        this.groups = groups;
        this.stickers = stickers;
        mScreenW = ScreenUtils.getScreenWidth(context);

        // Adapter position of each group title; position 0 is the banner header
        positions = new int[groups.size()];
        // For two groups with 3 and 2 subgroups this gives positions [1, 5]. Position 0 is the
        // header, 2 to 4 are group 0's stickers, and 6 and 7 are group 1's.
        for (int i = 0; i < positions.length; i++) {
            if (i == 0) {
                positions[i] = 1;
            } else {
                positions[i] = positions[i - 1] + groups.get(i - 1).getSubGroups().size() + 1;
            }
        }
    }

    /**
     * Returns the group whose title lies strictly before the position and whose next title, if
     * any, lies after it. The last group claims every position past its title. The header and
     * title positions give -1. With positions [1, 5], position 3 gives 0 and position 6 gives 1.
     */
    private int getGroupIndex(int position) {
        for (int i=0;i< positions.length;i++){
            if (position > positions[i] && (i == positions.length-1 || position < positions[i+1])){
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        if(groups == null || groups.size()<=0){
            return 0;
        }
        // Header plus one row per group title plus one cell per sticker. This matches the
        // positions table only when stickers lists every group's subgroups in group order.
        return groups.size() + stickers.size() + 1;
    }

    /**
     * 0 is the banner header, 2 is a group title, 1 is a sticker cell. The title check scans
     * positions linearly.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        for (int i=0;i< positions.length;i++){
            if (position == positions[i]){
                return 2;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof MyViewHolder){
            // Subtracts the header and the groupIndex + 1 titles up to and including this group's
            // own. With positions [1, 5], position 6 gives 6 - 1 - 2 = 3, the first sticker after
            // group 0's three.
            int index = position - getGroupIndex(position) - 2;
            MyViewHolder myViewHolder = (MyViewHolder)viewHolder;
            myViewHolder.setData(index);
        }else if(viewHolder instanceof HeaderViewHolder){
            HeaderViewHolder holder = (HeaderViewHolder)viewHolder;
            holder.setData();
        } else if(viewHolder instanceof  GroupTitleViewHolder){
            GroupTitleViewHolder myViewHolder = (GroupTitleViewHolder)viewHolder;
            // Finds which group's title sits at this position. The index stays 0 if none matches.
            int index = 0;
            for (int i=0;i< positions.length;i++){
                if (position == positions[i]){
                    index = i;
                    break;
                }
            }
            myViewHolder.setData(index);
        }
    }


    /**
     * Header and title rows get full span so they stretch across every column of the staggered
     * grid. Sticker cells keep one column.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(this.mContext).inflate(LayoutRes.sticker_lib_header, viewGroup, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setFullSpan(true);
                view.setLayoutParams(layoutParams);
            }
            HeaderViewHolder holder = new HeaderViewHolder(view);
            return holder;
        }else if (viewType == 2) {
            View inflate = LayoutInflater.from(this.mContext).inflate(LayoutRes.sticker_lib_group_title, viewGroup, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) inflate.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setFullSpan(true);
                inflate.setLayoutParams(layoutParams);
            }

            GroupTitleViewHolder groupTitleViewHolder = new GroupTitleViewHolder(inflate);
            return groupTitleViewHolder;
        }else {

            View view = LayoutInflater.from(this.mContext).inflate(LayoutRes.sticker_lib_item, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout fl_banner;
        private ViewPager vp_banner;
        private FilterCircleIndicator indicator;
        LibSquareStickersBannerPagerAdapter mBannerAdapter;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            fl_banner = (FrameLayout) itemView.findViewById(IdRes.fl_banner);
            vp_banner = (ViewPager) itemView.findViewById(IdRes.vp_banner);
            // The banner keeps a 328:184 shape within the screen width less 32dp. On a 1080px
            // screen at density 3 that is 984 * 184 / 328 = 552px high.
            int screen = mScreenW - ScreenUtils.dip2px(mContext, 32.0F);
            fl_banner.getLayoutParams().height = screen * 184 / 328;

            indicator = (FilterCircleIndicator) itemView.findViewById(IdRes.indicator);

        }

        public void setData() {
            // A new pager adapter is built on every bind. The position it reports is already an
            // index into stickers, because the banner maps its pages back to that list.
            mBannerAdapter = new LibSquareStickersBannerPagerAdapter(mContext, stickers);
            mBannerAdapter.setOnStickerGroupItemClickListener(new OnStickerGroupItemClickListener() {
                @Override
                public void onStickerClick(int positon) {
                    if (mListener != null){

                        sendUmengClick("stickers_banner_click", stickers.get(positon).getFolder());
                        mListener.onStickerClick(positon);
                    }
                }
            });

            vp_banner.setAdapter(mBannerAdapter);
            vp_banner.setCurrentItem(0);
            vp_banner.setOffscreenPageLimit(3);
            indicator.setViewPager(vp_banner, mBannerAdapter.getCount());

            // Pages within one page of the centre shrink and shift toward it. Pages further away
            // are hidden.
            vp_banner.setPageTransformer(true, new ViewPager.PageTransformer() {
                private static final float MIN_ALPHA = 1.0F;
                private static final float MIN_SCALE = 0.85F;

                @Override
                public void transformPage(View page, float position) {
                    int pageWidth = page.getWidth();
                    int pageHeight = page.getHeight();
                    // The negated comparison also treats a NaN position as off-screen.
                    if (position < -1.0F || !(position <= 1.0F)) {
                        page.setAlpha(0.0F);
                    } else {
                        // The scale floors at 0.85, so at position 0.5 it is max(0.85, 0.5) =
                        // 0.85. Only pages within 0.15 of centre show above that.
                        float scaleFactor = Math.max(MIN_SCALE, 1.0F - Math.abs(position));
                        float vertMargin = pageHeight * (1.0F - scaleFactor) / 2.0F;
                        float horzMargin = pageWidth * (1.0F - scaleFactor) / 2.0F;
                        if (position < 0.0F) {
                            page.setTranslationX(horzMargin - vertMargin / 2.0F);
                        } else {
                            page.setTranslationX(-horzMargin + vertMargin / 2.0F);
                        }
                        page.setScaleX(scaleFactor);
                        page.setScaleY(scaleFactor);
                        // With MIN_ALPHA at 1 the second term is always zero, so visible pages
                        // stay fully opaque whatever their scale.
                        page.setAlpha((scaleFactor - MIN_SCALE) / (1.0F - MIN_SCALE) * (1.0F - MIN_ALPHA) + MIN_ALPHA);
                    }
                }
            });
        }
    }

    class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        private ImageView group_icon;
        private TextView group_title;

        public GroupTitleViewHolder(View itemView) {
            super(itemView);

            group_icon = (ImageView) itemView.findViewById(IdRes.iv_group_icon);
            group_title = (TextView) itemView.findViewById(IdRes.tv_group_title);
        }

        /**
         * The group's name is the title, and the value from getSubName is handed to Glide as the
         * icon source.
         */
        public void setData(int groupIndex) {
            final SquareStickerGroupRes group = groups.get(groupIndex);
            if (group == null) {
                return;
            }
            String title = group.getName();
            group_title.setText(title);
            String iconFolder = group.getSubName();
            group.getDetail();
            Glide.with(mContext).load(iconFolder).into(group_icon);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;
        private ImageView download;

        public MyViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(IdRes.iv_sticker_image);
            name = (TextView) itemView.findViewById(IdRes.tv_sticker_name);
            download = (ImageView) itemView.findViewById(IdRes.iv_download);

            // A cell is half the screen wide and 31dp taller than wide, leaving room for the name.
            // The image is a square 15dp narrower than the cell.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = mScreenW / 2;
            layoutParams.height = layoutParams.width + ScreenUtils.dip2px(mContext, 31.0F);
            itemView.setLayoutParams(layoutParams);

            image.getLayoutParams().width = mScreenW / 2 - ScreenUtils.dip2px(mContext, 15.0F);
            image.getLayoutParams().height = image.getLayoutParams().width;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        // -1 is RecyclerView's NO_POSITION, seen while the item is being removed
                        // or the layout is pending.
                        if (position != -1) {
                            try {
                                // Uses the same index arithmetic as onBindViewHolder. Any
                                // exception from a bad index is swallowed, so the click does
                                // nothing.
                                position = position - getGroupIndex(position) - 2;
                                SquareStickerGroupRes sticker = stickers.get(position);
                                if (sticker != null) {
                                    sendUmengClick("stickers_lib_click", sticker.getFolder());
                                    mListener.onStickerClick(position);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            });
        }

        public void setData(int position) {

            // Ignores indices outside stickers, for example the -3 that a header position would
            // produce.
            if(position < 0 || position >= stickers.size()){
                return;
            }

            final SquareStickerGroupRes sticker = stickers.get(position);
            if (sticker == null) {
                return;
            }

            try {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.dontAnimate();
                requestOptions = requestOptions.placeholder(DrawableRes2.sticker_loading);
                requestBuilder.load((sticker.getDesc())).apply(requestOptions).into(image);

                String title = sticker.getFolder();
                // Upper-cases only the first letter, so "cute" shows as "Cute". An empty folder
                // name throws, the catch below absorbs it, and the download icon is then not
                // updated.
                name.setText(title.substring(0, 1).toUpperCase() + title.substring(1));

                // Index 0 shows the download icon and 2 the done icon. Any other value leaves
                // whatever icon the layout or an earlier bind set.
                if (sticker.getIndex() == 0) {
                    download.setImageResource(DrawableRes2.ic_download);
                } else if(sticker.getIndex() == 2){
                    download.setImageResource(DrawableRes2.ic_download_done);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends one event whose map uses the event name itself as the key and the given value as its
     * value.
     */
    public void sendUmengClick(String event, String value){
        Map<String, String> map = new HashMap<>();
        map.put(event,value);
        EventTracker.onEvent(event,map);
    }

    public void setOnStickerGroupItemClickListener(OnStickerGroupItemClickListener listener) {
        mListener = listener;
    }

    public interface OnStickerGroupItemClickListener {
        void onStickerClick(int position);
    }
}
