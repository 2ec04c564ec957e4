/*
 * Tabbed settings screen whose header sits over a ViewPager, which initData fills with one
 * LibSquareStickersSetting page. onCreate reads the starting tab from the "index" extra. initView
 * then binds the header views and the pager, and initData builds the adapter, brings the index
 * into range and attaches the page listener. initView must run first, because initData and
 * initSelectView dereference the views it finds. mCurSelectIndex is the shared tab state: header
 * clicks and page swipes both write it, then call initSelectView to show the matching marker and
 * move the pager.
 */
package com.bramerel.suit.square.widget.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.square.widget.sticker_online.online.LibSquareStickersSetting;
import com.miribex.insquarelite.material.MaterialPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import resources.IdRes2;
import resources.LayoutRes2;

public class LibMaterialSetting extends FragmentActivity implements View.OnClickListener
{
    private Context mContext = null;

    private View back;
    private View stickers_head;
    private View blur_head;
    private View stickers_select;
    private View blur_select;

    private ViewPager material_pager = null;
    /**
     * Active tab: 0 for the stickers header and 1 for the blur header, as set in onClick. It is
     * seeded from the launching intent and then follows clicks and page selection.
     */
    private int mCurSelectIndex = 0;
    /**
     * Pages handed to the adapter. initData adds one fragment per call and onCreate calls it once,
     * so the pager has a single page.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    private LibSquareStickersSetting stickersFragment = null;



    private MaterialPagerAdapter mAdapter = null;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // finish() is requested only if the superclass call has not already put the activity into
        // the finishing state.
        if (!isFinishing())
        {
            finish();
        }

    }

    void initData()
    {
        stickersFragment = new LibSquareStickersSetting();
        fragmentList.add(stickersFragment);
        mAdapter = new MaterialPagerAdapter(getSupportFragmentManager(), fragmentList);
        material_pager.setAdapter(mAdapter);

        // An index that is not below the page count falls back to 0. With the single page, an
        // "index" extra of 1 becomes 0 here. Negative values pass this check and end in the
        // default branch of initSelectView.
        if (mCurSelectIndex >= fragmentList.size())
        {
            mCurSelectIndex = 0;
        }

        initSelectView(mCurSelectIndex);

        material_pager.setCurrentItem(mCurSelectIndex);

        // Keeps the header in step with swipes: the new position is stored and the markers are
        // redrawn. The scroll callbacks are left empty.
        material_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                mCurSelectIndex = position;
                initSelectView(mCurSelectIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    void initSelectView(int index)
    {
        // Both markers are hidden first, so at most one is visible after the switch.
        stickers_select.setVisibility(View.GONE);
        blur_select.setVisibility(View.GONE);

        switch (index)
        {
            case 0:
                stickers_select.setVisibility(View.VISIBLE);
                // The marker is already shown at this point, so only the pager move is skipped
                // when the pager is not bound yet.
                if (material_pager == null)
                {
                    return;
                }
                material_pager.setCurrentItem(index);
                break;
            case 1:
                blur_select.setVisibility(View.VISIBLE);
                if (material_pager == null)
                {
                    return;
                }
                material_pager.setCurrentItem(index);
                break;
            default:
                // Any index other than 0 or 1 shows the stickers marker and leaves the pager where
                // it is.
                stickers_select.setVisibility(View.VISIBLE);
                break;
        }

    }

    void initView()
    {
        back = findViewById(IdRes2.setting_back);
        back.setOnClickListener(this);

        stickers_head = findViewById(IdRes2.stickers_head);
        stickers_head.setOnClickListener(this);

        blur_head = findViewById(IdRes2.blur_head);
        blur_head.setOnClickListener(this);

        stickers_select = findViewById(IdRes2.stickers_select);
        blur_select = findViewById(IdRes2.blur_select);

        material_pager = findViewById(IdRes2.material_pager);
    }

    @Override
    public void onClick(View v)
    {
        int nId = v.getId();
        // The back view goes through onBackPressed, so it behaves like the hardware back key. Each
        // header maps to a fixed index: stickers_head to 0, blur_head to 1.
        if (nId == IdRes2.setting_back)
        {
            onBackPressed();
        }
        else if (nId == IdRes2.stickers_head)
        {
            mCurSelectIndex = 0;
            initSelectView(mCurSelectIndex);
        }
        else if (nId == IdRes2.blur_head)
        {
            mCurSelectIndex = 1;
            initSelectView(mCurSelectIndex);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the framework throws. That
        // is why the no-title and fullscreen setup comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(LayoutRes2.activity_material_setting);

        mContext = this;

        Intent intent = getIntent();
        mCurSelectIndex =  intent.getIntExtra("index", 0);

        initView();
        initData();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first key-down of a held back key calls onBackPressed. Auto-repeat events, with
        // a repeat count above 0, go straight to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
