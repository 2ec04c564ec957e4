/*
 * A single-photo picker for the AI effect flow. It reads the chosen material and two flags from
 * its launching intent, can overlay a first-use tips panel, and sends the picked or captured
 * photo's Uri with the material to AIBoxProcessActivity. Camera use goes through
 * AiBoxCameraPermissionHelper, which calls checkCameraPermission to run the base camera action
 * once permission is held. Permission results are forwarded to that helper.
 */
package com.miribex.squarelite.aibox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.utis.FlurryEventUtils;

import org.obvivex.photoselector.SinglePhotoSelectorActivity;

public class AIPhotoSelector extends SinglePhotoSelectorActivity {

    private View mAiBoxTipsView;
    /**
     * This field is required: onCreate closes the screen when it is absent, and start passes it on
     * unchanged.
     */
    AIEffectBeanMaterial usingMaterial;
    private boolean isFirstOpenAIBox = false;
    private boolean isReselectPic = false;
    /**
     * Inflates the tips layout and adds it, filling its parent, to the first child of the content
     * root. Once attached, its buttons can be found through the activity's findViewById. Both
     * buttons only hide the panel; it stays in the hierarchy.
     */
    private void showAIBoxTipsController(){
        if (isFirstOpenAIBox) {
            FlurryEventUtils.sendFlurryEvent("ai_popup", "gallery_chooseimage_instroduce", "show");
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mAiBoxTipsView = inflater.inflate(R.layout.dialog_photoselector_tips, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;

            FrameLayout contentView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
            // The content root's first child must be a ViewGroup for this cast to succeed.
            ViewGroup revealViewParent = (ViewGroup) contentView.getChildAt(0);
            revealViewParent.addView(mAiBoxTipsView, params);

            findViewById(com.miribex.instasquare.R.id.phtoseletor_gotit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlurryEventUtils.sendFlurryEvent("ai_popup", "gallery_chooseimage_instroduce", "got");
                    mAiBoxTipsView.setVisibility(View.GONE);
                }
            });
            findViewById(com.miribex.instasquare.R.id.phtoseletor_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlurryEventUtils.sendFlurryEvent("ai_popup", "gallery_chooseimage_instroduce", "close");
                    mAiBoxTipsView.setVisibility(View.GONE);
                }
            });


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null){
            usingMaterial = (AIEffectBeanMaterial) getIntent().getSerializableExtra("ai_material");
            if (usingMaterial==null){
                // Without a material there is nothing to process, so the screen closes before any
                // tips or logging.
                finish();
                return;
            }

            // A missing flag leaves its field false, so a launch without these extras neither
            // shows tips nor logs the reselect event.
            if (getIntent().hasExtra("AIBoxFirstOpenGallery")) {
                isFirstOpenAIBox = getIntent().getBooleanExtra("AIBoxFirstOpenGallery",false);
            }
            if (getIntent().hasExtra("reselect")){
                isReselectPic = getIntent().getBooleanExtra("reselect",false);
            }
        }

        if (isReselectPic){
            FlurryEventUtils.sendFlurryEvent("ai_effect_gallery_"+usingMaterial.getGroup_name(), usingMaterial.getName(),"ai_gallerypage_show");
        }
        showAIBoxTipsController();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the tips panel is visible, any key, not just back, hides the panel and is
        // consumed.
        if (mAiBoxTipsView!=null&&mAiBoxTipsView.getVisibility()== View.VISIBLE){
            mAiBoxTipsView.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCameraClick() {
        try {
            // On a device with no camera of any kind, the code logs an event and stops. If the
            // feature query throws, the exception is ignored and the permission request goes
            // ahead.
            final boolean hasCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
            if (!hasCamera) {
                FlurryEventUtils.sendFlurryEvent("photoSelector", "cameraClick", "noCamera");
                return;
            }
        } catch (Exception e) {
        }
        AiBoxCameraPermissionHelper.requestCamera(this);
    }

    /**
     * The helper calls this only once CAMERA permission is held; it runs the base camera action
     * directly and does no check of its own.
     */
    public void checkCameraPermission() {
        super.onCameraClick();
    }

    @Override
    public void onCameraTakePictureFinish(Uri uri) {
        start(uri);
    }

    @Override
    public void onCameraTakePictureException(String e) {
        Toast.makeText(this, e, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSelectPictureFinish(Uri uri) {
        start(uri);
    }

    @Override
    public void onSelectPictureException(String e) {
        Toast.makeText(this, e, Toast.LENGTH_LONG).show();
    }

    /**
     * A null Uri from the picker or camera is dropped without feedback. Otherwise the Uri is sent
     * as the Parcelable extra "uri" together with the material.
     */
    void start(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent in = new Intent(this,AIBoxProcessActivity.class);
        in.putExtra("uri", uri);
        in.putExtra("ai_material",usingMaterial);
        startActivity(in);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first, so the base activity sees every result; the helper then acts only on
        // its own camera request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AiBoxCameraPermissionHelper.handleCameraPermissionResult(this, requestCode, grantResults);
    }
}
