/*
 * Describes a font entry of type "FontRes". It holds a font file path, extra text height and a
 * location type, each set through its own setter. With no stored icon bitmap, getIconBitmap
 * returns a new blank 100x100 RGB_565 bitmap on every call.
 */
package app.imageres;

import android.graphics.Bitmap;

import org.obvivex.sysresource.resource.WBRes;

public class FontResource extends WBRes {
	public FontResource() {
		
	}

	public String getType() {
		return "FontRes";
	}
	
	private String fontFileName;// 本地资源文件的路径
	
	public void setFontFileName(String fontFileName) {
		this.fontFileName = fontFileName;
	}
	
	private int textAddHeight = 0;// 文字额外增加的高度

	public void setTextAddHeight(int textAddHeight) {
		this.textAddHeight = textAddHeight;
	}
	
	private Bitmap iconBitmap = null;
	@Override
	public Bitmap getIconBitmap() {
		if (iconBitmap == null)
			return Bitmap.createBitmap(100, 100,
					android.graphics.Bitmap.Config.RGB_565);
		else
			return iconBitmap;
	}
	
	
	private LocationType locationType;

	public LocationType getLocationType() {
		return locationType;
	}

	public void setLocationType(LocationType locationType) {
		this.locationType = locationType;
	}
    
	
}
