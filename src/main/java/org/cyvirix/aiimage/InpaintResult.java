package org.cyvirix.aiimage;

import android.graphics.Bitmap;

/** An inpaint's result: the picture with the masked area filled, and the request it came from. */
public class InpaintResult extends BaseResult {
    public String uuid;
    public Bitmap output;
}
