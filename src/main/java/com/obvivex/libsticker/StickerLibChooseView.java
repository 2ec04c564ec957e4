/*
 * Shows a sticker picker made of a grid of stickers from one of six sets, a row of six tab icons
 * that switch the set, and a back control. The view inflates its layout, starts on STICKER1 with
 * the first tab highlighted, and wires every click in init. Each tab handler swaps in a new
 * StickerGridAdapter built on a fresh StickerManager for its set. stickerType records which set is
 * showing, so tapping the current tab does nothing. Taps on grid cells and on the back control go
 * to the StickerChooseListener, if one is set.
 */
package com.obvivex.libsticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvivex.libsticker.sticker.StickerManager;
import com.obvivex.libsticker.sticker.StickerManager.EStickerType;
import com.obvivex.libsticker.sticker.adapter.StickerGridAdapter;

import core.lib.util.screen.DimenUtils;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

public class StickerLibChooseView extends FrameLayout {

	/**
	 * Replaced as a whole on every tab switch; the grid click handler reads this field at click
	 * time, so positions resolve against the adapter currently on the grid.
	 */
	private StickerGridAdapter stickerAdapter;
	private GridView stickerGrid;
	/**
	 * Callbacks for the host; both are skipped silently while no listener is set.
	 */
	public interface StickerChooseListener{
		public void onStickerChosen(WBRes sticker);
		public void onClose();
	}
	
	/**
	 * Can be called at any time, even after init, because the click handlers read the field only
	 * when they fire; passing null turns off both callbacks.
	 */
	public void setOnStickerChooseListener(StickerChooseListener listener)
	{
		stickerChooseListener = listener;
	}
	
	private ImageView imojiOneView;
	private ImageView imojiTwoView;
	private ImageView imojiThreeView;
	private ImageView imojiFourView;
	private ImageView imojiFiveView;
	private ImageView imojiSixView;
	private StickerChooseListener stickerChooseListener;
	/**
	 * The set currently on the grid; it starts as STICKER1 and each tab handler compares against
	 * it to skip reloading the same set.
	 */
	private EStickerType stickerType;

