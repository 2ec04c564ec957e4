/*
 * Image background resource that adds plain-file decoding for the CACHE location type. For CACHE,
 * getIconBitmap, getLocalImageBitmap and loadImageBitmap decode the stored path directly from the
 * file system. For other types they defer to WBImageRes or BitmapLoader. Results come back either
 * as a return value or through an OnImageLoadListener.
 */
package com.bramerel.suit.square.widget.groupbg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.obvivex.sysresource.resource.WBImageRes;

import bitmaputil.BitmapLoader;

public class ImageBgRes extends WBImageRes {
	private boolean enabled = true;
	private int sampleCount = 0;
	private boolean loaded = false;

	/**
	 * Opens the path as a regular file and decodes it in ARGB_8888; inSampleSize 1 keeps full
	 * size, while 2 would halve width and height. An IOException, such as a missing file, is
	 * logged and yields null, and data that cannot be decoded also gives null.
	 */
	private Bitmap decodeFileBitmap(Context context, String path, int inSampleSize) {
		Bitmap bmp = null;
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bmp = BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * With a null type the listener gets onImageLoadFail, and none of the branches below match. For
	 * RES and ASSERT, a null listener returns before any loading; for CACHE, decoding happens
	 * first.
	 */
	@Override
	public void loadImageBitmap(Context context, OnImageLoadListener listener2) {
		if (imageType == null) {
			if (listener2 != null)
				listener2.onImageLoadFail();

		}
		Bitmap bmp = null;
		if (imageType == LocationType.RES) {
			if (listener2 == null) {
				return;
			}
			bmp = BitmapLoader.loadBitmap(getResources(), imageFileName);
			listener2.onImageLoadFinish(bmp);
		} else if (imageType == LocationType.ASSERT) {
			if (listener2 == null) {
				return;
			}
			bmp = BitmapLoader.loadBitmap(getResources(), imageFileName);
			listener2.onImageLoadFinish(bmp);
		} else {
			if (imageType == LocationType.CACHE) {
				bmp = decodeFileBitmap(context, getImageFileName(), 1);
				if (listener2 == null) {
					return;
				}
				listener2.onImageLoadFinish(bmp);
			}
		}
	}

	@Override
	public Bitmap getIconBitmap() {
		// A null icon name returns null before the icon type is checked.
		if (getIconFileName() == null)
			return null;
		if (getIconType() == LocationType.CACHE) {
			return decodeFileBitmap(context, getIconFileName(), 1);
		} else {
			return super.getIconBitmap();
		}
	}

	@Override
	public Bitmap getLocalImageBitmap() {
		if (imageType == LocationType.CACHE) {
			return decodeFileBitmap(context, getImageFileName(), 1);
		} else {
			return super.getLocalImageBitmap();
		}
	}
}
