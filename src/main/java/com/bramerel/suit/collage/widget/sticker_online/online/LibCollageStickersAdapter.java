/*
 * Feeds a two-column staggered RecyclerView with one flat row sequence: a banner header at
 * position 0, then, for each group, a title row followed by that group's sticker cells. The
 * constructor computes each group's title position once into positions, and getItemViewType,
 * onBindViewHolder and getJ use that array to map an adapter position back to a group or a sticker
 * index. The index arithmetic treats stickers as the groups' subgroups laid end to end. Cell taps
 * and banner taps both log an event and then go to one shared listener, with an index into
 * stickers.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.resids.DrawableIds;
import app.resids.LayoutIds;
import app.resids.ViewIds;
import analytics.EventTracker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.miribex.insquarelite.material.FilterCircleIndicator;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;
import util.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibCollageStickersAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
    private Context mContext;
    private List<CollageStickerGroupRes> groups;
    /**
     * Flat sticker list. The item count and every cell index are taken from this list, not from
     * the subgroups.
     */
    private List<CollageStickerGroupRes> stickers;
     private int mScreenW = 0;
    /**
     * Adapter position of each group's title row, in ascending order. It is filled once in the
     * constructor, so a change to groups needs a new adapter.
     */
    private int[] positions;
    /**
     * Stays null until setOnStickerGroupItemClickListener is called; taps before then do nothing.
     */
    private OnStickerGroupItemClickListener mListener=null;

    public interface OnStickerGroupItemClickListener{
        void onItemClick(int index);
    }

    public LibCollageStickersAdapter(Context context, List<CollageStickerGroupRes> list, List<CollageStickerGroupRes> stickers) {
        mContext = context;
        groups = list;
        this.stickers = stickers;
        mScreenW = ScreenUtils.getScreenWidth(context);
        // Each title sits one past the previous title plus the previous group's subgroup count.
        // Example: groups with 3 and 2 subgroups give positions {1, 5}. That lays out header 0,
        // title 1, cells 2–4, title 5 and cells 6–7.
        positions = new int[groups.size()];
        for(int i = 0 ;i < positions.length ;i++){
            if(i==0){
                positions[i] = 1;// position 0 is the banner header
            }else{
                positions[i]= positions[i-1] + groups.get(i-1).getSubGroups().size() + 1;
            }
        }
    }
    /**
     * Logs one analytics event named by key, with a single parameter that maps key to value.
     */
    public void sendUmengClick(String key,String value){
        Map<String,String> params = new HashMap<>();
        params.put(key,value);
        EventTracker.onEvent(key,params);
    }
    /**
     * Returns the group whose cell range holds this position: a title strictly before it, with no
     * later title at or before it. For position 6 with positions {1, 5}, i=0 fails because 6 is
     * not below 5, and i=1 matches as the last group, giving 1. The header, the first title and
     * any title position give -1, so only cell rows should be passed in.
     */
    private int getJ(int index) {
        for (int i = 0; i < positions.length; i++) {
            if ((index > positions[i]) && ((i == (positions.length - 1)) || (index < positions[i + 1]))) {
                return i;
            }
        }
        return -1;

    }

    @Override
    public int getItemCount() {
                   // Counts the header, one title per group and one cell per flat sticker. The
                   // result is zero when groups is null or empty, even if stickers has entries.
                   if(groups == null || groups.size() <= 0){
                       return 0;
                   }else{
                       int size = groups.size()+1;
                       return size+stickers.size();
                   }

    }

    @Override
    public int getItemViewType(int position) {
            // Type 0 is the banner header, 2 is a group title found by a linear scan of positions,
            // and 1 is every other row, meaning a sticker cell.
            if(position == 0){
                return 0;
            }else{
                // group title positions use view type 2
                for(int it:positions){
                    if(position == it){
                        return 2;
                    }
                }
            }

        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof MyViewHolder){
               // Subtracts the header and the j+1 titles up to and including this cell's group.
               // Position 6 in group 1 gives 6-1-2 = 3, the first sticker of the second group.
               int index = (position -getJ(position)-2) ;
                ((MyViewHolder)holder).setData( index);
            }else if(holder instanceof HeaderViewHolder){
             ((HeaderViewHolder)holder).setData();
          }else if(holder instanceof GroupTitleViewHolder){
                // Finds which group owns this title position. The index stays 0 if no entry
                // matches.
                int index = 0;
                for(int i = 0 ;i < positions.length;i++){
                    if(position == positions[i]){
                        index =i;
                        break;
                    }
                }
                ((GroupTitleViewHolder)holder).setData(index);
            }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Header and title rows get full span so they stretch across both staggered columns. The
        // cast expects the layout params a StaggeredGridLayoutManager produces.
        if(viewType==0){
            View view = LayoutInflater.from(mContext).inflate(LayoutIds.sticker_lib_header, viewGroup, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setFullSpan(true);
                view.setLayoutParams(layoutParams);
            }
            return new HeaderViewHolder(view);
        }else if(viewType==2){
            View view = LayoutInflater.from(mContext).inflate(LayoutIds.sticker_lib_group_title, viewGroup, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setFullSpan(true);
                view.setLayoutParams(layoutParams);
            }
            return new GroupTitleViewHolder(view);
        }
        // Any other view type becomes a sticker cell.
        View view = LayoutInflater.from(mContext).inflate(LayoutIds.sticker_lib_item, viewGroup, false);
        return new MyViewHolder(view    );
    }

    /**
     * Sticker cell with a preview image, a capitalised name and a download-state icon.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        private TextView name;
        private ImageView download;
        public MyViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(ViewIds.image);
            name = view.findViewById(ViewIds.name);
            download = view.findViewById(ViewIds.download);
            // Each cell is half the screen wide and 31dp taller than wide, to leave room for the
            // name row. The image is a square 15dp narrower than the cell. With mScreenW 1080 the
            // cell is 540 wide, and the image is 540 less the 15dp value on each side.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = mScreenW/2;
            lp.height = mScreenW/2+ ScreenUtils.dip2px(mContext ,31);
            view.setLayoutParams(lp);
            image.getLayoutParams().width = mScreenW /2 - ScreenUtils.dip2px(mContext, 15);
            image.getLayoutParams().height = image.getLayoutParams().width;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        // The position is read at tap time rather than captured at bind, so the
                        // index stays right after rows shift. NO_POSITION means the row is not
                        // currently laid out in the adapter.
                        int position  = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION){
                            try{
                                // Uses the same index arithmetic as onBindViewHolder, so the
                                // listener gets the flat sticker index. Any exception, such as an
                                // out-of-range index, ends the tap without a callback.
                                int currentI = (position - getJ(position)-2) ;
                                CollageStickerGroupRes res = stickers.get(currentI);
                                if(res!=null){
                                    sendUmengClick("stickers_lib_click",res.getFolderName());
                                    mListener.onItemClick(currentI);
                                }
                            }catch (Exception e){
                            }

                        }
                    }
                }
            });
        }
        public void setData(int index) {
             // Indexes outside stickers leave the cell unbound, so it keeps whatever an earlier
             // bind put there.
             if(index<0||index >= stickers.size()){
                 return;
             }
             CollageStickerGroupRes sticker  = stickers.get(index);
             if(sticker!=null){
                 try {
                     // Loads the entry's getCategory() value as a bitmap into the preview, showing
                     // the placeholder until it arrives and using no fade-in.
                     RequestBuilder<Bitmap> builder = Glide.with(mContext).asBitmap();
                     // placeholder and no-animation options for the request
                     RequestOptions options = new RequestOptions();
                     options.dontAnimate();
                     options.placeholder(DrawableIds.sticker_placeholder);
                     builder.apply(options).load(sticker.getCategory()).into(image);
                     String foldername = sticker.getFolderName();
                     // Upper-cases only the first character. An empty folder name makes substring
                     // throw, and the catch below then leaves the download icon unset.
                     name.setText(foldername.substring(0,1).toUpperCase()+foldername.substring(1));

                     int[] resIds = {DrawableIds.ic_sticker_download, DrawableIds.ic_sticker_downloaded};
                     // Status 0 shows the download icon and status 2 the downloaded icon. Any
                     // other status leaves the icon the recycled view already had.
                     if(sticker.getStatus() == 0) {
                         this.download.setImageResource(resIds[0]);
                     } else if(sticker.getStatus() == 2){
                         this.download.setImageResource(resIds[1]);
                     }
                 } catch (Exception e) {
                 }
             }
        }
    }

    /**
     * Full-width header holding the banner pager and its page indicator.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        LibCollageStickersBannerPagerAdapter mBannerAdapter;
        private FilterCircleIndicator indicator;

        private FrameLayout fl_banner;
        private ViewPager vp_banner;

        public HeaderViewHolder(@NonNull View view) {
            super(view);
            fl_banner = view.findViewById(ViewIds.fl_banner);
            vp_banner = view.findViewById(ViewIds.vp_banner);

            // The banner height keeps a 328:184 ratio to the screen width less 32dp. Multiplying
            // before dividing keeps integer precision: a width of 984 gives 184*984/328 = 552.
            int width = mScreenW- ScreenUtils.dip2px(mContext,32 );
            fl_banner.getLayoutParams().height = 184 *width/328 ;

            indicator =  view.findViewById(ViewIds.indicator);
        }

        /**
         * Builds a fresh banner adapter over stickers on every bind, reattaches it to the pager
         * and resets it to the first page.
         */
        public void setData() {
            mBannerAdapter = new LibCollageStickersBannerPagerAdapter(mContext,  stickers);
            mBannerAdapter.setOnStickerGroupItemClickListener(new LibCollageStickersAdapter.OnStickerGroupItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    if(mListener!=null){
                        // index comes from the banner adapter and points into stickers, the same
                        // index space the cell taps use.
                        sendUmengClick("stickers_banner_click",stickers.get(index).getFolderName());
                        mListener.onItemClick(index);
                    }
                }
            });
            vp_banner.setAdapter(mBannerAdapter);
            vp_banner.setCurrentItem(0);
            // Keeps three pages on either side alive, so the scaled neighbours stay drawn.
            vp_banner.setOffscreenPageLimit(3);
            indicator.setViewPager(vp_banner , mBannerAdapter.getCount());

            vp_banner.setPageTransformer(true, new ViewPager.PageTransformer() {
                private static final float MIN_ALPHA = 1f;
                private static final float MIN_SCALE = 0.85f;  // 最小可缩放的大小
                @Override
                public void transformPage(View view, float position) {
                    // Maps the page offset to closeness: the centred page at 0 gives 1, a
                    // neighbour at ±1 gives 0, and ±0.5 gives 0.5.
                    final float normalizedposition = Math.abs(Math.abs(position) - 1);  // 计算View偏移量

                    int width = view.getWidth();
                    int height = view.getHeight();
                    if (position < -1) {
                        view.setAlpha(0);
                    } else if (position <= 1) {

                        // Modify the default slide transition to shrink the page as well
                        float scaleFactor = Math.max(MIN_SCALE, normalizedposition);

                        // At scale 0.85, a 984×552 page gets horzMargin 73.8 and vertMargin 41.4.
                        // The translation below then moves side pages 53.1px back toward the
                        // centre, closing part of the gap the shrink leaves.
                        float vertMargin = height * (1 - scaleFactor) / 2;
                        float horzMargin = width * (1 - scaleFactor) / 2;

                        if (position < 0) {

                            view.setTranslationX(horzMargin - vertMargin / 2);
                        } else {
                            view.setTranslationX(-horzMargin + vertMargin / 2);
                        }

                        // Scale the page down (between MIN_SCALE and 1)
                        view.setScaleX(scaleFactor);
                        view.setScaleY(scaleFactor);

                        // Alpha relative to size; a MIN_ALPHA of 1 keeps the page opaque
                        view.setAlpha(MIN_ALPHA +
                                (scaleFactor - MIN_SCALE) /
                                        (1 - MIN_SCALE) * (1 - MIN_ALPHA));
                    } else { // (1,+Infinity]
                        // This page is way off-screen to the right.
                        view.setAlpha(0);
                    }
                }

            });
         }


    }

    class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView group_title;
        private ImageView group_icon;

        public GroupTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            group_icon = itemView.findViewById(ViewIds.group_icon);
            group_title = itemView.findViewById(ViewIds.group_title);
        }

        /**
         * position is the group index found in onBindViewHolder, not an adapter position. A null
         * group leaves the row as it was.
         */
        public void setData(final int position) {
            CollageStickerGroupRes group = groups.get(position);
            if(group == null){
                return;
            }

            String title = group.getName();
            group_title.setText(title);
            String icon_url = group.getGroupLabel();
            String urlPath = group.getShareUrl();

            Glide.with(mContext).load(icon_url).into(group_icon);
        }
    }

    /**
     * One listener serves both the sticker cells and the banner pages.
     */
    public void setOnStickerGroupItemClickListener(OnStickerGroupItemClickListener listener) {
        mListener = listener;
    }
}
