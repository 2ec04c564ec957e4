/*
 * Single-photo picker whose picked or camera-taken image is routed by the "SelectType" extra.
 * Types 1, 2 and 4 open SquareActivity with different effect extras, and type 3 opens
 * AIBoxProcessActivity. The type, effect and unique id are read once in onCreate and used later by
 * the private routing method. Camera taps check for hardware and request permission through a
 * helper before reaching the base camera action.
 */
package com.miribex.insquarelite.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.miribex.instasquare.R;
import com.miribex.squarelite.AnalyticsTracker;
import com.miribex.squarelite.aibox.AIBoxProcessActivity;
import com.garnobex.ai.utis.FlurryEventUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.obvivex.photoselector.SinglePhotoSelectorActivity;

public class PhotoSelectorActivity extends SinglePhotoSelectorActivity
{
    /**
     * Values of the "SelectType" extra that decide where the picked image goes.
     */
    public  static final  int SIZE_PICK_IMAGE = 1;
    public  static final int SNAP_PICK_IMAGE = 2;
    public  static final int AIBOX_IMAGE = 3;
    public  static final int SQUARE_REMOVE = 4;
    public static final String URIPATH = "uri";

    private FrameLayout ad_banner;

    private int selectType;
    private boolean isShowTransition;

    private int effect = -1;
    private String uniqId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDirListHideIconVisible(true);

        Intent intent = getIntent();
        // Defaults to SNAP_PICK_IMAGE when no type is passed; effect defaults to -1, and uniqId is
        // null when its extra is missing.
        selectType = intent.getIntExtra("SelectType", SNAP_PICK_IMAGE);
        effect = intent.getIntExtra("effect", -1);
        uniqId = intent.getStringExtra("uniqid");
        ad_banner = findViewById(R.id.ad_banner);


        // Only types 1 and 2 log a gallery-show event.
        if(selectType == SIZE_PICK_IMAGE){
            AnalyticsTracker.trackPage("square","gallery_show");
            FirebaseAnalytics.getInstance(this).logEvent("square_gallery_show",null);
        } else if (selectType == SNAP_PICK_IMAGE) {
            FirebaseAnalytics.getInstance(this).logEvent("blur_gallery_show",null);
        }
    }


    @Override
    public void onSelectPictureFinish(Uri uri) {
        startActivity(uri);
    }

    @Override
    public void onSelectPictureException(String s) {

    }

    @Override
    public void onCameraTakePictureException(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCameraTakePictureFinish(Uri uri) {
        startActivity(uri);
    }

    /**
     * Overloads the framework's startActivity with a Uri parameter; the calls inside that pass an
     * Intent go to the framework version. A null Uri does nothing, and the Uri is passed on as a
     * Parcelable extra under "uri".
     */
    private void startActivity(Uri uriPath) {
        if (uriPath != null) {
            Intent intent = null;
            if (selectType == SIZE_PICK_IMAGE) {
                intent = new Intent(this, SquareActivity.class);
                intent.putExtra(URIPATH, uriPath);
                // The incoming effect is forwarded only when it is positive, so effect 5 is passed
                // on while the default -1 or 0 is left out.
                if(effect > 0){
                    intent.putExtra("effect", effect);
                }
                if(uniqId != null && !uniqId.isEmpty()){
                    intent.putExtra("uniqid", uniqId);
                }
            } else if (selectType == SNAP_PICK_IMAGE) {
                intent = new Intent(this, SquareActivity.class);
                intent.putExtra(URIPATH, uriPath);
                // Type 2 always forces effect 2 and ignores any incoming effect or id.
                intent.putExtra("effect",2);
            }else if (selectType == AIBOX_IMAGE) {
                // The AI box path returns early: it skips the gallery-select event and does not
                // finish, so the picker stays in the back stack.
                Intent aiboxIntent = new Intent(this, AIBoxProcessActivity.class);
                aiboxIntent.putExtra(URIPATH, uriPath);
                startActivity(aiboxIntent);
                return;
            }

            else if (selectType == SQUARE_REMOVE) {
                intent = new Intent(this, SquareActivity.class);
                intent.putExtra(URIPATH, uriPath);
                // Type 4 forces effect 22.
                intent.putExtra("effect",22);
            } else {
                // Unknown types ignore the pick and keep the picker open.
                return;
            }


            startActivity(intent);

            // After the square editor starts, the selection is logged and the picker closes.
            AnalyticsTracker.trackPage("square","gallery_select");
            finish();
        }
    }


    @Override
    public void onCameraClick() {
        // Without camera hardware the tap logs an event and stops; errors from the check are
        // ignored, and the permission request still runs.
        try {
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                FlurryEventUtils.sendFlurryEvent("photoSelector","cameraClick","noCamera");
                return;
            }
        } catch (Exception e) {

        }
        PhotoSelectorPermissions.requestCameraPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PhotoSelectorPermissions.handleCameraPermissionResult(this, requestCode, grantResults);
    }

    public void checkCameraPermission() {
        super.onCameraClick();
    }

}
