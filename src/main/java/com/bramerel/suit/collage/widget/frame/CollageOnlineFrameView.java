/*
 * Shows a collage-frame picker: a strip of frame groups, a paged list of their frames, and a panel
 * of size, hue and opacity sliders for the chosen frame. initView inflates the layout, wires every
 * control, registers the view as an observer of CollageFrameManager and asks it to refresh. Each
 * manager notification posts initData, which rebuilds both lists from the manager's groups and
 * restores the saved choice. The two lists share groupList and showPosition, so settling on a page
 * moves the strip's highlight. A FrameEditListener receives choices and slider values; dispose
 * detaches the observer and listeners.
 */
package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.resids.LayoutIds;
import app.resids.ViewIds;

import com.bramerel.suit.collage.widget.frame.view.CollageOnlineFrameContentAdapter;
import com.bramerel.suit.collage.widget.frame.view.CollageOnlineFrameGroupAdapter;
import com.bramerel.suit.collage.widget.frame.view.FrameEditListener;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import util.ScreenUtils;

public class CollageOnlineFrameView extends ConstraintLayout implements Observer {
    /**
     * Values the reset button puts back on the sliders; with size 48 the listener gets a frame
     * size of 88, since 40 is added to size progress.
     */
    public static int DEFAULT_SIZE_PROGRESS=48;
    public static int DEFAULT_HUE_PROGRESS=50;
    public static int DEFAULT_ALPHA_PROGRESS=100;
    /**
     * Store for the selected group's id; loaded on first use by initData or onFrameItemSelect.
     */
    private SharedPreferences frameSharedPrefs;
    /**
     * Never left empty by initData: with nothing saved it becomes
     * CollageFrameManager.LOCAL_UNIQID, so the equals call in onFrameItemSelect has a receiver.
     */
    private String selectUniqID;
    private Context mContext;
    private ImageView iv_none, iv_sure;
    private RecyclerView ry_group, ry_content;
    CollageOnlineFrameGroupAdapter groupAdapter;
    private WrapContentLinearLayoutManager groupLayoutManager, contentLayoutManager;
    CollageOnlineFrameContentAdapter contentAdapter;

    /**
     * The same list instance is handed to both adapters, so a group's index is the same in the
     * strip and in the content pages.
     */
    List<CollageOnlineGroupFrameRes> groupList;
    private ViewGroup adjust_parent;
    private View adjust_reset, iv_adjust_cancel,iv_adjust_sure;
    private SeekBar seek_size, seek_hue, seek_alpha;
    private TextView size_progress_show, hue_progress_show,alpha_progress_show;
    private FrameEditListener mOnFrameOnlineListener;

    /**
     * Slider values taken when the adjust panel opens; cancel restores them and confirm compares
     * against them to choose which use events to log.
     */
    private int tempSizeProgress=DEFAULT_SIZE_PROGRESS,tempHueProgress=DEFAULT_HUE_PROGRESS,tempAlphaProgress=DEFAULT_ALPHA_PROGRESS;

    public CollageOnlineFrameView(Context context) {
        super(context);
        initView(context);
    }

    public CollageOnlineFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollageOnlineFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Clears the content click listener, stops manager notifications so initData no longer runs
     * for this view, then detaches the snap helper and scroll listener. snapHelper is nulled, so a
     * later initData would build and attach a fresh one.
     */
    public void dispose(){
        if(contentAdapter!=null) {
            contentAdapter.setOnFrameContentClickListener(null);
        }
        CollageFrameManager.getInstance(mContext).deleteObserver(this);
        if(snapHelper!=null){
            snapHelper.attachToRecyclerView(null);
            snapHelper=null;
        }
        if(contentScrollListener!=null){
            ry_content.removeOnScrollListener(contentScrollListener);
        }
    }

    /**
     * Linear scan for the first group whose uniqid equals uniqId. Gives 0 for a null or empty
     * list, for no match, and for a null uniqId (the NullPointerException is caught), so 0 cannot
     * tell "first group" from "not found".
     */
    public int getPosFromUniqId(String uniqId){
        try {
            if(groupList==null || groupList.size()<=0){
                return 0;
            }
            for(int i=0;i<groupList.size();i++){
                if(uniqId.equals(groupList.get(i).getUniqid())){
                    return i;
                }
            }
        }catch (Exception e){

        }
        return 0;
    }

