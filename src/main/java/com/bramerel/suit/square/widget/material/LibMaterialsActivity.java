/*
 * Materials screen with three header tabs (stickers, blur, filter) over a ViewPager, plus a
 * settings button that opens LibMaterialSetting. onCreate reads mode, index and group_name from
 * the launching intent. initView then binds the views and styles the tab labels. initData passes
 * the intent values to a LibSquareStickersFragment, the only page it adds, and attaches the page
 * listener. mCurSelectIndex is the tab state shared by header clicks, page swipes and
 * initSelectView. Both exit paths shown set RESULT_OK: backing out returns an empty intent, and a
 * successful child result forwards its "uniqid" extra.
 */
package com.bramerel.suit.square.widget.material;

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

import com.bramerel.suit.square.widget.sticker_online.online.LibSquareStickersFragment;
import com.miribex.insquarelite.material.MaterialPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import resources.IdRes2;
import resources.LayoutRes2;

public class LibMaterialsActivity extends FragmentActivity implements View.OnClickListener
{
    private Context mContext = null;

    private View back;
    private View setting;
    private TextView filter_txt;
    private TextView blur_txt;
    private TextView sticker_txt;
    private View stickers_head;
    private View blur_head;
    private View filter_head;
    private View stickers_select;
    private View blur_select;
    private View filter_select;

    private ViewPager material_pager = null;
    private int mCurSelectIndex = 0;
    /**
     * Tab index exactly as received from the intent. It is not range-checked and does not follow
     * later clicks, so the fragment always gets the starting value.
     */
    private int mInitedSelectIndex = 0;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    private LibSquareStickersFragment stickersFragment = null;

