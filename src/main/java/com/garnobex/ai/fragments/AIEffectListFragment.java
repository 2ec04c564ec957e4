/*
 * Hosts the material grid. It shows a loading indicator, subscribes to the material manager and
 * asks it to load, then rebuilds the adapter each time the manager notifies. Notifications may
 * arrive on any thread, so update posts the rebuild to the list's UI thread. An empty result
 * reveals the failure view and a single built-in "Sketch" item, and tapping fail_txt2 retries
 * through the network. Taps on items are forwarded to the host activity, which must implement
 * ItemClickCallBack or onAttach throws.
 */
package com.garnobex.ai.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garnobex.ai.R;
import com.garnobex.ai.adapters.AIEffectListAdapter;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.online.OnlineAIMaterialManager;
import network.NetworkUtils;
import core.app.display.util.ScreenInfoUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AIEffectListFragment extends Fragment implements Observer {
    private ItemClickCallBack callBack;

    RecyclerView ry_list;
    View fail_data_view;
    View fail_txt2;
    AVLoadingIndicatorView loadingView;

    /**
     * Builds the fallback item shown when no online materials are available. Its request area is
     * 1920*1080 = 2,073,600, and its 480x640 icon gives a portrait cell taller than it is wide.
     */
    private AIEffectBeanMaterial initLocalRes() {
        AIEffectBeanMaterial mData = new AIEffectBeanMaterial();
        mData.setAi_face_num(0);
        mData.setAi_output_scale(1);
        mData.setAi_request_area(1920*1080);
        mData.setUniqid("local_uniqid");
        mData.setAi_type("sketch");
        mData.setIcon("file:///android_asset/local_sketch.webp");
        mData.setIcon_h(640);
        mData.setIcon_w(480);
        mData.setName("Sketch");
        mData.setGroup_name("Local");

        return mData;
    }

    private void initView(){

        try{
            // Uses two vertical columns, matching the half-screen cell width that the adapter
            // computes. Gap handling is off, so items are not moved between columns to fill gaps.
            final StaggeredGridLayoutManager staggerLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
            staggerLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            staggerLayoutManager.setReverseLayout(false);
            ry_list.setLayoutManager(staggerLayoutManager);
            final int space = ScreenInfoUtil.dip2px(getActivity(), 2.5f);
            final int spaceT = ScreenInfoUtil.dip2px(getActivity(), 12.5f);


            ry_list.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Layout position 0 or 1 gets a 12.5dp top offset instead of 2.5dp, because
                    // the first two items start the two columns. With 2.5dp on each side,
                    // neighbouring cells end up 5dp apart.
                    int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    if(position == 0 || position == 1){
                        outRect.top = spaceT;
                    }else {
                        outRect.top = space;
                    }
                    outRect.left = space;
                    outRect.right = space;
                    outRect.bottom = space;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * 重新加载
     */
    private void tryAgain(){

        // With no network, only a toast is shown and the failure view stays. Otherwise the loader
        // is shown and the result arrives later through update.
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), "please check your network!", Toast.LENGTH_SHORT).show();
            return;
        }else {

            if(loadingView!=null){
                loadingView.show();
            }

            OnlineAIMaterialManager.getInstance(getActivity()).reLoadData(getActivity());

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so callBack is non-null until onDetach clears it. The click
        // handler still checks it in case a tap arrives after detach.
        if (context instanceof ItemClickCallBack){
            callBack = (ItemClickCallBack) context;
        }else {
            throw new RuntimeException(context.toString()
                    + " must implement ItemClickCallBack");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ai_effect_list,container,false);

        ry_list = view.findViewById(R.id.ry_list);
        fail_data_view = view.findViewById(R.id.fail_data_view);
        fail_data_view.setVisibility(View.GONE);
        fail_txt2 = view.findViewById(R.id.fail_txt2);
        fail_txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAgain();
            }
        });
        loadingView = (AVLoadingIndicatorView)view.findViewById(R.id.loading_view);
        // The loader is shown before getData, so a result reported during that call can hide it
        // straight away in updateData.
        loadingView.show();
        initView();
        // The observer is registered before getData is called. getData can notify synchronously on
        // this thread, and an earlier notification would be missed.
        OnlineAIMaterialManager.getInstance(getActivity()).addObserver(this);
        OnlineAIMaterialManager.getInstance(getActivity()).getData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters so the singleton manager no longer reaches this fragment's destroyed views.
        OnlineAIMaterialManager.getInstance(getActivity()).deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        callBack = null;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The manager can notify from a network callback thread. Posting moves the rebuild onto
        // the UI thread that owns the RecyclerView.
        ry_list.post(new Runnable() {
            @Override
            public void run() {
                updateData();
            }
        });
    }

    protected void updateData() {

        if(loadingView!=null){
            loadingView.hide();
        }

        List<AIEffectBeanMaterial> data = OnlineAIMaterialManager.getInstance(getActivity()).getResList();

        // getResList returns a new list, so adding the local item changes only this copy and never
        // the manager's groups.
        if(data !=null && data.size()<=0){
            fail_data_view.setVisibility(View.VISIBLE);
            data.add(initLocalRes());
        }else {
            fail_data_view.setVisibility(View.GONE);
        }

        // A fresh adapter is set on each notification, so a retry or a later load replaces the
        // whole grid and resets its scroll position.
        AIEffectListAdapter fxListAdapter = new AIEffectListAdapter(getActivity(), data);

        ry_list.setAdapter(fxListAdapter);

        fxListAdapter.setEffectItemClickListener(new AIEffectListAdapter.EffectItemClickListener() {
            @Override
            public void onItemClicked(int position, AIEffectBeanMaterial bean) {
                if(callBack!=null){
                    callBack.onItemClick(bean);
                }
            }
        });
    }
}
