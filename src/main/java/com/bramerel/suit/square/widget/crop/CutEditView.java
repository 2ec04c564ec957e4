/*
 * Hosts an image-crop editor: it inflates its layout, finds a crop image view with its overlay, a
 * row of aspect-ratio radio buttons, a ruler inside a horizontal scroll view, a size label and
 * cancel/save buttons. The caller passes a bitmap to setCropBitmap, which sets up the overlay, the
 * result size limits and a new PNG output path, then hands the bitmap to the crop image view. When
 * that view reports load complete, the buttons and the ruler get their listeners. The field
 * checkedId records which ratio button is styled as selected, so a switch can restore the old
 * button's plain icon and tint the new one. Save crops to a file and reports its Uri through
 * OnCutViewListener on the main thread; cancel, or confirming the exit dialog, calls onCancel.
 */
package com.bramerel.suit.square.widget.crop;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bramerel.suit.square.widget.crop.view.GestureCropImageView;
import com.bramerel.suit.square.widget.crop.view.MyHorizontalScrollView;
import com.bramerel.suit.square.widget.crop.view.OverlayView;
import com.bramerel.suit.square.widget.crop.view.RuleView;
import com.yalantis.ucrop.view.TransformImageView;
import com.bramerel.suit.square.widget.crop.view.UCropView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import com.yalantis.ucrop.callback.BitmapCropCallback;

/**
 * Serves as its own click listener and ratio-group listener, so onClick and onCheckedChanged both
 * branch on view ids from IdRes.
 */
