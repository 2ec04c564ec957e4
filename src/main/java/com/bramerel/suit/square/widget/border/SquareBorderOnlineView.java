/*
 * Shows border resources as a tabbed picker: a horizontal strip of group titles above a ViewPager
 * whose pages are four-column grids, one page per group. Groups come from SquareBorderLoader.
 * Because the view observes BorderManager, each change notification rebuilds the titles, pages and
 * adapters on the UI thread. Tapping a title moves the pager, and swiping the pager highlights the
 * matching title, keeping the two in step. Tapping a grid cell reports its border to the
 * OnFrameSelectListener, or first starts a download for an online border not yet stored. The
 * original button reports a bare "ori" resource and clears the selection.
 */
package com.bramerel.suit.square.widget.border;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bramerel.suit.square.view.SquareCircularProgressView;
import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import download.DownloadCallback;
import download.DownloadManager;
import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.sysresource.resource.WBRes;

public class SquareBorderOnlineView extends RelativeLayout implements Observer {
    private final Context context;
    private ViewPager viewPager;
    private RecyclerView titleRecycler;
    private ImageView originalButton;
    private SquareBorderLoader loader;

    /**
     * Ten dp in pixels, subtracted once for each side of the screen when grid cells are sized.
     */
    int padding;

    /**
     * Screen width less both paddings, split into four cells. On a 1080 px screen where 10 dp is
     * 30 px, this gives (1080 - 60) / 4 = 255 px. itemHeight takes the same value, so cells are
     * square.
     */
    int itemWidth = 0;
    int itemHeight = 0;


    /**
     * Id of the last tapped border, or null after the original button. It is compared with each
     * cell's res.id together with the adapter's own selPos. All local borders share the id
     * "Local", so selPos alone tells them apart.
     */
    public String selectedId;
    private OnFrameSelectListener listener;
    private SquareBorderAdapterPager pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * One content adapter per page. It is replaced on each rebuild, so the original button always
     * refreshes the current pages.
     */
    private List<ViewContentNewAdapter> contentAdapters = new ArrayList<>();

    /**
     * After this call BorderManager notifications no longer reach update, so no further rebuilds
     * are posted.
     */
    public void release() {
        if (loader != null) {
            loader = null;
        }
        BorderManager.getInstance().deleteObserver(this);
    }

    ViewTitleNewAdapter titleAdapter;

    public SquareBorderOnlineView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        this.context = ctx;

        padding = ScreenUtils.dip2px(context, 10.0F);
        itemWidth = (ScreenUtils.getScreenWidth(context) - padding * 2) / 4;
        itemHeight = itemWidth;

        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mInflater.inflate(LayoutRes.view_square_border_online, this, true);

        originalButton = findViewById(IdRes.iv_border_original);
        // The button starts disabled and unselected. A tap on any border cell selects it and makes
        // it clickable.
        originalButton.setClickable(false);
        originalButton.setSelected(false);
        // The observer is registered before init, so a change notified during init still reaches
        // update.
        BorderManager.getInstance().addObserver(this);
        BorderManager.getInstance().init(context);

        titleRecycler = findViewById(IdRes.rv_border_title);