	public StickerLibChooseView(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public StickerLibChooseView(Context context)
	{
		super(context);
		init(context);
	}
	
	/**
	 * Runs once from each constructor; it inflates the layout into this view, so every
	 * findViewById below depends on that inflate happening first.
	 */
	private void init(Context context) {
		Context mContext = getContext();
		LayoutInflater inflater =
				(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.sticker_lib_choose_view, this, true);
		
		View layoutBg = findViewById(IdRes.layout_bg);
		// Alpha is on the 0 to 255 scale, so 95 leaves the background about 37 percent opaque.
		layoutBg.getBackground().setAlpha(95);
		imojiOneView = (ImageView) findViewById(IdRes.img_imoji_1);
		// Highlights the first tab to match the STICKER1 set loaded below.
		imojiOneView.setImageResource(DrawableRes.emoji_one_select);
		
		stickerGrid = (GridView)findViewById(IdRes.sticker_gridView);
		stickerAdapter = new StickerGridAdapter();
		stickerAdapter.setContext(getContext());
		StickerManager stickerManager = new StickerManager(getContext(), EStickerType.STICKER1);
		stickerType = EStickerType.STICKER1;
		// The adapter gets both its context and its manager before it is attached to the grid.
		stickerAdapter.setStickerManager(stickerManager);
		stickerGrid.setAdapter(stickerAdapter);
		
		findViewById(IdRes.vChooseStickerBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(stickerChooseListener != null)
				{
					stickerChooseListener.onClose();
				}
			}
		});
		stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The cast requires every item the adapter returns to be a WBImageRes; any other
				// type would throw ClassCastException here.
				WBImageRes sticker = (WBImageRes)stickerAdapter.getItem(position);
				if(stickerChooseListener != null)
				{
					stickerChooseListener.onStickerChosen(sticker);
				}
			}
		});

		imojiOneView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returning early keeps the current adapter instead of releasing it and rebuilding
				// the same set.
				if(stickerType == EStickerType.STICKER1)
					return;
				// Clears all six highlights first, so only the icon set on the next line stays
				// marked.
				resetImojiSelection();
				imojiOneView.setImageResource(DrawableRes.emoji_one_select);
				// The grid drops the old adapter before release is called on it, so the grid no
				// longer points at it while it is torn down.
				stickerGrid.setAdapter(null);
				if(stickerAdapter != null)
					stickerAdapter.release();
				stickerAdapter = null;
				StickerManager stickerManager = new StickerManager(getContext(), EStickerType.STICKER1);
				stickerType = EStickerType.STICKER1;
				stickerAdapter = new StickerGridAdapter();
				stickerAdapter.setContext(getContext());
				stickerAdapter.setStickerManager(stickerManager);
				stickerGrid.setAdapter(stickerAdapter);
			}
		});

		// Tabs two to six repeat the first tab's handler step for step, each with its own set type
		// and selected icon.
		imojiTwoView = (ImageView) findViewById(IdRes.img_imoji_2);
		imojiTwoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				if(stickerType == EStickerType.STICKER2)
					return;
				resetImojiSelection();
				imojiTwoView.setImageResource(DrawableRes.emoji_two_select);
				stickerGrid.setAdapter(null);
				if(stickerAdapter != null)
					stickerAdapter.release();
				stickerAdapter = null;
				StickerManager stickerManager = new StickerManager(getContext(), EStickerType.STICKER2);
				stickerType = EStickerType.STICKER2;
				stickerAdapter = new StickerGridAdapter();
				stickerAdapter.setContext(getContext());
				stickerAdapter.setStickerManager(stickerManager);
				stickerGrid.setAdapter(stickerAdapter);
			}
		});

		imojiThreeView = (ImageView) findViewById(IdRes.img_imoji_3);
		imojiThreeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				if(stickerType == EStickerType.STICKER3)
					return;
				resetImojiSelection();
				imojiThreeView.setImageResource(DrawableRes.emoji_three_select);
				stickerGrid.setAdapter(null);
				if(stickerAdapter != null)
					stickerAdapter.release();
				stickerAdapter = null;
				StickerManager stickerManager = new StickerManager(getContext(), EStickerType.STICKER3);
				stickerType = EStickerType.STICKER3;
				stickerAdapter = new StickerGridAdapter();
				stickerAdapter.setContext(getContext());
				stickerAdapter.setStickerManager(stickerManager);
				stickerGrid.setAdapter(stickerAdapter);
			}
		});

		imojiFourView = (ImageView) findViewById(IdRes.img_imoji_4);
		imojiFourView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(stickerType == EStickerType.STICKER4)
					return;
				resetImojiSelection();
				imojiFourView.setImageResource(DrawableRes.emoji_four_select);
				stickerGrid.setAdapter(null);
				if(stickerAdapter != null)
					stickerAdapter.release();
				stickerAdapter = null;
				StickerManager stickerManager = new StickerManager(getContext(), EStickerType.STICKER4);
				stickerType = EStickerType.STICKER4;
				stickerAdapter = new StickerGridAdapter();
				stickerAdapter.setContext(getContext());
				stickerAdapter.setStickerManager(stickerManager);
				stickerGrid.setAdapter(stickerAdapter);
			}
		});

		imojiFiveView = (ImageView) findViewById(IdRes.img_imoji_5);
		imojiFiveView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(stickerType == EStickerType.STICKER5)
					return;
				resetImojiSelection();
				imojiFiveView.setImageResource(DrawableRes.emoji_five_select);
				stickerGrid.setAdapter(null);
				if(stickerAdapter != null)
					stickerAdapter.release();
				stickerAdapter = null;
				StickerManager stickerManager = new StickerManager(getContext(), EStickerType.STICKER5);
				stickerType = EStickerType.STICKER5;
				stickerAdapter = new StickerGridAdapter();
				stickerAdapter.setContext(getContext());
				stickerAdapter.setStickerManager(stickerManager);
				stickerGrid.setAdapter(stickerAdapter);
			}
		});
		imojiSixView = (ImageView) findViewById(IdRes.img_imoji_6);
		imojiSixView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(stickerType == EStickerType.STICKER6)
					return;
				resetImojiSelection();
				imojiSixView.setImageResource(DrawableRes.emoji_six_select);
				stickerGrid.setAdapter(null);
				if(stickerAdapter != null)
					stickerAdapter.release();
				stickerAdapter = null;
				StickerManager stickerManager = new StickerManager(getContext(), EStickerType.STICKER6);
				stickerType = EStickerType.STICKER6;
				stickerAdapter = new StickerGridAdapter();
				stickerAdapter.setContext(getContext());
				stickerAdapter.setStickerManager(stickerManager);
				stickerGrid.setAdapter(stickerAdapter);
			}
		});
		
		LinearLayout layout = findViewById(IdRes.ly_group_container);

		// Width is compared in dp but applied in px: a 400 dp screen gets the 510 dp minimum
		// converted to pixels, while a 600 dp screen gets its full pixel width, so the group row
		// is never narrower than 510 dp.
		int screenWidth = DimenUtils.getScreenWidthDp(getContext());
		if (screenWidth > 510)
			layout.setMinimumWidth(DimenUtils.getScreenWidthPx(getContext()));
		else
			layout.setMinimumWidth(DimenUtils.dip2px(getContext(), 510));

	}
	
	/**
	 * Puts every tab icon back to its unselected image; each tab handler then sets its own
	 * selected icon.
	 */
	private void resetImojiSelection() {
		imojiOneView.setImageResource(DrawableRes.emoji_one);
		imojiTwoView.setImageResource(DrawableRes.emoji_two);
		imojiThreeView.setImageResource(DrawableRes.emoji_three);
		imojiFourView.setImageResource(DrawableRes.emoji_four);
		imojiFiveView.setImageResource(DrawableRes.emoji_five);
		imojiSixView.setImageResource(DrawableRes.emoji_six);
	}
}
