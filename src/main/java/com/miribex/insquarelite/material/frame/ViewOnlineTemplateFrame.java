/*
 * Shows a frame-border picker: a horizontal strip of category titles above a ViewPager that holds
 * one four-column grid page per category. Tapping a title moves the pager, and moving the pager
 * highlights the title and refreshes that page's grid marks. Tapping a grid cell takes one of
 * three routes: a local frame is selected at once, an already-downloaded online frame is loaded
 * and then selected, and any other online frame starts a download whose listener shows progress
 * and selects the frame when it finishes. All outward events go through
 * OnTemplateFrameSelectorListener, and the shared field selectedName, together with each grid's
 * own selected position, decides which cell shows the selected mark.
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

import com.miribex.insquarelite.material.ViewPagerAdapter;
import com.miribex.insquarelite.material.download.DownloadListener;
import com.miribex.insquarelite.material.download.Downloader;
import com.miribex.insquarelite.view.CircularProgressView;
import com.miribex.instasquare.R;
import com.miribex.libcollage.frame.res.FrameBorderRes;
import com.bumptech.glide.Glide;
import core.lib.util.screen.DimenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

/**
 * 在线边框布局
 */
public class ViewOnlineTemplateFrame extends RelativeLayout {
    /**
     * Kept so the adapters, Glide and the "ori" resource can use it after construction.
     */
    private Context context;
    private RecyclerView titleRecycler;
    private ImageView oriButton;
    private ViewPager viewPager;
    /**
     * Created on demand in setupTemplates, which only the constructor calls; releaseDataManager
     * only drops this reference.
     */
    private FrameDataManager dataManager;
    private OnTemplateFrameSelectorListener selectorListener;
    private TemplateTitleAdapter titleAdapter;
    private ViewPagerAdapter pagerAdapter;

    /**
     * The frameName of the last tapped cell, shared by every grid page. A cell shows its mark only
     * when its frame has this name and its position equals its own page's selectedPosition.
     */
    public String selectedName;

