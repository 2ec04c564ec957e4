/*
 * Hosts a photo crop screen. onCreate reads a "crop_url" Uri from the launching intent, configures
 * the crop view and its overlay, and loads the image with a cache file as the crop target. A row
 * of radio buttons picks an aspect ratio preset. A ruler inside a horizontal scroll view sets a
 * rotation angle, and each change adjusts the image and briefly shows the crop size in source
 * pixels. The selected preset is tracked in lastRadioButtonId, so the previous button's tinted
 * icon and text color can be reverted when another preset is chosen. OK crops and saves a JPEG and
 * returns its Uri in the result intent; cancel, or confirming the back dialog, finishes with
 * RESULT_CANCELED.
 */
package com.bramerel.suit.square.widget.crop;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bramerel.suit.square.widget.crop.view.GestureCropImageView;
import com.bramerel.suit.square.widget.crop.view.MyHorizontalScrollView;
import com.bramerel.suit.square.widget.crop.view.OverlayView;
import com.bramerel.suit.square.widget.crop.view.RuleView;
import com.yalantis.ucrop.view.TransformImageView;
import com.bramerel.suit.square.widget.crop.view.UCropView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bitmaputil.BitmapLoader;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

import com.yalantis.ucrop.callback.BitmapCropCallback;

/**
 * Acts as both the click listener for the OK and cancel icons and the checked-change listener for
 * the aspect preset group, so onClick and onCheckedChanged receive those events through this
 * instance.
 */
