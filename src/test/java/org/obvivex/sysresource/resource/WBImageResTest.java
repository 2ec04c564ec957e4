/*
 * An ONLINE image res naming bg/1.jpg, which is not on the device, must report onImageLoadFail,
 * and not finish, to its listener.
 */
package org.obvivex.sysresource.resource;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;

/** The image load that backgrounds, stickers and leaks go through. */
public class WBImageResTest {

    @Test
    public void anImageThatIsNotOnTheDeviceIsReportedAsFailed() {
        WBImageRes online = new WBImageRes();
        online.setImageType(WBRes.LocationType.ONLINE);
        online.setImageFileName("bg/1.jpg");
        final StringBuilder heard = new StringBuilder();
        // A null context is passed, so this path reaches the fail callback without one.
        online.loadImageBitmap(null, new WBImageRes.OnImageLoadListener() {
            @Override
            public void onImageLoadFinish(Bitmap bitmap) {
                heard.append("finish");
            }

            @Override
            public void onImageLoadFail() {
                heard.append("fail");
            }
        });
        // The check right after the call shows the failure is reported before loadImageBitmap
        // returns.
        assertEquals("fail", heard.toString());
    }
}
