/*
 * Exercises the home screen as the app starts: start checks the Application class and gets home
 * from Screens.home, and the tests then look at the tiles and drawer, the intents the tiles start,
 * the double-back exit with its two-second window, and the privacy dialogs of a first start with
 * their link and decline path.
 */
package com.miribex.squarelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.miribex.instasquare.R;
import com.miribex.instasquare.Screens;
import com.miribex.insquarelite.Application.InstaSquareApplication;
import com.miribex.insquarelite.activity.MyMultiPhotoSelectorActivity;
import com.miribex.insquarelite.activity.PhotoSelectorActivity;
import com.valvatec.ui.PrivacyDialog;
import com.valvatec.ui.PrivacyDialogConfirm;
import com.valvatec.ui.PrivacyPolicyActivity;
import com.valvatec.ui.PrivacyPolicyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: the Application, then the home screen with its tiles and drawer, where the tiles lead, the privacy dialogs of a first start, and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Each test begins here; the assertion fails early if the running Application isn't the app's
     * own class.
     */
    private HomeActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof InstaSquareApplication);
        return Screens.home();
    }

    @Test
    public void homeShowsItsTilesAndDrawerAndTheTilesOpenThePickers() {
        HomeActivity home = start();
        assertEquals(View.VISIBLE, home.findViewById(R.id.f_album_temp).getVisibility());
        NavigationView drawer = home.findViewById(R.id.navigation);
        // The drawer menu is expected to hold four items.
        assertEquals(4, drawer.getMenu().size());

        home.findViewById(R.id.f_album_temp).performClick();
        // getNextStartedActivity removes the intent from the queue, so the collage tile's intent
        // below is read fresh.
        Intent square = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), square.getComponent().getClassName());
        // SelectType must be 1; the default of 0 makes a missing extra fail.
        assertEquals(1, square.getIntExtra("SelectType", 0));

        home.findViewById(R.id.f_collage_temp).performClick();
        Intent collage = shadowOf(home).getNextStartedActivity();
        assertEquals(MyMultiPhotoSelectorActivity.class.getName(), collage.getComponent().getClassName());
    }

    @Test
    public void backOnceWarnsAndTwiceLeaves() throws InterruptedException {
        HomeActivity home = start();
        // A first back press only shows the toast checked below.
        pressBack(home);
        assertTrue(!home.isFinishing());
        assertEquals("Tap back again to exit app", ShadowToast.getTextOfLatestToast());
        // Sleeps just past two seconds so the next press falls outside the window and counts as a
        // first press again.
        Thread.sleep(2100);
        pressBack(home);
        assertTrue("a press more than 2 s later warns again", !home.isFinishing());
        // Pressed within the window, the second press finishes the activity.
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void privacyDialogAtTheFirstStartLinksThePolicyAndAsksAgainWhenDeclined() {
        HomeActivity home = start();
        // On a fresh start the welcome privacy dialog is the latest dialog shown.
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome instanceof PrivacyDialog && welcome.isShowing());
        TextView text = welcome.findViewById(R.id.privacyContent);
        Spanned content = (Spanned) text.getText();
        // Index 1 of the text's clickable spans is taken as the policy link, so the order of links
        // in the text decides which page opens.
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        links[1].onClick(text);
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("Privacy Policy", policy.getStringExtra("policy_title"));
        // The default of false makes a missing upload_point extra fail.
        assertTrue(policy.getBooleanExtra("upload_point", false));

        // Declining hides the welcome dialog and shows the confirm dialog instead of leaving.
        welcome.findViewById(R.id.disagreeButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof PrivacyDialogConfirm && confirm.isShowing() && !welcome.isShowing());
        // Agreeing on the confirm dialog closes it and keeps home open.
        confirm.findViewById(R.id.confirmAgreeButton).performClick();
        assertTrue(!confirm.isShowing() && !home.isFinishing());
        // The agreement is stored under the name passed here, so a new manager no longer asks for
        // it.
        assertTrue(!new PrivacyPolicyManager(home, "InstaSquare").needsAgreement());
    }

    private static void pressBack(HomeActivity home) {
        // Both down and up are sent because an activity handles back on the key up that follows a
        // tracked down.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
