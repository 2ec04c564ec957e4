/*
 * Runs blur effects on a bitmap through a ShapeRenderer and passes the results to an attached
 * ShapeBlurView. Bitmaps arrive through setFilterBitmap or applyBitmap, which create or reuse the
 * renderer. startFullRender and setBlurRadius then rebuild a FilterGroup, choose the whole-image
 * (ALL) or origin-bitmap (PART2) path in applyAndRender, and request a draw. The renderer reports
 * back through onRenderStart, onRenderComplete and onBitmapReady, which store the output and hand
 * the bitmap to the view. Any call that reaches setLoading uses both the view and the renderer
 * without null checks, so a view must be attached and a bitmap loaded first.
 */
package com.miribex.blurimage.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.resids2.ExtraResIds;

import blur.ShapeRenderer;

import com.miribex.blurimage.res.ColorUtil;
import com.miribex.blurimage.res.RawResourceReader;
import com.miribex.blurimage.selfgpu.BlurRenderType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import filter.BorderFilter;
import filter.CircleMotionFilter;
import filter.Filter;
import filter.FilterGroup;
import filter.Filters;
import filter.LerpFilter;
import filter.TextureFilter;

public class ShapeBlurPresenter extends BasePresenter<ShapeBlurView> implements ShapeRenderer.RenderCallback {

    /**
     * setBitmaps overwrites originBitmap and blurredBitmap after each completed render;
     * filterBitmap is the source image shown unfiltered when the radius is below 3.
     */
    private Bitmap blurredBitmap, originBitmap, filterBitmap;
    /**
     * partFilters backs partFilterGroup and is cleared and refilled by resetPartFilters;
     * allFilterGroup is replaced by resetToBlur and applyBlurRadius rather than refilled.
     */
    private ArrayList<Filter> allFilters = new ArrayList<>(), partFilters = new ArrayList<>();
    private FilterGroup allFilterGroup, partFilterGroup;

    /**
     * Stays null until resetToBlur sets BLUR, so startFullRender has to run before setBlurRadius
     * switches on it.
     */
    private BlurEffectType effectType;

    /**
     * getColors hands out this live list; as a copy-on-write list it can be iterated while
     * loadColors refills it.
     */
    private CopyOnWriteArrayList<String> colorNames = new CopyOnWriteArrayList<>();   // 颜色缓存

    /**
     * Set by setBlurRadius when it switches renderType into ALL, so applyAndRender pushes the
     * source bitmap to the renderer again before filtering.
     */
    private boolean needsRefresh = false;
    private Context context;

    public ShapeBlurPresenter(Context context) {
        super();
        allFilterGroup = new FilterGroup(allFilters);
        partFilterGroup = new FilterGroup(partFilters);
        this.context = context;
    }

    public enum BlurEffectType {
        BLUR, BLURBMP, LERPBLUR, CRYSTALPIXEL, SCATTER, GLASS, POINT, FUNHOUSE, FUNHOUSE1, FUNHOUSE2
        , HALFTONE, MOTION_H, MOTION_V, MOTION_CIRCLE, PIXEL, BLOCKY, TRIANGLEPIXEL, HEXAGONPIXEL
    }

    private ShapeRenderer renderer;

    private int blurRadius = 50;

    private boolean renderPending = false;

    /**
     * Chooses the branch in applyAndRender; while it is NONE, applyAndRender renders nothing.
     */
    private BlurRenderType renderType = BlurRenderType.NONE;

    /**
     * Each call makes two mutable ARGB_8888 copies of the input. The first call creates the
     * renderer and registers this presenter for its callbacks; later calls clear the renderer and
     * swap in the new bitmaps.
     */
    private void updateRenderer(Bitmap bmp) {
        Bitmap bmp2 = bmp.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap bmp3 = bmp.copy(Bitmap.Config.ARGB_8888, true);
        if (renderer == null) {
            renderer = new ShapeRenderer(bmp, bmp2, bmp3);
            renderer.setRenderCallback(this);
        } else {
            renderer.clear();
            renderer.setBitmaps(bmp, bmp2, bmp3);
        }
    }

    /**
     * Only BLURBMP counts as a bitmap effect, which makes applyAndRender load blurBitmap instead
     * of filterBitmap.
     */
    private boolean isBitmapEffect(BlurEffectType type) {
        switch (type) {
            case BLUR:
                return false;
            case BLURBMP:
                return true;
            default:
                return false;
        }
    }

