/*
 * Full-screen picker activity with three header tabs (stickers, blur, filter) above a ViewPager
 * that holds one LibStickersFragment. The intent's mode, index and group_name are passed to the
 * fragment as arguments. Header taps and swipes go through initSelectView, which sets the text
 * selection that drives the ColorStateList colours, shows the marker and moves the pager. A result
 * that carries "uniqid" is passed back to the caller, and the settings button opens
 * LibMaterialSetting on the current tab.
 */
package com.miribex.insquarelite.material;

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

import com.miribex.insquarelite.material.sticker.online.LibStickersFragment;
import com.miribex.instasquare.R;

import java.util.ArrayList;
import java.util.List;

public class LibMaterialsActivity extends FragmentActivity implements View.OnClickListener{
    private Context mContext = null;
    private View back=null;
    private ViewPager material_pager =null;

    private TextView sticker_txt=null;
    private TextView blur_txt=null;
    private TextView filter_txt=null;


    private View setting=null;


    private View stickers_head=null;
    private View blur_head=null;
    private View filter_head=null;

    private View stickers_select=null;
    private View blur_select=null;
    private View filter_select=null;

    private int mCurSelectIndex = 0;
    /**
     * The index exactly as it came in the intent, before clamping. It reaches the fragment as
     * "init_index".
     */
    private int mInitedSelectIndex = 0;

    private List<Fragment> fragmentList=new ArrayList<>();
    private LibStickersFragment stickersFragment=null;

    /**
     * 1 when the intent has no "mode" extra. It is passed unchanged to the fragment.
     */
    private int mode = 1;
    String group_name = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContext=this;

        setContentView(R.layout.activity_material_lib);

        Intent intent=getIntent();
        mode = intent.getIntExtra("mode", 1);
        mCurSelectIndex =intent.getIntExtra("index",0);
        // getStringExtra returns null when the extra is absent, replacing the "" default, and that
        // null is passed on to the fragment.
        group_name = intent.getStringExtra("group_name");
        mInitedSelectIndex = mCurSelectIndex;
        initView();
        initData();
    }

    void initView(){
        back =findViewById(R.id.material_back);
        back.setOnClickListener(this);

        setting =findViewById(R.id.material_setting);
        setting.setOnClickListener(this);


        filter_txt=(TextView)findViewById(R.id.filter_txt);
        blur_txt=(TextView)findViewById(R.id.blur_txt);
        sticker_txt=(TextView)findViewById(R.id.sticker_txt);

        int textCheckedColor= Color.parseColor("#da4254");
        int textUnCheckedColor= Color.parseColor("#333333");


        // Colours pair with the state sets below by position: the first two give the checked
        // colour, the last gives the unchecked one.
        int[] colors = new int[] { textCheckedColor, textCheckedColor,textUnCheckedColor };
        int[][] states = new int[3][];
        states[0] = new int[] { android.R.attr.state_pressed,android.R.attr.state_enabled };
        states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_selected};
        // ColorStateList uses the first state set that matches. The empty set matches any state,
        // so it must stay last as the unchecked fallback. For example, selected and enabled text
        // fails row 0 because it isn't pressed, then matches row 1.
        states[2] = new int[] { };
        ColorStateList colorList = new ColorStateList(states, colors);
        sticker_txt.setTextColor(colorList);
        filter_txt.setTextColor(colorList);
        blur_txt.setTextColor(colorList);

        stickers_head =findViewById(R.id.stickers_head);
        stickers_head.setOnClickListener(this);
        blur_head =findViewById(R.id.blur_head);
        blur_head.setOnClickListener(this);
        filter_head =findViewById(R.id.filter_head);
        filter_head.setOnClickListener(this);

        stickers_select =findViewById(R.id.stickers_selected);
        blur_select =findViewById(R.id.blur_selected);
        filter_select =findViewById(R.id.filter_selected);
        // Runs before material_pager is looked up, so initSelectView's null checks skip
        // setCurrentItem here and only the markers and text selection are set.
        initSelectView(mCurSelectIndex);
        material_pager =findViewById(R.id.material_pager);

    }


    void initData() {
        Bundle bundle=new Bundle();
        bundle.putInt("mode", mode);
        // The bundle is built before the clamp below, so the fragment sees the raw index, for
        // example 2, even when the pager falls back to 0.
        bundle.putInt("init_index",mInitedSelectIndex);
        bundle.putString("group_name",group_name);
        stickersFragment=new LibStickersFragment();
        stickersFragment.setArguments(bundle);

        fragmentList.add(stickersFragment);

        material_pager.setAdapter(new MaterialPagerAdapter(getSupportFragmentManager(),fragmentList));
        // With one fragment, any index of 1 or more becomes 0.
        if(mCurSelectIndex>= fragmentList.size()){
            mCurSelectIndex =0;
        }
        material_pager.setCurrentItem(mCurSelectIndex);

        material_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurSelectIndex =position;
                initSelectView(mCurSelectIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Clears every marker and text selection, then sets the one for the index and moves the pager.
     * Any index outside 0 to 2 shows the stickers marker only, leaves every text unselected and
     * doesn't move the pager.
     */
    void initSelectView(int index){
        stickers_select.setVisibility(View.GONE);
        blur_select.setVisibility(View.GONE);
        filter_select.setVisibility(View.GONE);

        sticker_txt.setSelected(false);
        filter_txt.setSelected(false);
        blur_txt.setSelected(false);

        switch(index){
            case 0:{
                sticker_txt.setSelected(true);
                stickers_select.setVisibility(View.VISIBLE);
                if(material_pager !=null) {
                    material_pager.setCurrentItem(index);
                }
                return;
            }
            case 1:{
                blur_txt.setSelected(true);
                blur_select.setVisibility(View.VISIBLE);
                if(material_pager !=null) {
                    material_pager.setCurrentItem(index);
                }
                return;
            }
            case 2:{
                filter_txt.setSelected(true);
                filter_select.setVisibility(View.VISIBLE);
                if(material_pager !=null) {
                    material_pager.setCurrentItem(index);
                }
                return;
            }

            default:{
                stickers_select.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with request code 272 is handled. Its "uniqid" extra is copied into
        // this activity's own result so the caller receives it, and the activity closes.
        if (resultCode == RESULT_OK && requestCode == 272){
            String  uniqid = data.getStringExtra("uniqid") ;
            Intent intent = new Intent();
            intent.putExtra("uniqid", uniqid);
            setResult(RESULT_OK, intent);
            if(!LibMaterialsActivity.this.isFinishing()){
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, but with no "uniqid" extra.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        // finish runs before the super call, so the OK result set above is the one returned.
        if(!LibMaterialsActivity.this.isFinishing()){
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.material_setting:{
                // LibMaterialSetting clamps this index to its single page, so 1 or 2 opens there
                // on the stickers tab. It is started without a request code, so nothing comes back
                // through onActivityResult.
                Intent intent=new Intent(LibMaterialsActivity.this,LibMaterialSetting.class);
                intent.putExtra("index", mCurSelectIndex);
                startActivity(intent);
            }
            break;
            case R.id.material_back:{
                onBackPressed();
            }
            break;
            case R.id.stickers_head:{
                mCurSelectIndex = 0;
                initSelectView(mCurSelectIndex);
            }
            break;
            case R.id.blur_head:{
                mCurSelectIndex =1;
                initSelectView(mCurSelectIndex);
            }
            break;
            // This is the last case, so leaving the block leaves the switch.
            case R.id.filter_head:{
                mCurSelectIndex =2;
                initSelectView(mCurSelectIndex);
            }
        }
    }
}
