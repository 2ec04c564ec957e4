/*
 * Downloads one file over HTTP GET to a given path and reports progress, failure and the final
 * result to a listener on the main thread. run performs the whole download on the thread that
 * calls it, then posts the outcome through a Handler on the main looper. Progress is computed on
 * the download thread and posted after each read of up to 4 KB when the server states a content
 * length. A failure posts onImageDownLoadFailUIThread and, after it, onPostExecuteUIThread with
 * false.
 */
package org.obvivex.systext.data.download;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TypefaceResDownLoadTask implements Runnable {
    /**
     * All three callbacks are delivered on the main thread through handler.
     */
    public interface AsyncDownloadFileListener {
        public void onImageDownLoadFailUIThread();

        public void onPostExecuteUIThread(boolean result);

        public void onProgressUpdateUIThread(int progress);
    }

    private AsyncDownloadFileListener aListener;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread runs the task.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int len = 0;
    private long total = 0;
    private int lenght = 0;

    private String downloadUrl;
    private String downloadPath;

    /**
     * 初始化
     *
     * @param downloadUrl  下载地址
     * @param downloadPath 下载保存地址
     */
    public TypefaceResDownLoadTask(String downloadUrl, String downloadPath) {
        this.downloadUrl = downloadUrl;
        this.downloadPath = downloadPath;
    }

    protected boolean doInBackground() {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Connecting and each read time out after 5 seconds.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            int code = conn.getResponseCode(); // 从Internet获取网页,发送请求,将网页以流的形式读回来
            if (code == 200) { // 返回码为200,得到网络返回的输入流
                // getContentLength returns -1 when the server sends no length, which both disables
                // progress updates and makes the final result false.
                lenght = conn.getContentLength();
                is = conn.getInputStream();
                fos = new FileOutputStream(downloadPath);
                byte[] buffer = new byte[1024 * 4];
                while ((len = is.read(buffer)) != -1) {//执行下载
                    total += len;
                    if (lenght > 0) {
                        // 进度在下载线程按当时已下载的总量计算
                        // For example, lenght 8192 with total 4096 gives 50.
                        final int progress = (int) (total * 100 / lenght);
                        handler.post(() -> onProgressUpdate(progress));
                    }
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();
            } else {
                // Any non-200 code is turned into an exception so it takes the same failure path
                // as I/O errors.
                throw new RuntimeException(String.valueOf(code));
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> {
                if (aListener != null) {
                    aListener.onImageDownLoadFailUIThread();
                }
            });
        } finally {
            // Runs on the failure path too, releasing the stream and file when an exception left
            // the loop; closing again after a normal close has no effect.
            closeQuietly(is);
            closeQuietly(fos);
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Success requires a known non-zero length equal to the bytes read; for example, lenght
        // 8192 with total 8192 gives true, while lenght -1 gives false even for a complete file.
        if ((null != downloadPath) && (0 != lenght) && (lenght == total)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Close errors are swallowed so cleanup never replaces the download result.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    protected void onPostExecute(boolean downloadKey) {
        if (aListener != null) {
            aListener.onPostExecuteUIThread(downloadKey);
        }
    }

    protected void onProgressUpdate(int progressNum) {
        if (aListener != null) {
            aListener.onProgressUpdateUIThread(progressNum);
        }
    }

    @Override
    public void run() {
        final boolean downloadKey = doInBackground();
        // The result is posted after any failure callback, and both go through the same
        // main-thread handler in order.
        handler.post(() -> {
            onPostExecute(downloadKey);
        });
    }

    /**
     * The listener is read only when each posted callback runs; with none set, all results are
     * dropped.
     */
    public void setAsyncDownloadFileListener(AsyncDownloadFileListener downLoadListener) {
        this.aListener = downLoadListener;
    }

}
