package com.bramerel.suit.square.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.bramerel.suit.square.widget.groupbg.SquareBgGroupView;
import com.miribex.insquarelite.activity.SquareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import res.IdRes;

/**
 * A photo that can't be had: the square editor started without one says so and closes, and a
 * background photo picked from the gallery that can't be read is told, closes its loading dialog and
 * changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareUnreadablePhotoTest extends SquareEditorTestBase {

    @Test
    public void noPhotoClosesTheEditorAndAGoneBackgroundPhotoChangesNothing() throws Exception {
        Intent none = new Intent(RuntimeEnvironment.getApplication(), SquareActivity.class);
        assertTrue(Robolectric.buildActivity(SquareActivity.class, none).create().get().isFinishing());
        assertEquals("load image failed", ShadowToast.getTextOfLatestToast());

        Uri gone = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"));
        SquareActivity square = openEditor(80, 40, Color.BLUE);
        int before = corner(square);
        square.onBottomItemClickImpl(3);
        waitFor(() -> false, 10);
        SquareBgGroupView panel = find(square.getWindow().getDecorView(), SquareBgGroupView.class);
        clickItem(panel.findViewById(IdRes.ry_group), 1, IdRes.iv_bg_four_icon);
        Intent pick = shadowOf(square).getNextStartedActivityForResult().intent;
        shadowOf(square).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(gone));
        waitFor(() -> "The image does not exist!".equals(ShadowToast.getTextOfLatestToast()), 100);
        assertEquals("The image does not exist!", ShadowToast.getTextOfLatestToast());
        // The loading dialog shown for the pick is gone again.
        waitFor(() -> false, 5);
        assertNull(square.getSupportFragmentManager().findFragmentByTag("process"));
        assertEquals(before, corner(square));
    }
}
