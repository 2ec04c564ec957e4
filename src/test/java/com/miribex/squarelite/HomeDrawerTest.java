/*
 * Builds the home activity, runs pending main-looper work, and fires drawer items by id through
 * performIdentifierAction without opening the drawer. The intents home starts are read from its
 * Robolectric shadow, and the About and Terms ones are launched themselves to check the text they
 * show.
 */
package com.miribex.squarelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.miribex.instasquare.R;
import com.miribex.insquarelite.activity.AboutActivity;
import com.valvatec.ui.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The home drawer: About opens the About page with the installed version; Terms opens the policy page under its title; share sends the app's store link to other apps. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    @Test
    public void drawerOpensAboutAndTerms() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lets work posted during setup run before the menu is used.
        ShadowLooper.idleMainLooper();
        NavigationView drawer = home.findViewById(R.id.navigation);

        // performIdentifierAction runs the item's selection handling without a visible drawer.
        drawer.getMenu().performIdentifierAction(R.id.drawer_imgAbout_id, 0);
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // Version 1.0 is the version name this build is expected to carry.
        assertEquals("Version 1.0", ((TextView) page.findViewById(R.id.about_version)).getText().toString());

        drawer.getMenu().performIdentifierAction(R.id.drawer_services_id, 0);
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("Terms of Service", terms.getStringExtra("policy_title"));
        // The policy page is launched from the same intent to check it shows the title it was
        // given.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, terms).setup().get();
        assertEquals("Terms of Service", ((TextView) policy.findViewById(R.id.policy_title)).getText().toString());
    }

    @Test
    public void drawerSharesTheAppAsALink() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.drawer_share_id, 0);
        // Share goes through a chooser; the actual send intent is its EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the store link prefix is checked, not the package id after it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }
}
