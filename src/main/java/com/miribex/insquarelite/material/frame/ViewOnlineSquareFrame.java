/*
 * A frame picker panel made of a horizontal category strip above a ViewPager whose pages are
 * four-column grids of frames, with the strip and the pager kept in step in both directions. The
 * construction order matters: the layout is inflated first, then FrameDataManager supplies the
 * categories, and each counted category gets one pager page backed by its own FrameItemAdapter.
 * Taps report through OnFrameSelectListener. An online frame that is not yet downloaded is queued
 * with DownloadManager and only reported as selected once the download finishes. The public
 * selectedFrame key is shared by every page's adapter, and nothing reacts to taps until a listener
 * is set with setOnSquareFrameSeletorListener.
 */
package com.miribex.insquarelite.material.frame;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.square.widget.border.SquareBorderAdapterPager;
import com.miribex.insquarelite.view.CircularProgressView;
import com.miribex.instasquare.R;
import com.miribex.lib.border.BorderResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import core.lib.util.screen.DimenUtils;
import org.obvivex.sysresource.resource.WBRes;
import download.DownloadCallback;
import download.DownloadManager;

public class ViewOnlineSquareFrame extends RelativeLayout {
    /**
     * Key of the frame tapped last on any page. Every FrameItemAdapter reads it, but a cell shows
     * its check mark only when this key matches and that adapter's own selectedPosition also
     * points at the cell.
     */
    public String selectedFrame;
    private RecyclerView titleRecycler;
    private OnFrameSelectListener frameListener;
    /**
     * Kept separately from getContext() so the inner adapters and click handlers can use it.
     */
    private Context context;
    CategoryAdapter categoryAdapter;
    private ViewPager framePager;
    private SquareBorderAdapterPager pagerAdapter;
    private FrameDataManager dataManager;

    private ImageView originalButton;