public class CutEditView extends FrameLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Kept for building the exit dialog and for finding the external files directory in
     * setCropBitmap.
     */
    Context context;
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;
    private UCropView cropView;

    /**
     * Set from the bitmap passed to setCropBitmap and used only for the size label. Until then
     * both are 0, so the label would read "0x0".
     */
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    /**
     * onCancel comes from the cancel button or the exit dialog's confirm button. onCropped comes
     * after a successful save and always runs on the main looper.
     */
    public interface OnCutViewListener{
        void onCancel ();
        void onCropped(Uri imageUri);
    }

    OnCutViewListener cutListener;

    private ImageView cancelButton;
    private ImageView saveButton;
    private RuleView ruleView;
    private MyHorizontalScrollView scrollView;
    private TextView scaleText;
    /**
     * Built on the first back press and reused for later ones.
     */
    private AlertDialog exitDialog;
    /**
     * Every constructor calls init, so the layout is inflated and wired whichever one the
     * framework or the caller uses.
     */
    public CutEditView(@NonNull Context context) {
        super(context);
        init(context);
    }
    public CutEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public CutEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Registered on the crop image view in initViews. Its onLoadComplete does the wiring that
     * waits until an image is loaded.
     */
    private TransformImageView.TransformImageListener transformListener;
    /**
     * Must run after the layout is inflated, because every view here comes from findViewById or
     * from cropView.
     */
    private void initViews() {
        cropView=findViewById(IdRes.crop_view);
        cancelButton=(ImageView) findViewById(IdRes.iv_cancel);
        saveButton=(ImageView) findViewById(IdRes.iv_save);
        ruleView = (RuleView) findViewById(IdRes.rule_view);
        scrollView = (MyHorizontalScrollView) findViewById(IdRes.horizontal_scroll_view);
        scaleText = (TextView) findViewById(IdRes.tv_scale);
        // The image view and the overlay come from the crop view itself, not from the layout ids.
        cropImageView=cropView.getCropImageView();
        overlayView=cropView.getOverlayView();
        transformListener=new TransformImageView.TransformImageListener() {
            @Override
            public void onRotate(float v) {
                Log.i("CutEditView","onRotate: "+v);
            }

            @Override
            public void onLoadComplete() {
                // Animates the crop view to full opacity over 300 ms once the image is ready.
                cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
                Log.i("CutEditView","onLoadComplete");
                // The buttons only get click listeners here, so save and cancel do nothing until
                // an image has loaded.
                cancelButton.setOnClickListener(CutEditView.this);
                saveButton.setOnClickListener(CutEditView.this);
                ruleView.setOnAngleChangedListener(new RuleView.OnAngleChangedListener() {
                    @Override
                    public void onAngleChanged(float scale) {
                        try{
                            // Stops any running animation on the image first, so it does not act
                            // against the rotation applied below.
                            cropImageView.cancelAllAnimations();
                            // ruler value 9 is the center; 0..18 maps to -45..45 degrees
                            float angle=scale-9;
                            // Both branches give (scale - 9) / 9 * 45. For example, scale 13.5
                            // gives 4.5 / 9 * 45 = 22.5 degrees, and scale 4.5 gives (9 - 4.5) / 9
                            // * -45 = -22.5 degrees.
                            if (angle>=0) {
                                angle=angle/9*45;
                            }else{
                                angle=(9-scale)/9*(-45);

                            }
                            // postRotate takes a relative angle, so subtracting the current angle
                            // turns the ruler's absolute target into a step. For example, if the
                            // image is at 10 degrees and the target is 22.5, it rotates by 12.5.
                            float currentA=cropImageView.getCurrentAngle();
                            float deltaA=angle-currentA;
                            cropImageView.postRotate(deltaA);
                            float s=cropImageView.getCurrentScale();
                            scaleText.setVisibility(View.VISIBLE);
                            // The label shows the bitmap size divided by the current scale, with
                            // the int cast dropping fractions. For example, a 1080x1920 bitmap at
                            // scale 2 shows "540x960".
                            int w=(int)(bitmapWidth/s);
                            int h=(int)(bitmapHeight/s);
                            scaleText.setText(w+"x"+h);
                            // Each change starts a new 2-second fade from fully visible, so the
                            // label stays on screen while the user keeps adjusting.
                            ObjectAnimator.ofFloat(scaleText,"alpha",1,0).setDuration(2000).start();
                            // After a rotation the image is refitted so it again covers the crop
                            // bounds.
                            cropImageView.setImageToWrapCropBounds();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
                // Passes every scroll offset change on to the ruler, which is tied to this scroll
                // view in initViews.
                scrollView.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {
                        ruleView.setScrollerChanged(l,t,oldl,oldt);
                    }
                });
                // Puts the ruler back at its centre value, which means 0 degrees.
                ruleView.setDefaultScaleValue(9);
            }

            @Override
            public void onLoadFailure(@NonNull Exception e) {
                // A failed load is only logged. The buttons and the ruler then never get
                // listeners.
                Log.i("CutEditView","onLoadFailure : "+e.getMessage());
            }

            // Same size label as the ruler path, but it uses the scale passed in rather than
            // reading it from the view.
            @Override
            public void onScale(float v) {
                Log.i("CutEditView","onScale: "+v);
                scaleText.setVisibility(View.VISIBLE);
                int w=(int)(bitmapWidth/v);
                int h=(int)(bitmapHeight/v);
                scaleText.setText(w+"x"+h);
                ObjectAnimator.ofFloat(scaleText,"alpha",1,0).setDuration(2000).start();
            }
        };
        cropImageView.setTransformImageListener(transformListener);
        // Each ratio button below is later restyled by onCheckedChanged and setLastViewCommon by
        // comparing ids.
        RadioGroup radioGroup=(RadioGroup)findViewById(IdRes.rg_ratio);
        radioRatioNone=(RadioButton)findViewById(IdRes.rb_ratio_none);
        radioFreestyle=(RadioButton)findViewById(IdRes.rb_ratio_free);
        radioRatio618=(RadioButton)findViewById(IdRes.rb_ratio_618);
        radioRatio1x1=(RadioButton)findViewById(IdRes.rb_ratio_1_1);
        radioRatio4x3=(RadioButton)findViewById(IdRes.rb_ratio_4_3);
        radioRatio3x4=(RadioButton)findViewById(IdRes.rb_ratio_3_4);
        radioRatio16x9=(RadioButton)findViewById(IdRes.rb_ratio_16_9);
        radioRatio9x16=(RadioButton)findViewById(IdRes.rb_ratio_9_16);
        // The list exists only for the icon-shrinking loop and is cleared right after it.
        List<RadioButton> radioList=new ArrayList<>();
        radioList.add(radioRatioNone);
        radioList.add(radioFreestyle);
        radioList.add(radioRatio618);
        radioList.add(radioRatio1x1);
        radioList.add(radioRatio4x3);
        radioList.add(radioRatio3x4);
        radioList.add(radioRatio16x9);
        radioList.add(radioRatio9x16);
        for(RadioButton radio:radioList){
            // Index 1 of the compound drawables is the top icon. Its bounds are shrunk to 1/1.3 of
            // its minimum size, so a 52x52 icon becomes 40x40. setCompoundDrawables keeps these
            // explicit bounds, and the left, right and bottom slots are set to null.
            Drawable[] drawables=radio.getCompoundDrawables();
            Rect r = new Rect(0, 0,
                    (int)((float)(drawables[1].getMinimumWidth()) / 1.3f),
                    (int)((float)drawables[1].getMinimumHeight() / 1.3f));
            drawables[1].setBounds(r);

            radio.setCompoundDrawables(null, drawables[1], null, null);
        }
        radioList.clear();
        // The group listener is attached only after the icons are resized, so the initial styling
        // does not trigger onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ruleView.setHorizontalScrollView(scrollView);
        // Freestyle is the starting choice: target ratio 0, matching the checkedId seeded below.
        cropImageView.setTargetAspectRatio(0.0f);
        // Seeding checkedId means the first switch to another ratio restores the freestyle
        // button's plain icon.
        checkedId= IdRes.rb_ratio_free;
        radioFreestyle.setTextColor(getResources().getColor(ColorRes.ratio_checked));
        // The freestyle icon is tinted to mark it selected and gets the same 1/1.3 scaling as the
        // other icons.
        Drawable drawable = new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_free)) );
        Rect r = new Rect(0, 0,
                (int)((float)(drawable.getMinimumWidth()) / 1.3f),
                (int)((float)drawable.getMinimumHeight() / 1.3f));
        drawable.setBounds(r);
        radioFreestyle.setCompoundDrawables(null,drawable,null,null);

    }



    /**
     * The layout is inflated with attachToRoot set to true, so its children belong to this
     * FrameLayout before initViews looks them up.
     */
    private void init(Context context) {
        this.context=context;
        LayoutInflater.from(context).inflate(LayoutRes.view_cut_edit,this,true);
        initViews();
    }

    /**
     * Rotates by the negative of the current angle, which brings the image back to 0 degrees
     * whatever its rotation.
     */
    private void resetRotation() {
            float currentA=cropImageView.getCurrentAngle();
            cropImageView.postRotate(-currentA);

    }
    /**
     * The confirm button dismisses the dialog and calls onCancel if a listener is set. The cancel
     * button only dismisses it.
     */
    private void showExitDialog(){
        if(exitDialog==null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String msg = getResources().getString(StringRes.exit_message);

            builder.setMessage(msg);

            builder.setPositiveButton(StringRes.exit_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if(cutListener!=null ){
                        cutListener.onCancel();
                    }
                }
            }).setNegativeButton(StringRes.exit_cancel, new DialogInterface.OnClickListener() {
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
     * Assigned in initViews. onCheckedChanged and setLastViewCommon use them to restyle the
     * buttons.
     */
    RadioButton radioRatioNone;
    RadioButton radioFreestyle;
    RadioButton radioRatio618;
    RadioButton radioRatio1x1;
    RadioButton radioRatio4x3;
    RadioButton radioRatio3x4;
    RadioButton radioRatio16x9;
    RadioButton radioRatio9x16;
    /**
     * Holds the id of the ratio button styled as selected. initViews overwrites it with the
     * freestyle id. Inside onCheckedChanged the parameter of the same name hides it, which is why
     * that method writes this.checkedId.
     */
    int checkedId=-0;

    /**
     * Turns the given ratio button back to its unselected look: the unchecked text colour and a
     * fresh, untinted icon scaled to 1/1.3. An id of -1, or any id that matches no ratio button,
     * returns without changes.
     */
    private void setLastViewCommon(int id){
        if(id==-1){
            return;
        }
        Drawable drawableNone;
        RadioButton btn;
        if(id== IdRes.rb_ratio_none){
            radioRatioNone.setTextColor(getResources().getColor(ColorRes.ratio_unchecked));
            drawableNone = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_none));
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            btn=radioRatioNone;
        }
        else if(id==IdRes.rb_ratio_free){
            radioFreestyle.setTextColor(getResources().getColor(ColorRes.ratio_unchecked));
            drawableNone = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_free));
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            btn=radioFreestyle;
        }
        else if(id==IdRes.rb_ratio_618){
            radioRatio618.setTextColor(getResources().getColor(ColorRes.ratio_unchecked));
            drawableNone = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_618));
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            btn=radioRatio618;
        }
        else if(id==IdRes.rb_ratio_1_1){
            radioRatio1x1.setTextColor(getResources().getColor(ColorRes.ratio_unchecked));
            drawableNone = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_1_1));
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            btn=radioRatio1x1;
        }
        else if(id==IdRes.rb_ratio_4_3){
            radioRatio4x3.setTextColor(getResources().getColor(ColorRes.ratio_unchecked));
            drawableNone = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_4_3));
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            btn=radioRatio4x3;
        }
        else if(id==IdRes.rb_ratio_3_4){
            radioRatio3x4.setTextColor(getResources().getColor(ColorRes.ratio_unchecked));
            drawableNone = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_3_4));
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            btn=radioRatio3x4;
        }
        else if(id==IdRes.rb_ratio_16_9){
            radioRatio16x9.setTextColor(getResources().getColor(ColorRes.ratio_unchecked));
            drawableNone = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_16_9));
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            btn=radioRatio16x9;
        }
        else if(id==IdRes.rb_ratio_9_16){
            radioRatio9x16.setTextColor(getResources().getColor(ColorRes.ratio_unchecked));
            drawableNone = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_9_16));
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            btn=radioRatio9x16;
        }
        else
            return;
        // Only the top icon is set, with the bounds chosen above, and the other slots are cleared.
        btn.setCompoundDrawables(null,drawableNone,null,null);

    }
    /**
     * Copies the bitmap into a new ARGB_8888 bitmap, then fills it with the checked colour using
     * SRC_IN. That mode keeps the icon's alpha and replaces its colour, so the shape becomes solid
     * in the selected colour. A null or recycled input returns null.
     */
    public Bitmap tintBitmap(Bitmap bitmap)  {
        if(bitmap==null || bitmap.isRecycled() || bitmap.isRecycled()){
            return null;
        }
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmapResult);
        //绘制图像
        canvasResult.drawBitmap(bitmap,0,0,null);
        canvasResult.drawColor(getResources().getColor(ColorRes.ratio_checked), PorterDuff.Mode.SRC_IN);

        // The input is recycled, so callers pass a freshly decoded bitmap and must not use it
        // afterwards.
        bitmap.recycle();
        return bitmapResult;
    }
    /**
     * Each branch sets the target aspect ratio first, even when the same button is picked again
     * (4:3 gives 1.333). It then returns early if that button is already selected, so the
     * freestyle flag, the rotation reset and the refit at the end run only on a real change.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The ruler is reset to its centre on every call, including the early-return cases.
        ruleView.setDefaultScaleValue(9);
        if(checkedId== IdRes.rb_ratio_none) {
            cropImageView.setTargetAspectRatio(0.0f);
            int lastCheckedId=this.checkedId;
            if(lastCheckedId== IdRes.rb_ratio_none)
                return;
            setLastViewCommon(lastCheckedId);
            this.checkedId=IdRes.rb_ratio_none;
            radioRatioNone.setTextColor(getResources().getColor(ColorRes.ratio_checked));
            Drawable drawableNone=new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_none)) );
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            radioRatioNone.setCompoundDrawables(null,drawableNone,null,null);
        }
        else if(checkedId== IdRes.rb_ratio_free) {
            cropImageView.setTargetAspectRatio(0.0f);
            int lastCheckedId=this.checkedId;
            if(lastCheckedId== IdRes.rb_ratio_free)
                return;
            setLastViewCommon(lastCheckedId);
            this.checkedId=IdRes.rb_ratio_free;
            radioFreestyle.setTextColor(getResources().getColor(ColorRes.ratio_checked));
            Drawable drawableNone= new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_free)) );
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            radioFreestyle.setCompoundDrawables(null,drawableNone,null,null);
        }

        else if(checkedId== IdRes.rb_ratio_618) {
            cropImageView.setTargetAspectRatio(0.618f);
            int lastCheckedId=this.checkedId;
            if(lastCheckedId== IdRes.rb_ratio_618)
                return;
            setLastViewCommon(lastCheckedId);
            this.checkedId=IdRes.rb_ratio_618;
            radioRatio618.setTextColor(getResources().getColor(ColorRes.ratio_checked));
            Drawable drawableNone=new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_618)) );
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            radioRatio618.setCompoundDrawables(null,drawableNone,null,null);
        }
        else if(checkedId== IdRes.rb_ratio_1_1) {
            cropImageView.setTargetAspectRatio(1.0f);
            int lastCheckedId=this.checkedId;
            if(lastCheckedId== IdRes.rb_ratio_1_1)
                return;
            setLastViewCommon(lastCheckedId);
            this.checkedId=IdRes.rb_ratio_1_1;
            radioRatio1x1.setTextColor(getResources().getColor(ColorRes.ratio_checked));
            Drawable drawableNone=new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_1_1)) );
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            radioRatio1x1.setCompoundDrawables(null,drawableNone,null,null);
        }
        else if(checkedId== IdRes.rb_ratio_4_3){
            cropImageView.setTargetAspectRatio(4.0f / 3.0f);
            int lastCheckedId=this.checkedId;
            if(lastCheckedId== IdRes.rb_ratio_4_3)
                return;
            setLastViewCommon(lastCheckedId);
            this.checkedId=IdRes.rb_ratio_4_3;
            radioRatio4x3.setTextColor(getResources().getColor(ColorRes.ratio_checked));
            Drawable drawableNone=new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_4_3)) );
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            radioRatio4x3.setCompoundDrawables(null,drawableNone,null,null);
        }
        else if(checkedId== IdRes.rb_ratio_3_4){
            cropImageView.setTargetAspectRatio(3.0f/4);
            int lastCheckedId=this.checkedId;
            if(lastCheckedId== IdRes.rb_ratio_3_4)
                return;
            setLastViewCommon(lastCheckedId);
            this.checkedId=IdRes.rb_ratio_3_4;
            radioRatio3x4.setTextColor(getResources().getColor(ColorRes.ratio_checked));
            Drawable drawableNone=new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_3_4)) );
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            radioRatio3x4.setCompoundDrawables(null,drawableNone,null,null);
        }
        else if(checkedId== IdRes.rb_ratio_16_9){
            cropImageView.setTargetAspectRatio(16f/9);
            int lastCheckedId=this.checkedId;
            if(lastCheckedId== IdRes.rb_ratio_16_9)
                return;
            setLastViewCommon(lastCheckedId);
            this.checkedId=IdRes.rb_ratio_16_9;
            radioRatio16x9.setTextColor(getResources().getColor(ColorRes.ratio_checked));
            Drawable drawableNone=new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_16_9)) );
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            radioRatio16x9.setCompoundDrawables(null,drawableNone,null,null);
        }
        else if(checkedId== IdRes.rb_ratio_9_16){
            cropImageView.setTargetAspectRatio(9f/16);
            int lastCheckedId=this.checkedId;
            if(lastCheckedId== IdRes.rb_ratio_9_16)
                return;
            setLastViewCommon(lastCheckedId);
            this.checkedId=IdRes.rb_ratio_9_16;
            radioRatio9x16.setTextColor(getResources().getColor(ColorRes.ratio_checked));
            Drawable drawableNone=new BitmapDrawable(getResources(), tintBitmap(BitmapFactory.decodeResource(getResources(), DrawableRes2.ic_ratio_9_16)) );
            Rect r = new Rect(0, 0,
                    (int)((float)(drawableNone.getMinimumWidth()) / 1.3f),
                    (int)((float)drawableNone.getMinimumHeight() / 1.3f));
            drawableNone.setBounds(r);
            radioRatio9x16.setCompoundDrawables(null,drawableNone,null,null);
        }

        // Only the freestyle button lets the overlay frame be resized freely. The none button also
        // uses ratio 0 but leaves freestyle off.
        overlayView.setFreestyleCropEnabled(checkedId== IdRes.rb_ratio_free);
        // The rotation goes back to 0 degrees to match the ruler reset above, then the image is
        // refitted to the new crop bounds.
        resetRotation();
        cropImageView.setImageToWrapCropBounds();
    }

    @Override
    public void onClick(View v) {
        int vid=v.getId();
        // Cancel reports straight to the listener without the confirmation dialog that the back
        // key shows.
        if(vid== IdRes.iv_cancel){
            if(cutListener!=null){
                cutListener.onCancel();
            }
        }
        else if(vid== IdRes.iv_save){
            // Crops to the outputPath chosen in setCropBitmap. PNG is lossless, so the quality
            // value of 100 has no effect on the output.
            cropImageView.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, new BitmapCropCallback() {
                @Override
                public void onBitmapCropped(@NonNull final Uri outputUri, final int offsetX, final int offsetY, final int imageWidth, final int imageHeight) {
                    // Posting to the main looper makes onCropped run on the UI thread, whatever
                    // thread delivers this callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(cutListener!=null){
                                cutListener.onCropped(outputUri);
                            }
                        }
                    });
                }

                @Override
                public void onCropFailure(@NonNull Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(getContext(),"cut failed,very sorry about it!",Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * Reached only while this view is in the key-dispatch path, for example when it has focus.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so only the dialog decides whether the screen
        // closes.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            showExitDialog();
            return true;
        }
        // Other keys are left unconsumed so they keep their normal handling.
        return false;
    }

    /**
     * Path of the PNG file the next save writes to, replaced on every call to setCropBitmap.
     */
    private String outputPath;
    /**
     * Configures the overlay and the crop limits, then loads the bitmap. Any exception inside the
     * try is printed and swallowed. In that case bitmapWidth and bitmapHeight keep their earlier
     * values, but the ruler listener below is still installed.
     */
    public void setCropBitmap(Bitmap borderbitmap) {
        try{
            cropImageView.setMaxBitmapSize(0);
            // Zoom is limited to 10 times the fitted scale, and refitting the image to the crop
            // bounds animates over 500 ms.
            cropImageView.setMaxScaleMultiplier(10);
            cropImageView.setImageToWrapCropBoundsAnimDuration(500);

            // Overlay view options
            overlayView.setFreestyleCropEnabled(true);
            overlayView.setDimmedColor(getResources().getColor(ColorRes.crop_dimmed));
            overlayView.setCircleDimmedLayer(false);
            overlayView.setShowCropFrame(true);
            overlayView.setCropFrameColor(getResources().getColor(ColorRes.crop_frame));
            overlayView.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(DimenRes.crop_frame_stroke_width));
            overlayView.setShowCropGrid(true);
            // Two grid rows and two columns are drawn inside the crop frame.
            overlayView.setCropGridRowCount(2);
            overlayView.setCropGridColumnCount(2);
            overlayView.setCropGridColor(getResources().getColor(ColorRes.crop_grid));
            overlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(DimenRes.crop_grid_stroke_width));

            // Aspect ratio options
            cropImageView.setTargetAspectRatio(0.0f);

            cropImageView.setScaleEnabled(true);
            // Two-finger rotation is off, so the ruler is the only way to rotate the image.
            cropImageView.setRotateEnabled(false);
            // The cropped result is limited to at most 720 pixels wide and 1280 pixels high.
            cropImageView.setMaxResultImageSizeX(720);
            cropImageView.setMaxResultImageSizeY(1280);
            String dirPath=context.getExternalFilesDir(null).getAbsolutePath();
            File file;
            String separator=File.separator;
            // Adding a trailing separator makes "tmp" a subfolder of the external files directory
            // rather than part of its name.
            if (!dirPath.endsWith(separator)) {
                dirPath+=separator;
            }
            dirPath+="tmp";
            file= new File(dirPath);
            // Creates the tmp folder, and any missing parents, the first time it is needed.
            if (!file.exists()) {
                file.mkdirs();
            }
            // The millisecond timestamp gives each call its own file under <external files>/tmp/,
            // for example Crop_<millis>.png.
            outputPath=dirPath+separator+"Crop_"+System.currentTimeMillis()+".png";
            // The bitmap and its save path go to the image view together, so a later save writes
            // to this path.
            cropImageView.setCropBitmap(borderbitmap,outputPath);
            ruleView.setDefaultScaleValue(9);
            // Recorded after loading, for the width x height label shown while scaling or
            // rotating.
            bitmapWidth=borderbitmap.getWidth();
            bitmapHeight=borderbitmap.getHeight();

        }catch (Exception e){
            e.printStackTrace();
        }
        // Uses the same ruler-to-angle mapping as the listener set in onLoadComplete, but this
        // copy has no try/catch around it.
        ruleView.setOnAngleChangedListener(new RuleView.OnAngleChangedListener() {
            @Override
            public void onAngleChanged(float scale) {
                cropImageView.cancelAllAnimations();
                // ruler value 9 is the center; 0..18 maps to -45..45 degrees
                float angle=scale-9;
                if (angle>=0) {
                    angle=angle/9*45;
                }else{
                    // At the ends of the ruler, scale 0 gives (9 - 0) / 9 * -45 = -45 degrees and
                    // scale 18 gives 9 / 9 * 45 = 45 degrees.
                    angle=(9-scale)/9*(-45);

                }
                float currentA=cropImageView.getCurrentAngle();
                // The difference from the current angle is applied, because postRotate rotates
                // relative to where the image already is.
                float deltaA=angle-currentA;
                cropImageView.postRotate(deltaA);
                float s=cropImageView.getCurrentScale();
                scaleText.setVisibility(View.VISIBLE);
                // For example, a 720x1280 bitmap at scale 1.5 shows "480x853", since the int cast
                // drops the .33 fraction.
                int w=(int)(bitmapWidth/s);
                int h=(int)(bitmapHeight/s);
                scaleText.setText(w+"x"+h);
                ObjectAnimator.ofFloat(scaleText,"alpha",1,0).setDuration(2000).start();
                cropImageView.setImageToWrapCropBounds();

            }
        });
    }

    /**
     * Passing null is allowed, because every call to the listener is guarded by a null check.
     */
    public void setOnCutViewListener(OnCutViewListener cutViewListener) {
        this.cutListener = cutViewListener;
    }
}
