package com.bramerel.suit.square.widget.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.miribex.instasquare.R;

import java.io.File;

/**
 * The crop screen's picture, handed on to the uCrop stand-in's GestureCropImageView, with the
 * link UCropView makes: each change of the crop ratio is told to the overlay, which draws the
 * crop frame for it and hands its rectangle back through setCropRect.
 */
public class GestureCropImageView extends com.yalantis.ucrop.view.GestureCropImageView {

    public interface CropBoundsChangeListener {
        void onCropAspectRatioChanged(float cropRatio);
    }

    private CropBoundsChangeListener cropBoundsChangeListener;
    private float targetAspectRatio;

    public GestureCropImageView(Context context) {
        super(context);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a picture already in memory; the crop will be written to outputPath. */
    public void setCropBitmap(Bitmap bitmap, String outputPath) {
        mOutputUri = Uri.fromFile(new File(outputPath));
        mBitmap = bitmap;
        mBitmapLaidOut = false;
        setImageBitmap(bitmap);
        if (getWidth() > 0 && getHeight() > 0) {
            onImageLaidOut();
        }
    }

    /** Reads the ratio that the layout sets (ucrop_aspect_ratio_x / _y); none leaves it free. */
    public void processStyledAttributes(TypedArray a) {
        float x = a.getFloat(R.styleable.ucrop_UCropView_ucrop_aspect_ratio_x, 0);
        float y = a.getFloat(R.styleable.ucrop_UCropView_ucrop_aspect_ratio_y, 0);
        setTargetAspectRatio(x > 0 && y > 0 ? x / y : 0);
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        cropBoundsChangeListener = listener;
    }

    @Override
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        super.setTargetAspectRatio(ratio);
        notifyCropRatio();
    }

    @Override
    protected void onImageLaidOut() {
        super.onImageLaidOut();
        notifyCropRatio();
    }

    /** Ratio 0 means the picture's own, so the overlay is given that. */
    private void notifyCropRatio() {
        if (cropBoundsChangeListener != null && mBitmap != null) {
            cropBoundsChangeListener.onCropAspectRatioChanged(targetAspectRatio > 0 ? targetAspectRatio
                    : (float) mBitmap.getWidth() / mBitmap.getHeight());
        }
    }
}
