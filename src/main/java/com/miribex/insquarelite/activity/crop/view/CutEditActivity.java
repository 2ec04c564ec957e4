/*
 * Lets the user crop one image and return the result: it loads the Uri from the launching intent
 * into a gesture crop view, offers aspect-ratio buttons and a ruler for rotation, and on confirm
 * writes a JPEG into the cache directory and returns its Uri. onCreate builds the views,
 * configures the overlay and crop view, and then starts the load. The load-complete callback is
 * what arms the cancel and OK buttons and links the scroll view to the ruler, so those buttons do
 * nothing until the image has loaded. The ruler sets an absolute angle, and choosing an aspect
 * button puts the ruler and the image back to zero rotation. checkedModeId records the highlighted
 * aspect button, so the previous one can be restored when another is chosen.
 */
package com.miribex.insquarelite.activity.crop.view;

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

import com.miribex.instasquare.R;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.bramerel.suit.square.widget.crop.view.GestureCropImageView;
import com.bramerel.suit.square.widget.crop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.bramerel.suit.square.widget.crop.view.UCropView;

import com.bramerel.suit.square.widget.crop.view.MyHorizontalScrollView;
import com.bramerel.suit.square.widget.crop.view.RuleView;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;
import bitmaputil.BitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CutEditActivity extends FragmentActivityTemplate implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private AlertDialog exitDialog;
    private UCropView cropView;
    private ImageView cancelButton;
    private ImageView okButton;
    private OverlayView overlayView;
    private GestureCropImageView cropImageView;
    private RuleView ruleView;
    private MyHorizontalScrollView scrollView;
    private TextView cropSizeText;
    /**
     * Read from the "crop_url" parcelable extra. When it is null, onCreate skips all crop setup
     * and no image is ever loaded.
     */
    private Uri sourceUri;
    /**
     * A cache file named with the current time in milliseconds, so each session writes a new file.
     * It is handed to setImageUri as the crop target and returned in the result intent after a
     * successful crop.
     */
    private Uri outputUri;
    /**
     * Pixel size of the source as reported by BitmapLoader options, used only for the size label.
     * Both values stay 0 if sourceUri is null or the lookup throws, and the label then reads 0x0.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Registered in initViews before onCreate calls setImageUri, so the load callbacks below reach
     * this instance.
     */
    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onLoadComplete() {
            // animate() returns a ViewPropertyAnimator, which starts by itself on the next frame
            // without an explicit start().
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            Log.i("CutEditActivity", "onLoadComplete");
            // The buttons get their click listener only here, so taps made before a successful
            // load have no effect.
            cancelButton.setOnClickListener(CutEditActivity.this);
            okButton.setOnClickListener(CutEditActivity.this);
            // Sets the ruler listener again after the load, with the same angle math as the one in
            // onCreate but wrapped in a try/catch so a failure only prints a stack trace.
            ruleView.setOnAngleChangedListener(new RuleView.OnAngleChangedListener() {

                @Override
                public void onAngleChanged(float deltaValue) {
                    try {
                        cropImageView.cancelAllAnimations();
                        //刻度值9对应0度
                        float angelToRotate = deltaValue - 9;
                        // Worked example: deltaValue 13.5 gives 4.5, and 4.5 / 9 * 45 = 22.5
                        // degrees; deltaValue 18 gives 45 degrees.
                        if (angelToRotate >= 0) {
                            //右45度
                            angelToRotate = angelToRotate / 9 * 45;
                        } else {
                            //左-45度
                            angelToRotate = (9 - deltaValue) / 9 * -45;
                        }
                        float lastAngle = cropImageView.getCurrentAngle();
                        // postRotate rotates relative to the current angle, so subtracting
                        // lastAngle makes the ruler position absolute. For example, at 10 degrees
                        // with a target of 22.5, the image turns by a further 12.5.
                        cropImageView.postRotate(angelToRotate - lastAngle);
                        float currentScale = cropImageView.getCurrentScale();
                        cropSizeText.setVisibility(View.VISIBLE);
                        // The source size divided by the view scale, truncated by the int cast.
                        // For example, a 4000x3000 source at scale 2.0 shows "2000x1500".
                        cropSizeText.setText((int) (imageWidth / currentScale) + "x" + (int) (imageHeight / currentScale));
                        // Each call starts a new 2 s fade from alpha 1 to 0. The view stays
                        // VISIBLE at alpha 0 afterwards, so the next update shows it again.
                        ObjectAnimator.ofFloat(cropSizeText, "alpha", 1, 0).setDuration(2000).start();
                        // After the rotation, the image is moved back to cover the crop frame.
                        // This uses the 500 ms wrap animation set in onCreate.
                        cropImageView.setImageToWrapCropBounds();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            scrollView.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {

                @Override
                public void onScrollChanged(int x, int y, int oldx, int oldy) {
                    // Scroll offsets are forwarded so the ruler tracks the horizontal scroll view
                    // it was given in initViews.
                    ruleView.setScrollerChanged(x, y, oldx, oldy);
                }
            });
            // Puts the ruler at 9, which is the zero-rotation mark, once the image is shown.
            ruleView.setDefaultScaleValue(9);
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            // Only logs. The cancel and OK buttons never receive listeners in this case, so the
            // back key's dialog is the way out.
            Log.i("CutEditActivity", "onLoadFailure : " + e.getMessage());
        }

        @Override
        public void onRotate(float currentAngle) {
            Log.i("CutEditActivity", "onRotate: " + currentAngle);
        }

        @Override
        public void onScale(float currentScale) {
            Log.i("CutEditActivity", "onScale: " + currentScale);
            cropSizeText.setVisibility(View.VISIBLE);
            cropSizeText.setText((int) (imageWidth / currentScale) + "x" + (int) (imageHeight / currentScale));
            ObjectAnimator.ofFloat(cropSizeText, "alpha", 1, 0).setDuration(2000).start();
        }
    };
    /**
     * Resource id of the highlighted aspect button. initViews sets it to the free button, and
     * onCheckedChanged compares against it to skip restyling when the same id arrives again.
     */
    int checkedModeId = 0;
    RadioButton oriButton;
    RadioButton freeButton;
    RadioButton goldButton;
    RadioButton oneOneButton;
    RadioButton fourThreeButton;
    RadioButton threeFourButton;
    RadioButton sixteenNineButton;
    RadioButton nineSixteenButton;

    /**
     * Turning by the negative of the current angle brings the image to 0 degrees. The ruler is not
     * touched here; onCheckedChanged resets it itself.
     */
    private void resetRotation() {
        float lastAngle = cropImageView.getCurrentAngle();
        cropImageView.postRotate(-lastAngle);
    }


    /**
     * Order of steps: reset the ruler, apply the target ratio, restyle the buttons, set freestyle
     * mode, zero the rotation, and then wrap the image to the new frame.
     */
    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1) {
        // Done first so the ruler shows the zero mark that matches resetRotation further down.
        ruleView.setDefaultScaleValue(9);
        switch (arg1) {
            case R.id.rb_cut_free:
                // The ratio is applied before the same-button check. When arg1 already equals
                // checkedModeId, the method returns here and skips restyling as well as the
                // freestyle, rotation and wrap steps at the end.
                cropImageView.setTargetAspectRatio(0);
                if (checkedModeId == arg1) {
                    return;
                }
                // Restores the previously highlighted button before the new id is recorded.
                resetModeButton(checkedModeId);
                checkedModeId = arg1;
                freeButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
                // The icon is decoded fresh and tinted by tintBitmap, which recycles the decoded
                // copy. It is then shrunk to 1/1.3 of its size, so a 52 px icon becomes 40 px.
                Drawable fixDrawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.free_selector)));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                freeButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
            case R.id.rb_cut_ori:
                // Uses the same ratio 0 as the free button. The two differ only in the freestyle
                // flag set after the switch, which is on for free and off here.
                cropImageView.setTargetAspectRatio(0);
                if (checkedModeId == arg1) {
                    return;
                }
                resetModeButton(checkedModeId);
                checkedModeId = arg1;
                oriButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
                fixDrawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ori_selector)));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                oriButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
            case R.id.rb_cut_oneone:
                cropImageView.setTargetAspectRatio(1);
                if (checkedModeId == arg1) {
                    return;
                }
                resetModeButton(checkedModeId);
                checkedModeId = arg1;
                oneOneButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
                fixDrawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.oneone_selector)));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                oneOneButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
            case R.id.rb_cut_fourthree:
                // The cast comes before the division so the ratio is about 1.333 rather than the
                // integer result 1.
                cropImageView.setTargetAspectRatio((float) 4 / 3);
                if (checkedModeId == arg1) {
                    return;
                }
                resetModeButton(checkedModeId);
                checkedModeId = arg1;
                fourThreeButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
                fixDrawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.threefour_selector)));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                fourThreeButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
            case R.id.rb_cut_threefour:
                cropImageView.setTargetAspectRatio((float) 3 / 4);
                if (checkedModeId == arg1) {
                    return;
                }
                resetModeButton(checkedModeId);
                checkedModeId = arg1;
                threeFourButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
                fixDrawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.fourthree_selector)));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                threeFourButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
            case R.id.rb_cut_sixteennine:
                cropImageView.setTargetAspectRatio((float) 16 / 9);
                if (checkedModeId == arg1) {
                    return;
                }
                resetModeButton(checkedModeId);
                checkedModeId = arg1;
                sixteenNineButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
                fixDrawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.sixteennine_selector)));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                sixteenNineButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
            case R.id.rb_cut_ninesixteen:
                cropImageView.setTargetAspectRatio((float) 9 / 16);
                if (checkedModeId == arg1) {
                    return;
                }
                resetModeButton(checkedModeId);
                checkedModeId = arg1;
                nineSixteenButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
                fixDrawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ninesixteen_selector)));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                nineSixteenButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
            case R.id.rb_cut_gold:
                cropImageView.setTargetAspectRatio(0.618f);
                if (checkedModeId == arg1) {
                    return;
                }
                resetModeButton(checkedModeId);
                checkedModeId = arg1;
                goldButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
                fixDrawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ori_gold)));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                goldButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
            default:
                break;
        }
        // Freestyle frame dragging is enabled only for the free button. Every other id, including
        // ids that reach the default case, gets a fixed frame.
        overlayView.setFreestyleCropEnabled(arg1 == R.id.rb_cut_free);
        resetRotation();
        // Re-fits the image after both the ratio change and the rotation reset.
        cropImageView.setImageToWrapCropBounds();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                // Finishes with RESULT_CANCELED and no result intent.
                setResult(RESULT_CANCELED, null);
                finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                break;
            case R.id.iv_ok:
                // Saves as JPEG at quality 90 into the outputUri given to setImageUri. The saved
                // size is bounded by the 720 by 1280 maximum set in onCreate.
                cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, new BitmapCropCallback() {

                    @Override
                    public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                        Intent intent = new Intent();
                        // The result extra holds the output Uri passed to setImageUri, not a path
                        // string.
                        intent.putExtra("result_path", outputUri);
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                    }

                    @Override
                    public void onCropFailure(@NonNull Throwable t) {
                        t.printStackTrace();
                        // On failure the activity stays open with the current crop, so the user
                        // can press OK again.
                        Toast.makeText(CutEditActivity.this, "failed", Toast.LENGTH_SHORT).show();
                    }
                });

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cut_edit);
        initViews();
        sourceUri = getIntent().getParcelableExtra("crop_url");
        if (sourceUri != null) {
            try {
                // All crop and overlay settings are applied before setImageUri starts loading.
                cropImageView.setMaxBitmapSize(0);
                cropImageView.setMaxScaleMultiplier(10);
                cropImageView.setImageToWrapCropBoundsAnimDuration(500);
                // Freestyle starts on to match the free button that initViews highlights.
                overlayView.setFreestyleCropEnabled(true);
                overlayView.setDimmedColor(getResources().getColor(com.yalantis.ucrop.R.color.color_default_dimmed));
                overlayView.setCircleDimmedLayer(false);
                overlayView.setShowCropFrame(true);
                overlayView.setCropFrameColor(getResources().getColor(com.yalantis.ucrop.R.color.color_default_crop_frame));
                overlayView.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(com.yalantis.ucrop.R.dimen.default_crop_frame_stoke_width));
                overlayView.setShowCropGrid(true);
                // Draws a grid of 2 rows by 2 columns inside the crop frame.
                overlayView.setCropGridRowCount(2);
                overlayView.setCropGridColumnCount(2);
                overlayView.setCropGridColor(getResources().getColor(com.yalantis.ucrop.R.color.color_default_crop_grid));
                overlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(com.yalantis.ucrop.R.dimen.default_crop_grid_stoke_width));
                cropImageView.setTargetAspectRatio(0);
                cropImageView.setScaleEnabled(true);
                // Gesture rotation is turned off. The angle changes only through the ruler
                // listeners, which call postRotate.
                cropImageView.setRotateEnabled(false);
                //upper bound for the saved result size
                cropImageView.setMaxResultImageSizeX(720);
                cropImageView.setMaxResultImageSizeY(1280);
                outputUri = Uri.fromFile(new File(getCacheDir(), "SquareArt_" + System.currentTimeMillis() + ".jpg"));
                // Begins the load, which reports back through transformListener registered in
                // initViews.
                cropImageView.setImageUri(sourceUri, outputUri);
                ruleView.setDefaultScaleValue(9);
                // The options' outWidth and outHeight are taken as the source size for the
                // crop-size label.
                BitmapFactory.Options options = BitmapLoader.getImageOptions(getApplicationContext(), sourceUri);
                imageWidth = options.outWidth;
                imageHeight = options.outHeight;
            } catch (Exception e) {
                // Any setup failure is only printed. The activity stays open with whatever
                // settings were applied before the exception.
                e.printStackTrace();
            }
        }
        // Registered on every launch, even when sourceUri is null. Unlike the copy in
        // onLoadComplete, it has no try/catch.
        ruleView.setOnAngleChangedListener(new RuleView.OnAngleChangedListener() {

            @Override
            public void onAngleChanged(float deltaValue) {
                cropImageView.cancelAllAnimations();
                //刻度值9对应0度
                float angelToRotate = deltaValue - 9;
                if (angelToRotate >= 0) {
                    //右45度
                    angelToRotate = angelToRotate / 9 * 45;
                } else {
                    //左-45度
                    angelToRotate = (9 - deltaValue) / 9 * -45;
                }
                float lastAngle = cropImageView.getCurrentAngle();
                cropImageView.postRotate(angelToRotate - lastAngle);
                float currentScale = cropImageView.getCurrentScale();
                cropSizeText.setVisibility(View.VISIBLE);
                cropSizeText.setText((int) (imageWidth / currentScale) + "x" + (int) (imageHeight / currentScale));
                ObjectAnimator.ofFloat(cropSizeText, "alpha", 1, 0).setDuration(2000).start();
                cropImageView.setImageToWrapCropBounds();
            }

        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the exit dialog before the activity goes, so its window is not left attached.
        dismissDialog(exitDialog);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key opens the confirmation dialog. super.onKeyDown is not called for
                // any key.
                showExitDialog();

                break;
        }
        // Returns false for every key code, including back.
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any running wrap or rotate animation while the activity is not visible.
        if (cropImageView != null) {
            cropImageView.cancelAllAnimations();
        }
    }

    /**
     * Dismisses only a dialog that is showing. For a null dialog or one that is not showing, it
     * only logs.
     */
    private void dismissDialog(AlertDialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                Log.i("CutEditActivity", "the dialog that dismissed is not showing");
            }
        } else {
            Log.i("CutEditActivity", "the dialog that dismissed is null");
        }
    }

    private void initViews() {
        // Every view must be assigned here before onCreate configures them, since onCreate uses
        // them without null checks.
        cropView = (UCropView) findViewById(R.id.ucv_content);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        okButton = (ImageView) findViewById(R.id.iv_ok);
        ruleView = (RuleView) findViewById(R.id.rv_rotate_angle);
        scrollView = (MyHorizontalScrollView) findViewById(R.id.hor_scrollview);
        cropSizeText = (TextView) findViewById(R.id.tv_crop_wh);
        // The image view and the overlay come from the UCropView itself rather than from
        // findViewById.
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        // Must run before setImageUri in onCreate so load-complete and scale events reach
        // transformListener.
        cropImageView.setTransformImageListener(transformListener);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_cut);
        oriButton = (RadioButton) findViewById(R.id.rb_cut_ori);
        freeButton = (RadioButton) findViewById(R.id.rb_cut_free);
        goldButton = (RadioButton) findViewById(R.id.rb_cut_gold);
        oneOneButton = (RadioButton) findViewById(R.id.rb_cut_oneone);
        fourThreeButton = (RadioButton) findViewById(R.id.rb_cut_fourthree);
        threeFourButton = (RadioButton) findViewById(R.id.rb_cut_threefour);
        sixteenNineButton = (RadioButton) findViewById(R.id.rb_cut_sixteennine);
        nineSixteenButton = (RadioButton) findViewById(R.id.rb_cut_ninesixteen);
        List<RadioButton> checklist = new ArrayList<RadioButton>();
        checklist.add(oriButton);
        checklist.add(freeButton);
        checklist.add(goldButton);
        checklist.add(oneOneButton);
        checklist.add(fourThreeButton);
        checklist.add(threeFourButton);
        checklist.add(sixteenNineButton);
        checklist.add(nineSixteenButton);
        // Index 1 of getCompoundDrawables is the top drawable (left, top, right, bottom order).
        // Each button must have one, since it is used without a null check. It is shrunk to 1/1.3
        // of its minimum size.
        for (RadioButton rb : checklist) {
            Drawable[] txtDrawables = rb.getCompoundDrawables();
            Rect rect = new Rect(0, 0, (int) (txtDrawables[1].getMinimumWidth() / 1.3f), (int) (txtDrawables[1].getMinimumHeight() / 1.3f));
            txtDrawables[1].setBounds(rect);
            rb.setCompoundDrawables(null, txtDrawables[1], null, null);
        }
        // The list exists only for the loop above.
        checklist.clear();
        // The free button is styled by hand below rather than through a check() call, so
        // onCheckedChanged does not fire during setup.
        rg.setOnCheckedChangeListener(this);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ruleView.setHorizontalScrollView(scrollView);
        cropImageView.setTargetAspectRatio(0);
        checkedModeId = R.id.rb_cut_free;
        freeButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
        Drawable fixDrawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.free_selector)));
        fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
        freeButton.setCompoundDrawables(null, fixDrawable, null, null);
    }


    /**
     * Builds the dialog once and reuses it on later back presses. The instance is kept so
     * onDestroy can dismiss it.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.com_back_message));
            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Confirming leaves the screen the same way as the cancel button, with
                    // RESULT_CANCELED and no data.
                    setResult(RESULT_CANCELED, null);
                    finish();
                    overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                }
            }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            exitDialog = builder.create();
        }
        exitDialog.show();
    }

    /**
     * Returns a new bitmap with the icon's shape filled in the highlight color, or null for a null
     * or recycled input.
     */
    public Bitmap tintBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // ARGB_8888 keeps the alpha channel that the SRC_IN step below depends on.
        Bitmap dstbmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstbmp);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // With SRC_IN, the color is kept only where the drawn icon has alpha. Every visible pixel
        // becomes the solid highlight color, and transparent areas stay transparent.
        canvas.drawColor(getResources().getColor(R.color.new_home_bg_color), PorterDuff.Mode.SRC_IN);
        // The input is recycled, so callers must not use the decoded bitmap afterwards. Both call
        // sites pass a freshly decoded bitmap and keep no reference to it.
        bitmap.recycle();
        return dstbmp;
    }


    /**
     * Returns a button to its unselected look: white text and the untinted icon at 1/1.3 scale.
     * Ids that match no case leave everything unchanged.
     */
    private void resetModeButton(int viewId) {
        if (viewId == -1) {
            return;
        }
        switch (viewId) {
            case R.id.rb_cut_free:
                freeButton.setTextColor(getResources().getColor(R.color.white));
                Drawable fixDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.free_selector));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                freeButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
            case R.id.rb_cut_ori:
                oriButton.setTextColor(getResources().getColor(R.color.white));
                fixDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ori_selector));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                oriButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
            case R.id.rb_cut_oneone:
                oneOneButton.setTextColor(getResources().getColor(R.color.white));
                fixDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.oneone_selector));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                oneOneButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
            case R.id.rb_cut_fourthree:
                fourThreeButton.setTextColor(getResources().getColor(R.color.white));
                fixDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.threefour_selector));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                fourThreeButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
            case R.id.rb_cut_threefour:
                threeFourButton.setTextColor(getResources().getColor(R.color.white));
                fixDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.fourthree_selector));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                threeFourButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
            case R.id.rb_cut_sixteennine:
                sixteenNineButton.setTextColor(getResources().getColor(R.color.white));
                fixDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.sixteennine_selector));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                sixteenNineButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
            case R.id.rb_cut_ninesixteen:
                nineSixteenButton.setTextColor(getResources().getColor(R.color.white));
                fixDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ninesixteen_selector));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                nineSixteenButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
            case R.id.rb_cut_gold:
                goldButton.setTextColor(getResources().getColor(R.color.white));
                fixDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ori_gold));
                fixDrawable.setBounds(new Rect(0, 0, (int) (fixDrawable.getMinimumWidth() / 1.3f), (int) (fixDrawable.getMinimumHeight() / 1.3f)));
                goldButton.setCompoundDrawables(null, fixDrawable, null, null);
                break;
        }
    }

}
