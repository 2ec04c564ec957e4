package com.miribex.insquarelite.widget.label;

import android.widget.FrameLayout;

import org.obvivex.systext.EditTextUtil;
import org.obvivex.systext.TextStickerView;

/**
 * The older editors' text tool: the program's text editor over the given root, putting its texts
 * on the given sticker view.
 */
public class TextLabelController extends EditTextUtil {

    public TextLabelController(FrameLayout root, TextStickerView showTextView) {
        super(root, showTextView, "InstaSquare");
    }
}
