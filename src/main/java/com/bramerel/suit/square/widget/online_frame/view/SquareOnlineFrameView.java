/*
 * A frame picker panel with a horizontal group strip (ry_group) above a paged content list
 * (ry_content), both built from FrameResManager's group list, and an adjust panel with size, hue
 * and alpha sliders. Construction inflates the layout, wires the buttons and sliders, registers
 * this view as an observer of FrameResManager and asks it to load. Each notification posts
 * initData, which rebuilds both adapters, restores the selection saved in FramePrefs and keeps the
 * two lists showing the same group. User actions go to the OnFrameOnlineListener given to
 * setOnFrameOnlineListener. dispose unregisters the observer, so later notifications no longer
 * rebuild the lists.
 */
package com.bramerel.suit.square.widget.online_frame.view;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;
import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import res.IdRes;
import res.LayoutRes;

import analytics.EventTracker;
import util.ScreenUtils;
import com.bramerel.suit.collage.widget.frame.FramePrefs;
import online.FrameResManager;

public class SquareOnlineFrameView extends ConstraintLayout implements Observer {

    private Context mContext;
    /**
     * iv_none is the no-frame button; it is selected and clickable only after a frame has been
     * chosen, and it disables itself when tapped.
     */
    private ImageView iv_none,iv_sure;
    private RecyclerView ry_group,ry_content;
    private WrapContentLinearLayoutManager groupLayoutManager,contentLayoutManager;
    /**
     * Both adapters receive this same list instance, so the padding entries appended in initData
     * show up in both lists.
     */
    List<SquareOnlineGroupFrameRes> groupList;
    SquareOnlineFrameContentAdapter contentAdapter;
    private ViewGroup adjust_parent;
    private View iv_adjust_cancel;
    private View iv_adjust_sure;

    private SeekBar seek_size,seek_hue,seek_alpha;
    private View adjust_reset;
    private TextView size_progress_show,hue_progress_show,alpha_progress_show;
    /**
     * Slider values captured when the adjust panel opens; cancel restores them and confirm
     * compares against them to decide which usage events to log.
     */
    private int tempSizeProgress = DEFAULT_SIZE_PROGRESS,tempHueProgress = DEFAULT_HUE_PROGRESS,tempAlphaProgress = DEFAULT_ALPHA_PROGRESS;
    /**
     * These are the values that reset restores; the size default of 48 reaches the listener as 88
     * because size changes are reported with 40 added.
     */
    public static int DEFAULT_SIZE_PROGRESS = 48,DEFAULT_HUE_PROGRESS = 50,DEFAULT_ALPHA_PROGRESS = 100;
    private OnFrameOnlineListener mOnFrameOnlineListener;
    private SharedPreferences frameSharedPrefs;
    /**
     * Id of the last selected frame as persisted through FramePrefs; it is written back only when
     * a different frame is chosen.
     */
    private String selectUniqID;
    private PagerSnapHelper snapHelper;
    /**
     * Group index that the content list is currently showing; the idle scroll check compares
     * against it to skip resyncing the same page.
     */
    private int showPosition = 0;
    /**
     * Kept in a field so that initData can remove the previous listener before adding a new one;
     * otherwise each rebuild would stack another scroll listener on ry_content.
     */
    private RecyclerView.OnScrollListener contentScrollListener;
    public SquareOnlineFrameView(Context context) {
        super(context);
        initView(context);
    }

    public SquareOnlineFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SquareOnlineFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Detaches the content click callbacks and unregisters from FrameResManager, so update stops
     * triggering initData after this call.
     */
    public void dispose(){
        if(contentAdapter != null){
            contentAdapter.setOnFrameContentClickListener(null);
        }
        FrameResManager.getInstance(mContext).deleteObserver(this);
        if(snapHelper != null){
            snapHelper = null;
        }

    }

    /**
     * Falls back to 0 for a null or empty list, an unknown id, or a null uniqid (the
     * NullPointerException is caught).
     */
    public int getPosFromUniqId(String uniqid){
        // Linear scan that returns the first index whose uniqid equals the argument; with ids a,
        // b, c and argument b it returns 1. A real match at index 0 looks the same as the
        // fallback.
        try {
            if(groupList != null){
                if(groupList.size() > 0){
                    for(int i =0;i<groupList.size();i++){
                        if(uniqid.equals(groupList.get(i).getUniqid())){
                            return i;
                        }
                    }
                }
            }
        }catch (Exception e){}
        return  0;
    }

