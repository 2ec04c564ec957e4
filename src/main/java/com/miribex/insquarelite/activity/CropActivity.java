/*
 * Loads an image from a shared ACTION_SEND stream, a "uri" string extra or the application's swap
 * bitmap, and shows it in a CropImageView. On OK the cropped bitmap is passed on through that same
 * swap bitmap. If the activity was started for a result, it sets RESULT_OK and finishes. Otherwise
 * it opens SizeActivity. The OK button stays disabled until setBitmap has displayed an image, and
 * releaseResources recycles the bitmaps both after cropping and in onDestroy.
 */
package com.miribex.insquarelite.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.miribex.insquarelite.Application.InstaSquareApplication;
import com.miribex.insquarelite.activity.crop.view.CropImageView;
import com.miribex.instasquare.R;
import com.safedk.android.utils.Logger;

import lib.photo.core.bitmap.AsyncBitmapLoader;
import lib.photo.core.bitmap.OnBitmapLoadedListener;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;
import bitmaputil.BitmapLoader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.obvivex.lib.resource.view.ResImageLayout;

public class CropActivity extends FragmentActivityTemplate implements
        ResImageLayout.Callback {
    private Bitmap cropBitmap;
    private Uri imageUri;
    private CropImageView cropView;
    private Matrix mat = new Matrix();
    private View backButton;
    private View okButton;
    private Bitmap sourceBitmap;
    /**
     * Default only; onCreate sets it from whether a calling activity exists.
     */
    boolean resultMode = true;
    /**
     * Set on the first OK tap and never reset, since every path after it finishes the activity;
     * repeated taps are ignored.
     */
    boolean cropping = false;

    /**
     * Detaches the drawable before recycling so the view no longer holds a recycled bitmap. Each
     * reference is nulled, so a second call (OK, then onDestroy) skips the recycle.
     */
    private void releaseResources() {
        if (cropView != null) {
            cropView.setDrawable(null, 0, 0);
        }
        cropView = null;
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        sourceBitmap = null;
        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            cropBitmap.recycle();
        }
        cropBitmap = null;
    }

    private void initViews() {
        cropView = (CropImageView) findViewById(R.id.img_display);
        backButton = findViewById(R.id.btBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okButton = findViewById(R.id.btOK);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (cropping) {
                    return;
                }
                cropping = true;
                showProcessDialog();
                // The crop is taken before releaseResources recycles the source and nulls
                // cropView.
                Bitmap tmp = cropView.getCropImage();
                releaseResources();
                // A null crop closes the screen without setting a result, so a caller in result
                // mode receives the default RESULT_CANCELED.
                if (tmp == null){
                    dismissProcessDialog();
                    finish();
                    return;
                }

                // The crop travels to SizeActivity or the caller through the application-wide swap
                // bitmap, not inside the intent.
                InstaSquareApplication.setSwapBitmap(tmp);
                Intent intent;
                if (!resultMode) {
                    intent = new Intent(CropActivity.this, SizeActivity.class);
                    final Intent photo = intent;
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                    if (photo != null) {
                        CropActivity.this.startActivity(photo);
                    }
                } else {
                    intent = new Intent();
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        // Stays disabled until setBitmap has an image on screen.
        okButton.setEnabled(false);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Started for a result, the crop goes back to the caller; otherwise on to the editor.
        resultMode = getCallingActivity() != null;

        Intent inIntent = getIntent();
        String uriStr = inIntent.getStringExtra("uri");
        String inAction = inIntent.getAction();
        String inType = inIntent.getType();
        initViews();

        // An image MIME type takes the URI from the standard EXTRA_STREAM extra. Any other type
        // leaves imageUri null, so the check below closes the screen.
        if (Intent.ACTION_SEND.equals(inAction) && inType != null) {
            if (inType.startsWith("image/")) {
                imageUri = (Uri) inIntent.getParcelableExtra("android.intent.extra.STREAM");
                Map<String, String> params;
                if (imageUri == null) {
                    params = new HashMap<>();
                    params.put("action_send", "image_uri_null");
                    Toast.makeText(CropActivity.this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    params = new HashMap<>();
                    params.put("action_send", "image_uri_normal");
                }
            }
        } else if (uriStr != null) {
            imageUri = Uri.parse(uriStr);
        } else {
            Map<String, String> params = new HashMap<>();
            sourceBitmap = InstaSquareApplication.getSwapBitmap();
            if (sourceBitmap != null) {
                params.put("action", "swapBitmapNotNull");
                // The swap bitmap stays its owner's; this activity crops, and recycles, a copy.
                setBitmap(sourceBitmap.copy(Bitmap.Config.ARGB_8888, false));
            } else {
                params.put("action", "swapBitmapIsNull");
            }
        }
        // Neither source produced an image; finish() does not end onCreate, so the return is
        // needed to skip loading.
        if (imageUri == null && sourceBitmap == null) {
            Toast.makeText(this, "load image failed", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The swap-bitmap path is already displayed synchronously; only URI sources are decoded
        // asynchronously.
        if (imageUri != null)
            loadImage(imageUri);
    }

    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    protected void onPause() {
        // Zero animation resources suppress the transition as this screen leaves.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads only the image bounds to size the decode, then decodes asynchronously. The requested
     * size is 960 scaled by the long-to-short side ratio. For example, 1920x1080 gives a ratio of
     * about 1.778, so bmpWidth = (int)(1.778 * 960) = 1706, while a square image gives 960. If
     * reading the bounds throws, bmpWidth stays 960.
     */
    private void loadImage(Uri uri) {
        showProcessDialog();
        final int maxSize = (960);
        int bmpWidth = maxSize;
        try {
            InputStream stream = this.getContentResolver().openInputStream(uri);
            BitmapFactory.Options opts = BitmapLoader.readOptions(this.getContentResolver().openInputStream(uri));
            stream.close();
            int imageWidth = opts.outWidth;
            int imageHeight = opts.outHeight;
            // Scale the target size by the long-to-short side ratio
            float ratio = 0;
            if (imageWidth > imageHeight) {
                ratio = (float) imageWidth / (float) imageHeight;
            } else
                ratio = (float) imageHeight / (float) imageWidth;
            bmpWidth = (int) (ratio * maxSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncBitmapLoader.load(this,
                uri,
                bmpWidth,
                new OnBitmapLoadedListener() {
                    public void onBitmapLoaded(Bitmap bitmap) {
                        // cropView is null once releaseResources has run (OK pressed or activity
                        // destroyed), so a late bitmap is dropped.
                        if (cropView == null) {
                            return;
                        }
                        if (bitmap != null)
                            setBitmap(bitmap);
                        else {
                            Map<String, String> params = new HashMap<>();
                            params.put("action", "CropFinishIsNull");
                        }
                        // Dismissed whether or not the decode produced a bitmap.
                        dismissProcessDialog();
                    }
                });
    }

    /**
     * Stores the bitmap as sourceBitmap, so releaseResources will recycle it. The bitmap is shown
     * in cropView with 0 passed to setFloatRationWH, and OK is enabled.
     */
    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        int mWidth = sourceBitmap.getWidth();
        int mHeight = sourceBitmap.getHeight();
        BitmapDrawable d = new BitmapDrawable(getResources(), sourceBitmap);
        cropView.setDrawable(d, 0, 0);
        cropView.setFloatRationWH(0);
        okButton.setEnabled(true);
    }
}
