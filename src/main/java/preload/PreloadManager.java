package preload;

import android.content.Context;

import com.miribex.insquarelite.material.sticker.StickerManager;
import com.miribex.insquarelite.material.sticker.online.OnlineConfigFetcher;

import java.io.IOException;

import util.PrefsHelper;

/**
 * Fetches the online sticker group list once per process, stores it where StickerManager reads it
 * (prefs "config", key "stickerconfig"), as the sticker library does, then loads the sticker
 * groups, so home's sticker items and the editors' sticker bars find them ready. Without the list
 * the groups load from what is stored.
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
     * Only the first call fetches and loads; later calls return at once.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        OnlineConfigFetcher.getInstance(context).fetch(new OnlineConfigFetcher.ConfigCallback() {
            @Override
            public void onFailure(IOException e) {
                StickerManager.getInstance(context).loadAsync();
            }

            @Override
            public void onSuccess(String content) {
                PrefsHelper.putString(context, "config", "stickerconfig", content);
                StickerManager.getInstance(context).loadAsync();
            }
        });
    }
}
