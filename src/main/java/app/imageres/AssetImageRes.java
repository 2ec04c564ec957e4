/*
 * Represents a resource whose icon is either an asset file or an online image. decodeAsset reads
 * an asset into an RGB_565 bitmap, downsampled by a given factor. The icon getters pick either
 * asset decoding or the online loader, based on the icon's location type. For online icons, the
 * getters return whatever the loader's loadImage returns. When the load later succeeds, the image
 * is set on a view only if that view's tag still names this icon.
 */
package app.imageres;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.io.InputStream;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.onlineImage.OnlineImageLoader;

/** 放在assests目录中的资源 */
public class AssetImageRes extends WBImageRes{
	
	/**
	 * Returns null when fileName is null or when opening or decoding throws; the error is printed,
	 * not rethrown. inSampleSize 2 halves each side, so a 400x300 asset decodes as 200x150.
	 */
	public static Bitmap decodeAsset(Context context,String fileName, int inSampleSize){
		if (fileName==null) {
			return null;
		}
		Bitmap bitmap = null;
		try {
			InputStream is = context.getResources().getAssets()
					.open(fileName);
			// 加载图片
			final BitmapFactory.Options opts = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inSampleSize = inSampleSize;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(is, null, opts);
			
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	

	@Override
	public Bitmap getIconBitmap() {
		return decodeAsset(context, getIconFileName(), 2);
	}

	public Bitmap getScaledIconBitmap(int maxSize, int minSize) {
		Bitmap bitmap = null;
		if (getIconType() == WBRes.LocationType.ONLINE) {
			// Online icons are loaded with no view, so only a bitmap returned at once by the
			// loader gets scaled here.
			bitmap = loadIconBitmap(null);
		} else {
			bitmap = decodeAsset(context, getIconFileName(), 1);
		}
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		int fitHeight = maxSize;
		// 按较长的边缩放到 maxSize
		float scale = (float) fitHeight / (float) (bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight());
		// The longer side is scaled to maxSize. For example, a 200x100 bitmap with maxSize 80
		// gives scale 0.4 and an 80x40 result; smaller bitmaps are scaled up the same way.
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		
		Bitmap scaledBitmap = Bitmap.createBitmap(
				bitmap,
				0,
				0,
				bitmap.getWidth(),
				bitmap.getHeight(),
				matrix, true);
		// createBitmap can hand back the source itself, so the source is recycled only when a
		// separate bitmap was produced.
		if (bitmap != scaledBitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = scaledBitmap;
		return bitmap;
	}

	public Bitmap loadIconBitmap(final ImageView view) {
		// The view is tagged with the icon name before the load, so the async success callback can
		// check that the view still shows this icon.
		if (view != null)
			view.setTag(getIconFileName());
		if (getIconType() == WBRes.LocationType.ONLINE) {
			// Online icons are requested with an initial size of 4, while asset icons decode at
			// sample size 2.
			return loadOnlineIcon(view,4);
		} else {
			return decodeAsset(context, getIconFileName(), 2);
		}
	}

	public Bitmap loadOnlineIcon(final ImageView view, int initSize) {
		if (context == null)
			return null;
		Bitmap bitmap = null;
		// The name is captured as a final local so the callback can compare it against the view's
		// tag.
		final String iconFileName  = getIconFileName();
		bitmap = OnlineImageLoader.getInstance().loadImage(context,
				getIconFileName(),new OnlineImageLoader.ImageLoadCallback(){

					@Override
					public void onImageLoadFail(Exception e) {
						
					}

					@Override
					public void onImageLoadSuccess(Bitmap bitmap) {
						// 仅当视图仍对应同一图标时才设置图片
						if (view != null && view.getTag().equals(iconFileName)) {
							view.setImageBitmap(bitmap);
						}
					}
					
				}, initSize);
		return bitmap;
	}

	
	
}
