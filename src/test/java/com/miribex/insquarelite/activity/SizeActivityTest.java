package com.miribex.insquarelite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.miribex.instasquare.R;
import com.miribex.insquarelite.Application.InstaSquareApplication;
import com.miribex.insquarelite.activity.crop.view.CutEditActivity;
import com.sg.quatevel.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The older square editor: CropActivity hands a photo on to SizeActivity, which squares, saves and shares it, and crops it again. */
@RunWith(RobolectricTestRunner.class)
public class SizeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cropThenSquareSavesAndShares() throws Exception {
        Intent cropIntent = new Intent(context, CropActivity.class).putExtra("uri", photo().toString());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        waitFor(() -> crop.findViewById(R.id.btOK).isEnabled(), 100);
        crop.findViewById(R.id.btOK).performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(SizeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(80, InstaSquareApplication.getSwapBitmap().getWidth());

        SizeActivity size = Robolectric.buildActivity(SizeActivity.class, next).setup().get();
        waitFor(() -> false, 20);
        assertFalse(((ImageViewTouch) size.findViewById(R.id.img_pic)).getImageBitmap().isRecycled());
        size.onTopBarItemClick(3);
        waitFor(() -> shadowOf(size).peekNextStartedActivity() != null, 300);
        Intent share = shadowOf(size).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri"))));
        assertEquals(80, saved.getWidth());
        assertEquals(80, saved.getHeight());
        int middle = saved.getPixel(40, 40);
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 60);
    }

    @Test
    public void cropToolsReplaceThePhoto() throws Exception {
        Intent intent = new Intent(context, SizeActivity.class).putExtra("uri", photo());
        SizeActivity size = Robolectric.buildActivity(SizeActivity.class, intent).setup().get();
        ImageViewTouch picture = size.findViewById(R.id.img_pic);
        waitFor(() -> picture.getImageBitmap() != null, 100);
        ShadowActivity shadow = shadowOf(size);

        // The bottom bar's crop opens CutEditActivity on the photo; its result becomes the photo.
        size.findViewById(R.id.bottom_crop_fl).performClick();
        ShadowActivity.IntentForResult cut = shadow.getNextStartedActivityForResult();
        assertEquals(CutEditActivity.class.getName(), cut.intent.getComponent().getClassName());
        CutEditActivity cutEdit = Robolectric.buildActivity(CutEditActivity.class, cut.intent).setup().get();
        waitFor(() -> false, 40);
        cutEdit.findViewById(R.id.iv_ok).performClick();
        waitFor(() -> shadowOf(cutEdit).getResultIntent() != null, 200);
        assertEquals(Activity.RESULT_OK, shadowOf(cutEdit).getResultCode());
        Bitmap before = picture.getImageBitmap();
        shadow.receiveResult(cut.intent, Activity.RESULT_OK, shadowOf(cutEdit).getResultIntent());
        assertNotSame(before, picture.getImageBitmap());

        // The edit bar's crop opens CropActivity on the swap bitmap; its crop comes back there.
        size.onSizeSelected(8);
        ShadowActivity.IntentForResult cropRequest = shadow.getNextStartedActivityForResult();
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, cropRequest.intent);
        shadowOf(controller.get()).setCallingActivity(size.getComponentName());
        CropActivity crop = controller.setup().get();
        waitFor(() -> crop.findViewById(R.id.btOK).isEnabled(), 100);
        crop.findViewById(R.id.btOK).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap cropped = InstaSquareApplication.getSwapBitmap();
        shadow.receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertSame(cropped, picture.getImageBitmap());
    }

    /** An 80 x 40 blue photo in a file. */
    private Uri photo() throws Exception {
        Bitmap photo = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(context.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
