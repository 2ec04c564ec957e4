/*
 * Downloads a sticker zip with an HTTP GET on whichever thread calls run(), writes it to zipPath,
 * and then hands control back through a Handler to unzip it into unzipDir. After unzipping, the
 * zip is deleted and any subdirectories inside the extracted folder are removed, so only top-level
 * files remain. Progress, errors and the final result go to the listener, all on the Handler's
 * thread. The listener should be set before run() starts, because the callbacks read it when they
 * fire.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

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

public class StickerDownloader implements Runnable {

	private String url;
	private String zipPath;
	private String unzipDir;

	/**
	 * Holds the byte count of the most recent read, not a percentage; download() reuses it as its
	 * loop variable.
	 */
	private int progress = 0;
	private long downloadedBytes = 0;
	/**
	 * Stays -1 when the server sends no Content-Length, which changes the success test in
	 * download().
	 */
	private int totalBytes = 0;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the object must be
     * built on a looper thread, and every callback runs there.
     */
    private Handler handler = new Handler();

	public StickerDownloader(String url, String zipPath,String unzipDir) {
		this.url = url;
		this.zipPath = zipPath;
		this.unzipDir = unzipDir;
	}

    /**
     * Recursive: it deletes files, recurses into subdirectories, and then deletes the now-empty
     * directory. A plain file passed in is left untouched.
     */
    public void deleteFolder(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File thisFile = files[i];
                if (thisFile.isDirectory()) {
                    deleteFolder(thisFile);
                } else {
                    thisFile.delete();
                }
            }
            file.delete();
        }
    }

    public void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Returns true only when the copy finished and the byte count checks out. With an unknown
	 * length (-1), reaching end of stream is enough. Otherwise the length must be nonzero and
	 * match downloadedBytes exactly: 10240 expected and 10240 read gives true, while 8192 read
	 * gives false.
	 */
	protected boolean download()
	{
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		boolean completed = false;
		try 
		{

			URL url = new URL(this.url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);

			if (conn.getResponseCode() == 200) 
			{
				totalBytes = conn.getContentLength();
				is = conn.getInputStream();
				fos = new FileOutputStream(zipPath);
				byte[] buffer = new byte[4096];
				while((progress = is.read(buffer)) != -1)
				{
					downloadedBytes += progress;
                    // Each chunk posts a task that reads the shared downloadedBytes when it runs,
                    // not when it was posted. For example, 2048 of 8192 bytes reports 25.
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (totalBytes > 0) {
                                publishProgress((int) (100L * downloadedBytes / totalBytes));
                            }
                        }
                    });
					fos.write(buffer, 0, progress);
				}
				is.close();
				fos.close();
				completed = true;
			} else {
				// Non-200 statuses land in the catch below, so completed stays false and the
				// method returns false.
				throw new RuntimeException(String.valueOf(conn.getResponseCode()));
			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
			if (conn != null) {
				conn.disconnect();
			}
		}

		if(TextUtils.isEmpty(zipPath) == false)
		{
			if(totalBytes < 0 ? completed : (totalBytes != 0 && totalBytes == downloadedBytes))
	        {
				return true;
	        }
		}

		return false;
	}

    /**
     * Runs on the Handler thread after a successful download(). An extracted folder that is
     * missing or empty counts as failure. Any exception from unzip or the file steps is reported
     * as onFinished(false).
     */
    protected void finishDownload()
    {
    	try
    	{
			unzip(zipPath, unzipDir);

	        if(TextUtils.isEmpty(zipPath) == false)
	        {
	        	deleteFile(zipPath);

	        	File dir = new File(unzipDir);
	        	File[] files = dir.listFiles();
	        	// listFiles() returns null when unzipDir does not exist or is not a directory.
	        	if(files == null || files.length <= 0)
	        	{
	        		deleteFile(unzipDir);
	        		if(listener != null)
	        		{
	        			listener.onFinished(false);
	        			return;
	        		}
	        	}
	        	else
	        	{
		        	for(int i = 0; i < files.length; ++i)
		        	{
		        		File file = files[i];
		        		if(file.isDirectory())
		        		{
		        			deleteFolder(file);
		        		}
		        	}
	        	}
	        }
    	}
    	catch(Exception e)
    	{
    		if(listener != null)
    		{
    			listener.onFinished(false);
    			return;
    		}
    	}

		// Also reached by the empty-folder and exception paths when no listener is set, but then
		// nothing is called.
		if(listener != null)
		{
			listener.onFinished(true);
		}
    }

    protected void publishProgress(int progress){

    	if(listener!=null){

    		listener.onProgress(progress);
    	}
    }

    public interface DownloadListener{

    	void onProgress(int progress);
    	void onError();
    	void onFinished(boolean success);
    }

    private DownloadListener listener;
    public void setListener(DownloadListener listener){

    	this.listener=listener;
    }

    /**
     * Delegates to ZipUtils; its exceptions propagate to finishDownload, which turns them into a
     * failed result.
     */
    public void unzip(String path, String targetDir) throws ZipException, IOException { //解压zip  
    	ZipUtils.unzip(path, targetDir);
    }

	@Override
	public void run() {
		
		// The blocking download runs on the caller's thread; only the result handling is posted to
		// the Handler.
		final boolean success = download();
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				
				if(success)
				{
					finishDownload();
				}
				else
				{
					if(listener != null)
					{
						listener.onError();
					}
				}
			}
		});
	}
}