    /**
     * Runs on every FrameResManager notification, through update, and rebuilds everything from the
     * current group list. Any exception thrown before the listeners are set stops the remaining
     * setup without any report.
     */
    void initData(){
        try {
            // Entries appended below are added to whatever list getGroupList returns.
            groupList  = FrameResManager.getInstance(mContext).getGroupList();
            // When there is exactly one group, three blank entries with sort number 0 are
            // appended, making four items. Lists with zero entries or two or more are left
            // unchanged.
            if(groupList != null && groupList.size() == 1){
                for(int i =0;i<3;i++){
                    SquareOnlineGroupFrameRes ent = new SquareOnlineGroupFrameRes();
                    ent.setSort_num(0);
                    groupList.add(ent);
                }
            }
            SquareOnlineFrameGroupAdapter groupAdapter = new SquareOnlineFrameGroupAdapter(mContext,groupList);
            groupLayoutManager = new WrapContentLinearLayoutManager(mContext,
                    WrapContentLinearLayoutManager.HORIZONTAL, false);
            ry_group.setLayoutManager(groupLayoutManager);
            ry_group.setAdapter(groupAdapter);
            contentLayoutManager = new WrapContentLinearLayoutManager(mContext, WrapContentLinearLayoutManager.HORIZONTAL, false);
            ry_content.setLayoutManager(contentLayoutManager);
            contentAdapter = new SquareOnlineFrameContentAdapter(mContext,groupList);
            ry_content.setAdapter(contentAdapter);

            // The preferences are fetched once and reused; the selection callback below also
            // relies on this field.
            if(frameSharedPrefs == null){
                frameSharedPrefs = FramePrefs.getPrefs(mContext);
            }
            selectUniqID = FramePrefs.getSelectedId(frameSharedPrefs);

            // If an id was saved, both lists move to that group's index. An unknown id falls back
            // to index 0 through getPosFromUniqId.
            if(!TextUtils.isEmpty(selectUniqID)){
                try {
                    int selectPos = getPosFromUniqId(selectUniqID);
                    // itemWid is the screen width minus 50dp, divided by 5.5. On a 1080px screen
                    // at density 3 this is (1080 - 150) / 5.5, about 169px, which gives a strip
                    // offset of about 338px.
                    float itemWid = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext,50)) / 5.5f;
                    groupAdapter.setSelectedPos(selectPos);
                    // Places the selected group cell two item widths from the strip's start.
                    groupLayoutManager.scrollToPositionWithOffset(selectPos,(int)(itemWid * 2));
                    ry_content.scrollToPosition(selectPos);
                    contentAdapter.setCurShowItem(selectPos);
                }catch (Exception e){}
            }else {
                // With no saved id, the first page is shown and defaultUniqId stands as the
                // selection, so selectUniqID is set before the equals check in onFrameSelected.
                contentAdapter.setCurShowItem(0);
                selectUniqID = FrameResManager.defaultUniqId;
            }

            // The helper is attached only once. RecyclerView rejects a second fling listener with
            // IllegalStateException, which repeated rebuilds would otherwise trigger.
            if(snapHelper == null){
                snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(ry_content);
            }

