/*
 * Full-screen activity with two header tabs, stickers and blur, above a ViewPager that holds a
 * single LibStickersSetting fragment. The starting tab comes from the "index" extra and is clamped
 * to the pager's page count. After that, header taps and page swipes both go through
 * initSelectView, which shows the tab's marker and moves the pager. The back button, the back key
 * and the system back action all end in onBackPressed, which closes the activity.
 */
package com.miribex.insquarelite.material;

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

import com.miribex.insquarelite.material.sticker.online.LibStickersSetting;
import com.miribex.instasquare.R;

import java.util.ArrayList;
import java.util.List;

public class LibMaterialSetting extends FragmentActivity implements View.OnClickListener
{
    private Context mContext = null;
    private View back=null;
    private ViewPager material_pager =null;

    private View stickers_head=null;
    private View blur_head=null;

    private View stickers_select=null;
    private View blur_select=null;

    /**
     * Current tab, where 0 is stickers and 1 is blur. Header taps and page swipes keep it in step.
     */
    private int mCurSelectIndex = 0;


    /**
     * Only the stickers fragment is added, so the pager has one page.
     */
    private List<Fragment> fragmentList=new ArrayList<Fragment>();
    private LibStickersSetting stickersFragment=null;

    private MaterialPagerAdapter mAdapter=null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_material_setting);

        mContext=this;
        Intent intent=getIntent();
        // LibMaterialsActivity sends its own tab index here, which can be 0, 1 or 2.
        mCurSelectIndex =intent.getIntExtra("index",0);

        initView();
        initData();
    }

    void initView(){
        back =findViewById(R.id.back);
        back.setOnClickListener(this);

        stickers_head =findViewById(R.id.stickers_head);
        stickers_head.setOnClickListener(this);
        blur_head =findViewById(R.id.blur_head);
        blur_head.setOnClickListener(this);


        stickers_select =findViewById(R.id.stickers_selected);
        blur_select =findViewById(R.id.blur_selected);

        material_pager =findViewById(R.id.material_pager);
    }


    void initData() {
        stickersFragment=new LibStickersSetting();
        fragmentList.add(stickersFragment);

        mAdapter = new MaterialPagerAdapter(getSupportFragmentManager(),fragmentList);

        material_pager.setAdapter(mAdapter);
        // With one fragment, any index of 1 or more becomes 0. For example, 2 sent from the filter
        // tab opens on stickers.
        if(mCurSelectIndex>= fragmentList.size()){
            mCurSelectIndex =0;
        }

        // The adapter is set above first, so setCurrentItem here and inside initSelectView has a
        // page to move to.
        initSelectView(mCurSelectIndex);
        material_pager.setCurrentItem(mCurSelectIndex);
        material_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the stored index and the markers, so the headers follow the pager.
                mCurSelectIndex =position;
                initSelectView(mCurSelectIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Hides both markers first so that only one shows afterwards. Indexes 0 and 1 also move the
     * pager; any other index shows the stickers marker and leaves the pager where it is.
     */
    void initSelectView(int index){
        stickers_select.setVisibility(View.GONE);


        blur_select.setVisibility(View.GONE);

        switch(index){
            case 0:{
                stickers_select.setVisibility(View.VISIBLE);
                if(material_pager !=null) {
                    material_pager.setCurrentItem(index);
                }
                return;
            }
            case 1:{
                blur_select.setVisibility(View.VISIBLE);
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
    public void onBackPressed() {
        super.onBackPressed();

        // The guard skips finish when the super call has already started closing the activity.
        if(!LibMaterialSetting.this.isFinishing()){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only asks the runtime for a collection, which it may ignore.
        System.gc();
    }

    @Override
    public void onClick(View v) {
        // Ids that match no case are ignored.
        switch (v.getId()){
            case R.id.back:{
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
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first key-down event of a press, so holding the
        // key does not call onBackPressed over and over.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
