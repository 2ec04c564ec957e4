/*
 * Draws a row of eleven dots with labels over a seek bar whose own thumb and track are hidden, so
 * dragging the bar picks a step from 0 to 10. Each progress change shrinks every dot and hides
 * every label, then enlarges the chosen dot and shows its label. Outside code sees a 0 to 100
 * scale: setProgress divides by 10, and the registered listener gets the step times 10. Both
 * constructors inflate the layout before adjusting margins, because the margin step needs the seek
 * bar found during inflation.
 */
package com.miribex.lib.stylefx.widget.seekbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.lib.style.fx.Drawables;
import app.lib.style.fx.LayoutIds;
import app.lib.style.fx.ViewIds;

import com.miribex.lib.stylefx.activity.LayoutUtils;
import com.miribex.lib.stylefx.swap.SwapBitmap;

import core.lib.util.screen.DimenUtils;

public class DotSeekBar extends RelativeLayout {
  /**
   * There is one dot per step, 0 to 10, and getProgressDot turns a step number into its field.
   */
  private ImageView progressDot0;
  private ImageView progressDot1;
  private ImageView progressDot2;
  private ImageView progressDot3;
  private ImageView progressDot4;
  private ImageView progressDot5;
  private ImageView progressDot6;
  private ImageView progressDot7;
  private ImageView progressDot8;
  private ImageView progressDot9;
  private ImageView progressDot10;


  /**
   * There is one label per step, and only the active step's label is visible.
   */
  private TextView progressLabel0;
  private TextView progressLabel1;
  private TextView progressLabel2;
  private TextView progressLabel3;
  private TextView progressLabel4;
  private TextView progressLabel5;
  private TextView progressLabel6;
  private TextView progressLabel7;
  private TextView progressLabel8;
  private TextView progressLabel9;
  private TextView progressLabel10;

