package com.zendanex.adsdk.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KoalaAppWallActivityTest {

    /** With no ad server, each app list fails and leaves the wall, which keeps waiting on its slide. */
    @Test
    public void wallDropsListsTheServerCannotGive() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KoalaAppWallActivity.class);
        KoalaAppWallActivity activity = Robolectric.buildActivity(KoalaAppWallActivity.class, intent).setup().get();
        KoalaAppWall wall = findWall(activity.getWindow().getDecorView());
        ViewGroup content = (ViewGroup) wall.scrollView.getChildAt(0);
        for (int i = 0; i < 300 && content.getChildCount() > 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof KoalaSlide);
        assertEquals(View.VISIBLE, wall.loadingLayout.getVisibility());
        assertEquals(View.GONE, wall.scrollView.getVisibility());
    }

    private static KoalaAppWall findWall(View view) {
        if (view instanceof KoalaAppWall) return (KoalaAppWall) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                KoalaAppWall wall = findWall(((ViewGroup) view).getChildAt(i));
                if (wall != null) return wall;
            }
        }
        return null;
    }
}
