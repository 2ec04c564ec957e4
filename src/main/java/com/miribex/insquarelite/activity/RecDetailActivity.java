/*
 * Promotion screen for one of two other apps, chosen by the "rec_type" extra. It shows a matching
 * image and logs a show event. Its download button opens the app when it is installed, otherwise
 * it sends the user to the app's store listing, then closes the screen. downLoadApp tries the
 * store app first and falls back to the store's web page.
 */
package com.miribex.insquarelite.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.miribex.instasquare.R;
import com.miribex.squarelite.AnalyticsTracker;
import com.bumptech.glide.Glide;

import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

import apputil.NetworkUtils;

public class RecDetailActivity extends FragmentActivityTemplate {

    ImageView rec_content;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rec_detail);

        // Defaults to 1; types other than 1 or 2 show no image, and their download button only
        // closes the screen.
        type = getIntent().getIntExtra("rec_type",1);
        findViewById(R.id.rec_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type == 1) {
                    // If the app is installed, a fixed component of it is launched in a new task;
                    // any failure to start it, such as a missing component, falls back to the
                    // store listing.
                    if (NetworkUtils.isAppInstalled("beauty.musicvideo.videoeditor.videoshow")) {
                        try {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(new ComponentName("beauty.musicvideo.videoeditor.videoshow", "org.best.slideshow.activity.HomeActivity"));
                            intent.setAction(Intent.ACTION_VIEW);
                            startActivity(intent);
                        } catch (Exception e) {
                            downLoadApp("beauty.musicvideo.videoeditor.videoshow");
                        }
                    } else {
                        downLoadApp("beauty.musicvideo.videoeditor.videoshow");
                    }
                    // The click is logged whether the app was opened or the store was shown.
                    AnalyticsTracker.trackRecord("video","click");
                }
                else if(type == 2){
                    if (NetworkUtils.isAppInstalled("photo.beautycamera.selfie.prettycamera")) {
                        try {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(new ComponentName("photo.beautycamera.selfie.prettycamera", "com.miribex.prettycamera.activity.MainActivity"));
                            intent.setAction(Intent.ACTION_VIEW);
                            startActivity(intent);
                        } catch (Exception e) {
                            downLoadApp("photo.beautycamera.selfie.prettycamera");
                        }
                    } else {
                        downLoadApp("photo.beautycamera.selfie.prettycamera");
                    }
                    AnalyticsTracker.trackRecord("camera","click");
                }

                // The screen closes after every download tap, whatever the outcome.
                onBackPressed();
            }
        });

        findViewById(R.id.rec_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rec_content = findViewById(R.id.rec_content);
        if(type == 1) {
            Glide.with(RecDetailActivity.this).load(R.drawable.rec_content3).into(rec_content);
            AnalyticsTracker.trackRecord("video","show");
        }
        else if(type == 2) {
            Glide.with(RecDetailActivity.this).load(R.drawable.rec_content2).into(rec_content);
            AnalyticsTracker.trackRecord("camera","show");
        }
    }


    /**
     * Opens the store listing through the market scheme. If no app handles that scheme, the
     * ActivityNotFoundException leads to the same listing on the store's web site, and other
     * exceptions are only printed.
     */
    public void downLoadApp(String packname) {
        try {
            String url = "market://details?id=" + packname;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);

        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + packname)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
