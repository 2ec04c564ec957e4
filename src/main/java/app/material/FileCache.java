/*
 * Base class for file caches kept under a hidden folder in the app's external files directory. The
 * constructor wipes the given directory once, guarded by a shared-preferences flag, then recreates
 * it and points file at the named entry inside it. The static executor runs submitted tasks one at
 * a time, in the order they were submitted.
 */
package app.material;

import android.content.Context;
import android.content.SharedPreferences;

import com.miribex.insquarelite.Application.InstaSquareApplication;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import executor.AppExecutors;

public abstract class FileCache {

    public static final String rootDir = InstaSquareApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath() + "/.photomix/";
    private File dir;
    private String fileName;

    protected File file;

    public static final Executor executor = new SerialExecutor();

    public FileCache(Context context, File dir, String fileName) {
        clearOnFirstRun(context, dir);
        this.fileName = fileName;
        this.dir = dir;
        if (!this.dir.exists())
            this.dir.mkdirs();
        file = new File(dir, fileName);
    }

    private void clearOnFirstRun(Context context, File dir) {
        SharedPreferences sp = context.getSharedPreferences("sp_loaded", Context.MODE_PRIVATE);
        // The flag key is the same for every subclass, so only the first cache built while it is
        // unset clears its directory; caches built later keep their files.
        boolean clear = sp.getBoolean("key_loaded", false);
        if (!clear) {
            deleteRecursively(dir);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("key_loaded", true);
            editor.commit();
        }
    }

    protected void deleteRecursively(File fileOrDirectory) {
        if (!fileOrDirectory.exists())
            return;

        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
            return;
        }

        File[] childs = fileOrDirectory.listFiles();
        if (childs != null && childs.length > 0) {
            for (int i = 0; i < childs.length; i++) {
                deleteRecursively(childs[i]);
            }
        }
        // Children are deleted first because File.delete fails on a directory that still has
        // entries.
        fileOrDirectory.delete();
    }

    // runs the queued tasks one after another
    private static class SerialExecutor implements Executor {

        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                AppExecutors.getExecutor().execute(active);
            }
        }

        @Override
        public synchronized void execute(final Runnable command) {
            tasks.offer(new Runnable() {

                @Override
                public void run() {
                    try {
                        command.run();
                    } finally {
                        // This sits in finally so a task that throws still starts the next one;
                        // otherwise active would stay set and every later task would wait forever.
                        scheduleNext();
                    }
                }
            });
            // A chain starts only when nothing is running, and new tasks just queue while one
            // runs. Example: submit A then B; A starts, and B waits until A's finally polls it.
            if (active == null) {
                scheduleNext();
            }
        }
    }
}
