/*
 * Extends a multi-photo picker activity to set how many photos may be picked and to return the
 * chosen images to its caller. On creation it reads the cap from the launching intent's "add_size"
 * extra, or uses 20. When a non-empty selection finishes, it sends the picked Uris back as an
 * ArrayList under the "uris" key with RESULT_OK. The camera button goes through
 * checkCameraPermission, which calls the base camera handler.
 */
package com.bramerel.suit.collage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.photoselector.MultiPhotoSelectorActivity;

public class CollageAddPhotoSelector extends MultiPhotoSelectorActivity {
    /**
     * Calls super.onCameraClick rather than onCameraClick, because the override below forwards
     * here and would otherwise recurse forever.
     */
    public void checkCameraPermission() {
        super.onCameraClick();

    }

    @Override
    public void onBackImpl() {
        super.onBackImpl();
    }

    @Override
    public void onCameraClick() {
        checkCameraPermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // An intent without the extra also yields 20, matching the null-intent branch.
            int addSize = getIntent().getIntExtra("add_size", 20);
            setMaxPickPhotos(addSize);
        } else {
            setMaxPickPhotos(20);
        }
        setConfigStyle("1", false);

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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onSelectPicturesFinish(List<Uri> pathList) {

        // A null or empty selection sets no result and keeps the activity open, so the user must
        // pick again or back out.
        if (pathList != null && pathList.size() > 0) {
            Intent intent = new Intent();
            // The list is copied into an ArrayList because putParcelableArrayListExtra accepts
            // only that type.
            intent.putParcelableArrayListExtra("uris", new ArrayList<Uri>(pathList));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, "You should pick at least 1 picture", Toast.LENGTH_SHORT).show();
        }

    }

}
