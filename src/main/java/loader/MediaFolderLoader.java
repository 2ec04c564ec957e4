/*
 * Runs the media query on a worker thread, turns each cursor row into an ImageMediaItem grouped by
 * bucket name, and posts the result to the main thread. The callback field is read only when the
 * result arrives, so setCallback may come before or after start.
 */
package loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.obvivex.photoselector.service.ImageMediaItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import executor.AppExecutors;

/**
 * Scans the media store off the main thread and hands the images, grouped by folder, to its
 * callback on the main thread.
 */
public class MediaFolderLoader {

    /** Name of folder 0, which holds every image (when there is one). */
    static final String ALL_PHOTOS = "All Photos";

    private final Context context;
    private final MediaQuery query;
    private MediaLoadCallback callback;

    public MediaFolderLoader(Context context, MediaQuery query) {
        // Only the application context is kept, so a scan still running after a screen closes does
        // not keep that screen's context.
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setCallback(MediaLoadCallback callback) {
        this.callback = callback;
    }

    public void start() {
        AppExecutors.worker().execute(new Runnable() {
            @Override
            public void run() {
                final MediaFolderResult result = load();
                AppExecutors.MainThread.executor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onMediaLoaded(result);
                        }
                    }
                });
            }
        });
    }

    MediaFolderResult load() {
        Cursor cursor = query.query(context.getContentResolver());
        if (cursor == null) {
            // A null cursor gives a null result, which start still posts to the callback.
            return null;
        }
        List<ImageMediaItem> all = new ArrayList<ImageMediaItem>();
        Map<String, List<ImageMediaItem>> folders = new LinkedHashMap<String, List<ImageMediaItem>>();
        try {
            while (cursor.moveToNext()) {
                ImageMediaItem item = new ImageMediaItem();
                // Column 0 is the image id, 1 its file path and 2 its bucket name, in the order of
                // MediaQuery's projection; the uri is the query's base uri with the id appended.
                item.setId(String.valueOf(cursor.getLong(0)));
                item.setPath(cursor.getString(1));
                item.setUri(Uri.withAppendedPath(query.uri, item.getId()));
                String folder = cursor.getString(2);
                // Rows without a bucket name share one folder named by the empty string.
                if (folder == null) {
                    folder = "";
                }
                List<ImageMediaItem> items = folders.get(folder);
                if (items == null) {
                    items = new ArrayList<ImageMediaItem>();
                    folders.put(folder, items);
                }
                items.add(item);
                all.add(item);
            }
        } finally {
            cursor.close();
        }
        MediaFolderResult result = new MediaFolderResult();
        // With no image there is no folder at all, which the pickers tell as "No picture!".
        if (!all.isEmpty()) {
            result.addFolder(ALL_PHOTOS, all);
        }
        // For rows A in X, B in Y, C in X, newest first, the folders come out as All Photos [A, B,
        // C], X [A, C], Y [B]; the same item objects sit in both lists.
        for (Map.Entry<String, List<ImageMediaItem>> folder : folders.entrySet()) {
            result.addFolder(folder.getKey(), folder.getValue());
        }
        return result;
    }
}
