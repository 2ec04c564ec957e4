/*
 * Exercises ShareActivity from three entry points: a real save from SquareActivity, and two
 * hand-built intents carrying a saved file's uri as a string. The first test runs save, preview,
 * send, home and back in order on one activity instance. It reads each started intent off the
 * shadow before the next click, so each assertion sees the intent its own click produced. The AI
 * test adds the isFromAIBox flag and a material so back leads to the effect list; the key test
 * shows a volume key does not close the page.
 */
package com.miribex.insquarelite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.miribex.instasquare.R;
import com.miribex.instasquare.Screens;
import com.miribex.squarelite.HomeActivity;
import com.miribex.squarelite.aibox.AIBoxEffectListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share screen, opened by the square editor's save: it previews the picture, hands it to other apps, and goes home or back; back from an AI result reopens the effect list. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void savedPictureIsPreviewedSharedAndLeftForHome() throws Exception {
        Intent edit = new Intent().putExtra(PhotoSelectorActivity.URIPATH, Screens.photo("wide.png", 80, 40));
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class, edit).setup().get();
        // The condition never holds, so this waits out the full 40 before the editor's save is
        // pressed.
        Screens.waitFor(() -> false, 40);
        // Top item 3 is save-and-share. Its intent appears later, hence the wait of up to 300 that
        // follows.
        square.onTopItemClick(3);
        assertTrue(Screens.waitFor(() -> shadowOf(square).peekNextStartedActivity() != null, 300));
        Intent saved = shadowOf(square).getNextStartedActivity();
        // The editor passes the saved picture as a uri string, not a Uri, so it is parsed here for
        // comparison with the share intent's stream.
        Uri uri = Uri.parse(saved.getStringExtra("uri"));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, saved).setup().get();
        Bitmap preview = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_top_preview)).getDrawable()).getBitmap();
        // The preview is square even though the source was 80 by 40.
        assertEquals(preview.getWidth(), preview.getHeight());

        share.findViewById(R.id.share_more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT, and the stream there must be
        // the very uri the editor saved.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.btn_back_home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP must be set on the home intent, tested as a single bit of the flags.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // A back key down alone is enough to close the page.
        share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(share.isFinishing());
    }

    @Test
    public void backFromAnAIResultReopensTheEffectList() throws Exception {
        AIEffectBeanMaterial material = new AIEffectBeanMaterial();
        material.setName("Cartoon");
        material.setGroup_name("Test");
        Intent saved = new Intent().putExtra("uri", Screens.photo("result.png", 40, 40).toString())
                .putExtra("isFromAIBox", true).putExtra("ai_material", material);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, saved).setup().get();
        // This presses the on-screen btn_back, not the system back key.
        share.findViewById(R.id.btn_back).performClick();
        Intent list = shadowOf(share).getNextStartedActivity();
        assertEquals(AIBoxEffectListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    @Test
    public void aVolumeKeyLeavesTheSharePageOpen() throws Exception {
        Intent saved = new Intent().putExtra("uri", Screens.photo("result.png", 40, 40).toString());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, saved).setup().get();
        // As in the back test, only a key down is sent, so the two tests differ only in the key
        // code.
        share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(share.isFinishing());
    }
}