            // Translates the content adapter's events into calls on mOnFrameOnlineListener.
            contentAdapter.setOnFrameContentClickListener(new SquareOnlineFrameContentAdapter.OnFrameContentClickListener() {
                @Override
                public void onFrameSelected(SquareOnlineGroupFrameRes resItem, int pos) {

                    // With no listener set, a selection does nothing at all: sliders are not
                    // reset, the no-frame button stays disabled and nothing is saved.
                    if(mOnFrameOnlineListener != null){
                        // Returns the sliders to their defaults before the new frame is reported.
                        // This also logs frame_reset and fires onProgressChanged for each slider
                        // whose value actually changes.
                        adjust_reset.performClick();
                        mOnFrameOnlineListener.onFrameSelected(resItem,pos);
                        if(!iv_none.isSelected()) {
                            iv_none.setSelected(true);
                        }
                        iv_none.setClickable(true);
                        //将选中的选项记录起来
                        try {
                            // An exception here, such as one from a null id, only skips saving;
                            // the listener has already been notified.
                            if(!selectUniqID.equals(resItem.getUniqid())){
                                selectUniqID = resItem.getUniqid();
                                if(frameSharedPrefs == null){
                                    frameSharedPrefs = FramePrefs.getPrefs(mContext);
                                }
                                FramePrefs.saveSelectedId(frameSharedPrefs,selectUniqID);
                            }

                        }catch (Exception e){

                        }

                    }

                }

                // Download progress is not forwarded.
                @Override
                public void onDownloadProgress(int progress) {
                }

                // Tapping the frame that is already selected opens the adjust panel and captures
                // the current slider values for cancel and confirm.
                @Override
                public void onFrameReselected() {
                    try {
                        EventTracker.logEvent("frame_adjust_click", null);
                        tempSizeProgress = seek_size.getProgress();
                        tempAlphaProgress = seek_alpha.getProgress();
                        tempHueProgress = seek_hue.getProgress();
                        adjust_parent.setVisibility(VISIBLE);
                    }catch (Exception e){}
                }

                @Override
                public void onNoNetwork() {
                    if(mOnFrameOnlineListener != null){
                        mOnFrameOnlineListener.onFrameContentTap();
                    }
                }

                @Override
                public void onDownloadStart() {
                    if(mOnFrameOnlineListener != null){
                        mOnFrameOnlineListener.onFrameAdjustClick();
                    }
                }

                @Override
                public void onRetryLoad() {
                    // Retry is handed to FrameResManager, which this view observes.
                    FrameResManager.getInstance(mContext).retryLoad(mContext);
                }

                @Override
                public void onDownloadFinished() {
                    if(mOnFrameOnlineListener != null){
                        mOnFrameOnlineListener.onFrameExtraClick();
                    }
                }
            });

