/*
 * Shows asset images by state. setImgPath and setImgPressedPath only store the paths; loadImage
 * decodes both and installs a StateListDrawable, so it must be called again after either path
 * changes.
 */
package org.obvivex.systext.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

/**
 * An image view that shows one asset image, and another while it is pressed or selected.
 */
public class SelectorImageView extends AppCompatImageView {
    private String imgPath, imgPressedPath;

    public SelectorImageView(Context context) {
        super(context);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgPressedPath(String imgPressedPath) {
        this.imgPressedPath = imgPressedPath;
    }

    public void loadImage() {
        StateListDrawable states = new StateListDrawable();
        BitmapDrawable pressed = asset(imgPressedPath);
        // Pressed and selected are added before the empty state because a StateListDrawable uses
        // the first entry that matches, and the empty one matches every state.
        if (pressed != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
            states.addState(new int[]{android.R.attr.state_selected}, pressed);
        }
        BitmapDrawable normal = asset(imgPath);
        if (normal != null) {
            states.addState(new int[]{}, normal);
        }
        setImageDrawable(states);
    }

    private BitmapDrawable asset(String path) {
        // A null path, a missing asset or an image that fails to decode all give null, and that
        // state is then left out.
        if (path == null) {
            return null;
        }
        try (InputStream in = getContext().getAssets().open(path)) {
            Bitmap bmp = BitmapFactory.decodeStream(in);
            return bmp == null ? null : new BitmapDrawable(getResources(), bmp);
        } catch (Exception e) {
            return null;
        }
    }
}
