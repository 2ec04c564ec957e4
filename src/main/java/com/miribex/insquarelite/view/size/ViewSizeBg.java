/*
 * Shows a background picker: a horizontal list of nine fixed entries (none, a colour picker
 * dialog, a colour list and six image categories) that opens sub-panels inside a container frame
 * and forwards choices to OnSizeBgSelectorListener. backgroundColor is shared state: the picker
 * updates it and every later opening of the dialog starts from it. handleKeyDown reads stretchMode
 * and the open sub-panel references to close one layer per back press. The only constructor takes
 * an AttributeSet and builds the list straight away.
 */
package com.miribex.insquarelite.view.size;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import core.app.display.util.ScreenInfoUtil;

import com.miribex.insquarelite.activity.BackgroundColorTarget;
import com.miribex.insquarelite.manager.resource.mg.image.BgImageManager;
import com.miribex.instasquare.R;

import common.lib.ui.widget.colorpicker.OnColorChangedListener;

import org.obvivex.lib.resource.ColorRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.lib.resource.widget.ResListAdapter;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.widget.colorpicker.ColorPickerDialogView;

public class ViewSizeBg extends FrameLayout implements AdapterView.OnItemClickListener, BackgroundColorTarget {

	
	private Context context;
	
	private FrameLayout container;
	
	private WBHorizontalListView bgListView;
	
	private ViewSizeImageBg imageBgView;
	
	private ViewSizeColorBg colorBgView;
	
	private OnSizeBgSelectorListener listener;

	ResListAdapter bgAdapter;
	
	/**
	 * Starts as opaque white; the colour picker updates it, and it seeds the picker's starting
	 * colour.
	 */
	private int backgroundColor = 0xFFFFFFFF;

