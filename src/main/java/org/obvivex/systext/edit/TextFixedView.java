/*
 * Runs an EditText whose own glyphs are not painted: typed text reaches a TextDrawer through a
 * TextWatcher, and onDraw copies an offscreen bitmap that the drawer paints into at vertical
 * offset offsetY, with a TextCaret drawn on the same canvas. textChanged recomputes the shared
 * layout state: properRectF, which is the drawer's content rect centred in the view, then offsetY,
 * then the caret position. The isOnDraw flag marks the bitmap as stale, and each draw clears it. A
 * drawer must be assigned with setTextDrawer before size changes, drawing or most setters have any
 * effect, and some getters and setters dereference it without a null check.
 */
package org.obvivex.systext.edit;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import org.obvivex.systext.R;
import org.obvivex.systext.draw.Imager;
import org.obvivex.systext.draw.TextDrawer;

public class TextFixedView extends AppCompatEditText {
    protected Paint mPaint;
    /**
     * Size the drawer is reset to on every layout pass in changePaintSize, whatever the text
     * length.
     */
    private final float DEFAULT_TEXT_SIZE = 60f;
    private OnViewTouchDoubleTapListener doubleTapListener;
    private TextDrawer textDrawer;
    private TextTouchHandler touchHandler;
    private RectF mRect;
    private RectF properRectF;

    private TextCaret caret;
    private Handler handler;
    /**
     * Written only by setTextColor; -1 is opaque white as an ARGB int.
     */
    private int textcolor = -1;
    /**
     * Set once by the first setTextDrawer; until then onSizeChanged does nothing.
     */
    private boolean iniEndFlag = false;
    /**
     * Guards the one-time caret initialisation inside the runnable posted by onSizeChanged.
     */
    private boolean showCaret = false;
    /**
     * Divisor of the view height that gives the height of the centred band mRect.
     */
    private int textProportion = 7;
    /**
     * Step by which changePaintSize1 grows the trial text size; read from resources in init.
     */
    private float textOffset = 1f;
    private Bitmap mBitmap = null;
    /**
     * Dirty flag: drawTextWithCanvas repaints mBitmap only while it is true, and resets it
     * afterwards.
     */
    private boolean isOnDraw;
    private Canvas mCanvas = null;
    /**
     * Vertical shift applied when the cached bitmap is drawn and passed to the caret, so that text
     * and caret move together.
     */
    private float offsetY = 0;

    public TextFixedView(Context context) {
        super(context);
        init();
    }

    public TextFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextFixedView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Resets the drawer to the default size, then derives offsetY from how far the centred content
     * overflows above the view.
     */
    private void changePaintSize() {
        if (textDrawer == null || textDrawer.getTextString().length() == 0) {
            return;
        }

        textDrawer.setTextSize(DEFAULT_TEXT_SIZE);
        // !(top >= 0) is also true for NaN. For example, height 400, three lines of 70 spacing
        // plus 10 offset gives 240, and top -50 gives offsetY 400 - 240 + 50 = 210.
        if (properRectF != null && !(properRectF.top >= 0)) {
            int lines = textDrawer.getTextLineArray().length;
            float heightTotal = (mPaint.getFontSpacing() + textDrawer.getLineSpaceOffset()) * lines;
            offsetY = (getHeight() - heightTotal - properRectF.top);
        }else if (offsetY != 0){
            offsetY = 0;
        }
    }

