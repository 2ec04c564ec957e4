/*
 * Full-screen material picker that shows a stickers fragment in a ViewPager beneath three headers
 * (stickers, blur and filter) and a settings button that opens LibMaterialSetting on the current
 * index. onCreate reads "mode", "index" and "group_name" from the intent and hands them to the
 * fragment as arguments. Header taps and swipes both set mCurSelectIndex and go through
 * initSelectView, which marks one header's text as selected and shows its indicator. When request
 * 272 returns RESULT_OK, its "uniqid" extra becomes this activity's result and the activity
 * finishes; a back press instead finishes with RESULT_OK and no extras.
 */
package com.bramerel.suit.collage.widget.material;

import com.miribex.insquarelite.material.MaterialPagerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.collage.widget.sticker_online.online.LibCollageStickersFragment;

import app.resids.LayoutIds;
import app.resids.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class LibMaterialsActivity extends FragmentActivity implements View.OnClickListener {

    private Context mContext = null;

    private ViewPager material_pager = null;

    private View back;

    private int mCurSelectIndex = 0;
    /**
     * Index the screen opened with, kept unchanged for the fragment's "init_index" argument while
     * mCurSelectIndex follows the user.
     */
    private int mInitedSelectIndex = 0;
    private List<Fragment> fragmentList = new ArrayList<>();
    private LibCollageStickersFragment stickersFragment = null;
    private View stickers_head, blur_head;
    private View stickers_select, blur_select;
    private View filter_head;
    private View filter_select;
    private TextView sticker_txt, filter_txt, blur_txt;

    /**
     * The fragment receives its settings only through arguments: the mode, the opening index and
     * the group name.
     */
    void initData() {

        Bundle bundle = new Bundle();

        bundle.putInt("mode", mode);
        bundle.putInt("init_index", mInitedSelectIndex);
        bundle.putString("group_name", group_name);

        stickersFragment = new LibCollageStickersFragment();
        stickersFragment.setArguments(bundle);

        fragmentList.add(stickersFragment);

        MaterialPagerAdapter mAdapter = new MaterialPagerAdapter(getSupportFragmentManager(), fragmentList);

        material_pager.setAdapter(mAdapter);

        // Only an out-of-range index is repainted here, since initView already drew the indicator
        // for the start index; with one page, an "index" extra of 2 becomes 0 and the stickers
        // header is reselected.
        if (mCurSelectIndex >= fragmentList.size()) {
            mCurSelectIndex = 0;
            initSelectView(mCurSelectIndex);
        }

        material_pager.setCurrentItem(mCurSelectIndex);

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
     * Clears all three indicators and text selections, then selects one; an index outside 0 to 2
     * shows the stickers indicator without selecting any text or moving the pager.
     */
    void initSelectView(int index) {
        stickers_select.setVisibility(View.GONE);
        blur_select.setVisibility(View.GONE);
        filter_select.setVisibility(View.GONE);

        sticker_txt.setSelected(false);
        filter_txt.setSelected(false);
        blur_txt.setSelected(false);

        if (index == 0) {
            sticker_txt.setSelected(true);
            stickers_select.setVisibility(View.VISIBLE);

            // initView calls this method before it has found the pager, so on that first call the
            // check skips paging.
            if (material_pager != null) {
                material_pager.setCurrentItem(index);
            }
        } else if (index == 1) {
            blur_txt.setSelected(true);
            blur_select.setVisibility(View.VISIBLE);

            if (material_pager != null) {
                material_pager.setCurrentItem(index);
            }
        } else if (index == 2) {
            filter_txt.setSelected(true);
            filter_select.setVisibility(View.VISIBLE);

            if (material_pager != null) {
                material_pager.setCurrentItem(index);
            }
        } else {

            stickers_select.setVisibility(View.VISIBLE);
        }
    }

    void initView() {
        back = this.findViewById(ViewIds.material_back);
        back.setOnClickListener(this);

        setting = this.findViewById(ViewIds.material_setting);
        setting.setOnClickListener(this);

        filter_txt = this.findViewById(ViewIds.filter_txt);
        blur_txt = this.findViewById(ViewIds.blur_txt);
        sticker_txt = this.findViewById(ViewIds.sticker_txt);

        // Matched by position with the state sets below.
        int[] colors = new int[]{
                Color.parseColor("#da4254"),
                Color.parseColor("#da4254"),
                Color.parseColor("#333333"),
        };

        // ColorStateList uses the first state set that matches: pressed and enabled, or enabled
        // and selected, get the first color, and the empty set catches every other state with the
        // last color, so the selection made in initSelectView drives the header text color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled,
                        android.R.attr.state_selected},
                new int[]{},
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        sticker_txt.setTextColor(colorStateList);

        filter_txt.setTextColor(colorStateList);

        blur_txt.setTextColor(colorStateList);

        stickers_head = this.findViewById(ViewIds.stickers_head);
        stickers_head.setOnClickListener(this);

        blur_head = this.findViewById(ViewIds.blur_head);
        blur_head.setOnClickListener(this);

        filter_head = this.findViewById(ViewIds.filter_head);
        filter_head.setOnClickListener(this);

        stickers_select = this.findViewById(ViewIds.stickers_select);
        blur_select = this.findViewById(ViewIds.blur_select);
        filter_select = this.findViewById(ViewIds.filter_select);

        // Runs before material_pager is found, so only the headers and indicators change here.
        initSelectView(mCurSelectIndex);

        material_pager = this.findViewById(ViewIds.material_pager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK for request 272 is acted on; its "uniqid" is passed back to whoever
            // started this activity.
            if (requestCode == 272) {

                String uniqid = data.getStringExtra("uniqid");

                Intent intent = new Intent();
                intent.putExtra("uniqid", uniqid);
                setResult(Activity.RESULT_OK, intent);

                if (!this.isFinishing()) {
                    this.finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // RESULT_OK with an empty intent is set before finishing, so the caller still gets a
        // result when nothing was chosen.
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);

        if (!this.isFinishing()) {
            this.finish();
        }

        super.onBackPressed();
    }

    private View setting;

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == ViewIds.material_back) {
            this.onBackPressed();
        } else if (id == ViewIds.material_setting) {

            // Opens the settings screen on the same tab as this one through its "index" extra.
            Intent it = new Intent(this, LibMaterialSetting.class);
            it.putExtra("index", mCurSelectIndex);
            this.startActivity(it);
        } else if (id == ViewIds.stickers_head) {
            mCurSelectIndex = 0;
            initSelectView(mCurSelectIndex);
        } else if (id == ViewIds.blur_head) {

            mCurSelectIndex = 1;
            initSelectView(mCurSelectIndex);
        } else if (id == ViewIds.filter_head) {

            mCurSelectIndex = 2;
            initSelectView(mCurSelectIndex);
        }
    }

    /**
     * Mode handed to the fragment; 1 is used when the intent omits it.
     */
    private int mode = 1;
    String group_name = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//设置无标题
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContext = this;
        this.setContentView(LayoutIds.activity_materials);

        Intent it = this.getIntent();

        mode = it.getIntExtra("mode", 1);
        mCurSelectIndex = it.getIntExtra("index", 0);
        // getStringExtra returns null when the extra is absent, and that null replaces the empty
        // default.
        group_name      = it.getStringExtra("group_name");
        mInitedSelectIndex = mCurSelectIndex;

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
        // Only the first press of a held back key triggers onBackPressed; the event still reaches
        // the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }
}
