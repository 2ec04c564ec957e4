package com.miribex.insquarelite.material;

import static com.miribex.instasquare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.instasquare.R;
import com.miribex.squarelite.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The sticker library with its server out of reach (the setting's default, a closed port) and no
 * group downloaded: it asks the server once, says "Please check your network" and lists nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LibMaterialsOfflineTest {

    @Test
    public void withTheServerOutOfReachTheLibrarySaysSo() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        LibMaterialsActivity library = Robolectric.buildActivity(LibMaterialsActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 200);
        assertEquals("Please check your network", ShadowToast.getTextOfLatestToast());
        assertNull(library.<RecyclerView>findViewById(R.id.content_list).getAdapter());
    }

    @Test
    public void afterTheFailedAskTheSpinnerIsGone() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        LibMaterialsActivity library = Robolectric.buildActivity(LibMaterialsActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 200);
        assertEquals(View.GONE, library.findViewById(R.id.to_online_progress).getVisibility());
    }
}
