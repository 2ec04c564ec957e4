/*
 * getImageUri takes the Uri under EXTRA_STREAM first, else parses a String under "data", and else
 * returns null.
 */
package org.obvivex.lib.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

/** The picture's Uri in a result intent's extras, as the size and snap screens read it. */
public class IntentUriUtilsTest {

    @Test
    public void readsTheStreamExtraOrADataStringAndElseNothing() {
        Uri picture = Uri.parse("content://media/external/images/media/7");
        Intent shared = new Intent().putExtra(Intent.EXTRA_STREAM, picture);
        assertEquals(picture, IntentUriUtils.getImageUri(shared));

        // The path travels as plain text and comes back as the parsed Uri.
        Intent withText = new Intent().putExtra("data", "file:///sdcard/DCIM/a.jpg");
        assertEquals(Uri.parse("file:///sdcard/DCIM/a.jpg"), IntentUriUtils.getImageUri(withText));

        assertNull(IntentUriUtils.getImageUri(new Intent()));
        // A non-String value under "data" gives null rather than an error.
        assertNull(IntentUriUtils.getImageUri(new Intent().putExtra("data", 3)));
    }
}
