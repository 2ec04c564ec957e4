package loader;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * What the photo pickers ask the media store for: every image, newest first, with its id, file
 * path and folder (bucket) name.
 */
public class MediaQuery {

    static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
    };

    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

    /** Runs the query; null when the media store can't be read. */
    Cursor query(ContentResolver resolver) {
        return resolver.query(uri, PROJECTION, null, null, sortOrder);
    }
}
