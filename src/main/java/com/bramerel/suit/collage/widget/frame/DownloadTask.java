/*
 * Downloads a file over HTTP into savePath, then unzips it into unzipDir and deletes the archive,
 * reporting progress and the outcome to a DownloadListener. run performs the blocking download on
 * its own thread, then posts onDownloadFinished through a Handler; progress updates are posted the
 * same way. The Handler is created with the task, so the task must be constructed on a thread that
 * has a Looper. Listener calls other than onError then run on that thread.
 */
package com.bramerel.suit.collage.widget.frame;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipException;

import util.ZipUtils;

public class DownloadTask implements Runnable {

    public interface DownloadListener {

        /**
         * Called from the downloading thread, not through the Handler, whenever download throws,
         * including on a non-200 response.
         */
        public void onError();

        /**
         * @param success 是否下载成功
         */
        public void onComplete(boolean success);

        /**
         * Receives a percentage from 0 to 100, and only when the server sent a positive content
         * length.
         */
        public void onProgress(int progress);

    }

    private String url; //要下载文件的URL地址
    private String savePath; //要存储文件的路径
    private Handler handler = new Handler();
    private DownloadListener listener;
    /**
     * Byte count of the latest read, written by the loop in download.
     */
    private int lastRead = 0;
    /**
     * Grows with each read and is compared with totalBytes to decide success.
     */
    private long downloadedBytes = 0; //已下载的字节数
    /**
     * Taken from the content length of the reply; it stays 0 on a non-200 reply and is -1 when the
     * length is unknown, and either value makes download report failure.
     */
    private int totalBytes = 0; //下载文件的总大小字节

    private String unzipDir;

    public DownloadTask(String url, String savePath, String unzipDir) {

        this.url = url;
        this.savePath = savePath;
        this.unzipDir = unzipDir;
    }

    /**
     * Ignores a missing file and the result of delete.
     */
    public void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 执行下载
     */
    protected boolean download() {
        // Returns true only when the bytes received equal the advertised length, for example 8192
        // of 8192; an unknown length or a stream cut short gives false.
        boolean success = false;
        try {
            // 初始化URL
            URL u = new URL(url);

            // 下载
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            // The connection attempt and each read give up after five seconds; the resulting
            // exception ends in onError.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // 设置获取的方式
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // 获取成功
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {


                this.totalBytes = conn.getContentLength();

                // 通过输入流获取数据
                InputStream inputStream = conn.getInputStream();

                FileOutputStream output = null;
                try {
                output = new FileOutputStream(savePath);

                // 读取缓冲区
                byte[] buffer = new byte[1024 * 4];

                // 每次读取的实际字节数
                while ((lastRead = inputStream.read(buffer)) != -1) {
                    downloadedBytes += lastRead;

                    // Posts once for every chunk; the percentage uses downloadedBytes as it stands
                    // when the post runs, for example 2048 * 100 / 8192 = 25. The long multiply
                    // keeps large files from overflowing before the division.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (DownloadTask.this.totalBytes > 0) {
                                DownloadTask.this.onProgress((int)(downloadedBytes * 100L / DownloadTask.this.totalBytes));
                            }
                        }
                    });

                    output.write(buffer, 0, lastRead);
                }

                } catch (IOException e) {
                    // A failed read or write deletes the partial file before the error reaches the
                    // outer catch and onError.
                    deleteFile(savePath);
                    throw e;
                } finally {
                    // The nested finally still closes the output stream and drops the connection
                    // if closing the input stream throws.
                    try {
                        inputStream.close();
                    } finally {
                        if (output != null) {
                            output.close();
                        }
                        conn.disconnect();
                    }
                }
            } else {
                // The status code becomes the exception message, which is then logged and reported
                // through onError.
                throw new RuntimeException(String.valueOf(conn.getResponseCode()));
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onError();
            }
        }
        if (savePath != null && totalBytes != 0) {
            if (totalBytes == downloadedBytes) {
                success = true;
            }
        }
        return success;
    }

    /**
     * 下载完成回调
     */
    protected void onDownloadFinished(boolean success) {

        // Unzip errors are only logged; the archive is then kept and the listener is still told
        // the download succeeded.
        if (success) {
            try {
                unzip(savePath, unzipDir);
                deleteFile(savePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (listener != null) {
            listener.onComplete(success);
        }
    }

    /**
     * 更新进度
     */
    protected void onProgress(int progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void unzip(String zipFilePath, String unzipfilesPath) throws ZipException, IOException {
        ZipUtils.unzip(zipFilePath, unzipfilesPath);
    }

    @Override
    public void run() {
        // download blocks on the network, so run belongs on a worker thread; the result is handed
        // back through the Handler.
        final boolean success = download();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onDownloadFinished(success);
            }
        });
    }
}