            // Removes the listener added by the previous rebuild before a new one is attached.
            if(contentScrollListener != null){
                ry_content.removeOnScrollListener(contentScrollListener);
            }
            contentScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Once scrolling stops, the page snapped into place decides which group the
                    // strip highlights; -1 means there is no adapter position.
                    if(newState == RecyclerView.SCROLL_STATE_IDLE){
                        int showPos = recyclerView.getChildAdapterPosition(snapHelper.findSnapView(contentLayoutManager));
                        if(showPos != -1){
                            // Nothing happens if the snapped page is already the current one.
                            if(showPosition != showPos){
                                try {
                                    float itemWid = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext,50)) / 5.5f;
                                    // If that group item is not laid out, this is null, and the
                                    // strip jumps to it with the same offset instead.
                                    View firstView = groupLayoutManager.findViewByPosition(showPos);
                                    // findViewByPosition returns null when that group cell is not
                                    // laid out.
                                    if(firstView == null){
                                        groupLayoutManager.scrollToPositionWithOffset(showPos,(int)(itemWid * 2));
                                    }else {
                                        // Scrolls by the distance between the cell's left edge and
                                        // the two-item target. With a left edge of 600px and
                                        // itemWid 169, dy = 600 - 338 = 262, so the cell ends up
                                        // at 338px.
                                        int firstLeft = firstView.getLeft();
                                        float dy = firstLeft - (itemWid * 2);
                                        ry_group.smoothScrollBy((int) dy,0);
                                    }
                                    // Records the page and updates both adapters so the highlight
                                    // and the content list agree.
                                    showPosition = showPos;
                                    groupAdapter.setSelectedPos(showPos);
                                    contentAdapter.setCurShowItemWithNotify(showPos);
                                }catch (Exception e){}
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
            ry_content.addOnScrollListener(contentScrollListener);

            // A group tap jumps the content list to that group without animation.
            groupAdapter.setOnGroupItemClickListener(new SquareOnlineFrameGroupAdapter.OnGroupItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    try {
                        if(ry_content != null){
                            ry_content.scrollToPosition(pos);
                            contentAdapter.setCurShowItemWithNotify(pos);
                            // Set here so that a later idle scroll on this same page is not
                            // resynced.
                            showPosition = pos;
                            float itemWid = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext,50)) / 5.5f;
                            // Positions 0 and 1 leave the strip where it is. For others, if the
                            // tapped cell is not laid out, getLeft throws, the exception is caught
                            // and the strip does not move.
                            if(pos >= 2){
                                View firstView = groupLayoutManager.findViewByPosition(pos);
                                int firstLeft = firstView.getLeft();
                                float dy = firstLeft - (itemWid * 2);
                                ry_group.smoothScrollBy((int) dy,0);
                            }

                        }
                    }catch (Exception e){}
                }
            });

        }catch (Exception e){}
    }

    /**
     * Called from every constructor; it must finish before initData runs, because initData uses
     * the RecyclerViews and sliders found here.
     */
    void initView(Context context){
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(LayoutRes.square_online_frame_view,this,true);
        iv_none = findViewById(IdRes.iv_none);
        // The no-frame button starts disabled until a frame is selected.
        iv_none.setClickable(false);
        iv_none.setSelected(false);
        iv_none.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(mOnFrameOnlineListener != null){
                        mOnFrameOnlineListener.onNoFrameClick();
                    }
                    if(contentAdapter != null){
                        contentAdapter.onNoneFrameSel();
                    }
                    iv_none.setClickable(false);
                    iv_none.setSelected(false);
                }catch (Exception e){}
            }
        });

        iv_sure = findViewById(IdRes.iv_sure);
        iv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnFrameOnlineListener != null){
                    mOnFrameOnlineListener.onFrameSureClick();
                }
            }
        });

        ry_group = findViewById(IdRes.ry_group);
        ry_content = findViewById(IdRes.ry_content);

        // Registers before calling loadData, so a notification sent while loading still reaches
        // update.
        FrameResManager.getInstance(context).addObserver(this);
        FrameResManager.getInstance(context).loadData();


        adjust_parent = findViewById(IdRes.adjust_parent);
        adjust_reset = findViewById(IdRes.adjust_reset);
        // Reset starts disabled and becomes clickable once any slider fires onProgressChanged.
        adjust_reset.setClickable(false);
        iv_adjust_sure = findViewById(IdRes.iv_adjust_sure);
        // Confirm keeps the current slider values, hides the panel and logs one event for each
        // slider that differs from its value when the panel opened.
        iv_adjust_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    adjust_reset.setClickable(false);
                    if(adjust_reset.isSelected()){
                        adjust_reset.setSelected(false);
                    }
                    adjust_parent.setVisibility(GONE);
                    if(seek_size.getProgress() != tempSizeProgress){
                        EventTracker.logEvent("frame_adjust_size_use", null);
                    }
                    if(seek_hue.getProgress() != tempHueProgress){
                        EventTracker.logEvent("frame_adjust_hue_use", null);
                    }
                    if(seek_alpha.getProgress() != tempAlphaProgress){
                        EventTracker.logEvent("frame_adjust_opacity_use", null);
                    }
                }catch (Exception e){

                }
            }
        });
        iv_adjust_cancel = findViewById(IdRes.iv_adjust_cancel);
        iv_adjust_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each setProgress fires onProgressChanged, so the listener receives the
                    // restored values; these calls also re-enable reset.
                    seek_size.setProgress(tempSizeProgress);
                    seek_hue.setProgress(tempHueProgress);
                    seek_alpha.setProgress(tempAlphaProgress);
                }catch (Exception e){}
                // Comes after the setProgress calls, because those calls select reset and make it
                // clickable again.
                adjust_reset.setClickable(false);
                if(adjust_reset.isSelected()){
                    adjust_reset.setSelected(false);
                }
                adjust_parent.setVisibility(GONE);
            }
        });
        seek_size = findViewById(IdRes.seek_size);
        size_progress_show = findViewById(IdRes.size_progress_show);
        size_progress_show.setVisibility(GONE);
        seek_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                  if(mOnFrameOnlineListener != null){
                      // Size is reported offset by 40, so a progress of 8 arrives as 48.
                      mOnFrameOnlineListener.onFrameSizeChanged(progress + 40);
                  }
                  if(size_progress_show.getVisibility() == VISIBLE){
                      // The label shows progress scaled against 60, and its left margin is
                      // progress * 184 / 60 dp. For example, 48 gives the text 80 and a margin of
                      // 147dp through integer division.
                      size_progress_show.setText("" + (progress * 100 / 60));
                      int maxPad = progress * 184 / 60;
                      ConstraintLayout.LayoutParams clp = (LayoutParams) size_progress_show.getLayoutParams();
                      clp.leftMargin = ScreenUtils.dip2px(mContext,maxPad);
                      size_progress_show.setLayoutParams(clp);
                  }
                    // Any change enables reset, including changes made by code such as reset or
                    // cancel.
                    adjust_reset.setClickable(true);
                    if(!adjust_reset.isSelected()){
                        adjust_reset.setSelected(true);
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The value label is shown only while the thumb is being dragged.
                if(size_progress_show.getVisibility() == GONE){
                    size_progress_show.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                size_progress_show.setVisibility(GONE);
            }
        });
        seek_hue = findViewById(IdRes.seek_hue);
        hue_progress_show = findViewById(IdRes.hue_progress_show);
        hue_progress_show.setVisibility(GONE);
        seek_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {
                    if(mOnFrameOnlineListener != null){
                        mOnFrameOnlineListener.onFrameHueChanged(progress);
                    }
                    if(hue_progress_show.getVisibility() == VISIBLE){
                        hue_progress_show.setText("" + (progress));
                        // Hue is scaled against 100, so a progress of 50 shows 50 and places the
                        // label at 92dp.
                        int maxPad = progress * 184 / 100;
                        ConstraintLayout.LayoutParams clp = (LayoutParams) hue_progress_show.getLayoutParams();
                        clp.leftMargin = ScreenUtils.dip2px(mContext,maxPad);
                        hue_progress_show.setLayoutParams(clp);
                    }
                    adjust_reset.setClickable(true);
                    if(!adjust_reset.isSelected()){
                        adjust_reset.setSelected(true);
                    }
                }catch (Exception e){}
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(hue_progress_show.getVisibility() == GONE){
                    hue_progress_show.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hue_progress_show.setVisibility(GONE);
            }
        });

        seek_alpha = findViewById(IdRes.seek_alpha);
        alpha_progress_show = findViewById(IdRes.alpha_progress_show);
        alpha_progress_show.setVisibility(GONE);
        seek_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {
                    if(mOnFrameOnlineListener != null){
                        mOnFrameOnlineListener.onFrameAlphaChanged(progress);
                    }
                    if(alpha_progress_show.getVisibility() == VISIBLE){
                        alpha_progress_show.setText("" + (progress));
                        // Same placement as hue: an alpha of 100 puts the label at 184dp.
                        int maxPad = progress * 184 / 100;
                        ConstraintLayout.LayoutParams clp = (LayoutParams) alpha_progress_show.getLayoutParams();
                        clp.leftMargin = ScreenUtils.dip2px(mContext,maxPad);
                        alpha_progress_show.setLayoutParams(clp);
                    }
                    adjust_reset.setClickable(true);
                    if(!adjust_reset.isSelected()){
                        adjust_reset.setSelected(true);
                    }
                }catch (Exception e){}
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(alpha_progress_show.getVisibility() == GONE){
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
            public void onClick(View view) {
                // Also logged when a frame selection triggers reset through performClick.
                EventTracker.logEvent("frame_reset", null);
                try {
                  seek_size.setProgress(DEFAULT_SIZE_PROGRESS);
                  seek_hue.setProgress(DEFAULT_HUE_PROGRESS);
                  seek_alpha.setProgress(DEFAULT_ALPHA_PROGRESS);
                  // Deselecting comes after the setProgress calls, because their onProgressChanged
                  // callbacks select reset again.
                  adjust_reset.setSelected(false);
                  adjust_reset.setClickable(false);
                }catch (Exception e){}
            }
        });
        // The adjust panel stays hidden until onFrameReselected opens it.
        adjust_parent.setVisibility(GONE);
    }

    /**
     * Most callbacks check for null; frame selection is skipped entirely while no listener is set.
     */
    public void setOnFrameOnlineListener(OnFrameOnlineListener onFrameOnlineListener) {
        mOnFrameOnlineListener = onFrameOnlineListener;
    }

    @Override
    public void update(Observable o, Object arg) {
        iv_none.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });

    }
}
