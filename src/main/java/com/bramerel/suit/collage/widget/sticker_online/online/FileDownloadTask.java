/*
 * Downloads one file over HTTP GET to savePath, unpacks it into unzipDir and reports the outcome
 * to a DownloadListener. run does the blocking download on whatever thread executes it, then posts
 * the result to handler, so unzipping, cleanup and all listener callbacks happen on the handler's
 * thread; progress updates are posted there too. The counters downloaded and totalSize are written
 * by the download thread and read later by those posted runnables. The listener must be set before
 * run, or callbacks are dropped.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

import android.os.Handler;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipException;

import util.ZipUtils;

public class FileDownloadTask implements Runnable {
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the task; that
     * thread must have a Looper.
     */
    private Handler handler = new Handler();
    private String url;
    private String savePath;
    private String unzipDir;
    private DownloadListener listener;
    /**
     * lastRead holds the bytes from the latest read, downloaded the running total and totalSize
     * the server's Content-Length.
     */
    private int lastRead = 0;
    private long downloaded = 0;
    private int totalSize = 0;


    public FileDownloadTask(String url, String savePath, String unzipDir) {
        this.url = url;
        this.savePath = savePath;
        this.unzipDir = unzipDir;
    }

    /**
     * Deletes the entries directly inside the directory and then the directory itself; a plain
     * file is left alone.
     */
    public void deleteDir(File delDir) {
        if (delDir.isDirectory()) {
            File[] listFiles = delDir.listFiles();
            for (File fileItem : listFiles) {
                fileItem.delete();
            }
            delDir.delete();
        }
    }

    public void deleteFile(String tempPath) {
        File delDir = new File(tempPath);
        if (delDir.exists()) {
            delDir.delete();
        }
    }

    /**
     * Returns true only when the server sent a non-zero Content-Length and exactly that many bytes
     * were written, e.g. 10240 declared and 10240 read. A non-200 status is thrown, caught and
     * logged with totalSize still 0, so the result is false; a response with no length, where
     * getContentLength gives -1, is false too.
     */
    protected boolean download() {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(this.url);
            conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);

            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException(String.valueOf(code));
            }
            totalSize = conn.getContentLength();
            // InputStream
            is = conn.getInputStream();
            // OutputStream
            fos = new FileOutputStream(savePath);


            byte[] temp = new byte[1024 * 4];
            // read returns -1 at end of stream; each chunk holds at most 4 KB.
            while ((lastRead = is.read(temp)) != -1) {
                downloaded += lastRead;
                if (totalSize > 0) {
                    // Posted per chunk only when the length is known, so the division never uses
                    // zero. The runnable reads downloaded when it runs, not when posted, so
                    // reported values can jump ahead. Example: 4096 of 16384 bytes gives 4096 *
                    // 100 / 16384 = 25, computed in long arithmetic.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyProgress((int) (downloaded * 100 / totalSize));
                        }
                    });
                }
                fos.write(temp, 0, lastRead);
            }
            is.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing again here covers the exception path, where the explicit closes above were
            // skipped.
            closeQuietly(is);
            closeQuietly(fos);
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (!TextUtils.isEmpty(savePath) && (totalSize != 0 && totalSize == downloaded)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Runs on the handler's thread after a successful download. Unzips, deletes the archive, then
     * treats a missing or empty unzipDir as failure: the directory is removed and onFinish(false)
     * is sent. Otherwise every subdirectory of unzipDir is removed, keeping only top-level files,
     * and onFinish(true) follows. An exception from any step, unzip included, yields
     * onFinish(false).
     */
    protected void installResources() {
        try {
            unzip(savePath, unzipDir);
            if (!TextUtils.isEmpty(savePath)) {
                deleteFile(savePath);
                File[] listFiles = new File(unzipDir).listFiles();
                if (listFiles == null || listFiles.length <= 0) {
                    deleteFile(unzipDir);
                    if (listener != null) {
                        listener.onFinish(false);
                        return;
                    }
                } else {
                    for (File file : listFiles) {
                        if (file.isDirectory()) {
                            deleteDir(file);
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFinish(false);
                return;
            }
        }
        if (listener != null) {
            listener.onFinish(true);
        }

    }

    protected void notifyProgress(int progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void unzip(String from, String to) throws ZipException, IOException {
        ZipUtils.unzipFile(from, to);
    }

    @Override
    public void run() {
        // Blocking network work, done on the thread running this task.
        final boolean success = download(); // 耗时操作
        // Posting the result makes the listener callbacks arrive on the handler's thread rather
        // than the worker.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (success) {
                    installResources();
                } else {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        });
    }

    public interface DownloadListener {
        void onError();

        void onProgress(int progress);

        void onFinish(boolean success);
    }
}