        viewPager = findViewById(IdRes.vp_border_content);
        // Acts only when a listener is set. It reports a BorderRes with only key, name, context
        // and icon type set, and no edge images. It then disables itself and nulls selectedId.
        // Every page's last and current cells are redrawn, and with selectedId null none of them
        // shows a mark.
        originalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    BorderRes res = new BorderRes();
                    res.setContext(context);
                    res.key = "ori";
                    res.setName("ori");
                    res.setIconType(WBRes.LocationType.ASSERT);
                    listener.onResourceSelected(res);
                    originalButton.setClickable(false);
                    originalButton.setSelected(false);
                    selectedId = null;
                    for (ViewContentNewAdapter adapter : contentAdapters) {
                        try {
                            adapter.notifySelItemChange();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
        // Runs after titleRecycler and viewPager are looked up, because loadBorders wires adapters
        // into both.
        loadBorders();

        findViewById(IdRes.btn_border_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only forwards the request. The selection state and the original button stay
                    // as they are.
                    listener.onSelectionCleared();
                }
            }
        });
    }


    private void loadBorders() {
        // A fresh loader on every call re-reads the assets and BorderManager. The titles get a
        // copy of its list, and size gives one page per group.
        loader = new SquareBorderLoader(getContext());
        List<BorderGroup> mBorderGroupList = new ArrayList<>();
        int size = loader.getSize();
        mBorderGroupList.addAll(loader.getBorderList());

        titleAdapter = new ViewTitleNewAdapter(context, mBorderGroupList);
        titleRecycler.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        titleRecycler.setAdapter(titleAdapter);

        // Without an item animator, notifyItemChanged rebinds a title in place with no change
        // animation.
        titleRecycler.setItemAnimator(null);

        titleAdapter.setFrameTitleAdapterListener(new OnTitleSelectedListener() {
            @Override
            public void onTitleSelected(int pos) {
                //切换viewPager
                if (pagerAdapter == null) return;
                int count = pagerAdapter.getCount();
                if (count <= 0) return;
                if (pos >= count) return;
                try {
                    viewPager.setCurrentItem(pos);
                } catch (Exception ignored) {
                }
            }
        });

        List<View> pageViewList = new ArrayList<>();

        final List<ViewContentNewAdapter> adapteList = new ArrayList<>();
        // Each page is a four-column grid over one group's borders, which matches the
        // quarter-width cells computed in the constructor.
        for (int i = 0; i < size; i++) {
            View view_pager_item = View.inflate(context, LayoutRes.view_border_pager_item, null);
            RecyclerView recyclerView = view_pager_item.findViewById(IdRes.rv_border_content);

            ViewContentNewAdapter adapter = new ViewContentNewAdapter(context, mBorderGroupList.get(i).getBorders());

            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            recyclerView.setAdapter(adapter);
            pageViewList.add(view_pager_item);
            adapteList.add(adapter);
        }

        // create an adapter
        contentAdapters = adapteList;
        pagerAdapter = new SquareBorderAdapterPager(pageViewList);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby grids are not
        // recreated while swiping.
        viewPager.setOffscreenPageLimit(3);
        //滑动监听
        if (pageChangeListener != null) {
            // The previous listener is removed first, so rebuilds do not stack listeners that hold
            // stale adapter lists.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pos) {
                try {
                    titleAdapter.setCurSelIndex(pos);
                    titleRecycler.scrollToPosition(pos);
                } catch (Exception ignored) {
                }
                try {
                    adapteList.get(pos).notifySelItemChange();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }


    /**
     * Grid adapter for one group's borders. It tracks its own lastPos and selPos, so each page
     * remembers which cell was tapped on it.
     */
    public class ViewContentNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<BorderRes> mResList;
        Context mContext;

        public ViewContentNewAdapter(Context context, List<BorderRes> mResList) {
            this.mResList = mResList;
            this.mContext = context;
        }

        /**
         * Out-of-range positions give null, and setData ignores a null resource.
         */
        public BorderRes getItemRes(int pos) {
            try {
                if (pos >= 0 && pos < getItemCount()) {
                    return mResList.get(pos);
                }
            } catch (Exception ignored) {
            }
            return null;
        }

        /**
         * Both are -1 until the first tap on this page. A tap shifts the old selPos into lastPos.
         */
        private int lastPos = -1;
        private int selPos = -1;

        /**
         * Rebinds the previous and current tapped cells, so their marks follow the current
         * selectedId.
         */
        public void notifySelItemChange() {
            notifyItemChanged(lastPos);
            notifyItemChanged(selPos);
        }

        @Override
        public int getItemCount() {
            if (mResList != null)
                return mResList.size();
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(LayoutRes.item_border_content, parent, false);
            return new SquareViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SquareViewHolder) {
                SquareViewHolder holder1 = (SquareViewHolder) holder;
                holder1.setData(getItemRes(position), position);
            }
        }

        class SquareViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_bg_icon;
            ImageView iv_bg_icon_sel;

            private View progressContainer;
            private SquareCircularProgressView progressView;

            private BorderRes mRes;
            private BorderRes mDownloadRes;

            /**
             * One callback per holder. It reports through mDownloadRes, the resource this holder
             * last started downloading.
             */
            private DownloadCallback callback = new DownloadCallback() {
                @Override
                public void onStart() {
                    // The start of a download is treated as the moment of choice: the downloading
                    // resource is applied and reported at once.
                    notifyItemChanged(selPos);

                    // mDownloadRes is set in downloadRes before enqueue, so this applies the
                    // resource whose download just began.
                    if (mDownloadRes != null) {
                        mDownloadRes.apply(mContext);
                    }

                    if (listener != null) {
                        listener.onSelectionChanged();
                    }

                    if (listener != null) {
                        listener.onResourceSelected(mDownloadRes);
                    }
                }

                @Override
                public void onFailure() {
                    // The listener is told the selection changed. The cell is then rebound, and
                    // setData hides its progress ring.
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                    notifyItemChanged(selPos);
                }

                @Override
                public void onProgress(int read, int count) {
                    // Read over count as a fraction, for example 512 of 2048 bytes gives 0.25.
                    if (progressContainer.getVisibility() == GONE) {
                        progressContainer.setVisibility(VISIBLE);
                    }
                    progressView.setProgress((float) read / (float) count);
                }

                @Override
                public void onFinish() {
                    // The finished resource was already applied in onStart. Here the selected cell
                    // is only rebound, and setData hides the progress again.
                    if (progressContainer.getVisibility() == GONE) {
                        progressContainer.setVisibility(VISIBLE);
                    }
                    notifyItemChanged(selPos);
                }
            };

            /**
             * Works under the app's external files dir in "frame/". For key "k" it downloads to
             * frame/k.tmp, keeps frame/k.zip and unzips into frame/k_data/. The directory is
             * created first if absent.
             */
            public void downloadRes(BorderRes res) {
                String tmpPath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/frame/";
                File tmpFile = new File(tmpPath);
                if (!tmpFile.exists()) {
                    tmpFile.mkdirs();
                }
                String saveDirPath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/frame/" + res.key;
                String saveUnzipPath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/frame/" + res.key + "_data/";
                // Set before enqueue so the shared callback reports this resource.
                mDownloadRes = res;
                DownloadManager.getInstance().enqueue(res.online, mContext, res.downloadUrl, saveDirPath + ".tmp", saveDirPath + ".zip", saveUnzipPath, callback);
                if (listener != null) {
                    listener.onDownloadStarted();
                }
            }

            public SquareViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_bg_icon = itemView.findViewById(IdRes.iv_bg_icon);
                iv_bg_icon_sel = itemView.findViewById(IdRes.iv_bg_icon_sel);
                progressContainer = itemView.findViewById(IdRes.ly_progress_container);
                progressView = itemView.findViewById(IdRes.progress_view);
                try {
                    // Applies the square cell size from the constructor whenever a width was
                    // computed.
                    if (itemWidth > 0) {
                        itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
                    }
                } catch (Exception ignored) {
                }

                iv_bg_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // A holder no longer bound to an adapter position ignores the tap.
                            int clickPos = getAdapterPosition();
                            if (clickPos == RecyclerView.NO_POSITION) return;
                            try {
                                BorderRes res = getItemRes(clickPos);
                                if (!originalButton.isSelected()) {
                                    originalButton.setSelected(true);
                                }
                                originalButton.setClickable(true);
                                // An online border already stored is applied and reported at once.
                                // One not yet stored starts a download and is reported from
                                // onStart. A local border is reported without apply.
                                if (res.online) {
                                    if (res.isDownloaded(mContext)) {
                                        mRes.apply(mContext);
                                        listener.onResourceSelected(getItemRes(clickPos));
                                    } else {
                                        downloadRes(res);
                                    }
                                } else {
                                    listener.onResourceSelected(res);
                                }
                                // The selection is recorded even while a download is pending, so
                                // the tapped cell shows its mark at once. Any exception in this
                                // block, for example from a null res, is swallowed.
                                selectedId = res.id;
                                lastPos = selPos;
                                selPos = clickPos;
                                notifyItemChanged(lastPos);
                                notifyItemChanged(selPos);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });
            }

            /**
             * Online borders load their icon from iconUrl and local ones from their asset URI.
             * Progress is hidden on every bind, so it shows only between onProgress and the next
             * rebind.
             */
            public void setData(BorderRes res, int pos) {
                if (res == null) return;
                mRes = res;
                if (res.online) {
                    Glide.with(mContext).load(res.iconUrl).into(iv_bg_icon);
                } else {
                    Glide.with(mContext).load(res.getIconFileName()).into(iv_bg_icon);
                }
                // 刷新状态
                progressContainer.setVisibility(GONE);
                // The mark needs all three conditions. For example, after tapping cell 2 on the
                // local page, selectedId is "Local" and selPos is 2, so only that cell is marked.
                // Other pages keep their own selPos.
                if (!TextUtils.isEmpty(selectedId) &&
                        selectedId.equals(res.id) && selPos == pos) {
                    iv_bg_icon_sel.setVisibility(VISIBLE);
                } else {
                    iv_bg_icon_sel.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Posting through the button's message queue runs the rebuild on the UI thread whatever
        // thread notified. The rebuild resets each page's selPos, while selectedId is kept.
        originalButton.post(new Runnable() {
            @Override
            public void run() {
                loadBorders();
            }
        });
    }

    //////////// for title adapter
    public interface OnTitleSelectedListener {
        void onTitleSelected(int pos);
    }

    /**
     * Title strip adapter with one cell per group. selPos marks the highlighted group and is
     * driven by title taps and by page changes.
     */
    public class ViewTitleNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<BorderGroup> mResList;
        Context mContext;
        OnTitleSelectedListener mListener;

        public ViewTitleNewAdapter(Context context, List<BorderGroup> mResList) {
            this.mResList = mResList;
            this.mContext = context;
        }

        public BorderGroup getItemRes(int pos) {
            try {
                if (pos >= 0 && pos < getItemCount()) {
                    return mResList.get(pos);
                }
            } catch (Exception ignored) {
            }
            return null;
        }

        private int lastPos = -1;
        private int selPos = -1;

        @Override
        public int getItemCount() {
            if (mResList != null) {
                return mResList.size();
            }
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(LayoutRes.item_border_title, parent, false);
            return new SquareGroupTitleHolder(view);
        }

        /**
         * Redraws the old and new highlighted titles. Page swipes and title taps both call it.
         */
        public void setCurSelIndex(int pos) {
            try {
                lastPos = selPos;
                selPos = pos;
                notifyItemChanged(lastPos);
                notifyItemChanged(selPos);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SquareGroupTitleHolder) {
                SquareGroupTitleHolder holder1 = (SquareGroupTitleHolder) holder;
                holder1.setData(getItemRes(position), position);
            }
        }

        class SquareGroupTitleHolder extends RecyclerView.ViewHolder {
            ImageView img_main;
            ImageView view_tag_select_bottom;
            FrameLayout ly_root_container;

            public SquareGroupTitleHolder(@NonNull View itemView) {
                super(itemView);
                img_main = itemView.findViewById(IdRes.img_main);
                ly_root_container = itemView.findViewById(IdRes.ly_root_container);
                view_tag_select_bottom = itemView.findViewById(IdRes.view_tag_select_bottom);
                // The screen width less 50 dp, divided by 5.5, so about five and a half titles fit
                // across the strip. On a 1080 px screen where 50 dp is 150 px, this gives (1080 -
                // 150) / 5.5 ≈ 169 px.
                ly_root_container.getLayoutParams().width = (int) ((ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 50.0F)) / 5.5f);
            }

            public void setData(BorderGroup res, int pos) {
                if (res == null) return;
                // Groups built by SquareBorderLoader have type "Local" and use a bundled drawable.
                // Other groups load their own icon path.
                if (res.getType().equals("Local")) {
                    //加载本地资源
                    Glide.with(mContext).load(Integer.valueOf(DrawableRes2.img_border_local)).into(img_main);
                } else {
                    Glide.with(mContext).load(res.getIconPath()).into(img_main);
                }

                // The highlighted title gets the second background color, and every other title
                // gets the first.
                if (selPos != pos) {
                    ly_root_container.setBackgroundColor(Color.parseColor("#222222"));
                } else {
                    ly_root_container.setBackgroundColor(Color.parseColor("#1B1B1B"));
                }

                view_tag_select_bottom.setVisibility(INVISIBLE);

                try {
                    // The listener is reattached on each bind and captures the bound position. It
                    // moves the pager first, then highlights the title.
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点击事件
                            if (mListener != null) {
                                mListener.onTitleSelected(pos);
                                setCurSelIndex(pos);
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }

        public void setFrameTitleAdapterListener(OnTitleSelectedListener listener) {
            mListener = listener;
        }
    }

    /**
     * Without a listener, taps on border cells, the original button and the clear button do
     * nothing.
     */
    public void setOnSquareFrameSeletorListener(OnFrameSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the host. onResourceSelected carries either a chosen border or the bare "ori"
     * resource.
     */
    public interface OnFrameSelectListener {
        public void onSelectionCleared();

        public void onDownloadStarted();

        public void onSelectionChanged();

        public void onResourceSelected(BorderRes res);
    }
}
