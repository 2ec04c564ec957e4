/*
 * Downloads one URL to a local file on a new thread and reports back through a Handler bound to
 * the thread that created the task. execute stores the source URL and the target path, then starts
 * the thread. run calls download, which streams the body in 4 KB chunks, posts percentage updates
 * and posts onError on any exception. run then posts onPostDownload with the success flag, so
 * onResult comes after every progress or error callback, whether or not the download succeeded.
 */
package com.miribex.insquarelite.material.sticker.online;

import android.os.Handler;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
    private String[] urls;
    private DownloadListener listener;
    private Handler handler = new Handler();
    private int lastReadCount = 0;
    private long downloadedBytes = 0L;
    private int totalBytes = 0;

    public interface DownloadListener {
        public void onError();

        public void onResult(Object result);

        public void onProgress(Integer... values);
    }

    /**
     * Returns true only when a target path was given, the server sent a positive Content-Length
     * and exactly that many bytes were read. An unknown length (-1) or a non-200 status gives
     * false.
     */
    protected boolean download() {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(urls[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            if (conn.getResponseCode() == 200) {
                this.totalBytes = conn.getContentLength();
                is = conn.getInputStream();
                fos = new FileOutputStream(urls[1]);
                byte[] buffer = new byte[1024 * 4];
                while ((lastReadCount = is.read(buffer)) != -1) {
                    downloadedBytes += lastReadCount;
                    // With no known length, no progress is posted, which also keeps the division
                    // below from dividing by zero.
                    if (totalBytes > 0) {
                        // The runnable reads downloadedBytes when it runs on the handler's thread,
                        // not when it is posted, so it can report a later count. For example, 4096
                        // of 10000 bytes gives 40.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                publishProgress((int) (downloadedBytes * 100 / totalBytes));
                            }
                        });
                    }
                    fos.write(buffer, 0, lastReadCount);
                }
                is.close();
                fos.close();
            } else {
                // A non-200 status is turned into an exception, with the status code as its
                // message, so it takes the same onError path.
                throw new RuntimeException(String.valueOf(conn.getResponseCode()));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                });
            }
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (urls[1] != null && totalBytes != 0 && totalBytes == downloadedBytes) {
            return true;
        }
        return false;
    }

    /**
     * urls[0] is the source URL and urls[1] the output file path. The thread starts at once, and
     * each callback reads the listener only when it runs.
     */
    public void execute(String... urls) {
        this.urls = urls;
        Thread t = new Thread(this);
        t.start();
    }

    protected void onPostDownload(boolean result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    protected void publishProgress(Integer... values) {
        if (listener != null) {
            listener.onProgress(values);
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        // The result goes through the handler, so onPostDownload runs on that thread after
        // everything download posted.
        final boolean result = download();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onPostDownload(result);
            }
        });
    }

}
