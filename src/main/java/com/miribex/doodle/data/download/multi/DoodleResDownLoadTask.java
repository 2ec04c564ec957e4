/*
 * Downloads a zip over HTTP GET to a local file, unpacks it into a target directory and reports
 * progress and outcome to a listener on the main thread. run drives the sequence: doInBackground
 * streams the response to downloadPath and posts percentage updates. On success, run unzips with
 * ZipUtils and deletes the archive, then posts onPostExecute with the overall result. run itself
 * blocks on network and disk, so it belongs on a worker thread.
 */
package com.miribex.doodle.data.download.multi;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipException;

import util.ZipUtils;

/**
 * 资源下载工具类
 */
public class DoodleResDownLoadTask implements Runnable {
  /**
   * Bound to the main looper in the constructor, so every listener callback runs on the UI thread
   * whatever thread runs this task.
   */
  private Handler handler;

  private String downloadUrl;// 下载连接
  private String downloadPath;// 压缩包下载路径
  private String dataPath;// 下载文件解压路径
  private int len = 0;
  /**
   * total accumulates the bytes read and is compared with lenght, the server-reported content
   * length, to judge success.
   */
  private long total = 0;
  private int lenght = 0;

  public DoodleResDownLoadTask(String downloadUrl, String downloadPath, String dataPath) {
    handler = new Handler(Looper.getMainLooper());
    this.downloadUrl = downloadUrl;
    this.downloadPath = downloadPath;
    this.dataPath = dataPath;
  }

  /**
   * 删除指定的文件夹下的所有子文件和本身
   * 
   * @param file
   */
  public void deleteAllFiles(File file) {
    // Removes the direct children and then the folder; a plain file passed in is left untouched.
    if (file.isDirectory()) {
      File files[] = file.listFiles();
      for (File f : files) {
        f.delete();
      }
      file.delete();
    }
  }

  /**
   * 删除指定的压缩包
   * 
   * @param zipPath
   */
  public void deleteZip(String zipPath) {
    File zipFile = new File(zipPath);
    if (zipFile.exists()) {
      zipFile.delete();
    }
  }

  /**
   * 下载资源文件
   * 
   * @return
   */
  protected boolean doInBackground() {
    HttpURLConnection conn = null;
    InputStream is = null;
    FileOutputStream fos = null;
    try {
      URL url = new URL(downloadUrl);
      conn = (HttpURLConnection) url.openConnection();
      // Five-second connect and read timeouts; a stalled stream raises an exception that lands in
      // the failure path.
      conn.setConnectTimeout(5000);
      conn.setReadTimeout(5000);
      conn.setRequestMethod("GET");
      conn.setDoInput(true);
      if (conn.getResponseCode() == 200) {
        // getContentLength returns -1 when the length is unknown; then no progress is posted and
        // the final check returns false.
        lenght = conn.getContentLength();
        is = conn.getInputStream();
        fos = new FileOutputStream(downloadPath);
        byte[] buf = new byte[1024 * 4];
        while (true) {
          len = is.read(buf);
          if (len == -1) {
            break;
          } else {
            total += len;
            if (lenght > 0) {
              // Computed in long arithmetic because total is long; e.g. 2048 of 8192 bytes gives
              // 25. It is a final local because the posted Runnable runs later.
              final int progress = (int) (total * 100 / lenght);
              handler.post(new Runnable() {

                @Override
                public void run() {
                  onProgressUpdate(progress);

                }
              });
            }
            fos.write(buf, 0, len);
          }
        }
        is.close();
        fos.close();
      } else {
        // Any non-200 status is thrown with the code as its message, so it shares the catch path.
        throw new RuntimeException(String.valueOf(conn.getResponseCode()));
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Failure is reported here, and because doInBackground then returns false, run also posts
      // onPostExecute(false), so the listener gets two callbacks.
      handler.post(new Runnable() {
        @Override
        public void run() {
          if (aListener != null) {
            aListener.onImageDownLoadFailUIThread();
          }

        }
      });

    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (conn != null) {
        conn.disconnect();
      }
    }
    // Success needs a known non-zero length that was fully received, e.g. 8192 expected and 8192
    // read; a short read, unknown length or earlier failure returns false.
    if (downloadPath == null || lenght == 0 || lenght != total) {
      return false;
    }
    return true;
  }

  protected void onProgressUpdate(int currentBytes) {
    if (aListener != null) {
      aListener.onProgressUpdateUIThread(currentBytes);
    }
  }

  /**
   * Runs on the main thread and tells the listener isSuccess.
   */
  protected void onPostExecute(boolean isSuccess) {
    if (aListener != null) {
      aListener.onPostExecuteUIThread(isSuccess);
    }
  }

  public void upZip(String zipFileString, String outPathString) throws ZipException, IOException {
    ZipUtils.unzip(zipFileString, outPathString);
  }

  public interface AsyncDownloadFileListener {
    public void onProgressUpdateUIThread(int currentBytes);

    public void onPostExecuteUIThread(boolean isSuccess);

    public void onImageDownLoadFailUIThread();
  }

  private AsyncDownloadFileListener aListener;

  public void setAsyncDownloadFileListener(AsyncDownloadFileListener listener) {
    aListener = listener;
  }

  @Override
  public void run() {
    // The download and unzip run on the caller's thread. The result is posted to the main thread.
    boolean ok = doInBackground();
    if (ok) {
      try {
        // 解压下载的资源包完成之后删除原文件
        upZip(downloadPath, dataPath);
        deleteZip(downloadPath);
      } catch (Exception e) {
        e.printStackTrace();
        ok = false;
      }
    }
    final boolean isSuccess = ok;
    handler.post(new Runnable() {

      @Override
      public void run() {
        onPostExecute(isSuccess);
      }
    });
  }
}
