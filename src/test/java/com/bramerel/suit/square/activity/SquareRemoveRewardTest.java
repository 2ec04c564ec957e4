package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.miribex.instasquare.R;
import com.miribex.insquarelite.activity.PhotoSelectorActivity;
import com.miribex.insquarelite.activity.SquareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SquareRemoveRewardTest {

    /** The remove tool's result is applied only for a watched ad: with none to be had, the photo stays as it was. */
    @Test
    public void removeResultStaysBehindTheRewardAd() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, SquareActivity.class)
                .putExtra(PhotoSelectorActivity.URIPATH, Uri.fromFile(file)).putExtra("effect", 22);
        final SquarePicActivity square = Robolectric.buildActivity(SquareActivity.class, intent).setup().get();
        waitFor(() -> square.mRemoveView != null && square.mRemoveView.getImage() != null);
        Bitmap before = square.oriBitmap;
        Uri beforeUri = square.imageUri;

        View watchAndApply = square.mRemoveView.findViewById(R.id.btnConfirmAd);
        assertEquals(View.VISIBLE, watchAndApply.getVisibility());
        watchAndApply.performClick();
        assertTrue(square.loadindAdView.isShow());
        waitFor(() -> !square.loadindAdView.isShow());

        assertSame(before, square.oriBitmap);
        assertSame(beforeUri, square.imageUri);
        assertNotNull(square.mRemoveView.getParent());
        assertFalse(square.isFinishing());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
