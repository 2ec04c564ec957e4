/*
 * Turns a TextDrawer's text into a bitmap that is drawn as a sticker using the inherited transform
 * and alpha. updateBitmap must run before anything shows: until then, and after releaseImage,
 * drawInCanvas draws nothing and the width and height are 0. updateBitmap renders the text at a
 * larger size, centred inside a padded bitmap, and then puts the text size back.
 */
package org.obvivex.instatextview.labelview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import org.obvivex.instasticker.core.Sticker;
import org.obvivex.systext.draw.TextDrawer;

import util.ScreenUtils;

import res.ColorRes;

public class TextBitmapSticker extends Sticker {
  // 边距
  private int padding = 50;

  private TextDrawer textDrawer;
  private Bitmap bitmap;
  private Context context;

  public TextBitmapSticker(Context context, TextDrawer textDrawer) {
    super(50);
    this.context = context;
    this.textDrawer = textDrawer;
    padding = (int) context.getResources().getDimension(ColorRes.label_padding);
  }

  public TextDrawer getTextDrawer() {
    return textDrawer;
  }

  @Override
  public void drawInCanvas(Canvas canvas) {

    if (bitmap == null) {
      return;
    }

    Matrix m = transform;
    if (bitmap != null) {
      float x = (float) bitmap.getWidth() / (float) bitmap.getWidth();
      float y = (float) bitmap.getHeight() / (float) bitmap.getHeight();
      if (x > y) {
        x = y;
      }
      m.postScale(x, x);
    }
    // 设置抗锯齿
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    // 止锯齿,位图过滤
    Paint p = new Paint();
    p.setAlpha(alpha);
    p.setAntiAlias(true);
    if (bitmap != null)
      canvas.drawBitmap(bitmap, m, p);
  }

  /**
   * The sticker's size is that of the rendered bitmap, padding included, or 0 when there is none.
   */
  @Override
  public int getHeight() {
    if (bitmap != null) {
      return bitmap.getHeight();
    }
    return 0;
  }

  @Override
  public int getWidth() {
    if (bitmap != null) {
      return bitmap.getWidth();
    }
    return 0;
  }

  /**
   * Skips recycling a bitmap that is already recycled, and clears the field so drawing and sizing
   * treat the sticker as empty until the next updateBitmap.
   */
  public void releaseImage() {
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
    bitmap = null;
  }

  public void updateBitmap() {
    int screenHeight = ScreenUtils.getScreenHeight(textDrawer.getContext());

    // Smaller screens get a larger factor; for example, a height of 250 gives 2.5. The drawer
    // gets its own size back once the bitmap is drawn, so each call starts from that size.
    float k = 1.0f;
    if (screenHeight < 200) {
      k = 3.5f;
    } else if (screenHeight < 300) {
      k = 2.5f;
    } else if (screenHeight < 350) {
      k = 2.0f;
    } else {
      k = 1.5f;
    }

    float textSize = textDrawer.getTextSize();
    textDrawer.setTextSize(k * textSize);

    int width = textDrawer.getContentRect().width();
    int height = textDrawer.getContentRect().height();

    int spaceWidth = textDrawer.getTextContentRect().right;
    int spaceHeight = textDrawer.getTextContentRect().bottom;

    // Pads the content on each side; for example, a 200 by 80 content with padding 50 gives a 300
    // by 180 bitmap.
    int bitmapwidth = width + 2 * padding;
    int bitmapheight = height + 2 * padding;

    // 将它放到中间，然后居中
    int left = (bitmapwidth - spaceWidth) / 2;
    // Together with left, this offsets the text rect; with the 300 by 180 bitmap above and a rect
    // ending at 200, 80, both offsets are 50.
    int top = (bitmapheight - spaceHeight) / 2;

    if (bitmapwidth > 0 && bitmapheight > 0) {
      try {
        // On an allocation failure this retries at half, then a quarter, of each side, and the
        // finally block falls back to 50 by 50; a smaller bitmap still gets the text at the same
        // offsets, so it keeps only the part that fits.
        bitmap = Bitmap.createBitmap(bitmapwidth, bitmapheight, Bitmap.Config.ARGB_4444);
      } catch (Throwable ex) {
        try {
          bitmap = Bitmap.createBitmap(bitmapwidth / 2, bitmapheight / 2, Bitmap.Config.ARGB_4444);
          ex.printStackTrace();
        } catch (Throwable ex2) {
          try {
            bitmap = Bitmap.createBitmap(bitmapwidth / 4, bitmapheight / 4, Bitmap.Config.ARGB_4444);
          } catch (Throwable ex3) {
            ex3.printStackTrace();
          }
          ex.printStackTrace();
        }
      } finally {
        if (bitmap == null) {
          bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_4444);
        }
      }
    } else {
      // There is nothing to draw into, so the text size goes back and any earlier bitmap stays.
      textDrawer.setTextSize(textSize);
      return;
    }
    Canvas canvas = new Canvas(bitmap);
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    textDrawer.drawInCanvas(canvas, left, top, 1.0f);
    textDrawer.setTextSize(textSize);

  }

}