    /**
     * Searches upward from size 1 for the largest text size that still fits the band, then hands
     * it to the drawer.
     */
    private void changePaintSize1() {
        if (textDrawer == null || textDrawer.getTextString().length() == 0) {
            return;
        }
        // The drawer's padding around the text, that is its content rect minus its text rect, is
        // taken off the band width.
        int superContentW = textDrawer.getContentRect().width() - textDrawer.getTextContentRect().width();
        int w = (int) (mRect.width() - superContentW);

        float len = 1;// 文本大小
        String[] strings = textDrawer.getTextLineArray();
        int maxL = 0;
        int maxIndex = 0;
        int index = 0;
        // Measures only the line with the most characters; with strict > the first of several
        // equal-length lines wins.
        for (String temp : strings) {
            if (temp.length() > maxL) {
                maxL = temp.length();
                maxIndex = index;
            }
            index++;
        }

        Rect r = new Rect();
        while (true) {
            if (mPaint == null || w <= 0 || mRect.height() == 0) {
                return;
            }
            mPaint.setTextSize(len);
            if (maxIndex >= strings.length) {
                return;
            }
            mPaint.getTextBounds(strings[maxIndex], 0, strings[maxIndex].length(), r);

            float textWidth = r.width() + (textDrawer.getTextSpaceOffset() * strings[maxIndex].length());
            float textHeight = r.height();
            float heightTotal = (mPaint.getFontSpacing() + textDrawer.getLineSpaceOffset()) * strings.length;

            // Stops at the first trial size that overflows the width, the band height or the view
            // height, and steps back one increment to the last size that fitted.
            if (textWidth > w || textHeight > mRect.height() || heightTotal > getHeight()) {
                len = len - textOffset;
                this.textDrawer.setTextSize(len);
                return;
            }
            len = len + textOffset;
        }
    }

    /**
     * When the measured width exceeds 80% of maxWidth (for example 400 for a maxWidth of 500),
     * appends a line break and a "w" and writes the result back into the edit, which fires the
     * text watcher again.
     */
    private String computeTextString(String text, int maxWidth) {
        Paint p = textDrawer.getPaint();
        Rect r = new Rect();
        p.getTextBounds(text, 0, text.length(), r);
        if (r.right - r.left > maxWidth * 0.8f) {
            text = text + "\nw";
            this.setText(text);
        }
        return text;
    }

    /**
     * Both parameters are ignored: the drawer's text content rect is centred in the view. The
     * integer division means that a rect taller than the view gets a negative top, for example
     * (400 - 500) / 2 = -50.
     */
    private RectF getProperFontRect(RectF rectF, String content) {
        Rect r = textDrawer.getTextContentRect();
        float dyTop = (getHeight() - r.height()) / 2;
        float dxLeft = (getWidth() - r.width()) / 2;
        RectF rec = new RectF(dxLeft, dyTop, dxLeft + r.width(), dyTop + r.height());
        return rec;
    }

