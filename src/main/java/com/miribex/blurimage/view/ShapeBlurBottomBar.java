/*
 * Hosts the bottom bar as a horizontal RecyclerView inside a FrameLayout. Every constructor runs
 * init, which first loads the item list from BottomBarRegistry and then inflates the layout and
 * attaches an adapter built from that list; the load must come first because the adapter takes the
 * list when created. Selections from the adapter, and the synthetic SHAPEBLUR event, are passed to
 * the OnBottomEventListener.
 */
package com.miribex.blurimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.resids2.LayoutIds;
import app.resids2.ViewIds;

public class ShapeBlurBottomBar extends FrameLayout {

    protected RecyclerView recyclerView;
    private ArrayList<BottomBarItemRes> bottomBarItemResList;
    private OnBottomEventListener bottomEventListener;

    public ShapeBlurBottomBar(Context context) {
        super(context);
        init();
    }

    public ShapeBlurBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShapeBlurBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        loadBottomBarItems();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        inflate(getContext(), LayoutIds.shapeBlurBottomBar, this);

        recyclerView = findViewById(ViewIds.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(getAdapter());
    }

    public void loadBottomBarItems() {
        bottomBarItemResList = BottomBarRegistry.getInstance(getContext()).getItems();
    }

    /**
     * Reports a SHAPEBLUR selection with a freshly built item carrying only the action; nothing
     * happens when no listener is set.
     */
    public void notifyShapeBlurSelected() {
        if (bottomEventListener != null) {
            BottomBarItemRes bottomBarItemRes = new BottomBarItemRes();
            bottomBarItemRes.setAction(BottomBarItemRes.Action.SHAPEBLUR);
            bottomEventListener.onBtActionSelected(bottomBarItemRes);
        }
    }

    /**
     * The listener field is read when an item is clicked, so setting the listener after
     * construction still takes effect.
     */
    protected RecyclerView.Adapter getAdapter() {
        BottomBarItemAdapter bottomBarItemAdapter = new BottomBarItemAdapter(getContext(), bottomBarItemResList);
        bottomBarItemAdapter.addOnBottomBarEventListener(new BottomBarItemAdapter.OnBottomBarEventListener() {
            @Override
            public void onBottomBarItemSelected(BottomBarItemRes bottomBarItemRes) {
                if(bottomEventListener != null){
                    bottomEventListener.onBtActionSelected(bottomBarItemRes);
                }
            }
        });
        return bottomBarItemAdapter;
    }

    public void setOnBottomEventListener(OnBottomEventListener bottomEventListener) {
        this.bottomEventListener = bottomEventListener;
    }

    /**
     * Assumes the attached adapter is a BottomBarItemAdapter; an overriding getAdapter that
     * returns another type makes this cast fail.
     */
    public void setShouldShowRedPointActionItem(BottomBarItemRes.Action action) {
        BottomBarItemAdapter adapter = (BottomBarItemAdapter) recyclerView.getAdapter();
        adapter.setShouldShowRedPointActionItem(action);
    }

    public interface OnBottomEventListener{
        void onBtActionSelected(BottomBarItemRes bottomBarItemRes);
    }
}
