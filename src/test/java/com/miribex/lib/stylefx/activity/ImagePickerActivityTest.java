/*
 * Starts the picker, which at once asks for a picture through ACTION_GET_CONTENT, then feeds back
 * a PNG from the cache as its result. The activity must end with RESULT_NEW_STICKER, and
 * StickerStore, once initialised, must list a group named mine last.
 */
package com.miribex.lib.stylefx.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import base.lib.util.resource.sticker.StickerStore;
import org.obvivex.sysresource.resource.WBImageRes;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    /** A picture picked from the sticker menu's "more" becomes the group "mine". */
    @Test
    public void pickedPictureBecomesOwnStickerGroup() throws Exception {
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The picker starts this request for a result as it is created, so no click is needed to
        // read it.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 1200 by 600 picture written as PNG to the file whose uri is returned.
            Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the result as the system picker would, with the file's uri as the data.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        assertEquals(ImagePickerActivity.RESULT_NEW_STICKER, shadow.getResultCode());
        // StickerStore is initialised with the activity before its config is read.
        StickerStore.init(activity);
        List<WBImageRes> groups = StickerStore.getConfig();
        // The new group is expected at the end of the list.
        assertEquals("mine", groups.get(groups.size() - 1).getName());
    }
}
