/*
 * Holds the single view a presenter works with: attachView stores it and detachView sets it back
 * to null.
 */
package com.miribex.blurimage.activity;

public class BasePresenter<V extends PresenterView> {

    protected V view;

    /**
     * View 执行操作
     *
     */
    public void attachView(V view) {
        this.view = view;
    }

    /**
     * View 释放操作
     */
    public void detachView() {
        this.view = null;
    }

}
