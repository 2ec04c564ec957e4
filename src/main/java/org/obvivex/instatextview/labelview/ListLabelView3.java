/*
 * Shows a panel of three tabs over a ViewPager whose pages come from LabelPagerAdapter3, and keeps
 * the selected tab and the current page in step whichever one the user moves. The InstaTextView3,
 * EditLabelView3 and ShowTextStickerView3 it works with are set from outside through setters and
 * may still be null, so each use checks for null or catches the failure. Showing the panel makes
 * the adapter load its images and hiding it makes the adapter release them, so the close button
 * and showEditLabel both free those images by hiding the panel.
 */
package org.obvivex.instatextview.labelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

import org.obvivex.instatextview.labelview.adapter.LabelPagerAdapter3;
import org.obvivex.instatextview.text.TextDrawer;
import org.obvivex.instatextview.textview.InstaTextView3;
import org.obvivex.instatextview.textview.ShowTextStickerView3;

import res.IdRes;
import res.LayoutRes;

public class ListLabelView3 extends FrameLayout {

	protected InstaTextView3 instaTextView;
	protected EditLabelView3 editLabelView;
	protected ShowTextStickerView3 showTextStickerView;
	protected View rootView;
	private ViewPager viewPager;
	private View firstTab;
	private View secondTab;
	private View thirdTab;
	
	private LabelPagerAdapter3 pagerAdapter;

	public ListLabelView3(Context context) {
		super(context);
		initView();
	}

	public ListLabelView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Clears all three tabs; every caller then selects one, so at most one tab shows as selected.
	 */
	private void resetTabSelection() {
		firstTab.setSelected(false);
		secondTab.setSelected(false);
		thirdTab.setSelected(false);
	}

	/**
	 * Does nothing unless an edit view has been set and a drawer is given; otherwise it hides this
	 * panel, which also releases the pager images, before handing the drawer to the edit view.
	 */
	public void showEditLabel(TextDrawer textDrawer) {
		if (editLabelView != null && textDrawer != null) {
			this.setVisibility(INVISIBLE);
			editLabelView.editTextDrawer(textDrawer);
		}
	}

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(LayoutRes.list_label_view, null);

		viewPager = (ViewPager) rootView.findViewById(IdRes.label_view_pager);
		pagerAdapter  = new LabelPagerAdapter3(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				resetTabSelection();
				// Mirrors a swipe onto the tabs; a page index outside 0 to 2 leaves no tab
				// selected.
				switch (arg0) {
					case 0 :
						firstTab.setSelected(true);
						break;
					case 1 :
						secondTab.setSelected(true);
						break;
					case 2 :
						thirdTab.setSelected(true);
						break;
					default :
						break;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		rootView.findViewById(IdRes.label_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each step sits in its own try so that a failure, such as the sticker view not
				// being set yet, does not stop the later steps.
				try {
					ListLabelView3.this.setVisibility(View.INVISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					showTextStickerView.setSurfaceVisibility(View.VISIBLE);
				} catch (Exception e) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("showTextStickerSurfaceView",
							"showTextStickerSurfaceView");
				}
				if (instaTextView != null) {
					instaTextView.onLabelListClosed();
					instaTextView.closeEditView();
				}
			}
		});
		firstTab = rootView.findViewById(IdRes.label_tab_first);
		firstTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetTabSelection();
				firstTab.setSelected(true);
				// Changing the page also fires onPageSelected, which repeats the same tab
				// selection.
				if (viewPager != null) {
					viewPager.setCurrentItem(0);
				}
			}
		});
		secondTab = rootView.findViewById(IdRes.label_tab_second);
		secondTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetTabSelection();
				secondTab.setSelected(true);
				if (viewPager != null) {
					viewPager.setCurrentItem(1);
				}
			}
		});
		thirdTab = rootView.findViewById(IdRes.label_tab_third);
		thirdTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetTabSelection();
				thirdTab.setSelected(true);
				if (viewPager != null) {
					viewPager.setCurrentItem(2);
				}
			}
		});
		// Matches page 0, which the pager shows first.
		firstTab.setSelected(true);
		addView(rootView);

	}

	public EditLabelView3 getEditLabelView() {
		return editLabelView;
	}

	public InstaTextView3 getInstaTextView() {
		return instaTextView;
	}

	public ShowTextStickerView3 getShowTextStickerView() {
		return showTextStickerView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch so it does not reach views beneath the panel.
		super.onTouchEvent(event);
		return true;
	}

	public void setEditLabelView(EditLabelView3 editLabelView) {
		this.editLabelView = editLabelView;
	}

	public void setInstaTextView(InstaTextView3 instaTextView) {
		this.instaTextView = instaTextView;
	}

	public void setShowTextStickerView(
			ShowTextStickerView3 showTextStickerView) {
		this.showTextStickerView = showTextStickerView;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		 // The null check covers calls that arrive before initView has created the adapter; GONE
		 // neither loads nor releases images.
		 if (pagerAdapter != null) {
	            if (visibility == View.VISIBLE) {
	            	pagerAdapter.loadImage();
	            } else if (visibility == View.INVISIBLE) {
	            	pagerAdapter.releaseImage();
	            }
	        }
	}

}
