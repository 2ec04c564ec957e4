/*
 * Builds the doodle pen picker panel: a tool box strip above a tab layout and a pager with one
 * page of paint items for each paint group. The view registers with the data manager and asks it
 * for data. Each notification is posted to the UI thread, where local and online groups are
 * merged, the pages and tabs are rebuilt, and the remembered per-group sizes are reset. Choosing a
 * tab, item or color derives the current pen, shape, color and size and reports them through
 * onDoodleParamChange. dispose must be called to stop receiving notifications.
 */
package com.miribex.doodle.view.bottomview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miribex.doodle.R;
import com.miribex.doodle.data.DoodleDataManager;
import com.miribex.doodle.data.GroupPenSizeRes;
import com.miribex.doodle.data.PaintGroupRes;
import com.miribex.doodle.data.PaintItemRes;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.doodleitem.pen.DoodlePen;
import com.miribex.doodle.doodleitem.shape.DoodleShape;
import com.miribex.doodle.util.BitmapUtil1;
import com.miribex.doodle.util.ToastUtil;
import com.miribex.doodle.view.bottomview.adapters.TabLayoutPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.sysresource.resource.WBRes;

/**
 * Observes the doodle data manager and holds the current pen state plus the previous pen, shape
 * and color, which eraser toggling and failed bitmap loads restore.
 */
public class PensView extends ConstraintLayout implements Observer {
    private ToolsBoxView mToolsBoxView;
    private TabLayout mTabLayout;
    private MyViewPager myViewPager;
    protected View mRootView;

    protected List<View> mPagerViewList = new ArrayList<>();//在initPagerViews中填充
    protected List<PaintGroupRes> mGroupResList = new ArrayList<>();//所有的tab对应的数据列表
    /**
     * upDateData replaces this with a new list on every refresh, so slider values remembered for
     * old groups are dropped; each entry starts at -1, meaning the slider was never moved in that
     * group.
     */
    protected List<GroupPenSizeRes> mGroupPenSize;//记录每组最后一次操作的画笔大小

    private TabLayoutPagerAdapter tabLayoutPagerAdapter;
    private TabLayout.TabLayoutOnPageChangeListener mPageChangeListener;
    private TabLayout.ViewPagerOnTabSelectedListener mViewPagerTabListener;
    private TabLayout.OnTabSelectedListener mTabSelectedListener;
    private DoodlePen mCurDoodlePen;
    private DoodleShape mCurDoodleShape;
    private DoodleColor mCurDoodleColor;
    /**
     * Triple saved before an eraser switch or item change; it is written back when leaving the
     * eraser or when a tiling brush bitmap cannot be loaded.
     */
    private DoodlePen mPreDoodlePen;
    private DoodleShape mPreDoodleShape;
    private DoodleColor mPreDoodleColor;
    /**
     * Size range of the selected sub-pen. A slider value v becomes min + v * mCurUnitSize, so v =
     * 100 gives max.
     */
    private int mCurPenMinSize = 0;
    private int mCurPenDefaultSize = 0;
    private int mCurPenMaxSize = 0;
    /**
     * Stays -1 until an item is chosen and is set to 0 when the sub-pen's default size is 0; in
     * both cases the raw slider value is used as the pen size.
     */
    private float mCurUnitSize = -1;//计算方法（mCurPenMaxSize-mCurPenMinSize）/100
    /**
     * Group of the last chosen item, used as the key when the slider stores its value; it is -1
     * before any item is chosen.
     */
    private int mCurGroupId = -1;
    /**
     * Starts from the constructor argument and is sent with every onDoodleParamChange call.
     */
    private float mPenSize;
    int defaultSubPenIndex = 0;//一个画笔item中选中的subpenitem的索引
    private OnPaintClickListener mPaintFunctionListener;

    /**
     * Each constructor stores the starting size and the listener before init inflates the layout
     * and subscribes to the data manager.
     */
    public PensView(@NonNull Context context,float penSize,OnPaintClickListener listener) {
        super(context);
        this.mPenSize=penSize;
        this.mPaintFunctionListener=listener;
        init(context, null);
    }

    public PensView(@NonNull Context context, @Nullable AttributeSet attrs,float penSize,OnPaintClickListener listener) {
        super(context, attrs);
        this.mPenSize=penSize;
        this.mPaintFunctionListener=listener;
        init(context, attrs);
    }

