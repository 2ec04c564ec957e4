/*
 * Inflates the about layout and fills the version text from the package manager. A click on the
 * back view finishes the screen.
 */
package com.miribex.insquarelite.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.miribex.instasquare.R;

/**
 * The drawer's About page: the app's name, icon and installed version.
 */
public class AboutActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The version stays empty when the package lookup fails, so the version line is still
        // shown, with no version in it.
        String version = "";
        try {
            // Reads versionName for this app's own package; flags 0 asks for no extra information.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
        findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
