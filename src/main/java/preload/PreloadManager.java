package preload;

import android.content.Context;

import com.miribex.insquarelite.material.sticker.StickerManager;

/**
 * Loads the sticker groups in the background once per process, so the editors' sticker bars find
 * them ready.
 */
public class PreloadManager {
    private static PreloadManager instance;

    private final Context context;
    private boolean started;

    private PreloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadManager(context);
        }
        return instance;
    }

    /**
     * Only the first call loads; later calls return at once.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        StickerManager.getInstance(context).loadAsync();
    }
}