public class CutEditActivity extends FragmentActivityTemplate implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "CutEditActivity";

    /**
     * Built on the first back press and reused after that; onDestroy dismisses it if it is still
     * showing.
     */
    private AlertDialog backConfirmDialog;

    private ImageView iv_cancel;
    private ImageView iv_ok;
    /**
     * The eight aspect presets. Their top compound drawables are swapped between a plain icon and
     * a tinted icon to mark which one is selected.
     */
    RadioButton rb_cut_ori, rb_cut_free, rb_cut_gold,rb_cut_oneone,rb_cut_fourthree,rb_cut_threefour,rb_cut_sixteennine,rb_cut_ninesixteen;

    /**
     * Container that supplies both the gesture image view and the overlay; init takes gciv_content
     * and ov_layer from it.
     */
    private UCropView ucv_content;
    private GestureCropImageView gciv_content;
    private OverlayView ov_layer;
    /**
     * Cache file that receives the crop output. Its name includes the current time in
     * milliseconds, so each session writes a new file, and it is handed back to the caller under
     * "result_path".
     */
    private Uri cropImageSavePath;
    //图片标识
    private Uri imgUri;

    // 界面
    private RuleView rv_rotate_angle;
    /**
     * Scroll container for the rotation ruler; once the image has loaded, its scroll offsets are
     * forwarded to rv_rotate_angle.
     */
    private MyHorizontalScrollView hor_scrollview;
    /**
     * Flashes the crop size in source pixels after a zoom or rotation, then fades to transparent
     * over two seconds while staying VISIBLE.
     */
    private TextView tv_crop_wh;


    /**
     * Source image size in pixels, taken from the Options that BitmapLoader returns in onCreate.
     * Both stay 0 when there is no Uri or that call throws, and the size label then reads 0x0.
     */
    private int srcWidth = 0;
    private int srcHeight = 0;


    /**
     * Dismisses a dialog only if it exists and is showing, and logs the other two cases instead of
     * failing.
     */
    private void dismissAlertDialog(AlertDialog dialog) {
        if (dialog == null) {
            Log.i(TAG, "the dialog that dismissed is null");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            Log.i(TAG, "the dialog that dismissed is not showing");
        }
    }

    /**
     * Looks up the views and styles the preset buttons. It must run after setContentView, and
     * gciv_content and ov_layer are valid only after ucv_content has been found.
     */
    private void init() {
        ucv_content = findViewById(IdRes.ucv_content);

        iv_cancel =  findViewById(IdRes.iv_cancel);
        iv_ok =  findViewById(IdRes.iv_ok);

        rv_rotate_angle =  findViewById(IdRes.rv_rotate_angle);
        hor_scrollview =  findViewById(IdRes.hor_scrollview);
        tv_crop_wh =  findViewById(IdRes.tv_crop_wh);



        gciv_content = ucv_content.getCropImageView();
        ov_layer = ucv_content.getOverlayView();



        // Registered here because onCreate calls init before setImageUri, so the load results
        // reach this listener.
        gciv_content.setTransformImageListener(mTransformListener);

        RadioGroup radioGroup = (RadioGroup) findViewById(IdRes.rg_cut);

        rb_cut_ori =  findViewById(IdRes.rb_cut_ori);
        rb_cut_free =  findViewById(IdRes.rb_cut_free);
        rb_cut_gold =  findViewById(IdRes.rb_cut_gold);
        rb_cut_oneone =  findViewById(IdRes.rb_cut_oneone);
        rb_cut_fourthree =  findViewById(IdRes.rb_cut_fourthree);
        rb_cut_threefour =  findViewById(IdRes.rb_cut_threefour);
        rb_cut_sixteennine =  findViewById(IdRes.rb_cut_sixteennine);
        rb_cut_ninesixteen =  findViewById(IdRes.rb_cut_ninesixteen);

        List<RadioButton> rLst = new ArrayList<>();
        rLst.add(rb_cut_ori);rLst.add(rb_cut_free);rLst.add(rb_cut_gold);rLst.add(rb_cut_oneone);
        rLst.add(rb_cut_fourthree);rLst.add(rb_cut_threefour);rLst.add(rb_cut_sixteennine);rLst.add(rb_cut_ninesixteen);

        // Index 1 of getCompoundDrawables is the top drawable. setCompoundDrawables uses the
        // bounds already set on the drawable, so each icon first gets bounds shrunk by 1.3. For
        // example, an icon with a 78 px minimum size gets 60 px bounds.
        for(RadioButton b:rLst){
            Drawable tmpDrawb = b.getCompoundDrawables()[1];
            Rect rect = new Rect(0, 0, (int)(tmpDrawb.getMinimumWidth() / 1.3f), (int)(tmpDrawb.getMinimumHeight() / 1.3f));
            tmpDrawb.setBounds(rect);
            b.setCompoundDrawables(null, tmpDrawb, null, null);
        }
        rLst.clear();
        radioGroup.setOnCheckedChangeListener(this);

        hor_scrollview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Links the ruler to the scroll view that holds it.
        rv_rotate_angle.setHorizontalScrollView(hor_scrollview);

        // Free crop is the starting preset. Ratio 0, the tracked id and the tinted icon are set
        // together so the first onCheckedChanged call reverts this button correctly.
        gciv_content.setTargetAspectRatio(0.0f);
        lastRadioButtonId = IdRes.rb_cut_free;
        rb_cut_free.setTextColor(getResources().getColor(ColorRes.cut_selected_text));

        // The tinted icon comes from a fresh decode because getXfermodeSelectedBitmap recycles the
        // bitmap it is given.
        Bitmap pressedImg2 = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_free);
        BitmapDrawable pressedDrawable2 = new BitmapDrawable(getResources(), getXfermodeSelectedBitmap(pressedImg2));
        Rect rect2 = new Rect(0, 0, (int)(pressedDrawable2.getMinimumWidth() / 1.3f), (int)(pressedDrawable2.getMinimumHeight() / 1.3f));
        pressedDrawable2.setBounds(rect2);
        rb_cut_free.setCompoundDrawables(null, pressedDrawable2, null, null);
    }

    /**
     * postRotate is relative, so rotating by the negative of the current angle returns the image
     * to 0 degrees. At 12.5 degrees, for example, it rotates by -12.5.
     */
    private void resetRotation() {
        float currentAngle = gciv_content.getCurrentAngle();
        gciv_content.postRotate(-currentAngle);
    }


    /**
     * Callbacks from the crop image view for load results and transform changes; the load
     * callbacks decide which controls become active.
     */
    private TransformImageView.TransformImageListener mTransformListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onRotate(float currentAngle) {
            Log.i(TAG, "onRotate: " + currentAngle);
        }

        // The OK and cancel clicks are wired here once the image has loaded. A failed load wires
        // only cancel.
        @Override
        public void onLoadComplete() {
            // ViewPropertyAnimator starts on its own without a start call, and here the view fades
            // to full opacity over 300 ms.
            ucv_content.animate().alpha(1).setDuration(300).
                    setInterpolator(new AccelerateInterpolator());

            Log.i(TAG, "onLoadComplete");

            iv_cancel.setOnClickListener(CutEditActivity.this);
            iv_ok.setOnClickListener(CutEditActivity.this);
            // Replaces the ruler listener set at the end of onCreate with one that catches and
            // prints any exception. The ruler value maps linearly to degrees, with 9 as zero: 13.5
            // gives (13.5 - 9) / 9 * 45 = 22.5, and 4.5 gives (9 - 4.5) / 9 * -45 = -22.5.
            rv_rotate_angle.setOnAngleChangedListener(new RuleView.OnAngleChangedListener() {
                @Override
                public void onAngleChanged(float currentValue) {
                    try {

                        gciv_content.cancelAllAnimations();
                        float degree = 0f;
                        if ((currentValue - 9) >= 0) {
                            degree = (currentValue - 9) / 9 * 45;
                        } else {
                            degree = (9 - currentValue) / 9 * -45;
                        }
                        // postRotate adds to the current angle, so only the difference is applied.
                        // At 10 degrees with a target of 22.5, the image turns a further 12.5.
                        float fixDegree = degree - gciv_content.getCurrentAngle();
                        gciv_content.postRotate(fixDegree); // 把之前的旋转角度重置

                        float scale = gciv_content.getCurrentScale();
                        tv_crop_wh.setVisibility(View.VISIBLE);
                        // Dividing the source size by the current scale gives the source pixels
                        // that span the view. A 4000x3000 image at scale 2 shows 2000x1500, and
                        // the integer casts drop fractions.
                        tv_crop_wh.setText((int)(srcWidth / scale) + "x" + (int)(srcHeight / scale));
                        ObjectAnimator.ofFloat(tv_crop_wh, "alpha", 1, 0).setDuration(2000).start();
                        // Re-fits the image after rotating so the crop area stays covered by the
                        // image.
                        gciv_content.setImageToWrapCropBounds();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Passes each scroll offset to the ruler so it follows the scroll position.
            hor_scrollview.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
                @Override
                public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                    rv_rotate_angle.setScrollerChanged(left, top, oldLeft, oldTop);
                }
            });
            // Sets the ruler to value 9, which the angle mapping above treats as 0 degrees.
            rv_rotate_angle.setDefaultScaleValue(9);
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            Log.i(TAG, "onLoadFailure : " + e.getMessage());
            Toast.makeText(CutEditActivity.this, "failed", Toast.LENGTH_SHORT).show();
            iv_cancel.setOnClickListener(CutEditActivity.this);
        }

        @Override
        public void onScale(float currentScale) {
            Log.i(TAG, "onScale: " + currentScale);
            tv_crop_wh.setVisibility(View.VISIBLE);
            tv_crop_wh.setText((int)(srcWidth / currentScale) + "x" + (int)(srcHeight / currentScale));
            ObjectAnimator.ofFloat(tv_crop_wh, "alpha", 1, 0).setDuration(2000).start();
        }

    };

    /**
     * Id of the preset currently drawn as selected. init sets it to the free preset, and
     * setLastViewCommon treats -1 as no selection.
     */
    int lastRadioButtonId = 0;
    /**
     * Reverts one preset button to its unselected look: normal text color and a freshly decoded,
     * untinted icon with the same 1.3-reduced bounds. The caller must pass the previous id before
     * lastRadioButtonId is overwritten. An id that matches no preset returns early, so rb_cut_last
     * is set whenever the final call is reached.
     */
    private void setLastViewCommon(int lastRadioButtonId) {
        if (lastRadioButtonId == -1)
            return;

        Bitmap currentImg1;
        BitmapDrawable bgDrawable;
        Rect rect;
        RadioButton rb_cut_last = null;

        if (lastRadioButtonId == IdRes.rb_cut_ori) {
            rb_cut_ori.setTextColor(getResources().getColor(ColorRes.cut_normal_text));

            currentImg1 = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_ori);
            bgDrawable = new BitmapDrawable(getResources(), currentImg1);
            rect = new Rect(0, 0, (int)(bgDrawable.getMinimumWidth() / 1.3f), (int)(bgDrawable.getMinimumHeight() / 1.3f));
            bgDrawable.setBounds(rect);
            rb_cut_last = rb_cut_ori;
        } else if (lastRadioButtonId == IdRes.rb_cut_free) {
            rb_cut_free.setTextColor(getResources().getColor(ColorRes.cut_normal_text));

            currentImg1 = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_free);
            bgDrawable = new BitmapDrawable(getResources(), currentImg1);
            Rect rect2 = new Rect(0, 0, (int)(bgDrawable.getMinimumWidth() / 1.3f), (int)(bgDrawable.getMinimumHeight() / 1.3f));
            bgDrawable.setBounds(rect2);
            rb_cut_last = rb_cut_free;
        } else if (lastRadioButtonId == IdRes.rb_cut_gold) {
            rb_cut_gold.setTextColor(getResources().getColor(ColorRes.cut_normal_text));

            currentImg1 = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_gold);
            bgDrawable = new BitmapDrawable(getResources(), currentImg1);
            rect = new Rect(0, 0, (int)(bgDrawable.getMinimumWidth() / 1.3f), (int)(bgDrawable.getMinimumHeight() / 1.3f));
            bgDrawable.setBounds(rect);
            rb_cut_last = rb_cut_gold;
        }
        else if (lastRadioButtonId==IdRes.rb_cut_oneone) {
            rb_cut_oneone.setTextColor(getResources().getColor(ColorRes.cut_normal_text));

            currentImg1 = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_oneone);
            bgDrawable = new BitmapDrawable(getResources(), currentImg1);
            rect = new Rect(0, 0, (int)(bgDrawable.getMinimumWidth() / 1.3f), (int)(bgDrawable.getMinimumHeight() / 1.3f));
            bgDrawable.setBounds(rect);
            rb_cut_last = rb_cut_oneone;
        }
        else if (lastRadioButtonId == IdRes.rb_cut_fourthree) {
            rb_cut_fourthree.setTextColor(getResources().getColor(ColorRes.cut_normal_text));

            currentImg1 = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_fourthree);
            bgDrawable = new BitmapDrawable(getResources(), currentImg1);
            rect = new Rect(0, 0, (int)(bgDrawable.getMinimumWidth() / 1.3f), (int)(bgDrawable.getMinimumHeight() / 1.3f));
            bgDrawable.setBounds(rect);
            rb_cut_last = rb_cut_fourthree;
        }
        else if (lastRadioButtonId == IdRes.rb_cut_threefour) {
            rb_cut_threefour.setTextColor(getResources().getColor(ColorRes.cut_normal_text));

            currentImg1 = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_threefour);
            bgDrawable = new BitmapDrawable(getResources(), currentImg1);
            rect = new Rect(0, 0, (int)(bgDrawable.getMinimumWidth() / 1.3f), (int)(bgDrawable.getMinimumHeight() / 1.3f));
            bgDrawable.setBounds(rect);
            rb_cut_last = rb_cut_threefour;
        }
        else if (lastRadioButtonId == IdRes.rb_cut_sixteennine) {
            rb_cut_sixteennine.setTextColor(getResources().getColor(ColorRes.cut_normal_text));

            currentImg1 = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_sixteennine);
            bgDrawable = new BitmapDrawable(getResources(), currentImg1);
            rect = new Rect(0, 0, (int)(bgDrawable.getMinimumWidth() / 1.3f), (int)(bgDrawable.getMinimumHeight() / 1.3f));
            bgDrawable.setBounds(rect);
            rb_cut_last = rb_cut_sixteennine;
        }
        else if (lastRadioButtonId == IdRes.rb_cut_ninesixteen) {
            rb_cut_ninesixteen.setTextColor(getResources().getColor(ColorRes.cut_normal_text));

            currentImg1 = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_ninesixteen);
            bgDrawable = new BitmapDrawable(getResources(), currentImg1);
            rect = new Rect(0, 0, (int)(bgDrawable.getMinimumWidth() / 1.3f), (int)(bgDrawable.getMinimumHeight() / 1.3f));
            bgDrawable.setBounds(rect);
            rb_cut_last = rb_cut_ninesixteen;
        }
        else
            return;

        rb_cut_last.setCompoundDrawables(null, bgDrawable, null, null);
    }

    /**
     * The dialog is created once and cached in backConfirmDialog. Its positive button finishes
     * with RESULT_CANCELED and no data, while the negative button only closes it.
     */
    private void showBackConfirmDialog() {
        if (backConfirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(this.getResources().getString(StringRes.back_confirm_message));
            builder.setPositiveButton(StringRes.dialog_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    CutEditActivity.this.setResult(RESULT_CANCELED, null);
                    CutEditActivity.this.finish();
                }
            }).setNegativeButton(StringRes.dialog_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            backConfirmDialog = builder.create();
        }
        backConfirmDialog.show();
    }


    /**
     * Makes a tinted silhouette of an icon. The source is drawn into a new ARGB_8888 bitmap, then
     * SRC_IN paints the selected text color only where the source has alpha, which keeps the
     * icon's shape. The input is recycled before returning, so callers must pass a bitmap they no
     * longer need. A null or already recycled input yields null.
     */
    public Bitmap getXfermodeSelectedBitmap(Bitmap bitmap) {
        if ((bitmap == null) || (bitmap.isRecycled()) || (bitmap.isRecycled())) {
            return null;
        }
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawColor(getResources().getColor(ColorRes.cut_selected_text), PorterDuff.Mode.SRC_IN);

        bitmap.recycle();
        return newBitmap;
    }


    /**
     * In every preset branch, the target aspect ratio is applied before the check for re-picking
     * the same preset. So the ratio is re-applied on each call, but the icon swap, freestyle flag
     * and rotation reset run only when the preset actually changes. The ruler is set back to 9 on
     * every call.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        rv_rotate_angle.setDefaultScaleValue(9);

        Drawable pressedDrawable;
        RadioButton rb_cur = null;

        // The original and free presets both use ratio 0. They differ only in the freestyle flag
        // set at the end of this method, which is enabled for the free preset alone.
        if (checkedId == IdRes.rb_cut_ori) {
            gciv_content.setTargetAspectRatio(0.0f);
            if (lastRadioButtonId == IdRes.rb_cut_ori)
                return;
            // Must run before lastRadioButtonId is reassigned, since it needs the previous id to
            // restore that button.
            setLastViewCommon(lastRadioButtonId);
            lastRadioButtonId = IdRes.rb_cut_ori;
            rb_cut_ori.setTextColor(getResources().getColor(ColorRes.cut_selected_text));

            Bitmap pressedImg = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_ori);
            pressedDrawable = new BitmapDrawable(getResources(), getXfermodeSelectedBitmap(pressedImg));

            Rect rect = new Rect(0, 0, (int)(pressedDrawable.getMinimumWidth()  / 1.3f), (int)(pressedDrawable.getMinimumHeight() / 1.3f));
            pressedDrawable.setBounds(rect);
            rb_cur = rb_cut_ori;
        } else if (checkedId == IdRes.rb_cut_free) {
            gciv_content.setTargetAspectRatio(0.0f);
            if (lastRadioButtonId == IdRes.rb_cut_free)
                return;

            setLastViewCommon(lastRadioButtonId);
            lastRadioButtonId = IdRes.rb_cut_free;
            rb_cut_free.setTextColor(getResources().getColor(ColorRes.cut_selected_text));

            Bitmap pressedImg2 = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_free);
            pressedDrawable = new BitmapDrawable(getResources(), getXfermodeSelectedBitmap(pressedImg2));
            Rect rect2 = new Rect(0, 0, (int)(pressedDrawable.getMinimumWidth() / 1.3f), (int)(pressedDrawable.getMinimumHeight() / 1.3f));

            pressedDrawable.setBounds(rect2);
            rb_cur = rb_cut_free;

        } else if (checkedId == IdRes.rb_cut_gold) {
            gciv_content.setTargetAspectRatio(0.618f);

            if (lastRadioButtonId == IdRes.rb_cut_gold) {
                return;
            }

            setLastViewCommon(lastRadioButtonId);
            lastRadioButtonId = IdRes.rb_cut_gold;
            rb_cut_gold.setTextColor(getResources().getColor(ColorRes.cut_selected_text));



            Bitmap pressedImg = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_gold);
            pressedDrawable = new BitmapDrawable(getResources(), getXfermodeSelectedBitmap(pressedImg));
            Rect rect = new Rect(0, 0, (int)(pressedDrawable.getMinimumWidth() / 1.3f), (int)(pressedDrawable.getMinimumHeight() / 1.3f));

            pressedDrawable.setBounds(rect);
            rb_cur = rb_cut_gold;
        }
        else if(checkedId==IdRes.rb_cut_oneone){

            gciv_content.setTargetAspectRatio(1f);

            if (lastRadioButtonId == IdRes.rb_cut_oneone) {
                return;
            }

            setLastViewCommon(lastRadioButtonId);
            lastRadioButtonId = IdRes.rb_cut_oneone;
            rb_cut_oneone.setTextColor(getResources().getColor(ColorRes.cut_selected_text));


            Bitmap pressedImg = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_oneone);
            pressedDrawable = new BitmapDrawable(getResources(), getXfermodeSelectedBitmap(pressedImg));
            Rect rect = new Rect(0, 0, (int)(pressedDrawable.getMinimumWidth() / 1.3f), (int)(pressedDrawable.getMinimumHeight() / 1.3f));

            pressedDrawable.setBounds(rect);
            rb_cur = rb_cut_oneone;
        }
        else if(checkedId==IdRes.rb_cut_fourthree){

            // Each preset passes its ratio as a float quotient; 4.0f/3.0f is about 1.333, and its
            // mirror 3/4 is 0.75.
            gciv_content.setTargetAspectRatio(4.0f/3.0f);

            if (lastRadioButtonId == IdRes.rb_cut_fourthree) {
                return;
            }

            setLastViewCommon(lastRadioButtonId);
            lastRadioButtonId = IdRes.rb_cut_fourthree;
            rb_cut_fourthree.setTextColor(getResources().getColor(ColorRes.cut_selected_text));


            Bitmap pressedImg = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_fourthree);
            pressedDrawable = new BitmapDrawable(getResources(), getXfermodeSelectedBitmap(pressedImg));
            Rect rect = new Rect(0, 0, (int)(pressedDrawable.getMinimumWidth() / 1.3f), (int)(pressedDrawable.getMinimumHeight() / 1.3f));

            pressedDrawable.setBounds(rect);
            rb_cur = rb_cut_fourthree;
        }
        else if(checkedId==IdRes.rb_cut_threefour){
            gciv_content.setTargetAspectRatio(3.0f/4);

            if (lastRadioButtonId == IdRes.rb_cut_threefour) {
                return;
            }

            setLastViewCommon(lastRadioButtonId);
            lastRadioButtonId = IdRes.rb_cut_threefour;
            rb_cut_threefour.setTextColor(getResources().getColor(ColorRes.cut_selected_text));


            Bitmap pressedImg = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_threefour);
            pressedDrawable = new BitmapDrawable(getResources(), getXfermodeSelectedBitmap(pressedImg));
            Rect rect = new Rect(0, 0, (int)(pressedDrawable.getMinimumWidth() / 1.3f), (int)(pressedDrawable.getMinimumHeight() / 1.3f));

            pressedDrawable.setBounds(rect);
            rb_cur = rb_cut_threefour;
        }
        else if(checkedId==IdRes.rb_cut_sixteennine){
            // 16/9 is about 1.778, and 9/16 below is 0.5625.
            gciv_content.setTargetAspectRatio(16.0f/9);

            if (lastRadioButtonId == IdRes.rb_cut_sixteennine) {
                return;
            }

            setLastViewCommon(lastRadioButtonId);
            lastRadioButtonId = IdRes.rb_cut_sixteennine;
            rb_cut_sixteennine.setTextColor(getResources().getColor(ColorRes.cut_selected_text));


            Bitmap pressedImg = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_sixteennine);
            pressedDrawable = new BitmapDrawable(getResources(), getXfermodeSelectedBitmap(pressedImg));
            Rect rect = new Rect(0, 0, (int)(pressedDrawable.getMinimumWidth() / 1.3f), (int)(pressedDrawable.getMinimumHeight() / 1.3f));

            pressedDrawable.setBounds(rect);
            rb_cur = rb_cut_sixteennine;
        }
        else if(checkedId==IdRes.rb_cut_ninesixteen){
            gciv_content.setTargetAspectRatio(9.0f/16);

            if (lastRadioButtonId == IdRes.rb_cut_ninesixteen) {
                return;
            }

            setLastViewCommon(lastRadioButtonId);
            lastRadioButtonId = IdRes.rb_cut_ninesixteen;
            rb_cut_ninesixteen.setTextColor(getResources().getColor(ColorRes.cut_selected_text));


            Bitmap pressedImg = BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_cut_ninesixteen);
            pressedDrawable = new BitmapDrawable(getResources(), getXfermodeSelectedBitmap(pressedImg));
            Rect rect = new Rect(0, 0, (int)(pressedDrawable.getMinimumWidth() / 1.3f), (int)(pressedDrawable.getMinimumHeight() / 1.3f));

            pressedDrawable.setBounds(rect);
            rb_cur = rb_cut_ninesixteen;
        }
        else {
            // Reached only for an id that matches no preset. No button is restyled and freestyle
            // is turned off, but the rotation is still reset and the image re-fitted.
            ov_layer.setFreestyleCropEnabled(checkedId == IdRes.rb_cut_free);
            resetRotation();
            gciv_content.setImageToWrapCropBounds();
            return;
        }
        // The crop mode is changed and the rotation cleared before setImageToWrapCropBounds, so
        // the re-fit works with the new ratio and an unrotated image.
        rb_cur.setCompoundDrawables(null, pressedDrawable, null, null);
        ov_layer.setFreestyleCropEnabled(checkedId == IdRes.rb_cut_free);
        resetRotation();
        gciv_content.setImageToWrapCropBounds();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Cancel finishes at once with RESULT_CANCELED, without the confirmation that the back key
        // shows.
        if (viewId == IdRes.iv_cancel) {
            setResult(RESULT_CANCELED, null);
            finish();
        } else if (viewId == IdRes.iv_ok) {
            // Crops to a JPEG at quality 90, written to cropImageSavePath as set in onCreate. On
            // success the result intent carries cropImageSavePath under "result_path". A failure
            // only shows a toast, so the screen stays open for another try.
            gciv_content.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, new BitmapCropCallback() {

                @Override
                public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                    Intent intent = new Intent();
                    intent.putExtra("result_path", cropImageSavePath);
                    CutEditActivity.this.setResult(RESULT_OK, intent);
                    CutEditActivity.this.finish();
                }

                @Override
                public void onCropFailure(@NonNull Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(CutEditActivity.this, "failed", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout and runs init before reading the intent, because the crop setup below
        // uses the views found there. With no "crop_url" extra nothing is loaded, and any
        // exception during setup is printed and swallowed so the activity still opens.
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_cut_edit);
        init();




        Intent intent = getIntent();
        Uri uri = intent.getParcelableExtra("crop_url");
        imgUri = uri;

        if (uri != null) {
            try {

                // The crop view and overlay are configured before setImageUri so the image loads
                // with these settings already in place.
                gciv_content.setMaxBitmapSize(0);
                gciv_content.setMaxScaleMultiplier(10f);

                gciv_content.setImageToWrapCropBoundsAnimDuration(500L);
                // Freestyle starts enabled to match the free preset that init marks as selected.
                ov_layer.setFreestyleCropEnabled(true);

                ov_layer.setDimmedColor(getResources().getColor(ColorRes.crop_dimmed));
                ov_layer.setCircleDimmedLayer(false);

                ov_layer.setShowCropFrame(true);

                ov_layer.setCropFrameColor(getResources().getColor(ColorRes.crop_frame));
                ov_layer.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(DimenRes.crop_frame_stroke_width));

                ov_layer.setShowCropGrid(true);
                ov_layer.setCropGridRowCount(2);
                ov_layer.setCropGridColumnCount(2);

                ov_layer.setCropGridColor(getResources().getColor(ColorRes.crop_grid));
                ov_layer.setCropGridStrokeWidth(getResources().getDimensionPixelSize(DimenRes.crop_grid_stroke_width));

                gciv_content.setTargetAspectRatio(0.0f);

                gciv_content.setScaleEnabled(true);
                // Gesture rotation is off, so the ruler is the only source of rotation and its
                // value stays in step with the image angle.
                gciv_content.setRotateEnabled(false);

                // The saved output is capped at 720 by 1280 pixels.
                gciv_content.setMaxResultImageSizeX(720);
                gciv_content.setMaxResultImageSizeY(1280);

                // The file sits in the app cache directory and is named SquareArt_, then the
                // millisecond timestamp, then .jpg.
                cropImageSavePath = Uri.fromFile(new File(getCacheDir(), "SquareArt_" + System.currentTimeMillis() + ".jpg"));
                gciv_content.setImageUri(uri, cropImageSavePath);

                rv_rotate_angle.setDefaultScaleValue(9);

                // Runs after setImageUri and inside the same try block, so a failure here leaves
                // srcWidth and srcHeight at 0 while the image may still load.
                BitmapFactory.Options imgSize = BitmapLoader.decodeImageBounds(CutEditActivity.this.getApplicationContext(), uri);
                srcWidth = imgSize.outWidth;
                srcHeight = imgSize.outHeight;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // First ruler listener, active from onCreate until onLoadComplete sets another listener
        // with the same angle logic wrapped in a try block.
        rv_rotate_angle.setOnAngleChangedListener(new RuleView.OnAngleChangedListener() {
            @Override
            public void onAngleChanged(float currentValue) {

                gciv_content.cancelAllAnimations();
                float degree = 0f;
                if ((currentValue - 9) >= 0) {
                    degree = (currentValue - 9) / 9 * 45;
                } else {
                    degree = (9 - currentValue) / 9 * -45;
                }
                float fixDegree = degree - gciv_content.getCurrentAngle();
                gciv_content.postRotate(fixDegree); // 把之前的旋转角度重置

                float scale = gciv_content.getCurrentScale();
                tv_crop_wh.setVisibility(View.VISIBLE);
                tv_crop_wh.setText((int)(srcWidth / scale) + "x" + (int)(srcHeight / scale));
                ObjectAnimator.ofFloat(tv_crop_wh, "alpha", 1, 0).setDuration(2000).start();
                gciv_content.setImageToWrapCropBounds();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the superclass teardown so the cached dialog is not left showing over a
        // destroyed activity.
        dismissAlertDialog(backConfirmDialog);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the confirmation dialog, and false is returned for every key,
        // including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackConfirmDialog();
        }
        return false;
    }

    @Override
    protected void onStop() {
        // Stops running crop view animations, such as the 500 ms re-fit set in onCreate, once the
        // screen is no longer visible. The null check covers a stop that happens before init has
        // run.
        super.onStop();
        if (gciv_content != null) {
            gciv_content.cancelAllAnimations();
        }
    }
}