    public PensView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,float penSize,OnPaintClickListener listener) {
        super(context, attrs, defStyleAttr);
        this.mPenSize=penSize;
        this.mPaintFunctionListener=listener;
        init(context, attrs);
    }

    /**
     * Reports the whole current pen state at once. Nothing happens when no listener was given.
     */
    private void callbackCurPenParams() {
        if (mPaintFunctionListener != null) {
            mPaintFunctionListener.onDoodleParamChange(mCurDoodlePen, mCurDoodleShape, mCurDoodleColor, mPenSize);
        }
    }

    /**
     * Called before every item or color change, so picking anything while the eraser is active
     * returns the tool box to paint mode.
     */
    private void changeToPaintState() {
        if (mToolsBoxView != null) {
            mToolsBoxView.clickToPaintState();
        }
    }

    /**
     * Linear search by group id. It returns -1 when the list is null or empty, when no entry
     * matches, or when the entry still holds the -1 set in initPagerViews.
     */
    private int getGroupSize(int groupId) {
        if (mGroupPenSize != null && mGroupPenSize.size() > 0) {
            for (int i = 0; i < mGroupPenSize.size(); i++) {
                GroupPenSizeRes res = mGroupPenSize.get(i);
                if (res.getGroupId() == groupId) {
                    return res.getPenSize();
                }
            }
        }
        return -1;
    }

    /**
     * 获取在线数据失败的时候，需要只显示本地部分的数据
     * @param gridGroupList
     * @param offlineGroups
     */
    private void getOnlineDataError(List<PaintGroupRes> gridGroupList, List<PaintGroupRes> offlineGroups) {
        // Whatever was in the list is replaced by the local groups only, and a toast reports the
        // network error.
        gridGroupList.clear();
        gridGroupList.addAll(offlineGroups);

        if(getContext() != null){
            ToastUtil.showToast(getContext(),"Network error: please check your connection and try again.");
        }

    }

    /**
     * When the context is null, nothing is inflated and every view field stays null.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.doodle_paints_view,
                this);

        mRootView = view.findViewById(R.id.brush_root);
        mToolsBoxView = view.findViewById(R.id.tools_box_view);
        mTabLayout = view.findViewById(R.id.tab_layout);
        myViewPager = view.findViewById(R.id.view_pager);
        mToolsBoxView.setOnToolsBoxListener(new ToolsBoxView.OnToolsBoxListener() {
            @Override
            public void onApplyClick() {
                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onApplyClick();
                }
            }

            @Override
            public void onChangeToCollapseState() {
                clickToCollapse();
                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onCollapse();
                }
            }

            @Override
            public void onChangeToExpandState() {
                clickToExpand();
                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onExpand();
                }
            }

            @Override
            public void onEraserToPaintState() {
                // Restores only while the eraser hand-write state is still active, so a repeated
                // switch back, or a pen picked in between, does not overwrite the current pen with
                // stale values.
                if (mCurDoodlePen == DoodlePen.ERASER && mCurDoodleShape == DoodleShape.HAND_WRITE) {
                    mCurDoodlePen = mPreDoodlePen;
                    mCurDoodleShape = mPreDoodleShape;
                    mCurDoodleColor = mPreDoodleColor;
                    callbackCurPenParams();
                }
            }

            @Override
            public void onPaintToEraserState() {
                // The color is saved but left unchanged, so the eraser keeps the last color
                // object.
                mPreDoodlePen = mCurDoodlePen;
                mPreDoodleShape = mCurDoodleShape;
                mPreDoodleColor = mCurDoodleColor;
                mCurDoodlePen = DoodlePen.ERASER;
                mCurDoodleShape = DoodleShape.HAND_WRITE;
                callbackCurPenParams();
            }

            @Override
            public void onPenSizeChangeEnd() {
                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onsetDrawPenSizeCircle(false);
                }
            }

            @Override
            public void onPenSizeChangeStart() {
                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onsetDrawPenSizeCircle(true);
                }
            }

            @Override
            public void onPenSizeChanged(IndicatorSeekBar seekBar, int seekValue) {
                // Stores the raw slider value, not the pen size, so that onPaintItemChange can
                // restore the slider position for this group later.
                setGroupSize(mCurGroupId, seekValue);
                if (mCurUnitSize <= 0) {
                    mPenSize = seekValue;
                } else {
                    // Example: with min 10, max 60 and unit 0.5, a slider value of 40 gives 10 +
                    // 40 * 0.5 = 30.
                    mPenSize = mCurPenMinSize + seekValue * mCurUnitSize;
                }
                callbackCurPenParams();
                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onsetDrawPenSizeCircle(true);
                }
            }


            @Override
            public void onRedoClick() {
                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onRedoClick();
                }
            }

            @Override
            public void onUndoClick() {
                if (mPaintFunctionListener != null) {
                    mPaintFunctionListener.onUndoClick();
                }
            }
        });

        //注册监听者，在update中添加viewpager的view和tabs
        DoodleDataManager.getInstance(context.getApplicationContext()).addObserver(this);

        // Called after addObserver so the result is not missed; the groups arrive through update,
        // not as a return value.
        DoodleDataManager.getInstance(context.getApplicationContext()).getData();
    }

    /**
     * Rebuilds one page per non-null group and appends a size entry of -1 for each one to the
     * fresh list that upDateData just created. The adapter is replaced only when at least one
     * group exists.
     */
    private void initPagerViews(boolean isDefaultSelect) {
        mPagerViewList.clear();
        mTabLayout.removeAllTabs();
        if (mGroupResList != null && mGroupResList.size() > 0) {
            for (int i = 0; i < mGroupResList.size(); i++) {
                PaintGroupRes paintGroupRes = mGroupResList.get(i);
                if (paintGroupRes != null) {
                    initPagerViewOf(i, paintGroupRes, isDefaultSelect);
                    GroupPenSizeRes groupPenSizeRes = new GroupPenSizeRes();
                    groupPenSizeRes.setPenSize(-1);
                    groupPenSizeRes.setGroupId(paintGroupRes.getId());
                    mGroupPenSize.add(groupPenSizeRes);
                }
            }
            if (myViewPager != null) {
                tabLayoutPagerAdapter = new TabLayoutPagerAdapter(mPagerViewList);
                myViewPager.setAdapter(tabLayoutPagerAdapter);
            }
        }
    }

    /**
     * Adds one custom title tab per non-null group, skipping nulls exactly as initPagerViews does,
     * so tab position i matches page i in onTabSelectedAction.
     */
    private void initTabs() {
        mTabLayout.removeAllTabs();
        if (mGroupResList != null && mGroupResList.size() > 0) {
            for (int i = 0; i < mGroupResList.size(); i++) {
                PaintGroupRes paintGroupRes = mGroupResList.get(i);
                if (paintGroupRes != null) {
                    initEveryTab(paintGroupRes);
                }
            }
        }
    }

    /**
     * Page type whose color picks replace only the current color, keeping the old one in
     * mPreDoodleColor. The first page also gets its default selection.
     */
    private PaintWithColorsView initViewWithColors(int index, PaintGroupRes paintGroupRes, boolean isDefaultSelect) {
        PaintWithColorsView paintWithColorsView = new PaintWithColorsView(getContext(), paintGroupRes.getPaintItemResList(),
                true, isDefaultSelect, new PaintWithColorsView.OnPaintChangedListener() {
            @Override
            public void onColorChanged(DoodleColor color) {
                if (color == null) {
                    return;
                }
                changeToPaintState();
                mPreDoodleColor = mCurDoodleColor;
                mCurDoodleColor = color;
                callbackCurPenParams();
            }

            @Override
            public void onPaintItemChanged(PaintItemRes paintItemRes, int pos) {
                onPaintItemChange(paintItemRes, pos);
            }
        });
        if (index == 0) {
            paintWithColorsView.setSetlectDefault();
        }
        return paintWithColorsView;
    }

    /**
     * Page type without colors. A color event only returns the tool box to paint mode; the pen
     * state is neither changed nor reported.
     */
    private PaintWithColorsView initViewWithutColors(int index, PaintGroupRes paintGroupRes, boolean isDefaultSelect) {
        PaintWithColorsView paintWithColorsView = new PaintWithColorsView(getContext(), paintGroupRes.getPaintItemResList(),
                false, isDefaultSelect, new PaintWithColorsView.OnPaintChangedListener() {
            @Override
            public void onColorChanged(DoodleColor color) {
                if (color == null) {
                    return;
                }
                changeToPaintState();
            }

            @Override
            public void onPaintItemChanged(PaintItemRes paintItemRes, int pos) {
                onPaintItemChange(paintItemRes, pos);
            }
        });
        if (index == 0) {
            paintWithColorsView.setSetlectDefault();
        }
        return paintWithColorsView;
    }

    /**
     * Returns the sub-pen at defaultSubPenIndex when the item has it. Otherwise it returns a new
     * empty SubPen, so the result is null only for a null item.
     */
    private PaintItemRes.SubPen isCheckedSubPen(PaintItemRes item) {
        if (item == null) {
            return null;
        }
        PaintItemRes.SubPen defaultSubPen = item.new SubPen();
        if (item.getPenList() != null && item.getPenList().size() > defaultSubPenIndex && item.getPenList().get(defaultSubPenIndex) != null) {
            defaultSubPen = item.getPenList().get(defaultSubPenIndex);
        }

        return defaultSubPen;
    }

    /**
     * 合并在线数据
     * @param gridGroupList  合并后返回的数据
     * @param offlineGroups  同时需要离线合并的数据
     */
    private boolean mergeOnlineAndLocalData(List<PaintGroupRes> gridGroupList,List<PaintGroupRes> offlineGroups){
        // Returns false after falling back to local data when the online list is empty or starts
        // with null. With exactly one local group named like the first online group, the result is
        // the online groups, with the first one holding the local items followed by its own items.
        // With one local group of another name, the result is local then online. Any other case
        // also gives all local groups, then all online groups.
        List<PaintGroupRes> onlineGroupList = DoodleDataManager.getInstance(getContext()).getOnlineGroupData();

        if(onlineGroupList == null || onlineGroupList.size() <= 0 || onlineGroupList.get(0) == null){
            getOnlineDataError(gridGroupList,offlineGroups);
            return false;
        }

        if(offlineGroups != null && offlineGroups.size() == 1 && offlineGroups.get(0) != null){
            if(offlineGroups.get(0).getName() != null && offlineGroups.get(0).getName().equals(onlineGroupList.get(0).getName())){
                //第一个group 需要合并在一起

                gridGroupList.clear();
                // addAll copies references, so setting the item list below changes the first
                // online group object itself.
                gridGroupList.addAll(onlineGroupList);

                ArrayList<PaintItemRes> itemres = new ArrayList<>();
                itemres.addAll(offlineGroups.get(0).getPaintItemResList());
                itemres.addAll(onlineGroupList.get(0).getPaintItemResList());

                gridGroupList.get(0).setPaintItemResList(itemres);

            }else {
                gridGroupList.clear();
                gridGroupList.addAll(offlineGroups);
                gridGroupList.addAll(onlineGroupList);
            }

            return true;
        }

        gridGroupList.clear();
        if (offlineGroups != null) {
            gridGroupList.addAll(offlineGroups);
        }
        gridGroupList.addAll(onlineGroupList);
        return true;
    }

    /**
     * A plain-color brush needs no resources loaded, so the state is reported as is.
     */
    private void onBaseShapePenSlected() {
        callbackCurPenParams();
    }

    /**
     * Derives the whole pen state from the item's sub-pen, works out its size from the remembered
     * slider value or the default, and then reports it according to the pen and color type.
     */
    private void onPaintItemChange(PaintItemRes paintItemRes, int pos) {
        if (paintItemRes == null) {
            return;
        }
        changeToPaintState();
        mPreDoodlePen = mCurDoodlePen;
        mPreDoodleShape = mCurDoodleShape;
        mPreDoodleColor = mCurDoodleColor;
        mCurPenMinSize = mCurPenMinSize;
        mCurPenDefaultSize = mCurPenDefaultSize;
        mCurPenMaxSize = mCurPenMaxSize;
        PaintItemRes.SubPen subPen = isCheckedSubPen(paintItemRes);
        if (subPen == null) {
            return;
        }
        mCurDoodlePen = subPen.getPen();
        mCurDoodleShape = subPen.getShape();
        mCurDoodleColor = subPen.getCurColor();
        mCurPenMinSize = subPen.getMinSize();
        mCurPenMaxSize = subPen.getMaxSize();
        mCurPenDefaultSize = subPen.getDefaultSize();
        mCurGroupId = paintItemRes.getGroup_id();
        // Example: min 4, max 104 and default 24 give unit (104 - 4) / 100 = 1.0. With no
        // remembered value, the slider is set to (24 - 4) / 1.0 = 20 and the size to 4 + 20 * 1.0
        // = 24.
        if (mCurPenDefaultSize != 0) {
            mCurUnitSize = (float) (mCurPenMaxSize - mCurPenMinSize) / 100;
        } else {
            mCurUnitSize = 0;
        }
        // A slider value remembered for this group wins over the sub-pen default.
        int groupSize = getGroupSize(paintItemRes.getGroup_id());
        if (groupSize < 0) {
            // When nothing is remembered and the unit is 0, both the slider and mPenSize keep
            // their previous values.
            if (mCurUnitSize > 0) {
                float num = (float) (mCurPenDefaultSize - mCurPenMinSize) / mCurUnitSize;
                mToolsBoxView.setSelectedResDefaultSize(num);
                mPenSize = mCurPenMinSize + num * mCurUnitSize;
            }
        } else {
            mToolsBoxView.setSelectedResDefaultSize(groupSize);
            mPenSize = mCurUnitSize <= 0 ? groupSize : mCurPenMinSize + groupSize * mCurUnitSize;
        }
        // Only three combinations report a change: plain-color brush, bitmap hand-write brush, and
        // bitmap-set little pattern. Any other combination updates the fields without calling the
        // listener.
        if (mCurDoodleColor.getType() == DoodleColor.Type.COLOR && mCurDoodlePen == DoodlePen.BRUSH) {
            onBaseShapePenSlected();
        } else if (mCurDoodleColor.getType() == DoodleColor.Type.BITMAP && mCurDoodlePen == DoodlePen.BRUSH
                && mCurDoodleShape == DoodleShape.HAND_WRITE) {
            onTilingPenSlected(subPen);
        } else if (mCurDoodleColor.getType() == DoodleColor.Type.BITMAPS && mCurDoodlePen == DoodlePen.LITTLE_PATTERN) {
            onPatternPenSlected(subPen);
        }
    }

    /**
     * Loads the pattern bitmaps into the current color object before reporting, so the listener
     * receives a color that already holds them.
     */
    private void onPatternPenSlected(PaintItemRes.SubPen subPen) {
        if (subPen == null) {
            return;
        }
        Bitmap[] bitmaps = mCurDoodleColor.loadBitmaps(getContext(), subPen.getBitmapsPath(),
                subPen.getZip_item_num(), subPen.getResType());
        mCurDoodleColor.setColor(bitmaps);
        callbackCurPenParams();
    }

    /**
     * Loads the tiling bitmap from assets or from the cached folder's thumbs-01.png, depending on
     * the resource location. When the cached image is missing or recycled, that file is deleted.
     */
    private void onTilingPenSlected(PaintItemRes.SubPen subPen) {
        if (subPen == null) {
            return;
        }
        Bitmap brush = null;
        if (subPen.getResType() == WBRes.LocationType.ASSERT) {
            brush = BitmapUtil1.getBitmapFromAssets(getContext(), subPen.getBitmapPath(), 2);
            if (brush != null) {
                brush.isRecycled();
            }
        } else if (subPen.getResType() == WBRes.LocationType.CACHE) {
            brush = BitmapUtil1.getBitmapFromCache(getContext(), subPen.getBitmapPath() + File.separator+"thumbs-01.png", 1);
            if (brush == null||brush.isRecycled()){
                File file =new File(subPen.getBitmapPath() + File.separator+"thumbs-01.png");
                file.delete();
            }
        }
        if (brush != null && !brush.isRecycled()) {
            mCurDoodleColor.setColor(brush);
            callbackCurPenParams();
        } else {
            mCurDoodlePen = mPreDoodlePen;
            mCurDoodleShape = mPreDoodleShape;
            mCurDoodleColor = mPreDoodleColor;
        }
    }

    /**
     * Updates the first entry for the group only. Nothing is added when the group has no entry,
     * for example while mCurGroupId is still -1.
     */
    private void setGroupSize(int groupId, int size) {
        if (mGroupPenSize != null && mGroupPenSize.size() > 0) {
            for (int i = 0; i < mGroupPenSize.size(); i++) {
                GroupPenSizeRes res = mGroupPenSize.get(i);
                if (res.getGroupId() == groupId) {
                    res.setPenSize(size);
                    break;
                }
            }
        }
    }

    /**
     * 更新数据，先查询，如果在线的话，则显示在线数据
     *
     * @param arg
     */

    private void upDateData(Object arg) {
        ArrayList<PaintGroupRes> gridGroupList = new ArrayList<>();

        List<PaintGroupRes> List = DoodleDataManager.getInstance(getContext()).getLocalGroupData();
        boolean isOfflineSuccess = false;
        // isOfflineSuccess ends up true whenever only local groups are shown. It is passed on as
        // the default-selection flag for the first page.
        if (arg == DoodleDataManager.ResponseStatus.SUCCESS) {
            isOfflineSuccess = !mergeOnlineAndLocalData(gridGroupList, List);
        } else {
            isOfflineSuccess = true;
            getOnlineDataError(gridGroupList, List);
        }
        //在线和离线情况格式一样，都返回到gridGroupList中
        mGroupResList = gridGroupList;

        if (mGroupPenSize != null) {
            mGroupPenSize = null;
        }
        mGroupPenSize = new ArrayList<>();
        // With no groups, the old pages and tabs stay in place, even though mGroupResList is now
        // empty.
        if (mTabLayout != null && myViewPager != null) {
            if (mGroupResList != null && mGroupResList.size() > 0) {
                mTabLayout.setupWithViewPager(myViewPager);
                mTabLayout.setSmoothScrollingEnabled(true);

                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                myViewPager.setCurrentItem(0);


                // Each listener from the previous refresh is removed before its replacement is
                // added, so repeated notifications do not stack handlers.
                if (mPageChangeListener != null) {
                    myViewPager.removeOnPageChangeListener(mPageChangeListener);
                }
                TabLayout.TabLayoutOnPageChangeListener listener = new TabLayout.TabLayoutOnPageChangeListener(mTabLayout);
                myViewPager.addOnPageChangeListener(listener);
                mPageChangeListener = listener;

                if (mViewPagerTabListener != null) {
                    mTabLayout.removeOnTabSelectedListener(mViewPagerTabListener);
                }
                TabLayout.ViewPagerOnTabSelectedListener tabListener = new TabLayout.ViewPagerOnTabSelectedListener(myViewPager);
                mTabLayout.addOnTabSelectedListener(tabListener);
                mViewPagerTabListener = tabListener;

                if (mTabSelectedListener != null) {
                    mTabLayout.removeOnTabSelectedListener(mTabSelectedListener);
                }
                mTabLayout.addOnTabSelectedListener(mTabSelectedListener = new TabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        onTabSelectedAction(tab);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        onTabUnselectedAction(tab);

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

                // Pages are built before the tabs, so the adapter exists when the custom tabs are
                // added.
                initPagerViews(isOfflineSuccess);
                initTabs();
            }

        }
    }

    /**
     * 执行前需要先初始化mTabLayout{@link #mTabLayout}
     *
     * @param paintGroupRes
     */
    protected void initEveryTab(PaintGroupRes paintGroupRes) {
        // The tab is added only when the context is still present; otherwise the method returns
        // after inflating the title.
        TabLayout.Tab tab = mTabLayout.newTab();
        View tabItemTitle = LayoutInflater.from(mTabLayout.getContext()).inflate(R.layout.doodle_tab_item_title, null);
        TextView tabTitleName = tabItemTitle.findViewById(R.id.tab_title_name);

        if (getContext() == null) return;

        tabTitleName.setText(paintGroupRes.getName());
        tab.setCustomView(tabItemTitle);
        mTabLayout.addTab(tab);
    }

    /**
     * 根据分组的ui类型创建页面并加入mPagerViewList{@link #mPagerViewList}
     *
     * @param index
     * @param paintGroupRes
     * @param isReFresh
     */
    protected void initPagerViewOf(int index, PaintGroupRes paintGroupRes, boolean isReFresh) {
        if (paintGroupRes == null) {
            return;
        }
        PaintWithColorsView paintWithColorsView = null;
        boolean isDefaultSelect = false;
        // Only the first page, and only on a local-only load, is asked to select its default item.
        if (index == 0 && isReFresh) {
            isDefaultSelect = true;
        }
        if (PaintGroupRes.GroupUIType.WITH_COLOR == paintGroupRes.getUi_type()) {
            paintWithColorsView = initViewWithColors(index, paintGroupRes, isDefaultSelect);
        } else {
            paintWithColorsView = initViewWithutColors(index, paintGroupRes, isDefaultSelect);
        }
        mPagerViewList.add(paintWithColorsView);
    }

    /**
     * Highlights the selected title and shows its underline, then re-applies that page's selected
     * item, so the pen always matches the visible tab.
     */
    protected void onTabSelectedAction(TabLayout.Tab tab) {
        if (getContext() == null) return;

        if (tab == null || tab.getCustomView() == null) return;


        TextView tabTitleName = tab.getCustomView().findViewById(R.id.tab_title_name);
        tabTitleName.setTextColor(getContext().getColor(R.color.doodle_tab_title_selected_color));
        tabTitleName.setTypeface(null, Typeface.BOLD);

        View tab_title_underline = tab.getCustomView().findViewById(R.id.tab_title_underline);
        tab_title_underline.setVisibility(VISIBLE);

        int position = tab.getPosition();
        if (mPagerViewList != null && mPagerViewList.size() > position) {
            View view = mPagerViewList.get(position);
            if (view instanceof PaintWithColorsView) {
                onPaintItemChange(((PaintWithColorsView) view).getCurSelectedPaintItem(), defaultSubPenIndex);
            }
        }
    }

    /**
     * Reverses the selected styling: normal weight, the unselected color and a hidden underline.
     */
    protected void onTabUnselectedAction(TabLayout.Tab tab) {
        if (getContext() == null) return;

        TextView tabTitleName = tab.getCustomView().findViewById(R.id.tab_title_name);
        tabTitleName.setTextColor(getContext().getColor(R.color.doodle_tab_title_unselected_color));
        tabTitleName.setTypeface(null, Typeface.NORMAL);
        View tab_title_underline = tab.getCustomView().findViewById(R.id.tab_title_underline);
        tab_title_underline.setVisibility(INVISIBLE);
    }

    /**
     * Empty hooks, called before the listener's onExpand or onCollapse, for subclasses to
     * override.
     */
    protected void clickToExpand() {
    }

    protected void clickToCollapse() {
    }

    /**
     * Passes the undo availability through to the tool box image; this has no effect when the
     * layout was never inflated.
     */
    public void refreshUndoState(boolean canUndo) {
        if (mToolsBoxView != null) {
            mToolsBoxView.refreshUndoImage(canUndo);
        }
    }

    public void refreshRedoState(boolean canRedo) {
        if (mToolsBoxView != null) {
            mToolsBoxView.refreshRedoImage(canRedo);
        }
    }

    /**
     * Callbacks from the panel to its host. Only onDoodleParamChange carries the pen state.
     */
    public interface OnPaintClickListener {
        void onCollapse();

        void onExpand();

        void onApplyClick();

        void onUndoClick();

        void onRedoClick();

        /**
         * mPenSize is the derived size, not the raw slider value.
         */
        void onDoodleParamChange(DoodlePen doodlePen, DoodleShape doodleShape, DoodleColor doodleColor, float mPenSize);

        void onsetDrawPenSizeCircle(boolean bdraw);
    }

    /**
     * 销毁离开的时候调用，注销观察者
     */
    public void dispose() {
        // Without this call, the manager keeps this view registered and its refreshes keep being
        // posted to it.
        DoodleDataManager.getInstance(getContext()).deleteObserver(this);
    }

    /**
     *
     * @param o 被观察的数据管理器
     * @param arg 查询状态
     */
    @Override
    public void update(Observable o, Object arg) {
        // Notifications may come from any thread, so the rebuild is posted to run on the UI thread
        // through the tab layout.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                upDateData(arg);
            }
        });
    }


}
