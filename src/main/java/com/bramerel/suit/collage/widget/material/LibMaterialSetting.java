/*
 * Full-screen settings screen that pages through material fragments in a ViewPager, at present a
 * single stickers settings fragment, with a stickers header and a blur header above it. The
 * starting page comes from the "index" intent extra. onCreate must find the views in initView
 * before initData builds the adapter. Header clicks and page swipes both store the new index in
 * mCurSelectIndex and pass it to initSelectView, which shows only the matching indicator and moves
 * the pager to that page.
 */
package com.bramerel.suit.collage.widget.material;

import com.miribex.insquarelite.material.MaterialPagerAdapter;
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

import com.bramerel.suit.collage.widget.sticker_online.online.LibCollageStickersSetting;

import app.resids.LayoutIds;
import app.resids.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class LibMaterialSetting extends FragmentActivity implements View.OnClickListener {

    private Context mContext = null;

    private ViewPager material_pager = null;

    private View back;

    /**
     * Selected page and the tab whose indicator is shown; 0 is stickers and 1 is blur.
     */
    private int mCurSelectIndex = 0;
    private List<Fragment> fragmentList = new ArrayList<>();
    private LibCollageStickersSetting stickersFragment = null;
    private View stickers_head, blur_head;
    private MaterialPagerAdapter mAdapter = null;
    private View stickers_select, blur_select;

    /**
     * Builds the single-page adapter, clamps the start index and wires the swipe listener; it
     * needs initView to have run first because it dereferences material_pager and the indicator
     * views.
     */
    void initData()
    {
        stickersFragment = new LibCollageStickersSetting();
        fragmentList.add(stickersFragment);

        mAdapter = new MaterialPagerAdapter(getSupportFragmentManager(), fragmentList);

        material_pager.setAdapter(mAdapter);

        // With one fragment, any index of 1 or more falls back to page 0; for example an "index"
        // extra of 1 becomes 0.
        if (mCurSelectIndex >= fragmentList.size())
        {
            mCurSelectIndex = 0;
        }

        initSelectView(mCurSelectIndex);

        material_pager.setCurrentItem(mCurSelectIndex);

        // Keeps the indicator in step when the user swipes instead of tapping a header.
        material_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurSelectIndex = position;
                initSelectView(mCurSelectIndex);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Hides both indicators first so that exactly one is visible afterwards; an index other than 0
     * or 1 shows the stickers indicator but leaves the pager where it is.
     */
    void initSelectView(int index)
    {
        stickers_select.setVisibility(View.GONE);
        blur_select.setVisibility(View.GONE);

        if (index == 0)
        {
            stickers_select.setVisibility(View.VISIBLE);

            if (material_pager != null) {
                material_pager.setCurrentItem(index);
            }
        } else if ( index == 1)
        {
            blur_select.setVisibility(View.VISIBLE);

            if (material_pager != null) {
                material_pager.setCurrentItem(index);
            }
        } else {

            stickers_select.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up views by id and routes clicks on the back view and both headers to onClick;
     * initSelectView relies on the indicator views found here.
     */
    void initView()
    {
        back = this.findViewById(ViewIds.setting_back);
        back.setOnClickListener(this);

        stickers_head = this.findViewById(ViewIds.stickers_head);
        stickers_head.setOnClickListener(this);

        blur_head = this.findViewById(ViewIds.blur_head);
        blur_head.setOnClickListener(this);

        stickers_select = this.findViewById(ViewIds.stickers_select);
        blur_select = this.findViewById(ViewIds.blur_select);

        material_pager = this.findViewById(ViewIds.material_pager);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Finishes explicitly unless the default back handling has already started finishing.
        if (!this.isFinishing()) {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == ViewIds.setting_back) {
            this.onBackPressed();

        } else if (id == ViewIds.stickers_head) {
            mCurSelectIndex = 0;
            initSelectView(mCurSelectIndex);
        } else if (id == ViewIds.blur_head) {

            mCurSelectIndex = 1;
            initSelectView(mCurSelectIndex);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, otherwise Android throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//设置无标题
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.setContentView(LayoutIds.activity_material_setting);
        mContext = this;

        Intent it = this.getIntent();

        // Defaults to the stickers page when the caller gives no index.
        mCurSelectIndex = it.getIntExtra("index", 0);

        this.initView();

        this.initData();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Only asks the VM to collect garbage; it may ignore the request.
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key calls onBackPressed, so key repeats do not; the
        // event still goes on to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }
}