	/**
	 * When true, handleKeyDown consumes the next back press and reports onPickerToggled(false);
	 * every list tap clears it.
	 */
	private boolean stretchMode = false;

	
	public ViewSizeBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_size_bg, this, true);
		container = (FrameLayout) findViewById(R.id.layout_pager);
		bgListView = (WBHorizontalListView) findViewById(R.id.bgList);
		
		// Must follow the findViewById calls, since it attaches the adapter to bgListView.
		loadBgOptions();
	}
	
	private void loadBgOptions() {
		WBImageRes bgNone = new WBImageRes();
		bgNone.setName("resNone");
		bgNone.setIconType(WBRes.LocationType.RES);
		bgNone.setIconID(R.drawable.bj_1);
		bgNone.setIconFileName("");
		bgNone.setImageType(WBRes.LocationType.ASSERT);
		
		WBImageRes bgColorPicker = new WBImageRes();
		bgColorPicker.setName("resColorPick");
		bgColorPicker.setIconType(WBRes.LocationType.RES);
		bgColorPicker.setIconID(R.drawable.bj_2);
		bgColorPicker.setIconFileName("");
		bgColorPicker.setImageType(WBRes.LocationType.ASSERT);
		
		WBImageRes bgColor = new WBImageRes();
		bgColor.setName("resBgColor");
		bgColor.setIconType(WBRes.LocationType.RES);
		bgColor.setIconID(R.drawable.bj_3);
		bgColor.setIconFileName("");
		bgColor.setImageType(WBRes.LocationType.ASSERT);
		
		WBImageRes bgImgDot = new WBImageRes();
		bgImgDot.setName("resImgBg");
		bgImgDot.setIconType(WBRes.LocationType.ASSERT);
		bgImgDot.setIconFileName("bg/total/dot.jpg");
		bgImgDot.setImageType(WBRes.LocationType.ASSERT);

		WBImageRes bgImgLine = new WBImageRes();
		bgImgLine.setName("resImgLine");
		bgImgLine.setIconType(WBRes.LocationType.ASSERT);
		bgImgLine.setIconFileName("bg/total/line.jpg");
		bgImgLine.setImageType(WBRes.LocationType.ASSERT);
		
		WBImageRes bgImgSimple = new WBImageRes();
		bgImgSimple.setName("resImgSimple");
		bgImgSimple.setIconType(WBRes.LocationType.ASSERT);
		bgImgSimple.setIconFileName("bg/total/simple.jpg");
		bgImgSimple.setImageType(WBRes.LocationType.ASSERT);
		
		WBImageRes bgImgGrid = new WBImageRes();
		bgImgGrid.setName("resImgGrid");
		bgImgGrid.setIconType(WBRes.LocationType.ASSERT);
		bgImgGrid.setIconFileName("bg/total/grid.jpg");
		bgImgGrid.setImageType(WBRes.LocationType.ASSERT);
		
		WBImageRes bgImgGraph = new WBImageRes();
		bgImgGraph.setName("resImgGraph");
		bgImgGraph.setIconType(WBRes.LocationType.ASSERT);
		bgImgGraph.setIconFileName("bg/total/graph.jpg");
		bgImgGraph.setImageType(WBRes.LocationType.ASSERT);
		
		WBImageRes bgImgTexture = new WBImageRes();
		bgImgTexture.setName("resImgTexture");
		bgImgTexture.setIconType(WBRes.LocationType.ASSERT);
		bgImgTexture.setIconFileName("bg/total/texture.jpg");
		bgImgTexture.setImageType(WBRes.LocationType.ASSERT);
		
		// Array order defines the positions handled in onItemClick: 0 none, 1 colour picker, 2
		// colour list, 3 to 8 image categories.
		WBRes[] bgArrayRes = new WBRes[] {
                bgNone, bgColorPicker, bgColor, bgImgDot, bgImgLine,
                bgImgSimple, bgImgGrid, bgImgGraph, bgImgTexture };

		// Example: a 1080-pixel screen gives (1080 - 60) / 5 = 204, then 199 after the subtraction
		// below; a screen of 360 or less keeps 60 - 5 = 55.
		int screenWid = ScreenInfoUtil.getScreenWidth(context);
		int width = 60;
        // wide screens spread five items over the remaining width
        if (screenWid > 360) {
            width = (screenWid - width) / 5;
        }
		width = width - 5;

		// bgAdapter is still null during the constructor's call, so the dispose only matters if
		// the list is rebuilt.
		if (bgAdapter != null) {
			bgAdapter.dispose();
		}
		bgAdapter = null;
		bgAdapter = new ResListAdapter(getContext(), bgArrayRes);
		bgAdapter.setItemSize(60, width, 52);
		bgListView.setAdapter(bgAdapter);
		bgListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Called with no null check on every tap, before the position branches, so the listener
		// must be set before the list can be tapped.
		listener.onClosed();
		
		// Position 0 is the one branch that does not call onPickerToggled.
		if (position == 0) {
			clearStretchMode();
			notifyBgSelected();
		}
		
		if (position == 1) {
			clearStretchMode();
			listener.onPickerToggled(false);
			showColorPicker();
		}
		
		if (position == 2) {
			clearStretchMode();
			listener.onPickerToggled(false);
			showColorBgPanel();
		}
		
		// Category tags do not follow list order: dot uses base + 2, line + 5, simple + 3, grid +
		// 1, graph + 4, texture + 6; for example dot gives 0xFF00 + 2 = 0xFF02.
		if (position == 3) {
			clearStretchMode();
			listener.onPickerToggled(false);
			showImageBgPanel(ViewSizeBg.RES_IMG_BASE + 2);
		}

		if (position == 4) {
			clearStretchMode();
			listener.onPickerToggled(false);
			showImageBgPanel(ViewSizeBg.RES_IMG_BASE + 5);
		}
		
		if (position == 5) {
			clearStretchMode();
			listener.onPickerToggled(false);
			showImageBgPanel(ViewSizeBg.RES_IMG_BASE + 3);
		}
		
		if (position == 6) {
			clearStretchMode();
			listener.onPickerToggled(false);
			showImageBgPanel(ViewSizeBg.RES_IMG_BASE + 1);
		}
		
		if (position == 7) {
			clearStretchMode();
			listener.onPickerToggled(false);
			showImageBgPanel(ViewSizeBg.RES_IMG_BASE + 4);
		}
		
		if (position == 8) {
			clearStretchMode();
			listener.onPickerToggled(false);
			showImageBgPanel(ViewSizeBg.RES_IMG_BASE + 6);
		}
		
	}
	
	private void clearStretchMode() {
		stretchMode = false;
	}

	@Override
	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}
	
	public void setOnSizeBgSeletorListener(OnSizeBgSelectorListener l) {
		listener = l;
	}
	
	public interface OnSizeBgSelectorListener {
		void onDefaultSelected();

		void onAlphaChanged(float a);

		void onRotationChanged(float r);

		void onColorChanged(int color);
		
		void onResSelected(WBRes res);

		void onPickerToggled(boolean isFinish);
		
		void onClosed();
	}

	AlertDialog colorDialog;
	ColorPickerDialogView colorPicker;
	
	/**
	 * The dialog and picker are built on the first call and reused; later calls reset the picker
	 * to backgroundColor before showing it again.
	 */
	protected void showColorPicker() {
		if (colorDialog == null) {
			colorPicker = new ColorPickerDialogView(getContext(), backgroundColor);
			colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
				
				@Override
				public void onColorChanged(int color) {
					// Stores the colour so the next opening starts from it, then reports it.
					setBackgroundColor(color);
					if (listener != null) {
						listener.onColorChanged(color);
					}
				}
			});
			colorPicker.setAlphaSliderVisible(false);
			colorPicker.setHexValueEnabled(false);
			colorDialog = new AlertDialog.Builder(getContext()).setTitle(null).setView(colorPicker).
					setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							// OK asks the picker to apply its colour; Cancel only closes the
							// dialog.
							colorPicker.applyColor();
						}
					}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).create();
		}	else	{
			colorPicker.setColor(backgroundColor);
		}
		colorDialog.show();
	}
	
	protected void notifyBgSelected() {
		if (listener != null) {
			listener.onDefaultSelected();
		}
	}
	
	protected void showColorBgPanel() {
		// Only one colour panel exists at a time, so tapping position 2 while it is open does
		// nothing; back clears the reference so the next tap builds a new one.
		if (colorBgView == null) {
			colorBgView = new ViewSizeColorBg(getContext(), null);
			colorBgView.setOnSizeColorBgSeletorListener(new ViewSizeColorBg.OnSizeColorBgSelectorListener() {

                @Override
                public void onColorSelected(WBRes res) {
                    // Casts each entry to ColorRes, so the colour list must supply ColorRes
                    // entries.
                    int color = ((ColorRes)res).getColor();
                    if (listener != null) {
                        listener.onColorChanged(color);
                    }
                }

                @Override
				public void onBackClicked() {
					container.removeView(colorBgView);
					colorBgView = null;
				}
			});
			container.addView(colorBgView);
		}
	}
	
	protected void showImageBgPanel(int tag) {
		// While an image panel is open, tapping another category leaves that panel in place and
		// ignores the new tag.
		if (imageBgView == null) {
			imageBgView = new ViewSizeImageBg(getContext(), null);
			BgImageManager bgImageManager = new BgImageManager(context, tag);
			imageBgView.setBgImageManager(bgImageManager);
			imageBgView.setOnSizeImageBgSeletorListener(new ViewSizeImageBg.SizeImageBgSelectorListener() {

				@Override
				public void onBackClicked() {
					container.removeView(imageBgView);
					imageBgView = null;
				}


				@Override
				public void onImageSelected(WBRes res) {
					if (listener != null) {
						listener.onResSelected(res);
					}
				}

                @Override
                public void onRotationChanged(float r) {
                    if (listener != null) {
                        listener.onRotationChanged(r);
                    }
                }
            });
			container.addView(imageBgView);
		}
	}
	
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (stretchMode) {
			// Only runs when stretchMode is true, so this always sets it to false and reports
			// onPickerToggled(false).
			stretchMode = !stretchMode;
			listener.onPickerToggled(stretchMode);
			
			return true;
		}
		
		if (imageBgView != null) {
			container.removeView(imageBgView);
			imageBgView = null;
			
			return true;
		}
		
		if (colorBgView != null) {
			container.removeView(colorBgView);
			colorBgView = null;
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Base for the category tags that showImageBgPanel passes to BgImageManager.
	 */
	private static final int RES_IMG_BASE = 0xFF00;

}
