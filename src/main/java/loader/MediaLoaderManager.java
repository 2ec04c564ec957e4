package loader;

import android.content.Context;

/**
 * The pickers' shared media scan: init sets it up for a query, the callback gets the result, and
 * release drops it again.
 */
public class MediaLoaderManager {

    private static MediaLoaderManager instance;

    private final MediaFolderLoader loader;

    private MediaLoaderManager(Context context, MediaQuery query) {
        loader = new MediaFolderLoader(context, query);
    }

    public static synchronized void init(Context context, MediaQuery query) {
        instance = new MediaLoaderManager(context, query);
    }

    public static synchronized MediaLoaderManager getInstance() {
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public void setCallback(MediaLoadCallback callback) {
        loader.setCallback(callback);
    }

    public void start() {
        loader.start();
    }
}
