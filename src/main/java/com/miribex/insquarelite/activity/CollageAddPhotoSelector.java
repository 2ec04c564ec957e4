/*
 * Photo picker the collage editor uses to add more images. It caps the pick count at the
 * "add_size" extra and returns the chosen Uris under "uris" with RESULT_OK, then finishes. Camera
 * taps go through a permission helper first.
 */
package com.miribex.insquarelite.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.photoselector.MultiPhotoSelectorActivity;

public class CollageAddPhotoSelector extends MultiPhotoSelectorActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no intent or no extra, the cap falls back to 20, the collage's full limit.
        setMaxPickPhotos(getIntent() !=null?
                getIntent().getIntExtra("add_size",20)
                :20);
        setConfigStyle("1",false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
    @Override
    public void onCameraClick() {
        // The camera is not opened directly; the permission helper handles the request instead.
        CollageAddPhotoPermissions.requestStorageAndCameraPermissions(CollageAddPhotoSelector.this);
    }

    /**
     * Reaches the base class camera action, bypassing the permission step in onCameraClick.
     */
    public void checkCameraPermission() {
        super.onCameraClick();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        CollageAddPhotoPermissions.handlePermissionResult(CollageAddPhotoSelector.this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSelectPicturesFinish(List<Uri> list) {
        // An empty pick keeps the picker open with a toast, so the caller never receives an empty
        // list.
        if (list != null && list.size() > 0) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("uris", new ArrayList<Uri>(list));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            Toast.makeText(this,"You should pick at least 1 picture" ,Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackImpl() {
        super.onBackImpl();
    }
}