    public ViewOnlineTemplateFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_frame_new_online, this, true);

        titleRecycler = (RecyclerView) findViewById(R.id.frame_title);
        viewPager = (ViewPager) findViewById(R.id.vp_frame);
        oriButton = (ImageView) findViewById(R.id.frame_ori);

        // Each click builds a fresh FrameBorderRes named "ori" with ASSERT location and reports it
        // as the selection; without a listener the click does nothing.
        oriButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectorListener != null) {
                    FrameBorderRes r = new FrameBorderRes();
                    r.setContext(ViewOnlineTemplateFrame.this.context);
                    r.fileName = "ori";
                    r.setName("ori");
                    r.setLocationType(WBRes.LocationType.ASSERT);
                    selectorListener.onFrameSelected(r);
                }
            }
        });
        // This runs inside the constructor, before any listener can be set, so every click is
        // ignored until setOnTemplateFrameSeletorListener is called.
        setupTemplates();

        findViewById(R.id.frame_sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectorListener != null) {
                    selectorListener.onConfirm();
                }
            }
        });
    }

    /**
     * Passing null turns off selection, download start/end and confirm events, because each
     * callback site checks for null first.
     */
    public void setOnTemplateFrameSeletorListener(OnTemplateFrameSelectorListener listener) {
        this.selectorListener = listener;
    }

    private void setupTemplates() {
        if (dataManager == null) {
            dataManager = new FrameDataManager(getContext(), false);
        }
        List<FrameCategory> categories = new ArrayList<>();
        // The page loop uses this count to index the categories list, so page i shows category i.
        int len = dataManager.getCategoryCount();
        //数据
        categories.addAll(dataManager.getCategories());
        titleAdapter = new TemplateTitleAdapter(context, categories);
        titleRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        titleRecycler.setAdapter(titleAdapter);
        titleRecycler.setItemAnimator(null);
        // Ignores taps when no pager is set, when it has no pages, or when the position is past
        // the last page; for example, with 3 pages a tap on position 3 returns early.
        titleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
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
                    viewPager.setCurrentItem(position);
                } catch (Exception e) {

                }
            }
        });

        //初始化pager item
        List<View> views = new ArrayList<>();
        // Kept in the same order as the pages, so onPageSelected can find a page's adapter by page
        // position.
        final List<FrameAdapter> adapters = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            View view = View.inflate(context, R.layout.ui_recyclerview, null);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            // Four columns match the cell height of one quarter of the screen width that
            // FrameViewHolder sets.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            FrameAdapter adapter = new FrameAdapter(context, categories.get(i).getFrames());
            recyclerView.setAdapter(adapter);
            views.add(view);
            adapters.add(adapter);
        }

        pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);

        // Keeps up to three pages on each side of the current page alive, so nearby grids are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    titleAdapter.selectPosition(position);
                    titleRecycler.scrollToPosition(position);
                } catch (Exception e) {

                }

                try {
                    adapters.get(position).refreshSelection();
                } catch (Exception e) {

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only the reference is cleared; the adapters already hold their own category and frame lists.
     */
    public void releaseDataManager() {
        if (dataManager != null) {
            dataManager = null;
        }
    }


    /**
     * 列表adapter，负责每类item的部分列表显示
     */
    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Both hold -1 until the first tap; a tap moves selectedPosition into lastPosition so both
         * cells can be rebound.
         */
        private int lastPosition = -1;
        private int selectedPosition = -1;
        List<FrameBorderRes> frames;
        Context context;

        public FrameAdapter(Context context, List<FrameBorderRes> frames) {
            this.frames = frames;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            if (frames != null) {
                return frames.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FrameViewHolder) {
                ((FrameViewHolder) holder).bind(getItem(position), position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_frame_bg, parent, false);
            return new FrameViewHolder(view);
        }

        /**
         * Rebinds only the previous and current selected cells, the only two whose marks can
         * differ after selectedName changes.
         */
        public void refreshSelection() {
            notifyItemChanged(lastPosition);
            notifyItemChanged(selectedPosition);
        }

        /**
         * Returns null for an index outside the list; bind returns early on null, so such a cell
         * keeps its old content.
         */
        public FrameBorderRes getItem(int index) {
            try {
                if (index >= 0 && index < getItemCount()) {
                    return frames.get(index);
                }
            } catch (Exception e) {
            }

            return null;
        }

        /**
         * One grid cell. It remembers the resource it was last bound to, which the click handler
         * acts on, and download callbacks act on the resource being downloaded.
         */
        class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            ImageView selectedIconView;
            private View progressContainer;
            private CircularProgressView progressView;
            /**
             * currentRes follows the latest bind, while downloadRes is fixed when a download
             * starts. Progress is drawn only while they are the same object, because a recycled
             * holder may by then show a different frame.
             */
            private FrameBorderRes currentRes;
            private FrameBorderRes downloadRes;
            private DownloadListener downloadListener = new DownloadListener() {
                @Override
                public void onProgress(int process, int max) {
                    if (currentRes != downloadRes) {
                        return;
                    }
                    if (progressContainer.getVisibility() == GONE) {
                        progressContainer.setVisibility(VISIBLE);
                    }
                    // Converts to a fraction, e.g. 30 of 120 gives 0.25.
                    progressView.setProgress((float) process / max);
                }

                @Override
                public void onFailed() {
                    if (selectorListener != null) {
                        selectorListener.onDownloadEnd();
                    }
                    notifyItemChanged(selectedPosition);
                }

                @Override
                public void onStart() {
                    if (currentRes == downloadRes && progressContainer.getVisibility() == GONE) {
                        progressContainer.setVisibility(VISIBLE);
                    }
                    notifyItemChanged(selectedPosition);
                }

                @Override
                public void onComplete() {
                    notifyItemChanged(selectedPosition);

                    if (downloadRes != null) {
                        downloadRes.loadData(context);
                    }

                    if (selectorListener != null) {
                        selectorListener.onDownloadEnd();
                    }
                    if (selectorListener != null) {
                        selectorListener.onFrameSelected(downloadRes);
                    }
                }
            };

            public void download(FrameBorderRes res) {
                downloadRes = res;
                // All files go under the app files directory in "frame/": a ".tmp" path, a ".zip"
                // path and a "<fileName>_data/" directory, each handed to Downloader with this
                // holder's listener.
                String firstDirPath = context.getFilesDir().getAbsolutePath() + "/" + "frame" + "/";
                File dirFirst = new File(firstDirPath);
                if (!dirFirst.exists()) {
                    dirFirst.mkdirs();
                }
                String endPath = context.getFilesDir().getAbsolutePath() + "/" + "frame" + "/" + res.fileName;
                String dataDirPath = context.getFilesDir().getAbsolutePath() + "/" + "frame" + "/" + res.fileName + "_data/";
                Downloader.getInstance().download(res.isOnline, context, res.downloadUrl, endPath + ".tmp", endPath + ".zip", dataDirPath, downloadListener);

                // Reported after the download request has been handed to Downloader.
                if (selectorListener != null) {
                    selectorListener.onDownloadStart();
                }
            }

            public FrameViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.iv_square_icon);
                selectedIconView = (ImageView) itemView.findViewById(R.id.iv_square_icon_sel);
                progressContainer = itemView.findViewById(R.id.bi_progressContainer);
                progressView = (CircularProgressView) itemView.findViewById(R.id.bi_progress);

                // Makes each cell as tall as a quarter of the screen width; if the view has no
                // layout params, the exception is caught and the default height stays.
                try {
                    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                    lp.height = DimenUtils.getScreenWidth(context) / 4;
                } catch (Exception e) {

                }
            }

            public void bind(final FrameBorderRes res, final int position) {
                if (res == null) {
                    return;
                }
                // Updated on every bind, so the click handler and the download callbacks act on
                // what this recycled cell shows now.
                currentRes = res;
                if (res.isOnline) {
                    Glide.with(context).load(res.onlineIconUrl).into(iconView);
                } else {
                    Glide.with(context).load(res.getIconPath()).into(iconView);
                }

                // Every bind hides the ring; a running download shows it again on its next
                // progress event if this cell still shows that frame.
                progressContainer.setVisibility(GONE);

                //设置选中
                if (!TextUtils.isEmpty(selectedName)) {
                    if (selectedName.equals(res.frameName)) {
                        if (selectedPosition == position) {
                            selectedIconView.setVisibility(VISIBLE);
                        } else {
                            selectedIconView.setVisibility(GONE);
                        }
                    } else {
                        selectedIconView.setVisibility(GONE);
                    }
                } else {
                    selectedIconView.setVisibility(GONE);
                }


                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectorListener != null) {

                            // Online frames that are already downloaded are loaded and selected;
                            // the others start a download, and they are selected later in
                            // onComplete. The selection mark below moves at once in both cases.
                            if (currentRes.isOnline) {
                                if (currentRes.isDownloaded(context)) {
                                    try {
                                        currentRes.loadData(context);
                                        selectorListener.onFrameSelected(getItem(position));
                                    } catch (Exception e) {

                                    }
                                } else {
                                    download(currentRes);
                                }
                            } else {
                                selectorListener.onFrameSelected(getItem(position));
                            }
                            ViewOnlineTemplateFrame.this.selectedName = res.frameName;

                            // Moves the selection and then rebinds both the old and the new cell,
                            // so the old mark disappears and the new one appears.
                            FrameAdapter.this.lastPosition = FrameAdapter.this.selectedPosition;
                            FrameAdapter.this.selectedPosition = position;
                            FrameAdapter.this.notifyItemChanged(FrameAdapter.this.lastPosition);
                            FrameAdapter.this.notifyItemChanged(FrameAdapter.this.selectedPosition);
                        }

                    }
                });
            }
        }
    }

    // item点击的接口
    public interface OnItemClickListener {
        public void onItemClick(int pos);
    }

    /**
     * 标题adapter，负责标题列表的显示
     */
    public class TemplateTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        OnItemClickListener itemClickListener;
        private int selectedPosition = -1;
        private int previousPosition = -1;
        List<FrameCategory> categories;
        Context context;

        /**
         * Rebinds the previously highlighted title and the new one, so only the new title shows
         * the tag.
         */
        public void selectPosition(int position) {
            try {
                previousPosition = selectedPosition;
                notifyItemChanged(previousPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
            } catch (Exception e) {

            }
        }

        public TemplateTitleAdapter(Context context, List<FrameCategory> categories) {
            this.categories = categories;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            if (categories != null) {
                return categories.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TitleViewHolder) {
                ((TitleViewHolder) holder).bind(getItem(position), position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //小图
            View view = LayoutInflater.from(context).inflate(R.layout.view_bg_frame_item, parent, false);
            return new TitleViewHolder(view);
        }

        public FrameCategory getItem(int index) {
            try {
                if (index >= 0 && index < getItemCount()) {
                    return categories.get(index);
                }
            } catch (Exception e) {
            }

            return null;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        class TitleViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            ImageView selectedTagView;

            public TitleViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.img_main);
                selectedTagView = itemView.findViewById(R.id.view_tag_select_bottom);
            }

            public void bind(FrameCategory data, final int position) {
                if (data == null) {
                    return;
                }
                // The category named "Local" uses a bundled drawable; every other category loads
                // its icon URL.
                if (data.getName().equals("Local")) {
                    Glide.with(context).load(R.drawable.icon_frame_local).into(iconView);
                } else {
                    Glide.with(context).load(data.getIconUrl()).into(iconView);
                }


                if (selectedPosition == position) {
                    selectedTagView.setVisibility(View.VISIBLE);
                } else {
                    selectedTagView.setVisibility(View.INVISIBLE);
                }

                try {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Moves the pager first, which calls selectPosition again through
                            // onPageSelected; the second call for the same position changes
                            // nothing visible. Without a listener the tap does nothing.
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(position);

                                selectPosition(position);
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * onDownloadStart follows each download request; onDownloadEnd follows a failure or a
     * completion, and a completion is then followed by onFrameSelected; onConfirm comes from the
     * confirm button.
     */
    public interface OnTemplateFrameSelectorListener {
        void onDownloadStart();

        void onFrameSelected(FrameBorderRes frame);

        void onDownloadEnd();

        void onConfirm();
    }
}
