package com.miribex.lib.stylefx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import base.lib.util.resource.sticker.StickerStore;

/**
 * The sticker menu's "more": the user picks a picture on the device, which becomes a sticker of
 * the group "mine" (no larger than MAX_SIZE on its long side, as PNG), and the screen ends with
 * RESULT_NEW_STICKER so that the editor rebuilds its sticker menu. Cancelled or unreadable, it ends
 * with no result.
 */
public class ImagePickerActivity extends Activity {

    public static final int RESULT_NEW_STICKER = 256;
    static final int PICK_REQUEST = 1;
    static final int MAX_SIZE = 512;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null
                && saveSticker(data.getData())) {
            setResult(RESULT_NEW_STICKER);
        }
        finish();
    }

    /** Copies the picture into the "mine" folder; false when it can't be read or written. */
    boolean saveSticker(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while ((Math.max(options.outWidth, options.outHeight) + sample - 1) / sample > MAX_SIZE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return false;
            }
            File file = new File(StickerStore.mineDir(this), System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