    /**
     * Must run after the superclass constructor; fields such as caret and handler stay null until
     * it does.
     */
    private void init() {
        textOffset = getContext().getResources().getDimension(R.dimen.text_offset);
        touchHandler = new TextTouchHandler(TextFixedView.this);
        // The handler is bound to the looper of the constructing thread, and onSizeChanged uses it
        // to defer work until after layout.
        handler = new Handler();
        caret = new TextCaret(this);
        textProportion = (int) getResources().getDimension(R.dimen.eidt_text_screen_proportion);
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every edit is forwarded to the drawer and marks the bitmap stale so that the next
            // draw repaints it.
            @Override
            public void afterTextChanged(Editable s) {
                setContentText(s.toString());
                isOnDraw = true;
            }
        });

        this.setHorizontallyScrolling(false);
        // Shrinks the EditText's own rendering to almost nothing; the visible text comes from the
        // drawer's paint instead.
        getPaint().setTextSize(0.00001f);

        // Renders this view in software rather than on a hardware layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * View.setBackground exists only from API 16, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackground16(View v, Drawable d) {
        v.setBackground(d);
    }

    public void cleanBgImage() {
        if (this.textDrawer != null) {
            this.textDrawer.cleanImagerDrawable();
        }
    }

    /**
     * 清理资源
     */
    public void dispose() {
        Drawable dr = getBackground();
        if (dr != null) {
            dr.setCallback(null);
            if (dr instanceof BitmapDrawable) {
                BitmapDrawable bmdr = (BitmapDrawable) dr;
                Bitmap bmp = bmdr.getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
        setBackground16(this, null);
    }

    /**
     * Precondition: textDrawer and properRectF are non-null, which onDraw checks before calling
     * this.
     */
    public void drawTextWithCanvas(Canvas canvas) {
        if (!isOnDraw) {
            return;
        }
        // Allocated at the size of the canvas and reallocated when that size changes.
        if (mBitmap == null || mBitmap.getWidth() != canvas.getWidth() || mBitmap.getHeight() != canvas.getHeight()) {
            mBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            // Nulling mCanvas forces a new Canvas to be created for the new bitmap.
            mCanvas = null;
        }
        if (mCanvas == null) {
            mCanvas = new Canvas(mBitmap);
        }
        // Clears the previous frame to transparent, so that removed text does not linger.
        mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        mCanvas.setDrawFilter(pfd);
        textDrawer.drawInCanvas(mCanvas, (int) properRectF.left, (int) properRectF.top, 1.0f);
        isOnDraw = false;
    }

    public int getBgAlpha() {
        return this.textDrawer.getBgAlpha();
    }

    public Rect[] getBoundsTextRects() {
        return textDrawer.getBoundsTextRects();
    }

    public TextCaret getCaret() {
        return caret;
    }

    public Rect getContentRects() {
        return this.textDrawer.getTextContentRect();
    }

    public Rect[] getDrawTextRects() {
        return this.textDrawer.getDrawTextRects();
    }

    /**
     * Returns 1 when no drawer is assigned.
     */
    public int getLineSpaceOffset() {
        if (this.textDrawer == null) {
            return 1;
        }
        return this.textDrawer.getLineSpaceOffset();
    }

    public float getOffsetY() {
        return offsetY;
    }

    public TextDrawer.SHADOWALIGN getPaintShadowLayer() {
        if (this.textDrawer != null) {
            return this.textDrawer.getPaintShadowLayer();
        }
        return TextDrawer.SHADOWALIGN.NONE;
    }

    public RectF getProperRect() {
        return this.properRectF;
    }

    public float getSideTracesSize() {
        if (this.textDrawer != null) {
            return this.textDrawer.borderDrawer.getSideTraceSize();
        }
        return 0;
    }

    public TextDrawer.TEXTALIGN getTextAlign() {
        if (this.textDrawer != null) {
            return this.textDrawer.getTextAlign();
        }
        return TextDrawer.TEXTALIGN.LEFT;
    }

    public int getTextAlpha() {
        if (this.textDrawer == null) {
            return 0;
        }
        return this.textDrawer.getTextAlpha();
    }

    public boolean getTextBold() {
        if (this.textDrawer != null) {
            return this.textDrawer.getTextBold();
        }
        return false;
    }

    public TextDrawer.CASE getTextCase() {
        if (this.textDrawer != null) {
            return this.textDrawer.getTextCase();
        }
        return TextDrawer.CASE.NONE;
    }

    public int getTextColor() {
        if (this.textDrawer == null) {
            return Color.WHITE;
        }
        return this.textDrawer.getTextColor();
    }

    public TextDrawer getTextDrawer() {
        return this.textDrawer;
    }

    public boolean getTextItalic() {
        if (this.textDrawer != null) {
            return this.textDrawer.getTextItalic();
        }
        return false;
    }

    /**
     * With no drawer, returns a single empty line rather than null, so callers can always index
     * element 0.
     */
    public String[] getTextLines() {
        if (this.textDrawer == null) {
            String[] lines = new String[1];
            lines[0] = "";
            return lines;
        }
        return this.textDrawer.getTextLineArray();
    }

    public Paint getTextPaint() {
        if (this.textDrawer == null) {
            return new Paint();
        }
        return textDrawer.getPaint();
    }

    public int getTextSpaceOffset() {
        return this.textDrawer.getTextSpaceOffset();
    }

    public String getTextString() {
        return this.textDrawer.getTextString();
    }

    public TextDrawer.UNDERLINES_STYLE getTextUnderlinesStyle() {
        if (this.textDrawer != null) {
            return this.textDrawer.getUnderlinesStyle();
        }
        return TextDrawer.UNDERLINES_STYLE.NONE;
    }

    public boolean isShowCaretFlag() {
        if (this.caret == null) {
            return false;
        }
        return this.caret.isShowCaretFlag();
    }

    public boolean isShowShadow() {
        return this.textDrawer.shadowDrawer.isShowShadow();
    }

    public boolean isShowSideTraces() {
        return this.textDrawer.borderDrawer.isShowSideTraces();
    }

    public boolean isShowTextGradient() {
        return textDrawer.isShowTextGradient();
    }

    /**
     * Same sequence as dispose: detach the background callback, recycle its bitmap and clear the
     * background.
     */
    public void loadImage() {
        Drawable d = getBackground();
        if (d != null) {
            d.setCallback(null);
            if (d instanceof BitmapDrawable) {
                BitmapDrawable bmdr = (BitmapDrawable) d;
                Bitmap bmp = bmdr.getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
        setBackground16(this, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The caret's blinking is tied to window attachment, so it starts and stops with the
        // view's visibility in a window.
        if (caret != null) {
            caret.startShowCaret();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (caret != null) {
            caret.stopShowCaret();
        }
    }

    /**
     * super.onDraw is not called, so the EditText's own text and cursor are never painted here;
     * only the cached bitmap and the TextCaret are.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        if (textDrawer != null && properRectF != null && getWidth() > 0) {
            mPaint.setAntiAlias(true);
            drawTextWithCanvas(canvas);
            // The caret is drawn before the bitmap, so the bitmap's pixels are composited over it.
            if (caret != null) {
                caret.onDrawCaret(canvas);
            }
        }
        // Runs even without a drawer, so the last cached bitmap stays visible after the drawer is
        // detached.
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, offsetY, null);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: h = 1400 and textProportion 7 give a 200-pixel band from y 600 to 800, spanning
        // the full width.
        if (textDrawer != null && iniEndFlag && h != 0 && w != 0) {
            float rectHeight = ((float) h / textProportion);
            float y = h / 2.0f - rectHeight / 2;
            mRect = new RectF(0.0f, y, w, rectHeight + y);
            // Deferred until after layout, so getWidth and getHeight are final when the caret is
            // first set up and the selection is re-applied to reposition it.
            handler.post(() -> {
                if (textDrawer == null || mRect == null) {
                    return;
                }
                if (!showCaret) {
                    caret.iniCaret(getWidth(), getHeight());
                    showCaret = true;
                }
                properRectF = getProperFontRect(mRect, textDrawer.getTextString());
                setSelection(getSelectionEnd());
            });

            // Also recomputed right away, so properRectF and offsetY match the new size before the
            // posted runnable runs.
            textChanged();
            isOnDraw = true;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is not called: all touch handling, including focus, goes through the
        // TextTouchHandler.
        if (textDrawer != null) {
            // While the drawer shows its help text, the first touch clears it and consumes the
            // event without passing it on.
            if (textDrawer.isShowHelpFlag()) {
                this.setContentText("");
                caret.iniCaret(getWidth(), getHeight());
                return true;
            }
            return touchHandler.onTouchEvent(event);
        }
        return false;
    }

    public void setBgAlpha(int bgAlpha) {
        this.textDrawer.setBgAlpha(bgAlpha);
    }

    public void setBgImage(Imager.StretchDrawable stretchDrawable, Imager.LeftDrawable leftDrawable, Imager.TopDrawable topDrawable, Imager.RightDrawable rightDrawable, Imager.BottomDrawable bottomDrawable) {
        if (this.textDrawer != null) {
            this.textDrawer.setImagerDrawable(stretchDrawable, leftDrawable, topDrawable, rightDrawable, bottomDrawable);
        }
    }

    /**
     * In help mode the edit holds the help text followed by what was typed, so the length of the
     * help text is cut off the front. For example, a help text of 3 characters and an edit text of
     * "TapA" leave "A".
     */
    public void setContentText(String text) {
        if (textDrawer == null) {
            return;
        }

        if (textDrawer.isShowHelpFlag()) {
            // The flag is cleared before setText, because setText fires the watcher, which
            // re-enters this method; it must then take the else branch instead of stripping the
            // text again.
            this.textDrawer.setShowHelpFlag(false);
            String realText = "";
            if (text != "" && this.textDrawer.getTextString().length() <= text.length()) {
                realText = text.substring(this.textDrawer.getTextString().length(), text.length());
            }
            this.textDrawer.setText(realText);
            setText(realText);
            setSelection(realText.length());
        } else {
            this.textDrawer.setText(text);
        }
        // textChanged recomputes layout but does not set isOnDraw; the watcher path and
        // setOnDraw(true) are what mark the bitmap for repainting.
        textChanged();
    }

    public void setDoubleTapListener(OnViewTouchDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public void setGradientColor(int[] colors) {
        if (this.textDrawer != null) {
            this.textDrawer.setGradientColor(colors);
        }
    }

    public void setLineSpaceOffset(int offset) {
        if (this.textDrawer != null) {
            this.textDrawer.setLineSpaceOffset(offset);
            textChanged();
        }
    }

    /**
     * Lets callers force the cached bitmap to repaint after changing a style that does not go
     * through the text watcher.
     */
    public void setOnDraw(boolean onDraw) {
        this.isOnDraw = onDraw;
    }

    public void setPaintShadowAlpha(int alpha) {
        if (this.textDrawer != null) {
            this.textDrawer.shadowDrawer.setPaintShadowAlpha(alpha);
        }
    }

    public void setPaintShadowAngle(int angle) {
        if (this.textDrawer != null) {
            this.textDrawer.shadowDrawer.setPaintShadowAngle(angle);
            textChanged();
        }
    }

    public void setPaintShadowBlur(int size) {
        if (this.textDrawer != null) {
            this.textDrawer.shadowDrawer.setPaintShadowBlur(size);
        }
    }

    public void setPaintShadowColor(int color) {
        if (this.textDrawer != null) {
            this.textDrawer.shadowDrawer.setPaintShadowColor(color);
        }
    }

    public void setPaintShadowLayer(TextDrawer.SHADOWALIGN align) {
        if (this.textDrawer != null) {
            this.textDrawer.setPaintShadowLayer(align);
            textChanged();
        }
    }

    public void setPaintShadowSize(float size) {
        if (this.textDrawer != null) {
            this.textDrawer.shadowDrawer.setPaintShadowSize(size);
        }
    }

    /**
     * Every selection change, including those made by the superclass, moves the caret; the null
     * check covers calls made before init has created the caret.
     */
    @Override
    public void setSelection(int index) {
        super.setSelection(index);
        if (caret != null) {
            caret.changeSelection(index, offsetY);
        }
    }

    /**
     * Switches the fill to a bitmap shader: black is set as the base colour, and -1 is stored as
     * the palette index.
     */
    public void setShaderBitmap(Bitmap bmp) {
        this.textChanged();
        this.textDrawer.setColor(Color.BLACK);
        this.textDrawer.setShaderBitmap(bmp);
        this.textDrawer.setPaintColorIndex(-1);
        this.invalidate();
    }

    public void setShowCaretFlag(boolean mShowCaretFlag) {
        if (this.caret != null) {
            this.caret.setShowCaretFlag(mShowCaretFlag);
        }
    }

    public void setShowShadow(boolean show) {
        this.textDrawer.shadowDrawer.setShowShadow(show);
    }

    public void setShowSideTraces(boolean showSideTraces) {
        if (this.textDrawer != null) {
            this.textDrawer.borderDrawer.setShowSideTraces(showSideTraces);
        }
    }

    public void setShowTextGradient(boolean showTextGradient) {
        if (this.textDrawer != null) {
            this.textDrawer.setShowTextGradient(showTextGradient);
            textChanged();
        }
    }

    public void setSideTracesAlpha(int alpha) {
        if (this.textDrawer != null) {
            this.textDrawer.borderDrawer.setSideTracesAlpha(alpha);
        }
    }

    public void setSideTracesColor(int color) {
        if (this.textDrawer != null) {
            this.textDrawer.borderDrawer.setSideTracesColor(color);
        }
    }

    public void setSideTracesSize(float size, int max) {
        if (this.textDrawer != null) {
            this.textDrawer.borderDrawer.setSideTraceSize(size, max);
        }
    }

    public void setTextAlign(TextDrawer.TEXTALIGN align) {
        if (this.textDrawer != null) {
            this.textDrawer.setTextAlign(align);
            textChanged();
        }
    }

    public void setTextAlpha(int alpha) {
        if (this.textDrawer != null) {
            this.textDrawer.setTextAlpha(alpha);
        }
    }

    public void setTextBgImage(Bitmap bmp) {
        if (this.textDrawer != null) {
            this.textDrawer.setShaderBitmap(bmp);
            textChanged();
        }
    }

    public void setTextBold(boolean isBold) {
        if (this.textDrawer != null) {
            this.textDrawer.setTextBold(isBold);
            textChanged();
        }
    }

    public void setTextCase(TextDrawer.CASE textCase) {
        if (this.textDrawer != null) {
            this.textDrawer.setTextCase(textCase);
            textChanged();
        }
    }

    /**
     * Overrides EditText.setTextColor without calling super, so only the drawer's colour changes;
     * any shader is removed first so that the solid colour shows.
     */
    @Override
    public void setTextColor(int color) {
        if (this.textDrawer != null) {
            this.textDrawer.setShaderBitmap(null);
            this.textcolor = color;
            this.textDrawer.setColor(color);
            textChanged();
        }
    }

    /**
     * setText runs while no drawer is assigned, so the watcher's setContentText returns early.
     * When one drawer replaces another, the previous drawer is detached first and keeps its text.
     */
    public void setTextDrawer(TextDrawer texteffectDrawer) {
        if (null != texteffectDrawer) {
            this.textDrawer = null;
            setText(texteffectDrawer.getTextString());
            this.textDrawer = texteffectDrawer;
            this.mPaint = this.textDrawer.getPaint();
            // mRect gets a placeholder on the first assignment only; it also enables onSizeChanged
            // through iniEndFlag.
            if (mRect == null) {
                mRect = new RectF();
                iniEndFlag = true;
            }
            textChanged();
            if (showCaret && caret != null) {
                caret.iniCaret(getWidth(), getHeight());
            }

            // Puts the cursor at the end of the drawer's text, capped at the edit's length in case
            // the two differ.
            int autoSelection = texteffectDrawer.getTextString().length();
            if (autoSelection > getText().toString().length()) {
                autoSelection = getText().toString().length();
            }
            setSelection(autoSelection);
        } else if (this.textDrawer != null) {
            this.textDrawer = null;
        }

    }

    public void setTextItalic(float italicSkewX) {
        if (this.textDrawer != null) {
            this.textDrawer.setTextItalic(italicSkewX);
            textChanged();
        }
    }

    public void setTextSpaceOffset(int offset) {
        this.textDrawer.setTextSpaceOffset(offset);
        textChanged();
    }

    public void setTextTypeface(Typeface textTypeface) {
        if (this.textDrawer != null) {
            this.textDrawer.setTypeface(textTypeface);
        }
        textChanged();
        invalidate();
    }

    public void setTextUnderlinesStyle(TextDrawer.UNDERLINES_STYLE style) {
        this.textDrawer.setUnderlinesStyle(style);
        invalidate();
    }

    /**
     * The order matters: offsetY is derived from properRectF, and the caret reads offsetY, so each
     * step depends on the one before it.
     */
    public void textChanged() {
        if (textDrawer == null) {
            return;
        }
        properRectF = getProperFontRect(mRect, textDrawer.getTextString());
        changePaintSize();
        if (caret != null) {
            caret.changeSelection(getSelectionEnd(), offsetY);
        }
    }

    public interface OnViewTouchDoubleTapListener {
        void onDoubleTap(View view);
    }

    /**
     * Passes a double tap to the registered listener with this view as the argument; the other
     * gestures keep the default behaviour.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleTapListener != null) {
                doubleTapListener.onDoubleTap(TextFixedView.this);
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
