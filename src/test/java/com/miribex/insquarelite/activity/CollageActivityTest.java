package com.miribex.insquarelite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.bramerel.suit.collage.activity.CollageEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A collage of three picked photos: the collage screen lays them out, and save goes on to the share screen. */
@RunWith(RobolectricTestRunner.class)
public class CollageActivityTest {

    @Test
    public void threePhotosMakeACollageThatIsSavedAndShared() throws Exception {
        CollageActivity collage = CollageEditor.start(3);
        Intent share = CollageEditor.save(collage);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(CollageEditor.shared(share));
    }
}