    /**
     * Rebuilt on each manager update: new adapters and layout managers replace the old ones, and
     * every listener is set again. Any exception stops the wiring where it happened and is
     * swallowed.
     */
    void initData() {
        try {
            groupList = CollageFrameManager.getInstance(mContext).getGroups();
            if(groupList!=null){
                if(groupList.size()==1){
                    // pad a single group with empty placeholder groups
                    for(int i=0;i<3;i++){
                        // Each placeholder has sort_num 0 and otherwise default fields; with one
                        // real group the list ends up holding four entries.
                        CollageOnlineGroupFrameRes collageOnlineGroupFrameRes=new CollageOnlineGroupFrameRes();
                        collageOnlineGroupFrameRes.setSort_num(0);
                        groupList.add(collageOnlineGroupFrameRes);
                    }
                }
            }

            // A null groupList still reaches both adapters; how they treat it depends on the
            // adapters.
            groupAdapter = new CollageOnlineFrameGroupAdapter(mContext, groupList);
            groupLayoutManager = new WrapContentLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            ry_group.setLayoutManager(groupLayoutManager);
            ry_group.setAdapter(groupAdapter);
            contentLayoutManager = new WrapContentLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            ry_content.setLayoutManager(contentLayoutManager);
            contentAdapter = new CollageOnlineFrameContentAdapter(mContext, groupList);
            ry_content.setAdapter(contentAdapter);
            if(frameSharedPrefs==null){
                frameSharedPrefs= FramePrefs.getPrefs(mContext);
            }
            selectUniqID=FramePrefs.getSelectedId(frameSharedPrefs);
            // No saved id: show the first page and treat the local group as selected, without
            // touching the strip's scroll.
            if(TextUtils.isEmpty(selectUniqID)){
                contentAdapter.setCurShowItem(0);
                showPosition = 0;
                selectUniqID=CollageFrameManager.LOCAL_UNIQID;
            }else{
                try {
                    int pos=getPosFromUniqId(selectUniqID);
                    // Target left offset for the highlighted group. Example: a 1080 px wide screen
                    // where dip2px(50) gives 150 px yields (1080 - 150) / 5.5 = 169.09, doubled to
                    // 338 px from the strip's start.
                    float leftPosOffset=(ScreenUtils.getScreenWidth(mContext)- ScreenUtils.dip2px(mContext,50))/5.5f;
                    groupAdapter.setSelectedPos(pos);
                    // Puts the saved group 338 px (in the example) in from the strip's start; the
                    // content list jumps to the same index without animation.
                    groupLayoutManager.scrollToPositionWithOffset(pos,(int)(leftPosOffset*2));
                    ry_content.scrollToPosition(pos);
                    contentAdapter.setCurShowItem(pos);
                    showPosition = pos;
                }catch (Exception e){
                }
            }
            // Created once; attachToRecyclerView throws IllegalStateException if the list already
            // carries a fling listener, so repeated initData calls must not attach again. The snap
            // helper makes the content list settle on one page at a time.
            if (snapHelper == null) {
                snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(ry_content);
            }
            contentAdapter.setOnFrameContentClickListener(new CollageOnlineFrameContentAdapter.FrameContentListener() {
                @Override
                public void showFrameDownloading() {
                    if (mOnFrameOnlineListener != null) {
                        mOnFrameOnlineListener.showFrameDownloading();
                    }
                }

                @Override
                public void hideFrameDownloading() {
                    if (mOnFrameOnlineListener != null) {
                        mOnFrameOnlineListener.hideFrameDownloading();
                    }
                }

                @Override
                public void onRetryRequest() {
                    // Asks the manager for an async refresh; its notification comes back through
                    // update, which reruns initData.
                    CollageFrameManager.getInstance(mContext).refreshAsync(mContext);
                }

                // The host hears about a missing network as a failed download.
                @Override
                public void onNetworkUnavailable() {
                    if (mOnFrameOnlineListener != null) {
                        mOnFrameOnlineListener.failFrameDownloading();
                    }
                }

                @Override
                public void onFrameItemSelect(CollageOnlineGroupFrameRes collageOnlineGroupFrameRes, int position) {
                    if (mOnFrameOnlineListener != null) {
                        adjust_reset.performClick();
                        mOnFrameOnlineListener.onFrameItemSelect(collageOnlineGroupFrameRes, position);
                        if (!iv_none.isSelected()) {
                            iv_none.setSelected(true);
                        }
                        iv_none.setClickable(true);
                        try{
                            if(!selectUniqID.equals(collageOnlineGroupFrameRes.getUniqid())){
                                selectUniqID=collageOnlineGroupFrameRes.getUniqid();
                                if(frameSharedPrefs==null){
                                    frameSharedPrefs=FramePrefs.getPrefs(mContext);
                                }
                                FramePrefs.saveSelectedId(frameSharedPrefs,selectUniqID);
                            }
                        }catch (Exception e){

                        }
                    }
                }

                @Override
                public void onDownloadProgress(int progress) {

                }

                @Override
                public void onSelectedFrameClick() {
                    try {
                        FrameAnalytics.reportViewButtonClick("frame_adjust_click");
                        tempSizeProgress = seek_size.getProgress();
                        tempAlphaProgress = seek_alpha.getProgress();
                        tempHueProgress = seek_hue.getProgress();
                        adjust_parent.setVisibility(VISIBLE);
                    }catch (Exception e){

                    }
                }
            });
            // Removes the listener from an earlier initData so repeated updates do not stack
            // scroll listeners on the content list.
            if (contentScrollListener != null) {
                ry_content.removeOnScrollListener(contentScrollListener);
            }
            contentScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Acts only once scrolling stops. It reads the page the snap helper settled on
                    // and skips it when that page has no adapter position (-1) or is already the
                    // shown one.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        View snapView = snapHelper.findSnapView(contentLayoutManager);
                        int pos = recyclerView.getChildAdapterPosition(snapView);
                        if (pos != -1 && showPosition != pos) {
                            try {
                                float leftPosOffset=(ScreenUtils.getScreenWidth(mContext)- ScreenUtils.dip2px(mContext,50))/5.5f;
                                // findViewByPosition returns null when that group item is not laid
                                // out; the strip then jumps to it instead of scrolling smoothly.
                                View groupView = groupLayoutManager.findViewByPosition(pos);
                                if (groupView != null) {
                                    // Scrolls by the item's distance past the target offset.
                                    // Example: left at 700 px and a 338 px offset scrolls 362 px,
                                    // leaving the item 338 px from the start.
                                    float scrollLeft = groupView.getLeft();
                                    scrollLeft=scrollLeft-leftPosOffset*2;
                                    ry_group.smoothScrollBy((int)scrollLeft, 0);
                                } else {
                                    groupLayoutManager.scrollToPositionWithOffset(pos,(int)(leftPosOffset*2));
                                }
                                // Records the new page first, then moves the strip highlight and
                                // the content adapter's current item to it.
                                showPosition = pos;
                                groupAdapter.setSelectedPos(showPosition);
                                contentAdapter.setCurShowItemWithNotify(showPosition);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            };
            ry_content.addOnScrollListener(contentScrollListener);
            groupAdapter.setOnGroupItemClickListener(new CollageOnlineFrameGroupAdapter.GroupItemClickListener() {
                @Override
                public void onGroupItemClick(int pos) {
                    try {
                        if (ry_content != null) {
                            ry_content.scrollToPosition(pos);
                            contentAdapter.setCurShowItemWithNotify(pos);
                            showPosition = pos;
                            float leftPosOffset=(ScreenUtils.getScreenWidth(mContext)- ScreenUtils.dip2px(mContext,50))/5.5f;
                            if(pos>=2){
                                float scrollLeft = groupLayoutManager.findViewByPosition(pos).getLeft();
                                scrollLeft=scrollLeft-leftPosOffset*2;

                                ry_group.smoothScrollBy((int)scrollLeft, 0);
                            }
                        }
                    }catch (Exception e){

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Index of the content page now shown; initData, the scroll listener and group taps write it,
     * and the scroll listener reads it to skip pages already shown.
     */
    private int showPosition = 0;
    private PagerSnapHelper snapHelper;
    private RecyclerView.OnScrollListener contentScrollListener;

    /**
     * Called by every constructor. update only posts initData, so even a notification raised
     * during refresh runs initData after this method has found every view.
     */
    void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.view_collage_online_frame, this, true);
        iv_none = findViewById(ViewIds.iv_none);
        // Stays disabled until a frame is picked; onFrameItemSelect enables it again.
        iv_none.setClickable(false);
        iv_none.setSelected(false);
        iv_none.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mOnFrameOnlineListener != null) {
                        mOnFrameOnlineListener.onNoFrameClick();
                    }
                    if(contentAdapter!=null){
                        contentAdapter.onNoneFrameSel();
                    }
                    iv_none.setClickable(false);
                    iv_none.setSelected(false);
                }catch (Exception e){

                }
            }
        });
        iv_sure = findViewById(ViewIds.iv_sure);
        iv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFrameOnlineListener != null) {
                    mOnFrameOnlineListener.onFrameSureClick();
                }
            }
        });
        ry_group = findViewById(ViewIds.ry_group);
        ry_content = findViewById(ViewIds.ry_content);
        CollageFrameManager.getInstance(mContext).addObserver(this);
        CollageFrameManager.getInstance(mContext).refresh(mContext);

        adjust_parent = findViewById(ViewIds.adjust_parent);
        adjust_reset = findViewById(ViewIds.adjust_reset);
        adjust_reset.setClickable(false);
        iv_adjust_sure=findViewById(ViewIds.iv_adjust_sure);
        // Confirm hides the panel and logs one use event for each slider whose value differs from
        // the snapshot taken when the panel opened.
        iv_adjust_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 try {
                     adjust_reset.setClickable(false);
                     if(adjust_reset.isSelected()){
                         adjust_reset.setSelected(false);
                     }
                     adjust_parent.setVisibility(GONE);

                     if(seek_size.getProgress()!=tempSizeProgress){
                         FrameAnalytics.reportViewButtonClick("frame_adjust_size_use");
                     }
                     if(seek_hue.getProgress()!=tempHueProgress){
                         FrameAnalytics.reportViewButtonClick("frame_adjust_hue_use");
                     }
                     if(seek_alpha.getProgress()!=tempAlphaProgress){
                         FrameAnalytics.reportViewButtonClick("frame_adjust_opacity_use");
                     }
                 }catch (Exception e){

                 }
            }
        });
        iv_adjust_cancel = findViewById(ViewIds.iv_adjust_cancel);
        // Restoring the snapshot fires each slider's change callback, which reports the old values
        // to the host and reselects the reset button. The reset state is therefore cleared only
        // after the restore.
        iv_adjust_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    seek_size.setProgress(tempSizeProgress);
                    seek_hue.setProgress(tempHueProgress);
                    seek_alpha.setProgress(tempAlphaProgress);
                }catch (Exception e){
                }
                adjust_reset.setClickable(false);
                if(adjust_reset.isSelected()){
                    adjust_reset.setSelected(false);
                }
                adjust_parent.setVisibility(GONE);
            }
        });

        seek_size = findViewById(ViewIds.seek_size);
        size_progress_show = findViewById(ViewIds.size_progress_show);
        size_progress_show.setVisibility(GONE);
        seek_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (mOnFrameOnlineListener != null) {
                        // Reported size is progress plus 40: progress 0 gives 40 and the default
                        // 48 gives 88.
                        mOnFrameOnlineListener.onFrameSizeChanged(progress + 40);
                    }
                    if (size_progress_show.getVisibility() == VISIBLE) {
                        // Integer maths: progress 48 shows 48 * 100 / 60 = 80, and 60 shows 100
                        // with a margin of dip2px(184).
                        size_progress_show.setText("" + progress * 100 / 60);
                        LayoutParams layoutParams = (LayoutParams) size_progress_show.getLayoutParams();
                        layoutParams.leftMargin = ScreenUtils.dip2px(mContext, progress * 184 / 60);
                        size_progress_show.setLayoutParams(layoutParams);
                    }
                    // Any change, including one made in code, lets the reset button be used.
                    adjust_reset.setClickable(true);
                    if (!adjust_reset.isSelected()) {
                        adjust_reset.setSelected(true);
                    }
                }catch (Exception e){}
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The value label shows only while the user drags, so changes made in code do not
                // move a visible label.
                if (size_progress_show.getVisibility() == GONE) {
                    size_progress_show.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                size_progress_show.setVisibility(GONE);
            }
        });
        seek_hue = findViewById(ViewIds.seek_hue);
        hue_progress_show = findViewById(ViewIds.hue_progress_show);
        hue_progress_show.setVisibility(GONE);
        seek_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (mOnFrameOnlineListener != null) {
                        // Hue goes to the host as raw progress; the label margin uses a /100
                        // scale, so progress 50 sits at dip2px(92).
                        mOnFrameOnlineListener.onFrameHueChanged(progress);
                    }
                    if (hue_progress_show.getVisibility() == VISIBLE) {
                        hue_progress_show.setText("" + progress);
                        LayoutParams layoutParams = (LayoutParams) hue_progress_show.getLayoutParams();
                        layoutParams.leftMargin = ScreenUtils.dip2px(mContext, progress * 184 / 100);
                        hue_progress_show.setLayoutParams(layoutParams);
                    }
                    adjust_reset.setClickable(true);
                    if (!adjust_reset.isSelected()) {
                        adjust_reset.setSelected(true);
                    }
                }catch (Exception e){
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (hue_progress_show.getVisibility() == GONE) {
                    hue_progress_show.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hue_progress_show.setVisibility(GONE);
            }
        });
        seek_alpha = findViewById(ViewIds.seek_alpha);
        alpha_progress_show = findViewById(ViewIds.alpha_progress_show);
        alpha_progress_show.setVisibility(GONE);
        seek_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (mOnFrameOnlineListener != null) {
                        // Opacity uses the same /100 label scale; the default 100 sits at
                        // dip2px(184).
                        mOnFrameOnlineListener.onFrameAlphaChanged(progress);
                    }
                    if (alpha_progress_show.getVisibility() == VISIBLE) {
                        alpha_progress_show.setText("" + progress);
                        LayoutParams layoutParams = (LayoutParams) alpha_progress_show.getLayoutParams();
                        layoutParams.leftMargin = ScreenUtils.dip2px(mContext, progress * 184 / 100);
                        alpha_progress_show.setLayoutParams(layoutParams);
                    }
                    adjust_reset.setClickable(true);
                    if (!adjust_reset.isSelected()) {
                        adjust_reset.setSelected(true);
                    }
                }catch (Exception e){
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (alpha_progress_show.getVisibility() == GONE) {
                    alpha_progress_show.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                alpha_progress_show.setVisibility(GONE);
            }
        });
        adjust_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each setProgress below fires a change callback that reselects the reset button,
                // so its selected and clickable state is cleared only after all three sliders are
                // set.
                FrameAnalytics.reportViewButtonClick("frame_reset");
                try {
                    seek_size.setProgress(DEFAULT_SIZE_PROGRESS);
                    seek_hue.setProgress(DEFAULT_HUE_PROGRESS);
                    seek_alpha.setProgress(DEFAULT_ALPHA_PROGRESS);
                    adjust_reset.setSelected(false);
                    adjust_reset.setClickable(false);
                }catch (Exception e){

                }
            }
        });
        // The panel stays hidden until the selected frame is tapped again.
        adjust_parent.setVisibility(GONE);
    }

    /**
     * Places the strip and content list like the saved-id branch of initData, but leaves
     * showPosition and selectUniqID as they were. Before initData has built the adapters, the
     * NullPointerException is swallowed and nothing moves.
     */
    public void setInitFramePos(int pos) {
        try {
            float leftPosOffset=(ScreenUtils.getScreenWidth(mContext)- ScreenUtils.dip2px(mContext,50))/5.5f;
            groupAdapter.setSelectedPos(pos);
            groupLayoutManager.scrollToPositionWithOffset(pos,(int)(leftPosOffset*2));
            ry_content.scrollToPosition(pos);
            contentAdapter.setCurShowItem(pos);
        }catch (Exception e){

        }
    }

    public void setOnFrameOnlineListener(FrameEditListener frameOnlineListener) {
        mOnFrameOnlineListener = frameOnlineListener;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Observable calls update on whichever thread notifies, so the rebuild is posted to the
        // view's thread before initData and onFrameUpdated run.
        iv_none.post(new Runnable() {
            @Override
            public void run() {
                initData();
                if (mOnFrameOnlineListener != null) {
                    mOnFrameOnlineListener.onFrameUpdated();
                }
            }
        });
    }
}
