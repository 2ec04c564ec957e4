package com.miribex.blurimage.activity;

import android.graphics.Bitmap;

/**
 * 控制视图接口
 */
public interface ShapeBlurView extends PresenterView {

    /**
     * 更改滤镜Bitmap
     *
     */
    void changeFilterBmp(Bitmap finalBitmap);

    /**
     * 设置加载动画可点击
     *
     */
    void seekbarProgressChangeOnStop(boolean canTouch);

    /**
     * 渲染开始事件
     */
    void onRenderStart();

    /**
     * 渲染结束事件
     */
    void onRenderFinish();
}
