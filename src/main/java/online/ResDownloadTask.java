/*
 * Nothing here moves work to a background thread: run does its work on whatever thread calls it.
 * Each event goes to the main-thread executor through post, so nothing is reported while no
 * listener is set. When a listener is set, a run ends in exactly one of onFail or onFinish. The
 * archive at zipPath is removed whether the download, the unpacking, or neither fails, so only
 * what was unpacked into unzipDir stays on disk.
 */
package online;

import java.io.File;

import download.FileDownloader;
import executor.AppExecutors;
import util.ZipUtils;

/**
 * Downloads one material archive to zipPath and unpacks it into unzipDir, run on a worker. The
 * listener hears on the main thread: the progress in percent, onFail when the download fails,
 * and onFinish with whether the archive was unpacked.
 */
public class ResDownloadTask implements Runnable {

    public interface DownloadListener {
        void onFail();

        void onFinish(boolean isSuccess);

        void onProgress(int progress);
    }

    private final String url;
    private final String zipPath;
    private final String unzipDir;
    private DownloadListener listener;

    public ResDownloadTask(String url, String zipPath, String unzipDir) {
        this.url = url;
        this.zipPath = zipPath;
        this.unzipDir = unzipDir;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            new FileDownloader().downloadFile(url, zipPath, new FileDownloader.ProgressListener() {
                @Override
                public void onProgress(final int progress, final int max) {
                    // A max of zero or less means the total size is unknown, and the check keeps
                    // the percentage from dividing by zero; for example, 512 of 2048 reports 25.
                    if (max > 0) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress * 100 / max);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Removes any part of the archive written before the failure, so a partial file is
            // never left at zipPath.
            new File(zipPath).delete();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFail();
                }
            });
            // Returning here keeps the unpacking from reading an archive that is incomplete or
            // missing.
            return;
        }
        boolean unpacked;
        try {
            ZipUtils.unzip(zipPath, unzipDir);
            unpacked = true;
        } catch (Exception e) {
            unpacked = false;
        }
        // The archive is removed whether unpacking succeeded or not.
        new File(zipPath).delete();
        final boolean success = unpacked;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(success);
            }
        });
    }

    /**
     * The listener is checked when an event is posted, not when it runs.
     */
    private void post(Runnable event) {
        if (listener != null) {
            AppExecutors.MainThread.executor().execute(event);
        }
    }
}
