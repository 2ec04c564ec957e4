/*
 * Drives the older square editor, CropActivity followed by SizeActivity, through its whole flow. A
 * photo enters either as a uri extra or as an image shared from another app. CropActivity's OK
 * hands the bitmap on through InstaSquareApplication's swap bitmap, not through the intent, and
 * starts SizeActivity. Results from CutEditActivity and CropActivity are fed back to SizeActivity
 * by hand with receiveResult, because Robolectric does not deliver results between activities by
 * itself. Many steps use waitFor, because loading, saving and the tool panels complete after the
 * click that starts them.
 */
package com.miribex.insquarelite.activity;

import static com.miribex.instasquare.Screens.photo;
import static com.miribex.instasquare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miribex.instasquare.R;
import com.miribex.insquarelite.Application.InstaSquareApplication;
import com.miribex.insquarelite.activity.crop.view.CutEditActivity;
import com.miribex.insquarelite.view.SizeViewRename;
import com.sg.quatevel.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The older square editor: CropActivity hands a photo on to SizeActivity, which squares, saves and shares it, and crops it again. */
@RunWith(RobolectricTestRunner.class)
public class SizeActivityTest {

    /**
     * The application context, used to build intents and to read saved files back through its
     * content resolver.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cropThenSquareSavesAndShares() throws Exception {
        Intent cropIntent = new Intent(context, CropActivity.class).putExtra("uri", photo("wide.png", 80, 40).toString());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        // OK is pressed only once it turns enabled, waiting up to 100.
        waitFor(() -> crop.findViewById(R.id.btOK).isEnabled(), 100);
        crop.findViewById(R.id.btOK).performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(SizeActivity.class.getName(), next.getComponent().getClassName());
        // The 80 by 40 photo reaches SizeActivity as the swap bitmap, still 80 wide, so this crop
        // keeps the full width.
        assertEquals(80, InstaSquareApplication.getSwapBitmap().getWidth());

        SizeActivity size = Robolectric.buildActivity(SizeActivity.class, next).setup().get();
        waitFor(() -> false, 20);
        // Checks that the shown bitmap is still usable after setup and the short wait.
        assertFalse(((ImageViewTouch) size.findViewById(R.id.img_pic)).getImageBitmap().isRecycled());
        ((ViewGroup) size.findViewById(R.id.top_Bar)).getChildAt(0).performClick();
        // Top bar child 0 saves; the share intent may take up to 300 to appear.
        waitFor(() -> shadowOf(size).peekNextStartedActivity() != null, 300);
        Intent share = shadowOf(size).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets the uri as a string, and its file is decoded through the content
        // resolver so the saved pixels can be inspected.
        Bitmap saved = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri"))));
        assertEquals(80, saved.getWidth());
        // The result is 80 by 80: the square's side equals the photo's long side.
        assertEquals(80, saved.getHeight());
        int middle = saved.getPixel(40, 40);
        // Pixel (40, 40) is the square's centre. With the 40-pixel-high photo centred it falls on
        // row 40 of rows 20 to 59, inside the blue photo rather than the background.
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 60);
    }

    @Test
    public void pictureSharedFromAnotherAppOpensTheCropScreen() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, photo("wide.png", 80, 40));
        List<String> targets = new ArrayList<>();
        // Collects every activity that accepts an image send, to show that the manifest offers
        // both CropActivity and SnapActivity.
        for (ResolveInfo target : context.getPackageManager().queryIntentActivities(send, 0)) {
            targets.add(target.activityInfo.name);
        }
        assertTrue(targets.contains(CropActivity.class.getName()));
        assertTrue(targets.contains(SnapActivity.class.getName()));

        // setClass aims the same send intent, EXTRA_STREAM uri included, straight at CropActivity
        // instead of a chooser.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, send.setClass(context, CropActivity.class)).setup().get();
        waitFor(() -> crop.findViewById(R.id.btOK).isEnabled(), 100);
        crop.findViewById(R.id.btOK).performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(SizeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(80, InstaSquareApplication.getSwapBitmap().getWidth());

        // In this process nothing else has run: the sticker tool still finds the sticker groups.
        SizeActivity size = Robolectric.buildActivity(SizeActivity.class, next).setup().get();
        size.findViewById(R.id.bottom_sticker_fl).performClick();
        ViewPager pages = size.findViewById(R.id.viewpager_1);
        // Sticker groups appear after the tap; the pager has up to 200 to gain an adapter with at
        // least one page.
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0, 200));
    }

    @Test
    public void cropToolsReplaceThePhoto() throws Exception {
        // Here the uri extra is a Uri, not a string as in the crop tests.
        Intent intent = new Intent(context, SizeActivity.class).putExtra("uri", photo("wide.png", 80, 40));
        SizeActivity size = Robolectric.buildActivity(SizeActivity.class, intent).setup().get();
        ImageViewTouch picture = size.findViewById(R.id.img_pic);
        waitFor(() -> picture.getImageBitmap() != null, 100);
        ShadowActivity shadow = shadowOf(size);

        // The bottom bar's crop opens CutEditActivity on the photo; its result becomes the photo.
        size.findViewById(R.id.bottom_crop_fl).performClick();
        // Popped as a for-result start, so its request can be answered with receiveResult below.
        ShadowActivity.IntentForResult cut = shadow.getNextStartedActivityForResult();
        assertEquals(CutEditActivity.class.getName(), cut.intent.getComponent().getClassName());
        CutEditActivity cutEdit = Robolectric.buildActivity(CutEditActivity.class, cut.intent).setup().get();
        // The never-true condition waits out the full 40 before OK is pressed.
        waitFor(() -> false, 40);
        cutEdit.findViewById(R.id.iv_ok).performClick();
        // The result intent is set only once the cut finishes, so this waits up to 200 for it.
        waitFor(() -> shadowOf(cutEdit).getResultIntent() != null, 200);
        assertEquals(Activity.RESULT_OK, shadowOf(cutEdit).getResultCode());
        // Taken before the result is delivered, so the replacement can be compared by identity.
        Bitmap before = picture.getImageBitmap();
        // Hands CutEditActivity's result to SizeActivity's result handling, as the system would.
        shadow.receiveResult(cut.intent, Activity.RESULT_OK, shadowOf(cutEdit).getResultIntent());
        assertNotSame(before, picture.getImageBitmap());

        // The edit bar's crop opens CropActivity on the swap bitmap: leaving it keeps the photo,
        // its crop comes back there.
        ActivityController<CropActivity> cancelled = startCrop(size);
        // btBack leaves the crop, and the crop is destroyed before its result is delivered.
        cancelled.get().findViewById(R.id.btBack).performClick();
        cancelled.destroy();
        // startCrop only peeked at the started intent, so it is popped here and answered
        // RESULT_CANCELED with no data.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled crop must leave the current photo shown and not recycled.
        assertFalse(picture.getImageBitmap().isRecycled());
        CropActivity crop = startCrop(size).get();
        // Because startCrop only peeked, this pop takes the request that the second crop answers.
        ShadowActivity.IntentForResult cropRequest = shadow.getNextStartedActivityForResult();
        crop.findViewById(R.id.btOK).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop's output is read from the swap bitmap, which is how CropActivity hands a bitmap
        // back.
        Bitmap cropped = InstaSquareApplication.getSwapBitmap();
        shadow.receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // Same object, not a copy: SizeActivity shows the swap bitmap itself.
        assertSame(cropped, picture.getImageBitmap());
    }

    @Test
    public void toolPanelsReachThePicture() throws Exception {
        Intent intent = new Intent(context, SizeActivity.class).putExtra("uri", photo("wide.png", 80, 40));
        SizeActivity size = Robolectric.buildActivity(SizeActivity.class, intent).setup().get();
        ImageViewTouch picture = size.findViewById(R.id.img_pic);
        waitFor(() -> picture.getImageBitmap() != null, 100);

        // The popular bar, open from the start: the shadow item frames the picture in a shadow and back.
        size.findViewById(R.id.item_shadow).performClick();
        // The shadow item changes the bitmap's height from the photo's 40 to 51; a second tap
        // brings back 40.
        assertEquals(51, picture.getImageBitmap().getHeight());
        assertTrue(size.findViewById(R.id.item_shadow).isSelected());
        size.findViewById(R.id.item_shadow).performClick();
        waitFor(() -> picture.getImageBitmap().getHeight() == 40, 100);
        assertFalse(size.findViewById(R.id.item_shadow).isSelected());

        // The straw picks the square's colour from the picture under the finger.
        SizeViewRename square = size.findViewById(R.id.size);
        size.findViewById(R.id.item_straw).performClick();
        View pointer = size.findViewById(R.id.img_pointer);
        // A down event at the pointer's centre samples the picture under it; the photo is blue, so
        // the square becomes Color.BLUE.
        pointer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pointer.getWidth() / 2f, pointer.getHeight() / 2f, 0));
        assertEquals(Color.BLUE, square.backgroundColor);

        // The background panel's black entry colours the square.
        size.findViewById(R.id.bottom_picker_fl).performClick();
        // A short wait before the list's children are read; getChildAt returns null for a child
        // not yet laid out.
        waitFor(() -> false, 5);
        ((RecyclerView) size.findViewById(R.id.ry_group)).getChildAt(2).performClick();
        // Entry 2 of the background list is black.
        assertEquals(Color.BLACK, square.backgroundColor);

        // The fit bar's slider zooms the picture up to its long side filling the square.
        size.findViewById(R.id.bottom_square_fl).performClick();
        ((SeekBar) size.findViewById(R.id.zoomseekbar)).setProgress(100);
        // 2 is 80 over 40: at full slider the photo's 40-pixel side is stretched to match the
        // 80-pixel one.
        assertEquals(2f, picture.getScale(), 0.01f);

        // The frame panel's bundled frame borders the picture.
        size.findViewById(R.id.bottom_frame_fl).performClick();
        waitFor(() -> false, 5);
        RecyclerView frames = size.findViewById(R.id.effectbar).findViewById(R.id.recyclerview);
        frames.getChildAt(0).findViewById(R.id.iv_square_icon).performClick();
        // The frame is drawn into the bitmap, so its corner pixel stops being the photo's blue.
        waitFor(() -> picture.getImageBitmap().getPixel(0, 0) != Color.BLUE, 100);
        assertNotEquals(Color.BLUE, picture.getImageBitmap().getPixel(0, 0));

        // The snap bar puts the typed text on the picture.
        size.findViewById(R.id.bottom_tag_fl).performClick();
        EditText tag = size.findViewById(R.id.edit_tag_text);
        tag.setText("hello");
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // One typed tag becomes one child of the square's snap view.
        assertEquals(1, square.getDragSnapView().getChildCount());
    }

    /** CropActivity as the edit bar's crop starts it, for a result. */
    private static ActivityController<CropActivity> startCrop(SizeActivity size) throws InterruptedException {
        // Entry 8 starts CropActivity for a result. That intent is only peeked here, not popped,
        // so the caller can still take it.
        size.onSizeSelected(8);
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, shadowOf(size).peekNextStartedActivity());
        // Set before setup, so the crop has a calling activity from its first lifecycle call, as a
        // for-result start would give it.
        shadowOf(controller.get()).setCallingActivity(size.getComponentName());
        CropActivity crop = controller.setup().get();
        waitFor(() -> crop.findViewById(R.id.btOK).isEnabled(), 100);
        // Returns the controller rather than the activity, so the caller can destroy it.
        return controller;
    }
}
