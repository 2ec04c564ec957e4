/*
 * Builds a bottom toolbar of tappable items, each passing its TemplateBottomItem to a single
 * BottomItemClickListener, and shows which item is highlighted. setupViews inflates the layout,
 * wires a click handler per button, looks up the icons and sizes each button from the screen width
 * divided by 5.5. Callers highlight an item with setInSelectorStat and clear all highlights with
 * resetSelection. setUnShowItems removes the Frame and Snap buttons when asked and sets the row's
 * minimum width again, replacing the value setupViews chose.
 */
package com.miribex.libcollage.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lib.collage.core.Drawables;
import lib.collage.core.Ids;
import lib.collage.core.Layouts;

import core.lib.util.screen.DimenUtils;

import java.util.List;

public class ViewTemplateBottomBar extends LinearLayout {

	/**
	 * Filter has no button in this bar, so setInSelectorStat changes nothing when given it.
	 */
	public static enum TemplateBottomItem {Template, Adjust, Filter, Background, label, Frame, Sticker, Common, Snap };
	
	/**
	 * Each button is the tappable container whose background shows the highlight; the matching
	 * icon field below carries the selected state that resetSelection clears.
	 */
	private View templateButton;
	private View bgButton;
	private View adjustButton;
	private View stickerButton;
	private View commonButton;
	private View labelButton;
    private View snapButton;
    private View frameButton;
	
	private ImageView templateIcon;
	private ImageView bgIcon;
	private ImageView adjustIcon;
	private ImageView stickerIcon;
	private ImageView commonIcon;
	private ImageView labelIcon;
     private ImageView snapIcon;
     private ImageView frameIcon;
	
	public ViewTemplateBottomBar(Context context) {
		super(context);
		setupViews();
	}
	