    /**
     * Makes BLUR the active effect and gives allFilterGroup a fresh list holding a radius-1 blur,
     * after destroying the old group.
     */
    private void resetToBlur() {
        effectType = BlurEffectType.BLUR;
        allFilterGroup.onDestroy();
        allFilters.clear();
        allFilterGroup = new FilterGroup(new ArrayList<Filter>());
        allFilterGroup.addFilter(Filters.createBlurFilter(1));
    }

    /**
     * 重置局部滤镜组
     */
    private void resetPartFilters() {
        // The group is destroyed before its list is cleared, then rebuilt on the same list with
        // the shared border and texture filters.
        partFilterGroup.onDestroy();
        partFilters.clear();
        partFilterGroup = new FilterGroup(partFilters);
        addBorderFilter(partFilterGroup);
        addTextureFilter(partFilterGroup);
        addBorderFilter(allFilterGroup);
        addTextureFilter(allFilterGroup);
    }

    private BorderFilter borderFilter;

    private TextureFilter textureFilter;

    private LerpFilter lerpFilter;

    /**
     * needFilter becomes applyFilter's newRender, which forces setFilter even when the group
     * object is unchanged. Exceptions are caught and dropped, so a failed render leaves the view
     * unchanged.
     */
    private void applyAndRender(boolean needFilter) {
        try {
            switch (renderType) {
                case ALL:
                    //全屏模糊（模糊过滤处理后显示在视图上）
                    setRenderType(BlurRenderType.ALL);
                    // BLURBMP always reloads blurBitmap; other effects reload filterBitmap only
                    // when needsRefresh marks a switch into ALL.
                    if (isBitmapEffect(effectType)) {
                        applyBitmap(blurBitmap);
                    } else {
                        if (needsRefresh) applyBitmap(filterBitmap);
                    }
                    applyFilter(allFilterGroup, needFilter);
                    break;
                case PART2:
                    //局部模糊（模糊处理后显示在当前视图）
                    setRenderType(BlurRenderType.PART2);
                    // After onRenderComplete, originBitmap holds the last render output, and it is
                    // reloaded here only when needsRefresh is set.
                    if (needsRefresh) {
                        applyBitmap(originBitmap);
                    }
                    applyFilter(partFilterGroup, needFilter);
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a new group of blur, border and texture instead of editing the current one. A value
     * from 0 to 100 maps linearly onto 0 to 32: 50 gives (int)(0.5*32) = 16, 100 gives 32, and 3
     * gives 0.96, which truncates to 0.
     */
    private void applyBlurRadius(int RV) {
        try {
            ArrayList<Filter> filterSet = new ArrayList<Filter>();
            FilterGroup filter = new FilterGroup(filterSet);
            int rad = (int) ((RV * 0.01f) * 32);
            filter.addFilter(Filters.createBlurFilter(rad));
            addBorderFilter(filter);
            addTextureFilter(filter);
            // Because the group object changes, applyFilter sees a different filter and installs
            // it even when newRender is false.
            allFilterGroup = filter;
        } catch (Exception e) {

        }
    }

    private void applyLerpBlur(int RV) {
        // Scales by 0.16 and truncates, so 50 gives level 8 and 100 gives 16; nothing happens
        // until a LerpFilter has been assigned.
        if (lerpFilter != null) lerpFilter.setBlurLevel((int) (RV * 0.16f));
    }

    /**
     * 应用圆形运动滤镜
     *
     * @param RV 滤镜参数值
     */
    private void applyMotionCircle(int RV) {
        // 获取滤镜组中所有滤镜
        List<Filter> filters = allFilterGroup.getFilters();
        for (int i = 0; i < filters.size(); i++) {
            // 遍历查找圆形运动滤镜
            Filter filter = filters.get(i);
            if (filter instanceof CircleMotionFilter) {
                // 更新滤镜内部参数
                CircleMotionFilter motionFilter = (CircleMotionFilter) filter;
                // Intensity is RV/1000, so 50 gives 0.05 and 500 gives 0.5.
                motionFilter.setIntensity(RV * 0.001f);
            }
        }
        throw null;
    }

    /**
     * 应用水平运动滤镜 (暂未实现)
     *
     * @param RV 滤镜参数值
     */
    private void applyMotionH(int RV) {

    }

    private void applyMotionV(int RV) {
        throw null;
    }

    private void applyBlurBitmap(int RV) {
        throw null;
    }

    private void applyPixel(int RV) {
        throw null;
    }

    private void applyBlocky(int RV) {
        throw null;
    }

    private void applyTriangle(int RV) {
        throw null;
    }

    private void applyHexagon(int RV) {
        throw null;
    }

    private void applyCrystal(int RV) {
        throw null;
    }

    private void applyScatter(int RV) {
        throw null;
    }

    private void applyGlass(int RV) {
        throw null;
    }

    private void applyPoint(int RV) {
        throw null;
    }

    private void applyFunhouse(int RV) {
        throw null;
    }

    private void applyFunhouse1(int RV) {
        throw null;
    }

    private void applyFunhouse2(int RV) {
        throw null;
    }

    private void applyHalftone(int RV) {
        throw null;
    }

    /**
     * 开始完全渲染(初始化设置)
     */
    public void startFullRender() {

        // Order matters: the blur group must exist before resetPartFilters appends border and
        // texture to it. applyBlurRadius(50) then replaces that group with a radius-16 blur,
        // border and texture.
        resetToBlur();
        resetPartFilters();

        renderType = BlurRenderType.ALL;
        // Uses both renderer and view, so a bitmap must already have gone through setFilterBitmap
        // or applyBitmap.
        setLoading(false);
        applyBlurRadius(50);
        applyAndRender(true);
    }

    /**
     * 颜色提取
     *
     * @param bitmap
     */
    public void loadColors(Bitmap bitmap) {
        // The list is cleared first, so it only ever holds the palette of the latest bitmap.
        if (this.colorNames != null) {
            colorNames.clear();
            ColorUtil.extractPaletteColors(bitmap, this.colorNames);
        }
    }

    /**
     * 停止渲染
     */
    public void stopRender() {
        // Does nothing when no bitmap has been rendered yet.
        if (renderer != null) {
            renderer.stop();
        }
    }

    /**
     * 设置模糊半径（设置GPU的半径）
     *
     * @param radius      模糊半径
     */
    public void setBlurRadius(int radius, boolean clearRenderType) {
        try {
            blurRadius = radius;
            // Below 3 the filters are skipped and the unfiltered filterBitmap goes straight to the
            // view; at 3, applyBlurRadius would give radius 0 anyway.
            if (radius < 3) {//当数值小于3时，显示清晰图
                view.changeFilterBmp(filterBitmap);

                return;
            }
            boolean changeActionType = false;
            // When clearRenderType is false, the call moves to ALL and sets needsRefresh only on
            // an actual switch, so the source is reloaded once. When it is true, renderType and
            // needsRefresh keep their earlier values.
            if (!clearRenderType) {
                if (renderType != BlurRenderType.ALL) {

                    renderType = BlurRenderType.ALL;
                    needsRefresh = true;
                } else {
                    needsRefresh = false;
                }
            }

            // Busy is cleared first and set again only in the cases that call setLoading(true).
            setLoading(false);
            switch (effectType) {

                case BLUR:
                    setLoading(true);
                    applyBlurRadius(radius);
                    // Only BLUR and BLURBMP set this flag, which forces the new filter group onto
                    // the renderer.
                    changeActionType = true;
                    break;

                case BLURBMP:
                    setLoading(true);
                    applyBlurBitmap(radius);
                    changeActionType = true;
                    break;
                case LERPBLUR:
                    setLoading(true);
                    applyLerpBlur(radius);
                    break;

                case MOTION_H:
                    setLoading(true);
                    applyMotionH(radius);
                    break;
                case MOTION_V:
                    setLoading(true);
                    applyMotionV(radius);
                    break;

                case MOTION_CIRCLE:
                    setLoading(true);
                    applyMotionCircle(radius);
                    break;

                case PIXEL:
                    applyPixel(radius);
                    break;

                case BLOCKY:
                    applyBlocky(radius);
                    break;

                case TRIANGLEPIXEL:
                    applyTriangle(radius);
                    break;

                case HEXAGONPIXEL:
                    applyHexagon(radius);
                    break;

                case CRYSTALPIXEL:
                    applyCrystal(radius);
                    break;

                case SCATTER:
                    applyScatter(radius);
                    break;
                case GLASS:
                    setLoading(true);
                    this.applyGlass(radius);
                    break;
                case POINT:
                    this.applyPoint(radius);
                    break;
                case FUNHOUSE:

                    this.applyFunhouse(radius);
                    break;
                case FUNHOUSE1:

                    this.applyFunhouse1(radius);
                    break;
                case FUNHOUSE2:

                    this.applyFunhouse2(radius);
                    break;
                case HALFTONE:

                    this.applyHalftone(radius);
                    break;

            }
            // For the other effects the existing group is drawn again, and applyFilter installs it
            // only if the renderer holds a different instance.
            applyAndRender(changeActionType);

        } catch (Exception e) {

        }
    }

    /**
     * 渲染图片（需要图片信息）
     */
    public void applyBitmap(Bitmap rbmp) {
        renderBitmap(rbmp);
    }

    /**
     * 渲染图片
     */
    public void renderBitmap(Bitmap bmp) {
        // Only loads the bitmap into the renderer; applyFilter requests the draw.
        updateRenderer(bmp);
    }

    /**
     * 设置加载中
     *
     */
    public void setLoading(boolean isBusy) {
        // The renderer and the view receive the same busy flag, so both must be non-null.
        setBusy(isBusy);
        view.seekbarProgressChangeOnStop(isBusy);
    }

    /**
     * 设置忙碌状态
     *
     * @param isBusy
     */
    public void setBusy(boolean isBusy) {
        renderer.setBusy(isBusy);
    }

    public void setBitmaps(Bitmap origin, Bitmap blurred) {
        this.originBitmap = origin;
        this.blurredBitmap = blurred;

    }

    public void setFilterBitmap(Bitmap filterBitmap) {
        this.filterBitmap = filterBitmap;

        // 加载颜色库
        loadColors(this.filterBitmap);

        // The first call creates the renderer that startFullRender, setBlurRadius and applyFilter
        // depend on.
        renderBitmap(filterBitmap);
    }

    /**
     * 应用滤镜
     * @param filter        滤镜
     */
    public void applyFilter(Filter filter, boolean newRender) {
        // A null filter becomes an empty Filter, which is always installed because it cannot match
        // the current one.
        if (filter == null) {
            filter = new Filter();
        }
        // The comparison is by reference: the same group object is set again only when newRender
        // is true, but a draw is requested every time.
        if (newRender || renderer.getFilter() != filter) {
            renderer.setFilter(filter);
        }
        renderer.requestRender();
    }

    @Override
    public void onRenderComplete(Bitmap outputBmp, Bitmap finalBitmap) {
        try {
            // Both bitmaps must be present and not recycled; otherwise the result is dropped and
            // the view is not told.
            if (null != outputBmp && !outputBmp.isRecycled()) {
                if (null != finalBitmap && !finalBitmap.isRecycled()) {

                    // The output becomes originBitmap, so the next PART2 refresh starts from the
                    // last rendered result.
                    setBitmaps(outputBmp, finalBitmap);

                    view.changeFilterBmp(finalBitmap);
                    view.onRenderFinish();

                }
            }

        } catch (Exception e) {

        }

    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        try {
            // Unlike onRenderComplete, this checks for a detached view before updating it.
            if (view != null) {
                if (null != bitmap && !bitmap.isRecycled()) {
                    view.changeFilterBmp(bitmap);
                    view.onRenderFinish();

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * One BorderFilter instance is shared by every group it is added to and is re-enabled on each
     * add.
     */
    public void addBorderFilter(FilterGroup list) {
        if (borderFilter == null) {
            borderFilter = new BorderFilter();
        }
        borderFilter.setEnabled(true);
        list.addFilter(borderFilter);
    }

    public void addTextureFilter(FilterGroup list) {
        if (textureFilter == null) {
            // The texture shader source is read from the raw resource only once; later groups
            // reuse the same TextureFilter.
            String frag = RawResourceReader.readRawResource(context, ExtraResIds.texture);
            textureFilter = new TextureFilter(0.25f, frag);
        }
        list.addFilter(textureFilter);
    }

    @Override
    public void onRenderStart() {
        view.onRenderStart();
    }

    public void setRenderType(BlurRenderType renderType) {
        this.renderType = renderType;
        // applyAndRender calls this on every ALL or PART2 pass, so a renderer created after an
        // earlier call still receives the type.
        if (renderer != null) {
            renderer.setRenderType(renderType);
        }
    }

    /**
     * 获取颜色库
     *
     * @return the colorNames
     */
    public CopyOnWriteArrayList<String> getColors() {
        // Returns the live list, which changes on the next loadColors.
        return colorNames;
    }

    private boolean isBusy = false;

    private Bitmap blurBitmap;

    private Handler mainHandler = new Handler(Looper.getMainLooper());     // 主线程

}
