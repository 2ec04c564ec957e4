/*
 * Starting gallery for a new collage. It allows up to 20 photos and logs its display. When the
 * pick finishes, it launches CollageActivity with the chosen Uris without finishing itself. Camera
 * taps check for camera hardware and then go through a permission helper, while
 * checkCameraPermission reaches the base camera action past that check.
 */
package com.miribex.insquarelite.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.miribex.squarelite.AnalyticsTracker;
import com.garnobex.ai.utis.FlurryEventUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.photoselector.MultiPhotoSelectorActivity;

public class MyMultiPhotoSelectorActivity extends MultiPhotoSelectorActivity {

    static String TAG = "CollageMultiPhotoSelectorActivity";
    private boolean isShowTransition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setConfigStyle("1", true);
        this.setMaxPickPhotos(20);
        AnalyticsTracker.trackPage("collage", "gallery_show");
        FirebaseAnalytics.getInstance(this).logEvent("collage_gallery_show", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    public void onCameraClick() {
        // On a device without any camera, the tap only logs an event and stops; an exception from
        // the feature check is ignored and the permission request still happens.
        try {
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                FlurryEventUtils.sendFlurryEvent("photoSelector","cameraClick","noCamera");
                return;
            }
        } catch (Exception e) {

        }
        MyMultiPhotoPermissions.requestCameraPermission(this);

    }

    @Override
    public void onSelectPicturesFinish(List<Uri> list) {
        if (list != null && list.size() > 0) {
            Intent intent = new Intent(this, CollageActivity.class);
            intent.putParcelableArrayListExtra("uris", new ArrayList<Uri>(list));
            // The picker does not finish here, so it stays in the back stack behind the collage
            // screen.
            startActivity(intent);
            AnalyticsTracker.trackPage("collage","gallery_select");
        } else {
            Toast.makeText(this,"You should pick at least 1 picture" ,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackImpl()
    {
        super.onBackImpl();
        AnalyticsTracker.trackPage("collage", "gallery_back");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The superclass sees the result before the helper handles it, which is the reverse of the
        // order in CollageAddPhotoSelector.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyMultiPhotoPermissions.handleCameraPermissionResult(this, requestCode, grantResults);
    }

    public void checkCameraPermission() {
        super.onCameraClick();
    }

}
