package app.imageres;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

/**
 * A font of the font lists: bundled in the assets (ASSERT) or downloaded from fontUrl into
 * fontFileName (ONLINE), where it is usable once the file is there.
 */
public class FontResource2 extends FontResource {
    private String fontFileName;
    private String fontUrl;

    @Override
    public void setFontFileName(String fontFileName) {
        super.setFontFileName(fontFileName);
        this.fontFileName = fontFileName;
    }

    /** The asset path or the local file of the font. */
    public String getFontFileName() {
        return fontFileName;
    }

    public String getFontUrl() {
        return fontUrl;
    }

    public void setFontUrl(String fontUrl) {
        this.fontUrl = fontUrl;
    }

    /** True when the font's file is on the device (always for a bundled font). */
    public boolean isContentExits() {
        if (getLocationType() == LocationType.ASSERT) {
            return fontFileName != null;
        }
        return fontFileName != null && new File(fontFileName).isFile();
    }

    /** The font's typeface, or null while an online font is not downloaded or can't be read. */
    public Typeface getFontTypeface(Context context) {
        if (!isContentExits()) {
            return null;
        }
        try {
            if (getLocationType() == LocationType.ASSERT) {
                return Typeface.createFromAsset(context.getAssets(), fontFileName);
            }
            return Typeface.createFromFile(fontFileName);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
