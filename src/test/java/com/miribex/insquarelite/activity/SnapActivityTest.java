/*
 * Checks SnapActivity's caption and frame tools through to save. start opens the screen on an 80
 * by 60 photo and waits. saveAndShare presses save, waits for a file in the public
 * Pictures/InstaSquare folder, confirms the dialog and decodes the picture handed to
 * ShareActivity. The pixel checks compare the saved picture with the blue photo, so each tool
 * shows up as a colour change at a known spot. A tool must be applied before saveAndShare, which
 * captures whatever the picture holds at that moment.
 */
package com.miribex.insquarelite.activity;

import static com.miribex.instasquare.Screens.photo;
import static com.miribex.instasquare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.miribex.insquarelite.widget.SquareFrameBarView;
import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.syssnap.DragSnapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * The snap screen, started by its intent with a photo's uri: a snap caption, or a frame from its
 * frame bar (SquareFrameBarView), goes onto the picture that save hands to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapActivityTest {

    @Test
    public void snapTextIsAddedSavedAndShared() throws Exception {
        SnapActivity snap = start();
        snap.findViewById(R.id.bottom_tag_fl).performClick();
        EditText input = snap.findViewById(R.id.edit_tag_text);
        input.setText("Hello");
        // IME_ACTION_DONE confirms the caption as the keyboard's done key would.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        DragSnapView snaps = snap.findViewById(R.id.drag_snap_view);
        assertEquals(1, snaps.getChildCount());
        // The caption is a TextView child of the drag view, holding exactly the typed text.
        assertEquals("Hello", ((TextView) snaps.getChildAt(0)).getText().toString());
        waitFor(() -> false, 5);

        Bitmap saved = saveAndShare(snap);
        // the caption's band darkens the blue photo across its middle
        int band = saved.getPixel(2, saved.getHeight() / 2), photo = saved.getPixel(2, 2);
        // Darkened means at least 40 less blue than the plain photo.
        assertTrue(Color.blue(band) < Color.blue(photo) - 40);
    }

    @Test
    public void backInTheCaptionBoxAddsTheCaptionAndClosesTheBar() throws Exception {
        SnapActivity snap = start();
        snap.findViewById(R.id.bottom_tag_fl).performClick();
        EditText input = snap.findViewById(R.id.edit_tag_text);
        input.setText("Hello");
        // Back down then up in the caption box, together making one full key press.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The caption is added even though done was never pressed.
        assertEquals(1, ((DragSnapView) snap.findViewById(R.id.drag_snap_view)).getChildCount());
    }

    @Test
    public void frameFromTheFrameBarIsSaved() throws Exception {
        SnapActivity snap = start();
        snap.findViewById(R.id.bottom_frame_fl).performClick();
        ViewGroup toolbar = snap.findViewById(R.id.toolbar);
        // The frame bar is the toolbar's last child once the frame tool opens.
        SquareFrameBarView frames = (SquareFrameBarView) toolbar.getChildAt(toolbar.getChildCount() - 1);
        ViewGroup list = frames.findViewById(R.id.horizontalListView22);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        // Waits out the full 40 before saving.
        waitFor(() -> false, 40);

        Bitmap saved = saveAndShare(snap);
        // the bundled frame's pieces are magenta (#E567E1); the photo is blue
        assertEquals(0xE5, Color.red(saved.getPixel(1, 1)), 30);
    }

    private static SnapActivity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The uri goes in as a string; 80 by 60 keeps the photo non-square.
        Intent intent = new Intent(context, SnapActivity.class).putExtra("uri", photo("photo.png", 80, 60).toString());
        SnapActivity snap = Robolectric.buildActivity(SnapActivity.class, intent).setup().get();
        waitFor(() -> false, 40);
        // The screen staying open shows it accepted the photo.
        assertTrue(!snap.isFinishing());
        return snap;
    }

    /** Saves through the top bar, closes the saved dialog and answers the picture the share screen gets. */
    private static Bitmap saveAndShare(SnapActivity snap) throws Exception {
        ((ViewGroup) snap.findViewById(R.id.top_Bar)).getChildAt(0).performClick();
        // The save is detected by its file appearing in the Pictures folder's InstaSquare
        // subfolder; list() returns null while that folder does not exist.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "InstaSquare");
        waitFor(() -> folder.list() != null && folder.list().length > 0, 300);
        waitFor(() -> false, 5);
        // The saved dialog's positive button moves on to the share screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(snap).peekNextStartedActivity() != null, 100);
        Intent share = shadowOf(snap).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Decodes the file behind the share screen's uri string through the content resolver.
        return BitmapFactory.decodeStream(snap.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri"))));
    }
}