    /**
     * Defaults for the extras. onCreate overwrites both. group_name becomes null when the intent
     * has no "group_name" extra, because getStringExtra returns null for a missing key.
     */
    private int mode = 1;
    String group_name = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with request code 272 is handled; all other results are
        // ignored. Its "uniqid" is copied into this activity's own result before finishing, so the
        // id passes through to the screen that started this one.
        if ((resultCode == RESULT_OK) && (requestCode == 272))
        {
            String uniqid = data.getStringExtra("uniqid");

            Intent intent = new Intent();
            intent.putExtra("uniqid", uniqid);
            setResult(RESULT_OK, intent);

            if (!isFinishing())
            {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The result intent carries no extras, so the caller gets RESULT_OK without a "uniqid".
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

        if (!isFinishing())
        {
            finish();
        }
        super.onBackPressed();
    }

    void initData()
    {
        // The fragment receives mode, the starting index and group_name as arguments. init_index
        // comes from mInitedSelectIndex, taken before the range check below. With an intent index
        // of 2, the fragment still gets 2 while the pager falls back to 0.
        Bundle stickers_bundle = new Bundle();
        stickers_bundle.putInt("mode", mode);
        stickers_bundle.putInt("init_index", mInitedSelectIndex);
        stickers_bundle.putString("group_name", group_name);

        stickersFragment = new LibSquareStickersFragment();
        stickersFragment.setArguments(stickers_bundle);
        fragmentList.add(stickersFragment);
        MaterialPagerAdapter mAdapter = new MaterialPagerAdapter(getSupportFragmentManager(), fragmentList);
        material_pager.setAdapter(mAdapter);

        // With one page in the list, any index of 1 or more is reset to 0 here.
        if (mCurSelectIndex >= fragmentList.size())
        {
            mCurSelectIndex = 0;
        }

        material_pager.setCurrentItem(mCurSelectIndex);
        // Swipes update the stored index and redraw the header through initSelectView. The scroll
        // callbacks are left empty.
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
        // All markers and label selections are cleared first, so only the chosen tab ends up
        // marked. A label's selected state picks its colour from the ColorStateList set in
        // initView.
        stickers_select.setVisibility(View.GONE);
        blur_select.setVisibility(View.GONE);
        filter_select.setVisibility(View.GONE);

        sticker_txt.setSelected(false);
        filter_txt.setSelected(false);
        blur_txt.setSelected(false);

        switch (index)
        {
            case 0:
                sticker_txt.setSelected(true);
                stickers_select.setVisibility(View.VISIBLE);
                // When initView calls this method the pager is still null, because it is looked up
                // after that call. This return then leaves only the header updated.
                if (material_pager == null)
                {
                    return;
                }
                material_pager.setCurrentItem(index);
                break;
            case 1:

                blur_txt.setSelected(true);
                blur_select.setVisibility(View.VISIBLE);
                if (material_pager == null)
                {
                    return;
                }
                material_pager.setCurrentItem(index);
                break;
            case 2:

                filter_txt.setSelected(true);
                filter_select.setVisibility(View.VISIBLE);
                if (material_pager == null)
                {
                    return;
                }
                material_pager.setCurrentItem(index);
                break;

            // Any other index shows the stickers marker but selects no label and does not move the
            // pager.
            default:
                stickers_select.setVisibility(View.VISIBLE);
                break;
        }

    }

    void initView()
    {
        back = findViewById(IdRes2.materials_back);
        back.setOnClickListener(this);

        setting = findViewById(IdRes2.materials_setting);
        setting.setOnClickListener(this);

        filter_txt = (TextView) findViewById(IdRes2.filter_txt);
        blur_txt = (TextView) findViewById(IdRes2.blur_txt);
        sticker_txt = (TextView) findViewById(IdRes2.sticker_txt);

        // Android applies the first state set that matches. A label that is pressed and enabled,
        // or enabled and selected, gets #da4254. The empty set matches any state, so every other
        // label gets #333333.
        int titlecolor[] = {
                Color.parseColor("#da4254"),
                Color.parseColor("#da4254"),
                Color.parseColor("#333333")
        };
        int states[][] = {{android.R.attr.state_pressed, android.R.attr.state_enabled},
                {android.R.attr.state_enabled, android.R.attr.state_selected},
                {}};
        ColorStateList menuList = new ColorStateList(states, titlecolor);
        sticker_txt.setTextColor(menuList);
        filter_txt.setTextColor(menuList);
        blur_txt.setTextColor(menuList);

        stickers_head = findViewById(IdRes2.stickers_head);
        stickers_head.setOnClickListener(this);

        blur_head = findViewById(IdRes2.blur_head);
        blur_head.setOnClickListener(this);

        filter_head = findViewById(IdRes2.filter_head);
        filter_head.setOnClickListener(this);

        stickers_select = findViewById(IdRes2.stickers_select);
        blur_select = findViewById(IdRes2.blur_select);
        filter_select = findViewById(IdRes2.filter_select);

        // Draws the header for the starting tab before the pager is bound. Because material_pager
        // is assigned just below, initSelectView skips its pager move here.
        initSelectView(mCurSelectIndex);

        material_pager = findViewById(IdRes2.material_pager);
    }

    @Override
    public void onClick(View v)
    {
        int nId = v.getId();
        // Each header maps to a fixed index: stickers_head 0, blur_head 1, filter_head 2. The
        // settings view passes the current index as LibMaterialSetting's "index" extra, which that
        // screen uses as its starting tab. It is opened with startActivity, so no result comes
        // back from it.
        if (nId == IdRes2.materials_back)
        {
            onBackPressed();
        }
        else if (nId == IdRes2.materials_setting)
        {
            Intent setting = new Intent(LibMaterialsActivity.this, LibMaterialSetting.class);
            setting.putExtra("index", mCurSelectIndex);
            startActivity(setting);
        }
        else if (nId == IdRes2.stickers_head)
        {
            mCurSelectIndex = 0;
            initSelectView(mCurSelectIndex);
        }
        else if (nId == IdRes2.filter_head)
        {
            mCurSelectIndex = 2;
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

        // Window features must be requested before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContext = this;

        setContentView(LayoutRes2.activity_materials);

        Intent intent = getIntent();
        mode =  intent.getIntExtra("mode", 1);
        mCurSelectIndex =  intent.getIntExtra("index", 0);
        group_name =  intent.getStringExtra("group_name");
        // Copied before initData's range check, so this keeps the raw intent value.
        mInitedSelectIndex = mCurSelectIndex;

        initView();
        initData();


    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back key-down, with a repeat count of 0, triggers onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