	public ViewTemplateBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}
	
	/**
	 * Clears both selection cues on every item: the icons' selected state and the containers'
	 * highlight background. All fields are assigned by setupViews, which both constructors call
	 * first.
	 */
	public void resetSelection() {
		commonIcon.setSelected(false);
		templateIcon.setSelected(false);
		adjustIcon.setSelected(false);
		bgIcon.setSelected(false);
		labelIcon.setSelected(false);
		stickerIcon.setSelected(false);
        frameIcon.setSelected(false);
         snapIcon.setSelected(false);

		templateButton.setBackgroundResource(Drawables.img_bottom_item_bg);
		adjustButton.setBackgroundResource(Drawables.img_bottom_item_bg);
		bgButton.setBackgroundResource(Drawables.img_bottom_item_bg);
		labelButton.setBackgroundResource(Drawables.img_bottom_item_bg);
         frameButton.setBackgroundResource(Drawables.img_bottom_item_bg);
		stickerButton.setBackgroundResource(Drawables.img_bottom_item_bg);
		commonButton.setBackgroundResource(Drawables.img_bottom_item_bg);
        snapButton.setBackgroundResource(Drawables.img_bottom_item_bg);
	}
	
	/**
	 * Changes only the background of the one named item and leaves other items and every icon's
	 * selected state as they are, so moving a highlight needs the old item cleared or
	 * resetSelection called first.
	 */
	public void setInSelectorStat(TemplateBottomItem item, boolean selected) {
		//Used to judge background
		if (item == TemplateBottomItem.Template) {
			if (selected) {
				templateButton.setBackgroundResource(Drawables.img_bottom_item_select);
			} else {
				templateButton.setBackgroundResource(Drawables.img_bottom_item_bg);
			}
		} else if (item == TemplateBottomItem.Adjust) {
			if (selected) {
				adjustButton.setBackgroundResource(Drawables.img_bottom_item_select);
			} else {
				adjustButton.setBackgroundResource(Drawables.img_bottom_item_bg);
			}
		} else if (item == TemplateBottomItem.Background) {
			if (selected) {
				bgButton.setBackgroundResource(Drawables.img_bottom_item_select);
			} else {
				bgButton.setBackgroundResource(Drawables.img_bottom_item_bg);
			}
		} else if (item == TemplateBottomItem.label) {
			if (selected) {
				labelButton.setBackgroundResource(Drawables.img_bottom_item_select);
			} else {
				labelButton.setBackgroundResource(Drawables.img_bottom_item_bg);
			}
		}  else if (item == TemplateBottomItem.Frame) {
             if (selected) {
                 frameButton.setBackgroundResource(Drawables.img_bottom_item_select);
             } else {
                 frameButton.setBackgroundResource(Drawables.img_bottom_item_bg);
             }
         }else if (item == TemplateBottomItem.Sticker) {
			if (selected) {
				stickerButton.setBackgroundResource(Drawables.img_bottom_item_select);
			} else {
				stickerButton.setBackgroundResource(Drawables.img_bottom_item_bg);
			}
		} else if (item == TemplateBottomItem.Common) {
			if (selected) {
				commonButton.setBackgroundResource(Drawables.img_bottom_item_select);
			} else {
				commonButton.setBackgroundResource(Drawables.img_bottom_item_bg);
			}
		} else if (item == TemplateBottomItem.Snap) {
             if (selected) {
                 snapButton.setBackgroundResource(Drawables.img_bottom_item_select);
             } else {
                 snapButton.setBackgroundResource(Drawables.img_bottom_item_bg);
             }
         }
	}
	
	/**
	 * Assigns every view field, so it must run before any other method; a layout lacking one of
	 * these ids makes findViewById return null and the following call throw NullPointerException.
	 */
	protected void setupViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layouts.collage_view_template_bottom_bar, this, true);
		
		templateButton = (View) findViewById(Ids.ly_template);
		// Handlers read bottomItemListener when tapped, so a listener set after construction still
		// receives taps, and taps before that are dropped.
		templateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomItemListener != null) {
					bottomItemListener.onItemClick(TemplateBottomItem.Template);
				}
			}
		});
		adjustButton = (View) findViewById(Ids.ly_adjust);
		adjustButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomItemListener != null) {
					bottomItemListener.onItemClick(TemplateBottomItem.Adjust);
				}
			}
		});
		
		bgButton = (View) findViewById(Ids.ly_bg);
		bgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomItemListener != null) {
					bottomItemListener.onItemClick(TemplateBottomItem.Background);
				}
			}
		});
		labelButton = (View) findViewById(Ids.ly_label);
		labelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomItemListener != null) {
					bottomItemListener.onItemClick(TemplateBottomItem.label);
				}
			}
		});
		
		commonButton = (View) findViewById(Ids.ly_common);
		commonButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomItemListener != null) {
					bottomItemListener.onItemClick(TemplateBottomItem.Common);
				}
			}
		});
		
		frameButton = (View) findViewById(Ids.ly_frame);
		frameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomItemListener != null) {
					bottomItemListener.onItemClick(TemplateBottomItem.Frame);
				}
			}
		});
		
		stickerButton = (View) findViewById(Ids.ly_sticker);
		stickerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomItemListener != null) {
					bottomItemListener.onItemClick(TemplateBottomItem.Sticker);
				}
			}
		});
        snapButton = (View) findViewById(Ids.ly_snap);
        snapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomItemListener != null) {
                    bottomItemListener.onItemClick(TemplateBottomItem.Snap);
                }
            }
        });
		
		templateIcon = (ImageView) findViewById(Ids.img_template);
		bgIcon = (ImageView) findViewById(Ids.img_bg);
		adjustIcon = (ImageView) findViewById(Ids.img_adjust);
		stickerIcon = (ImageView) findViewById(Ids.img_sticker);
		commonIcon = (ImageView) findViewById(Ids.img_common);
		labelIcon = (ImageView) findViewById(Ids.img_label);
		snapIcon = (ImageView) findViewById(Ids.img_snap);
        frameIcon = (ImageView) findViewById(Ids.img_frame);

	    // Each item takes 1/5.5 of the screen width
	    LinearLayout flmain=(LinearLayout) findViewById(Ids.bottom_button_fl);
	    // The row's minimum width is eight item widths when the snap button is visible and seven
	    // otherwise. Example: a 360 dp screen gives 360 / 5.5 = 65.45, truncated to 65, so the
	    // minimum is 520 dp, or 455 dp without snap, wider than the screen itself.
	    if(snapButton.getVisibility()==View.VISIBLE){
	        int w=(int) (DimenUtils.getScreenWidthDp(getContext())/5.5f);
            flmain.setMinimumWidth(	(int) DimenUtils.dip2px(getContext(), 8*w));
        }else{
            int w=(int) (DimenUtils.getScreenWidthDp(getContext())/5.5f);
            flmain.setMinimumWidth(	(int) DimenUtils.dip2px(getContext(), 7*w));
        }

        // Each button gets the same truncated width in dp converted to pixels; on a 360 dp screen
        // that is 65 dp per button.
        templateButton.getLayoutParams().width = (int) DimenUtils.dip2px(getContext(), (float) (int) (DimenUtils.getScreenWidthDp(getContext()) / 5.5f));
        bgButton.getLayoutParams().width = (int) DimenUtils.dip2px(getContext(), (float) (int) (DimenUtils.getScreenWidthDp(getContext()) / 5.5f));
        adjustButton.getLayoutParams().width = (int) DimenUtils.dip2px(getContext(), (float) (int) (DimenUtils.getScreenWidthDp(getContext()) / 5.5f));
        labelButton.getLayoutParams().width = (int) DimenUtils.dip2px(getContext(), (float) (int) (DimenUtils.getScreenWidthDp(getContext()) / 5.5f));
        stickerButton.getLayoutParams().width = (int) DimenUtils.dip2px(getContext(), (float) (int) (DimenUtils.getScreenWidthDp(getContext()) / 5.5f));
        commonButton.getLayoutParams().width = (int) DimenUtils.dip2px(getContext(), (float) (int) (DimenUtils.getScreenWidthDp(getContext()) / 5.5f));
        frameButton.getLayoutParams().width = (int) DimenUtils.dip2px(getContext(), (float) (int) (DimenUtils.getScreenWidthDp(getContext()) / 5.5f));
        // A hidden snap button keeps whatever width its layout gave it.
        if(snapButton.getVisibility()==View.VISIBLE)
            snapButton.getLayoutParams().width = (int) DimenUtils.dip2px(getContext(), (float) (int) (DimenUtils.getScreenWidthDp(getContext()) / 5.5f));
	}
 
	/**
	 * Null until setOnTemplateBottomBarItemClickListener is called; each click handler checks it
	 * before dispatching.
	 */
	BottomItemClickListener bottomItemListener;

	public void setOnTemplateBottomBarItemClickListener(BottomItemClickListener mBottomItemClickListener) {
		this.bottomItemListener = mBottomItemClickListener;
	}

	public static interface BottomItemClickListener {
		public void onItemClick(TemplateBottomItem item);
	}


	/**
	 * Sizes the row for values().length minus the listed items minus one buttons, then removes
	 * only the Frame and Snap views; other listed items lower the count without removing a view.
	 * Example: hiding Frame and Snap gives 9 - 2 - 1 = 6 buttons.
	 */
	public void setUnShowItems(List<TemplateBottomItem> items){
	    updateMinWidth(TemplateBottomItem.values().length-items.size()-1);
		for (int i = 0; i < items.size(); i++) {
			TemplateBottomItem item = items.get(i);
			if(item ==TemplateBottomItem.Frame){
                LinearLayout flmain=(LinearLayout) findViewById(Ids.bottom_button_fl);
                flmain.removeView(findViewById(Ids.ly_frame));
            }
            if(item ==TemplateBottomItem.Snap){
                LinearLayout flmain=(LinearLayout) findViewById(Ids.bottom_button_fl);
                flmain.removeView(findViewById(Ids.ly_snap));
            }
		}
	}


    /**
     * Uses a fixed 56 dp per button: if the screen is wider than button * 56 dp the minimum
     * becomes the full screen width in pixels, otherwise button * 56 dp in pixels. Example: 6
     * buttons need 336 dp, so a 360 dp screen gets its own width and a 320 dp screen gets 336 dp.
     */
    private void     updateMinWidth(int button){
	    LinearLayout flmain=(LinearLayout) findViewById(Ids.bottom_button_fl);
	    int minwidth= (int)DimenUtils.getScreenWidthDp(getContext());
	    int itemwidth=56;
	    if(minwidth>itemwidth*button){
            flmain.setMinimumWidth(DimenUtils.getScreenWidthPx(getContext()));
        }else{
            flmain.setMinimumWidth((int) DimenUtils.dip2px(getContext(), itemwidth*button));
        }
    }


}
