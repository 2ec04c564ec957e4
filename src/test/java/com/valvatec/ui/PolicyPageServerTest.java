/*
 * Opens PrivacyPolicyActivity with a title, a URL and upload_point false, reads the URL its
 * WebView last loaded, and checks that the host was swapped for the test server's base URL with
 * the path /PrivacyPolicy/ kept, and that the server answers that URL with 200.
 */
package com.valvatec.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.miribex.instasquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import server.ServerTest;

/**
 * The privacy page, opened as the home drawer opens it, loads from the stand-in server, which
 * has the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyPageServerTest extends ServerTest {

    @Test
    public void privacyPageLoadsFromTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class)
                .putExtra("policy_title", "Privacy Policy").putExtra("url", "http://policy.example/PrivacyPolicy/").putExtra("upload_point", false);
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        // Robolectric's WebView shadow records the URL but fetches nothing, so the test makes the
        // request itself below.
        String loaded = shadowOf((WebView) activity.findViewById(R.id.policy_webview)).getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "/PrivacyPolicy/", loaded);
        assertEquals(200, ((HttpURLConnection) new URL(loaded).openConnection()).getResponseCode());
    }
}
