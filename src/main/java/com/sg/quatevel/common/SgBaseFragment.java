/*
 * Base for fragments that inflate the layout named by getLayoutId and then run init each time a
 * view is requested. The host passes sizing and square-state data through setInput and extra
 * strings through setParam. Until those are called, the fields keep -1 or null. Subclasses also
 * supply finish and getHeight, and may override backPre.
 */
package com.sg.quatevel.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.sg.quatevel.view.SquareMainView;

import plugin.ActionBarListener;

public abstract class SgBaseFragment extends Fragment {
    protected SquareMainView sizeView = null;
    protected int screenWidth = -1;
    protected int containerHeight = -1;
    protected boolean isSquareState;
    protected View root;
    protected Context mContext;
    protected MutableLiveData<Boolean> squareStateLive;
    protected View loadingView = null;

    abstract protected int getLayoutId();

    abstract protected void init();

    /**
     * 主要用于编辑图片在调用回退键是执行处理（防止直接退出）
     */
    public boolean backPre() {
        // By default the fragment does not handle the back key itself.
        return false;
    }

    abstract public void finish();

    public abstract float getHeight();

    public void setParam(String[] params) {
        // Stores the array reference as given, without copying it.
        this.params = params;
    }

    protected String[] params = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in root and reused when the view is created again. init still
        // runs on every call, so it must cope with running twice on the same views.
        if (root == null) {
            root = inflater.inflate(getLayoutId(), container, false);
        }
        mContext = getActivity();
        init();
        return root;
    }

    /**
     * fragment 输入参数，方便处理显示
     *
     * @param info 参数
     */
    public void setInput(ActionBarListener info) {
        // Takes one-time copies of screenWidth, containerHeight and isSquareState. sizeView,
        // squareStateLive and loadingView are held as the references that info returns.
        sizeView = info.getSizeView();
        screenWidth = info.getScreenWidth();
        containerHeight = info.getContainerHeight();
        isSquareState = info.isSquareState();
        squareStateLive = info.getSquareStateLive();
        loadingView = info.getLoadingView();

    }
}