  /**
   * Takes the touches. Its progress is the step index, and the switches below handle only 0 to 10.
   */
  private SeekBar hiddenSeekBar;
  private Drawable thumbDrawable;
  /**
   * Listener from outside code, told of progress on the 0 to 100 scale.
   */
  private SeekBar.OnSeekBarChangeListener seekBarListener;
  public DotSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Must come before adjustSeekBarMargins, which reads the hiddenSeekBar set here.
    initViews();
    adjustSeekBarMargins();
  }

  protected void initViews() {
    LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Attached to this view, so the findViewById calls below search the inflated children.
    inflater.inflate(LayoutIds.fx_widget_editor_seekbar, this, true);

    progressLabel0 = findViewById(ViewIds.textview_progress0);
    progressLabel0.setTypeface(SwapBitmap.typeface);
    progressLabel1 = findViewById(ViewIds.textview_progress1);
    progressLabel1.setTypeface(SwapBitmap.typeface);
    progressLabel2 = findViewById(ViewIds.textview_progress2);
    progressLabel2.setTypeface(SwapBitmap.typeface);
    progressLabel3 = findViewById(ViewIds.textview_progress3);
    progressLabel3.setTypeface(SwapBitmap.typeface);
    progressLabel4 = findViewById(ViewIds.textview_progress4);
    progressLabel4.setTypeface(SwapBitmap.typeface);
    progressLabel5 = findViewById(ViewIds.textview_progress5);
    progressLabel5.setTypeface(SwapBitmap.typeface);
    progressLabel6 =  findViewById(ViewIds.textview_progress6);
    progressLabel6.setTypeface(SwapBitmap.typeface);
    progressLabel7 =  findViewById(ViewIds.textview_progress7);
    progressLabel7.setTypeface(SwapBitmap.typeface);
    progressLabel8 = findViewById(ViewIds.textview_progress8);
    progressLabel8.setTypeface(SwapBitmap.typeface);
    progressLabel9 = findViewById(ViewIds.textview_progress9);
    progressLabel9.setTypeface(SwapBitmap.typeface);
    progressLabel10 =  findViewById(ViewIds.textview_progress10);
    progressLabel10.setTypeface(SwapBitmap.typeface);

    progressDot0 = (ImageView) findViewById(ViewIds.imageview_progress0);
    progressDot1 = (ImageView) findViewById(ViewIds.imageview_progress1);
    progressDot2 = (ImageView) findViewById(ViewIds.imageview_progress2);
    progressDot3 = (ImageView) findViewById(ViewIds.imageview_progress3);
    progressDot4 = (ImageView) findViewById(ViewIds.imageview_progress4);
    progressDot5 = (ImageView) findViewById(ViewIds.imageview_progress5);
    progressDot6 =  findViewById(ViewIds.imageview_progress6);
    progressDot7 =  findViewById(ViewIds.imageview_progress7);
    progressDot8 = (ImageView) findViewById(ViewIds.imageview_progress8);
    progressDot9 = (ImageView) findViewById(ViewIds.imageview_progress9);
    progressDot10 =  findViewById(ViewIds.imageview_progress10);

    hiddenSeekBar = (SeekBar) findViewById(ViewIds.hided_seekbar);
    // Enlarges the dot of the starting progress here, because the change listener is only set
    // below and nothing else would mark it.
    setDotActive(hiddenSeekBar.getProgress(),true);

    thumbDrawable = getResources().getDrawable( Drawables.fx_xml_seekthumb);
    // A transparent thumb and no progress drawable leave only the dots visible while the bar still
    // tracks touches.
    thumbDrawable.setAlpha(0);
    hiddenSeekBar.setThumb(thumbDrawable);
    hiddenSeekBar.setProgressDrawable(null);
    hiddenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every dot is reset first so that only the new step stays enlarged. A progress outside 0
        // to 10 leaves all dots small and all labels hidden.
        resetDotLabels();
        switch (progress) {
          case 0:
            setDotActive(0, true);
            break;
          case 1:
            setDotActive(1, true);
            break;
          case 2:
            setDotActive(2, true);
            break;
          case 3:
            setDotActive(3, true);
            break;
          case 4:
            setDotActive(4, true);
            break;
          case 5:
            setDotActive(5, true);
            break;
          case 6:
            setDotActive(6, true);
            break;
          case 7:
            setDotActive(7, true);
            break;
          case 8:
            setDotActive(8, true);
            break;
          case 9:
            setDotActive(9, true);
            break;
          case 10:
            setDotActive(10, true);
            break;
          default:
            break;
        }
        requestLayout();
        if(seekBarListener != null){
          // The step is reported times 10, so step 7 arrives as 70. The SeekBar passed on is the
          // hidden one.
          seekBarListener.onProgressChanged(seekBar, progress * 10, fromUser);
        }
      }

      public void onStartTrackingTouch(SeekBar seekBar) {}

      public void onStopTrackingTouch(SeekBar seekBar) {}
    });
  }

  public DotSeekBar(Context context) {
    super(context);
    initViews();
    adjustSeekBarMargins();
  }

  public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l){
    seekBarListener = l;
  }

  public void setProgress(int progress){
    // Integer division maps the 0 to 100 scale onto steps, so 75 and 79 both become step 7.
    hiddenSeekBar.setProgress(progress / 10);
  }

  /**
   * Only the label texts change, to -5 through +5. The values set and reported stay 0 to 100, so
   * step 5, reported as 50, reads 0.
   */
  public void setZeroInMid(){
    progressLabel0.setText("-5");
    progressLabel1.setText("-4");
    progressLabel2.setText("-3");
    progressLabel3.setText("-2");
    progressLabel4.setText("-1");
    progressLabel5.setText("0");
    progressLabel6.setText("+1");
    progressLabel7.setText("+2");
    progressLabel8.setText("+3");
    progressLabel9.setText("+4");
    progressLabel10.setText("+5");
  }

  private void adjustSeekBarMargins() {
    // On large screens the seek bar gets 15 dp side margins. The cast assumes its parent is a
    // FrameLayout.
    if (LayoutUtils.isLargeScreen(getContext())) {
      int margin = DimenUtils.dp2px(getContext(),15.0f);
      FrameLayout.LayoutParams seekLayout =
          (FrameLayout.LayoutParams) hiddenSeekBar.getLayoutParams();
      seekLayout.leftMargin = margin;
      seekLayout.rightMargin = margin;
    }
  }

  private void resetDotLabels() {
    // Puts all eleven steps in the inactive state: a 10 dp dot and a hidden label.
    setDotActive(0, false);
    setDotActive(1, false);
    setDotActive(2, false);
    setDotActive(3, false);
    setDotActive(4, false);
    setDotActive(5, false);
    setDotActive(6, false);
    setDotActive(7, false);
    setDotActive(8, false);
    setDotActive(9, false);
    setDotActive(10, false);
  }

  private TextView getProgressLabel(int progress){
    switch (progress) {
      case 0:
        return progressLabel0;
      case 1:
        return progressLabel1;
      case 2:
        return progressLabel2;
      case 3:
        return progressLabel3;
      case 4:
        return progressLabel4;
      case 5:
        return progressLabel5;
      case 6:
        return progressLabel6;
      case 7:
        return progressLabel7;
      case 8:
        return progressLabel8;
      case 9:
        return progressLabel9;
      case 10:
        return progressLabel10;
      default:
        break;
    }
    // Steps outside 0 to 10 give null.
    return null;
  }

  /**
   * Sizes one step's dot as 10 dp square when inactive or 30 dp when active, and shows its label
   * only when active. The step must be 0 to 10, since both lookups return null otherwise.
   */
  private void setDotActive(int progress, boolean isActive) {
    ImageView dotView = getProgressDot(progress);
    FrameLayout.LayoutParams layoutParams =
        (FrameLayout.LayoutParams) dotView.getLayoutParams();
    int height = DimenUtils.dp2px(getContext(),10);
    int width = height;

    getProgressLabel(progress).setVisibility(View.INVISIBLE);
    if (isActive) {
      int activeHeight = DimenUtils.dp2px(getContext(),30);
      int activeWidth = activeHeight;
      height = activeHeight;
      width = activeWidth;

      // Shrink the active dot when it would not fit into its cell.
      int cellWidth = this.findViewById(ViewIds.cell_progress0).getWidth();
      if (cellWidth > 0 && activeHeight > cellWidth) {
        height = cellWidth - 5;
        width = cellWidth - 5;
      }
      getProgressLabel(progress).setVisibility(View.VISIBLE);
    }
    layoutParams.height = height;
    layoutParams.width = width;
    dotView.setLayoutParams(layoutParams);
  }

  private ImageView getProgressDot(int progress) {
    switch (progress) {
      case 0:
        return progressDot0;
      case 1:
        return progressDot1;
      case 2:
        return progressDot2;
      case 3:
        return progressDot3;
      case 4:
        return progressDot4;
      case 5:
        return progressDot5;
      case 6:
        return progressDot6;
      case 7:
        return progressDot7;
      case 8:
        return progressDot8;
      case 9:
        return progressDot9;
      case 10:
        return progressDot10;
      default:
        break;
    }
    // Gives null for steps outside 0 to 10, as in getProgressLabel.
    return null;
  }
}
