/*
 * Shows a sticker bar with a horizontal list of sticker groups, a ViewPager whose pages match the
 * groups by index, and a close control. Tapping a group moves the pager to that index. Swiping the
 * pager highlights the group and scrolls the list toward it, so both stay on the same index.
 * Sticker taps inside a page reach onItemClick, which looks up the resource through
 * StickerModeManager and passes it to the StickerBarListener.
 */
package com.obvivex.libsticker.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.obvivex.libsticker.IdRes;
import com.obvivex.libsticker.LayoutRes;
import com.obvivex.libsticker.sticker2.StickerModeManager;
import com.obvivex.libsticker.sticker2.StickerModeManager.StickerMode;
import com.obvivex.libsticker.sticker2.adapter.StickerGroupAdapter;
import com.obvivex.libsticker.sticker2.adapter.StickerPagerAdapter;

import core.lib.util.screen.DimenUtils;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

public class StickerBarView extends FrameLayout implements OnItemClickListener{
	private WBHorizontalListView groupListView;
	private StickerGroupAdapter groupAdapter;

	private ViewPager pager;
	public interface StickerBarListener{
		public void onStickerChosen(WBRes sticker);
		public void onClose();
	}
	private Context context;
	/**
	 * Serves as the pager adapter's item listener; the clicked AdapterView's tag must hold its
	 * page's StickerMode, and the position indexes that mode's resources.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        StickerMode sm = (StickerMode) arg0.getTag();
        
        if(listener!=null){
        	StickerModeManager smManager=StickerModeManager.getManager(context,sm);
            listener.onStickerChosen(smManager.getRes(arg2));
        }
	}
	private StickerBarListener listener;
	
	public void setOnStickerChooseListener(StickerBarListener listener)
	{
		this.listener = listener;
	}
	
	
	public StickerBarView(Context context) {
		super(context);
		// Stored before init because the page-change listener and onItemClick read this field.
		this.context=context;
		init(context);
	}
	
	
	public StickerBarView(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		this.context=context;
		init(context);
	}
	
	
	public void init(Context context) {
		Context mContext = getContext();
		LayoutInflater inflater =
				(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.view_tool_sticker2, this, true);
		
		findViewById(IdRes.layout_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClose();
				}
			}
		});
		
		groupListView = (WBHorizontalListView) findViewById(IdRes.group_horizontalListView);
		groupAdapter = new StickerGroupAdapter(context);
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				groupAdapter.setSelectedPosition(position);
				// pager is assigned further down in init; this handler only runs on a later tap,
				// and by then the field is set.
				pager.setCurrentItem(position);
			}
		});
		
		pager = (ViewPager) findViewById(IdRes.pager);
		pager.setOffscreenPageLimit(0);
		pager.setOnPageChangeListener(new OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int curIndex)
			{
				groupAdapter.setSelectedPosition(curIndex);
				// center the selected group in the horizontal list
				int left = DimenUtils.dpToPx(StickerBarView.this.context, 90f) * curIndex
						+ (DimenUtils.dpToPx(StickerBarView.this.context, 90f) - DimenUtils.getScreenWidthPx(StickerBarView.this.context)) / 2;
				groupListView.scrollTo(left);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				
			}
		});
		StickerPagerAdapter stickerPagerAdapter = new StickerPagerAdapter(context);
		pager.setAdapter(stickerPagerAdapter);
		// Routes sticker taps from every page to this view's onItemClick.
		stickerPagerAdapter.setItemClickListener(this);
		
	}
}
