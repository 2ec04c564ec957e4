/*
 * Saves a bitmap to a file on a shared background executor and reports the outcome on the main
 * thread. Callers call init once, fetch the singleton, set parameters and an optional listener,
 * then call save. The bitmap is compressed at quality 100 into memory and written to the path. On
 * success the listener gets a file Uri; on any exception it gets that exception instead.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import callback.ImageSaveCallback;
import app.ads.SharedExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver 
{
	private Context context;
	/**
	 * Bound to the main looper, so both listener callbacks run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private static BitmapSaver instance = null;

	/**
	 * Returns null until init has been called.
	 */
	public static BitmapSaver getInstance()
	{
		return instance;
	}
	
	public static void init(Context context)
	{
		// Only the first call creates the instance; later calls keep it along with its current
		// parameters.
		if(instance == null)
			instance = new BitmapSaver();				
	}
	
	/**
	 * bitmap, path, format and listener are read when save() is called, not when the task runs.
	 */
	public void save()
	{
		final Bitmap bitmap = this.bitmap;
		final String path = this.path;
		final Bitmap.CompressFormat format = this.format;
		final ImageSaveCallback listener = this.listener;
		//保存图片
		SharedExecutor.getExecutor().execute(new Runnable(){
			@Override
			public void run() {
				Exception exception = null;
				
				ByteArrayOutputStream stream = null;
				FileOutputStream fos = null;

				final Uri uri;
				try{
					stream = new ByteArrayOutputStream();

					bitmap.compress(format, 100, stream);
					byte[] buffer = stream.toByteArray();
					int bufferLen = buffer.length;
					
					fos = new FileOutputStream(path);
					fos.write(buffer,0,bufferLen);
					fos.close();
					
					stream.close();
					// The Uri is built only after both streams are closed, so a close failure
					// lands in the error path.
					uri = Uri.fromFile(new File(path));
				
					if(listener != null)
					{
						handler.post(new Runnable(){

							@Override
							public void run() 								
							{
								listener.onSuccess(uri);
							}
						});
					}
					
					// Returning here skips the cleanup and error report below.
					return;
					
				}catch(Exception ex)
				{
					exception = ex;
				}
				
				// Reached only on failure; closes the file if it was opened, and ignores a close
				// error so onError is still posted.
				if(fos != null)
				{
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
				
				if(listener != null)
				{
					final Exception error = exception;
					handler.post(new Runnable(){

						@Override
						public void run() 								
						{
							listener.onError(error);
						}
					});
				}
			}});
	}
	
	Bitmap bitmap;
	String path;
	Bitmap.CompressFormat format;
	/**
	 * These are shared singleton fields. A later call overwrites them; a pending save has already
	 * copied them.
	 */
	public void setParams(Context context,Bitmap bitmap, String path, Bitmap.CompressFormat format)
	{
		this.bitmap = bitmap;
		this.context = context;
		this.path = path;
		this.format = format;
	}
	
	/**
	 * May be null, in which case save reports nothing.
	 */
	ImageSaveCallback listener;
	public void setListener(ImageSaveCallback listener)
	{
		this.listener = listener;		
	}

}
