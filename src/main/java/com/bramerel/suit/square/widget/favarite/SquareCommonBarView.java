/*
 * Inflates a button bar, gives six buttons click handlers that report the indexes 0, 1, 2, 4, 5
 * and 6 to an OnCommonClickedListener, and sizes every button from the screen width. It also lets
 * callers set a blurred background bitmap and show or hide the add-image button.
 */
package com.bramerel.suit.square.widget.favarite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import k1.IdRes2;
import k1.LayoutRes2;

import org.obvivex.sysutillib.view.image.IgnoreRecycleImageView;

import util.ScreenUtils;

public class SquareCommonBarView extends LinearLayout {

  private View commonButton0View, commonButton1View, commonButton2View, commonButton4View,
      commonButton5View, commonButton6View;
  private IgnoreRecycleImageView blurImageView;
  private View imgAddView;

  public OnCommonClickedListener listener;

  public interface OnCommonClickedListener {
    void onCommonClicked(int id);
  }

  public void setOnCommonClickedListener(OnCommonClickedListener l) {
    this.listener = l;
  }

  public SquareCommonBarView(Context context) {
    super(context);
    initView(context);
  }

  public SquareCommonBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  @SuppressLint("WrongViewCast")
  private void initView(Context context) {
    LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mInflater.inflate(LayoutRes2.N, this, true);

    commonButton0View = findViewById(IdRes2.w1);
    setItemClickListener(commonButton0View, 0);

    commonButton6View = findViewById(IdRes2.s1);
    setItemClickListener(commonButton6View, 6);

    commonButton1View = findViewById(IdRes2.z1);
    setItemClickListener(commonButton1View, 1);

    commonButton2View = findViewById(IdRes2.k1);
    setItemClickListener(commonButton2View, 2);

    commonButton4View = findViewById(IdRes2.y1);
    setItemClickListener(commonButton4View, 4);

    commonButton5View = findViewById(IdRes2.v1);
    setItemClickListener(commonButton5View, 5);

    blurImageView = (IgnoreRecycleImageView) findViewById(IdRes2.b1);

    // 添加图片按钮
    imgAddView = findViewById(IdRes2.Z0);

    // If six 62 dp buttons plus the margin fit, the screen minus the margin is split six ways. For
    // example, with a 27 px margin and 186 px buttons, a 1440 px screen passes 1440 > 1143 and
    // gets (1440 - 27) / 6 = 235 px per button.
    int marginPX = ScreenUtils.dpToPx(context, 9.0f);
    int btnWidth = ScreenUtils.dpToPx(context, 62.0f);
    int realWidth;
    if (ScreenUtils.getScreenWidth(context) > btnWidth * 6 + marginPX) {
      realWidth = (ScreenUtils.getScreenWidth(context) - marginPX) / 6;
    } else {
      // show five and a half buttons so the bar hints that it scrolls
      realWidth = (int) (((float) ScreenUtils.getScreenWidth(context) - marginPX / 2) / 5.5f);
    }
    // A width under 40 dp is raised to 45 dp rather than 40, so very narrow screens get somewhat
    // wider buttons.
    if (realWidth < ScreenUtils.dpToPx(context, 40.0f)) {
      realWidth = ScreenUtils.dpToPx(context, 45.0f);
    }
    View view = findViewById(IdRes2.A);
    // The container is made exactly six buttons plus the margin; in the 1080 px case that is 194 *
    // 6 + 27 = 1191 px, wider than the screen.
    view.getLayoutParams().width = realWidth * 6 + marginPX;

    // Each of the six buttons gets the same width, matching the container total set above.
    commonButton6View.getLayoutParams().width = realWidth;
    commonButton1View.getLayoutParams().width = realWidth;
    commonButton2View.getLayoutParams().width = realWidth;
    commonButton4View.getLayoutParams().width = realWidth;
    commonButton5View.getLayoutParams().width = realWidth;
    commonButton0View.getLayoutParams().width = realWidth;
  }

  /**
   * The index is captured per view, and the listener field is read at click time, so clicks made
   * while no listener is set do nothing.
   */
  private void setItemClickListener(View view, final int index) {
    view.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) listener.onCommonClicked(index);
      }
    });
  }

  public void setBlurImage(Bitmap bmp) {
    blurImageView.setImageBitmap(bmp);
  }

  public void setImgAddVisible(boolean visible) {
    // INVISIBLE hides the button but keeps its space in the layout, so the other buttons do not
    // shift when it is hidden.
    imgAddView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }
}