    public ViewOnlineSquareFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_frame_new_online, this, true);

        titleRecycler = (RecyclerView) findViewById(R.id.frame_title);
        framePager = (ViewPager) findViewById(R.id.vp_frame);
        // The original button does not depend on the grids. Each tap builds a new BorderResource
        // named "ori" with ASSERT location and hands it to the listener. It leaves selectedFrame
        // and the grid positions alone, so the last grid check mark stays as it was.
        originalButton=(ImageView)findViewById(R.id.frame_ori);
        originalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(frameListener!=null){
                    BorderResource res = new BorderResource(ViewOnlineSquareFrame.this.context);
                    res.setContext(ViewOnlineSquareFrame.this.context);
                    res.fileName="ori";
                    res.setName("ori");
                    res.setLocationType(WBRes.LocationType.ASSERT);
                    frameListener.onFrameSelected(res);
                }
            }
        });
        // Must run after the findViewById calls above, because it configures titleRecycler and
        // framePager.
        initPages();
        View leftLayout = findViewById(R.id.frame_sure);
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (frameListener != null) {
                    frameListener.onSureClicked();
                }
            }
        });


    }


    public void setOnSquareFrameSeletorListener(OnFrameSelectListener frameListener) {
        this.frameListener = frameListener;
    }


    /**
     * Builds both halves of the panel from one category list. The strip and the pages share
     * indexes, so category i, page i and frameAdapters entry i always describe the same category.
     */
    private void initPages() {
        if (dataManager == null) {
            dataManager = new FrameDataManager(getContext(),true);
        }

        List<FrameCategory> categories = new ArrayList<>();

        // The loop below indexes categories up to this count, so getCategoryCount must not exceed
        // the size of getCategories or categories.get(i) will throw.
        int titleSize = dataManager.getCategoryCount();
        categories.addAll(dataManager.getCategories());

        categoryAdapter = new CategoryAdapter(context, categories);

        titleRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        titleRecycler.setAdapter(categoryAdapter);
        // With no item animator, the notifyItemChanged calls from updateSelection rebind the rows
        // directly, without a change animation.
        titleRecycler.setItemAnimator(null);

        categoryAdapter.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Strip taps can arrive before the pager adapter exists or point past the last
                // page. Such taps are dropped here instead of being passed to setCurrentItem.
                if (pagerAdapter == null) {
                    return;
                }
                int count = pagerAdapter.getCount();
                if (count <= 0) {
                    return;
                }
                if (position >= count) {
                    return;
                }
                try {
                    framePager.setCurrentItem(position);
                } catch (Exception e) {
                }
            }
        });

        // These two lists are parallel and are filled in the same loop iteration, which is why
        // onPageSelected can look up a page's adapter by its position.
        List<View> views = new ArrayList<>();
        final List<RecyclerView.Adapter> frameAdapters = new ArrayList<>();

        for (int i = 0; i < titleSize; i++) {
            View v = View.inflate(context, R.layout.ui_recyclerview, null);
            RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);

            FrameItemAdapter frameAdapter = new FrameItemAdapter(context, categories.get(i).getFrames());

            // Four columns match the holder height of screen width / 4, which makes each cell
            // roughly square.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            recyclerView.setAdapter(frameAdapter);

            views.add(v);
            frameAdapters.add(frameAdapter);

        }


        pagerAdapter = new SquareBorderAdapterPager(views);
        framePager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one attached, so their grids are not
        // rebuilt when the user swipes back.
        framePager.setOffscreenPageLimit(3);
        framePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    categoryAdapter.updateSelection(position);
                    titleRecycler.scrollToPosition(position);
                } catch (Exception e) {
                }

                try {
                    ((FrameItemAdapter) frameAdapters.get(position)).refreshSelection();
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    /**
     * Only drops the manager reference. Pages and adapters that are already built keep their own
     * lists, and the next construction of this view creates a new manager.
     */
    public void clearData() {
        if (dataManager != null) {
            dataManager = null;
        }
    }

    /**
     * onDownloadStart fires right after a download is queued. onDownloadEnd fires from both the
     * finish and the failure callbacks.
     */
    public interface OnFrameSelectListener {

        void onFrameSelected(WBRes res);

        void onSureClicked();

        void onDownloadStart();

        void onDownloadEnd();
    }

    /**
     * Grid adapter for one category page. previousPosition and selectedPosition belong to this
     * page alone, and -1 means nothing on this page has been tapped.
     */
    public class FrameItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<BorderResource> items;

        Context context;

        private int previousPosition = -1;

        private int selectedPosition = -1;

        public FrameItemAdapter(Context context, List<BorderResource> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FrameItemHolder) {
                FrameItemHolder frameItemHolder = (FrameItemHolder) holder;
                BorderResource item = getItem(position);
                frameItemHolder.bindItem(item, position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View iv = LayoutInflater.from(context).inflate(R.layout.item_frame_bg, parent, false);
            return new FrameItemHolder(iv);
        }


        public void refreshSelection() {
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);
        }


        /**
         * Returns null for an out-of-range position instead of throwing, and bindItem skips null
         * items.
         */
        public BorderResource getItem(int position) {
            try {
                if (position >= 0 && position < getItemCount()) {
                    return items.get(position);
                }
            } catch (Exception e) {
            }
            return null;
        }

        class FrameItemHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            ImageView selectedIconView;
            private BorderResource frameItem;

            private CircularProgressView progressView;
            private View progressContainer;
            private BorderResource downloadItem;
            /**
             * One listener per holder. It reports on the frame whose download was last started
             * from this holder.
             */
            private DownloadCallback progressListener = new DownloadCallback() {

                @Override
                public void onProgress(int progress, int total) {
                    // The holder may have been rebound to a different frame since the download
                    // began. Progress is shown only while the holder still displays the frame that
                    // is downloading.
                    if (frameItem != downloadItem) {
                        return;
                    }
                    if (progressContainer.getVisibility() == View.GONE) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                    // The ratio is computed in float, so 30 of 120 gives 0.25. A total of 0
                    // produces a non-finite float here, not an exception.
                    progressView.setProgress(1f * progress / total);
                }


                @Override
                public void onFailure() {
                    if (frameListener != null) {
                        frameListener.onDownloadEnd();
                    }
                    // Rebinding the selected cell runs bindItem, which hides the progress ring
                    // again.
                    notifyItemChanged(selectedPosition);
                }

                @Override
                public void onStart() {
                    if (frameItem == downloadItem && progressContainer.getVisibility() == View.GONE) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                    notifyItemChanged(selectedPosition);
                }

                @Override
                public void onFinish() {
                    // The resource is applied before the listener hears about it, so it is ready
                    // by the time onFrameSelected receives downloadItem.
                    notifyItemChanged(selectedPosition);
                    if (downloadItem != null)
                        downloadItem.apply(context);

                    if (frameListener != null) {
                        frameListener.onDownloadEnd();
                    }
                    if (frameListener != null) {
                        frameListener.onFrameSelected(downloadItem);
                    }
                }
            };

            public FrameItemHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.iv_square_icon);
                selectedIconView = (ImageView) itemView.findViewById(R.id.iv_square_icon_sel);
                progressContainer = itemView.findViewById(R.id.bi_progressContainer);
                progressView = (CircularProgressView) itemView.findViewById(R.id.bi_progress);
                try {
                    // Cell height is a quarter of the screen width, for example 270 px on a screen
                    // 1080 px wide. A failure here, such as missing layout params, is swallowed
                    // and the inflated height is kept.
                    itemView.getLayoutParams().height = DimenUtils.getScreenWidth(context) / 4;
                } catch (Exception e) {
                }
            }

            /**
             * Called on every bind, including for recycled holders, so every visual state is reset
             * here and not only set.
             */
            public void bindItem(BorderResource frame, final int position) {
                if (frame == null) {
                    return;
                }

                frameItem = frame;

                // Online frames load their thumbnail from iconUrl, while local frames use the icon
                // the resource provides.
                if (frame.online) {
                    com.bumptech.glide.Glide.with(context).
                            load(frame.iconUrl).
                            into(iconView);
                } else {
                    com.bumptech.glide.Glide.with(context).
                            load(frame.getIcon()).
                            into(iconView);
                }

                // A recycled holder may still show another frame's progress ring. The download
                // callbacks make it visible again while a download is still running for this
                // frame.
                progressContainer.setVisibility(View.GONE);


                // Both conditions are needed. The key alone would mark a matching frame on other
                // pages, and the position alone would mark a stale cell after the key has moved.
                if (!TextUtils.isEmpty(selectedFrame) && selectedFrame.equals(frame.frameKey)
                        && selectedPosition == position) {
                    selectedIconView.setVisibility(View.VISIBLE);
                } else {
                    selectedIconView.setVisibility(View.GONE);
                }

                iconView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (frameListener != null) {

                            // online frames must be downloaded before they can be used
                            if (frameItem.online) {
                                // A frame that is not downloaded is not reported now. The listener
                                // receives it from onFinish once the download is done, but the
                                // selection state below is still updated straight away.
                                if (!frameItem.isDownloaded(context)) {
                                    downloadFrame(frameItem);
                                } else {
                                    // If applying a downloaded frame throws, the method returns
                                    // before the selection state is changed, so the previous check
                                    // mark stays.
                                    try {
                                        frameItem.apply(context);
                                        frameListener.onFrameSelected(getItem(position));
                                    } catch (Exception e) {
                                        return;
                                    }
                                }
                            } else {
                                frameListener.onFrameSelected(getItem(position));
                            }

                            // The previous and new positions are both notified so that one cell
                            // loses its check mark and the other gains it.
                            selectedFrame = frame.frameKey;
                            previousPosition = selectedPosition;
                            selectedPosition = position;

                            notifyItemChanged(previousPosition);
                            notifyItemChanged(selectedPosition);
                        }
                    }
                });
            }

            public void downloadFrame(final BorderResource frame) {
                // All files go under filesDir/frame/. For fileName "f1" the download goes to
                // f1.tmp, the archive to f1.zip and the unpacked data to f1_data/.
                String backPath = context.getFilesDir().getAbsolutePath() + "/frame/";
                File backFile = new File(backPath);
                if (!backFile.exists())
                    backFile.mkdirs();
                String localPath = context.getFilesDir().getAbsolutePath() + "/frame/" + frame.fileName;
                String localFile = localPath + ".tmp";
                String localZipPath = localPath + ".zip";
                String unZipDir = context.getFilesDir().getAbsolutePath() + "/frame/" + frame.fileName + "_data/";
                // Set before enqueueing so the callbacks, including an early onStart, compare the
                // bound frame against this download.
                downloadItem = frame;
                DownloadManager.getInstance().enqueue(frame.online, context, frame.downloadUrl, localFile, localZipPath, unZipDir, progressListener);
                if (frameListener != null) {
                    frameListener.onDownloadStart();
                }
            }
        }
    }


    public static interface OnItemSelectListener {

        void onItemSelected(int position);
    }


    /**
     * Category strip adapter. selectedPosition starts at -1, so no tab is highlighted until a page
     * is selected or a tab is tapped.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        Context context;

        List<FrameCategory> categories;

        private int previousPosition = -1;

        private int selectedPosition = -1;
        OnItemSelectListener itemListener;

        public CategoryAdapter(Context context, List<FrameCategory> categories) {
            this.categories = categories;
            this.context = context;
        }

        /**
         * Records the old position before overwriting it, so the old row is rebound without the
         * tag and the new row with it.
         */
        public void updateSelection(int position) {
            try {
                previousPosition = selectedPosition;
                notifyItemChanged(previousPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
            } catch (Exception e) {
            }

        }


        @Override
        public int getItemCount() {
            return categories != null ? categories.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryHolder) {
                CategoryHolder categoryHolder = (CategoryHolder) holder;
                FrameCategory category = getCategory(position);
                categoryHolder.bindCategory(category, position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View iv = LayoutInflater.from(context).inflate(R.layout.view_bg_frame_item, parent, false);
            return new CategoryHolder(iv);
        }

        public FrameCategory getCategory(int position) {
            try {
                if (position >= 0 && position < getItemCount()) {
                    return categories.get(position);
                }
            } catch (Exception e) {
            }
            return null;
        }

        public void setOnItemSelectListener(OnItemSelectListener listener) {
            this.itemListener = listener;

        }

        class CategoryHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            ImageView tagView;

            public CategoryHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.img_main);
                tagView = (ImageView) itemView.findViewById(R.id.view_tag_select_bottom);
            }

            public void bindCategory(FrameCategory category, final int position) {
                if (category == null) {
                    return;
                }

                // The category named "Local" shows a bundled drawable. Every other category loads
                // the icon it provides.
                if (category.getName().equals("Local")) {
                    com.bumptech.glide.Glide.with(context).
                            load(R.drawable.icon_frame_local).
                            into(iconView);
                } else {
                    com.bumptech.glide.Glide.with(context).
                            load(category.getIcon()).
                            into(iconView);
                }

                if (selectedPosition == position) {
                    tagView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the tag's space, so rows do not change size
                    // when the selection moves.
                    tagView.setVisibility(View.INVISIBLE);
                }

                try {
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Does nothing until a select listener is set. After the pager has
                            // been moved, the tap also moves the strip highlight itself.
                            if (itemListener != null) {
                                itemListener.onItemSelected(position);
                                updateSelection(position);
                            }
                        }
                    });
                } catch (Exception e) {
                }


            }
        }
    }


}
