/*
 * Copies a byte stream, from an app asset or an HTTP GET response, into a file in 4 KB chunks.
 * After each chunk it reports the bytes written so far against the expected total, and it calls
 * onComplete before closing the streams. Errors are logged and rethrown to the caller, and the
 * finally block closes every stream again however the method ends.
 */
package download;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import executor.AppExecutors;

public class FileDownloader {
    /**
     * 从assets中拷贝文件到目标文件
     */
    public void copyFromAssets(
            final Context context,
            final String assetPath,
            final String targetPath,
            final ProgressListener listener
            ) throws Exception {
        InputStream in = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Checked inside the try, so this error is logged and rethrown like any other.
            if (context == null) {
                throw new RuntimeException("context can not be null");
            }
            in = context.getAssets().open(assetPath);
            final int total = in.available();

            // Write the file
            fileOutputStream = new FileOutputStream(targetPath);
            byte[] buffer = new byte[4096];
            int len;
            int total_ = 0;
            while ((len = in.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                total_ = total_ + len;
                // A final copy is taken for each chunk, because the posted runnable runs later on
                // the main thread while total_ keeps growing.
                final int current = total_;
                // For example, a 10,000-byte asset posts progress values of 4096, 8192 and 10000.
                AppExecutors.MainThread.executor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if(listener != null) {
                            listener.onProgress(current, total);
                        }
                    }
                });
            }
            // Called on the calling thread after the last write but before either stream is
            // closed.
            if(listener != null) {
                listener.onComplete();
            }
            // The explicit closes let close errors reach the catch; the finally block then closes
            // both streams again, quietly.
            in.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            closeQuietly(in);
            closeQuietly(fileOutputStream);
        }

    }

    /**
     * Unlike copyFromAssets, which posts its progress to the main thread, this calls the listener
     * directly on the calling thread.
     */
    public void downloadFile(String url, String filePath, ProgressListener progressListener) throws Exception {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each time out after 5 seconds.
        urlConnection.setConnectTimeout(5 * 1000);
        urlConnection.setReadTimeout(5 * 1000);
        urlConnection.setRequestMethod("GET");
        // Identity encoding asks for an uncompressed body, so the Content-Length counts the same
        // bytes that are written to the file.
        urlConnection.setRequestProperty("Accept-Encoding", "identity");
        urlConnection.setDoInput(true);
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        try {
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // getContentLength returns -1 when the server sends no length, and that value is
                // passed on as max.
                int total = urlConnection.getContentLength();
                is = urlConnection.getInputStream();
                fileOutputStream = new FileOutputStream(filePath);
                byte[] buf = new byte[1024 * 4];
                int ch;
                int count = 0;
                while ((ch = is.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, ch);
                    count = count + ch;
                    if (progressListener != null)
                        progressListener.onProgress(count, total);
                }
                if (progressListener != null)
                    progressListener.onComplete();
                is.close();
                fileOutputStream.close();
            } else {
                // Any status other than 200 fails, with the code as the message, for example
                // "404".
                throw new RuntimeException(responseCode + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            closeQuietly(is);
            closeQuietly(fileOutputStream);
            urlConnection.disconnect();
        }
    }

    /**
     * Handles null and swallows close errors, so the cleanup never replaces an exception that is
     * already being thrown.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A no-op base class rather than an interface, so a listener overrides only the events it
     * needs.
     */
    public static class ProgressListener {

        public void onProgress(int progress, int max) {
        }

        public void onComplete() {
        }
    }
}
