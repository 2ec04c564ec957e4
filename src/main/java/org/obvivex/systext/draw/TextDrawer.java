/*
 * Lays out a text string for drawing. Font, size, spacing, alignment, case and shadow settings
 * live on one Paint, and the text is turned into per-character rectangles plus one overall content
 * rectangle. Setters for text, size, spacing, typeface, alignment, gradient, shader and background
 * end by calling updateData. That call splits the text into lines, positions each glyph, measures
 * the content area and raw glyph bounds, then refreshes the background imager. drawInCanvas paints
 * the background through the imager first and the text through a DrawTextHandler built on this
 * object. Color, alpha, bold, italic, underline and index setters only store values or change the
 * Paint, without a relayout.
 */
package org.obvivex.systext.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvivex.systext.R;
import org.obvivex.systext.handler.DrawTextHandler;

public class TextDrawer {
    public enum SHADOWALIGN {
        NONE, LEFT_TOP, LEFT_BOTTOM, BOTTOM, RIGHT_TOP, RIGHT_BOTTOM, TOP
    }

    public enum TEXTALIGN {
        LEFT, RIGHT, CENTER
    }

    public enum UNDERLINES_STYLE {
        NONE, SINGLE, DOUBLE, DASHED, POINT_DASHED
    }

    /**
     * DEFAULT lowercases the text and then uppercases the first character of each line; NONE
     * leaves the text exactly as given.
     */
    public enum CASE {
        UPPER, DEFAULT, LOWER, NONE
    }

    /**
     * TEXTALIGN only matters for multi-line text, where it decides how shorter lines are shifted
     * against the widest one.
     */
    private TEXTALIGN textAlign = TEXTALIGN.LEFT;
    private SHADOWALIGN shadowAlign = SHADOWALIGN.NONE;
    private UNDERLINES_STYLE underlinesStyle = UNDERLINES_STYLE.NONE;
    private CASE textCase = CASE.NONE;
    /**
     * Holds the text after case conversion by setText; the unconverted input is not kept anywhere.
     */
    private String text = "";
    private Paint paint = new Paint();
    /**
     * Mirrors the last setColor value and is what getTextColor reports; setTextAlpha changes only
     * the Paint, not this field.
     */
    private int color = 0xffffffff;
    private Bitmap shaderBMP = null;
    /**
     * Both arrays are rebuilt by each updateData and are replaced, not edited in place, so
     * references handed out earlier go stale.
     */
    private Rect[] boundsTextRects, drawTextRects;
    /**
     * 画text的外包矩形
     */
    private Rect rect = new Rect();
    /**
     * treat the '\n' as a normal character
     */
    private boolean ignoreLine = true;
    /**
     * Set as a side effect of computeTextContentRect (and initRect), so it is only current after
     * updateData has run.
     */
    private boolean multiLine = false;
    private int shadowColor;
    private int maxWidth = 0, maxHeight = 0;
    private int lineSpaceOffset = 0, textSpaceOffset = 0;
    private int mBorderWidth = 0, mBorderColor = 0, mTextAddHeight = 0;
    private boolean showHelpFlag = false;

    private int typefaceIndex;
    private int[] gradientColorList;
    private int shaderColorIndex;
    private int sideTracesColorIndex = -1;
    private int paintColorIndex = -1;
    private int paintGradientColorIndex = -1;
    public BorderDrawer borderDrawer;
    private int bgColorIndex = -1;
    private int bgOpacity = 100;
    private int textColorOpacity = 100;
    private boolean isShowTextGradient = false;
    public ShadowDrawer shadowDrawer;
    private Typeface typeface;
    private float radiusShadow;
    private int dxShadow;
    private int dyShadow;
    private boolean isBold = false;
    private boolean isItalic = false;
    private Imager imager;
    private String[] textlines;
    @Deprecated
    private Rect[] lineRects;
    @Deprecated
    private String[] lines;
    private DrawTextHandler drawHandler;
    private Context context;

    /**
     * Builds one rectangle per character from the Paint's glyph bounds, each relative to that
     * glyph's own origin and not shifted into place. When line breaks are honored the newline
     * characters are dropped by the split, so the count equals the number of non-newline
     * characters. Otherwise newlines are measured like any other character.
     */
    private Rect[] computeBoundsTextRects() {
        List<Rect> rectList = new ArrayList<>();
        if (text.contains("\n") && !ignoreLine) {
            String[] textArray = text.split("\n");
            for (String textLine : textArray) {
                Rect[] rects = getBoundsRectLine(textLine);
                for (Rect rect : rects) {
                    rectList.add(rect);
                }
            }
        } else {
            Rect[] rects = getBoundsRectLine(text);
            for (Rect rect : rects) {
                rectList.add(rect);
            }
        }
        return rectList.toArray(new Rect[rectList.size()]);
    }

    /**
     * Produces the positioned rectangle of every character, in text order, for the whole block.
     * Each line is first laid out from x = 0 by getDrawRectLine. It is then shifted down by its
     * row index times (font spacing + lineSpaceOffset), and for CENTER and RIGHT shifted right
     * against the widest line.
     */
    private Rect[] computeDrawTextRects() {
        List<Rect> rectList = new ArrayList<>();
        if (text.contains("\n") && !ignoreLine) {
            String[] textArray = text.split("\n");
            // No default branch is needed because all three TEXTALIGN values are handled; each
            // case computes rows in the same order as textArray.
            switch (textAlign) {
                case LEFT: {
                    int top = 0;
                    Rect[][] rects = new Rect[textArray.length][];
                    for (int i = 0; i < textArray.length; i++) {
                        String textLine = textArray[i];
                        rects[i] = getDrawRectLine(textLine);
                    }
                    for (Rect[] rs:rects) {
                        for (Rect rect : rs) {
                            rect.top +=top;
                            rect.bottom +=top;
                            rectList.add(rect);
                        }
                        // Row advance uses the Paint's font spacing truncated to int plus
                        // lineSpaceOffset. With spacing 30.4 and offset 2, rows start at y offsets
                        // 0, 32, 64.
                        top += (int) paint.getFontSpacing() + getLineSpaceOffset();
                    }
                }
                break;
                case CENTER: {
                    int col = 0, top = 0;
                    int maxCol = 0;
                    // colLen holds each line's measured width including letter spacing, and maxCol
                    // ends as the widest of them; both are filled before any rectangle is shifted.
                    int[] colLen = new int[textArray.length];
                    Rect[][] rects = new Rect[textArray.length][];
                    for (String textLine : textArray) {
                        //这里补的是字间距
                        Rect lrect = new Rect();
                        paint.getTextBounds(textLine, 0, textLine.length(), lrect);
                        int len = (getTextSpaceOffset() * textLine.length() - 1) + (lrect.right - lrect.left);
                        colLen[col++] = len;
                        if (maxCol < len) {
                            maxCol = len;
                        }
                    }
                    col = 0;
                    for (int i = 0; i < textArray.length; i++) {
                        String textLine = textArray[i];
                        rects[i] = getDrawRectLine(textLine);
                    }
                    for (Rect[] rs:rects) {
                        // Centres a line by half the leftover width: with maxCol 100 and a line of
                        // 60, every rectangle of that line moves right by 20.
                        int left = (maxCol - colLen[col++]) / 2;
                        for (Rect rect : rs) {
                            rect.left += left;
                            rect.right += left;
                            rect.top +=top;
                            rect.bottom +=top;
                            rectList.add(rect);
                        }
                        top += (int) paint.getFontSpacing() + getLineSpaceOffset();
                    }
                }
                break;
                case RIGHT: {
                    int col = 0, top = 0;
                    int maxCol = 0;
                    int[] colLen = new int[textArray.length];
                    Rect[][] rects = new Rect[textArray.length][];
                    for (String textLine : textArray) {
                        Rect lrect = new Rect();
                        paint.getTextBounds(textLine, 0, textLine.length(), lrect);
                        int len = (getTextSpaceOffset() * textLine.length() - 1) + (lrect.right - lrect.left);
                        colLen[col++] = len;
                        if (maxCol < len) {
                            maxCol = len;
                        }
                    }
                    col = 0;
                    for (int i = 0; i < textArray.length; i++) {
                        String textLine = textArray[i];
                        rects[i] = getDrawRectLine(textLine);
                    }
                    for (Rect[] rs:rects) {
                        // Right alignment moves each line by the full leftover width: with maxCol
                        // 100 and a line of 60, the shift is 40, so line ends line up.
                        int left = maxCol - colLen[col++];
                        for (Rect rect : rs) {
                            rect.left += left;
                            rect.right += left;
                            rect.top +=top;
                            rect.bottom +=top;
                            rectList.add(rect);
                        }
                        top += (int) paint.getFontSpacing() + getLineSpaceOffset();
                    }
                }
                break;
            }
        } else {
            Rect[] rects = getDrawRectLine(text);
            for (Rect rect : rects) {
                rectList.add(rect);
            }
        }
        return rectList.toArray(new Rect[rectList.size()]);
    }

    /**
     * Returns one unpositioned glyph bounds rectangle per character of the given line, in order;
     * an empty line yields an empty array.
     */
    private Rect[] getBoundsRectLine(String textLine) {
        List<Rect> rectList = new ArrayList<>();
        char[] chars = textLine.toCharArray();
        for (char c : chars) {
            Rect rect = new Rect();
            paint.getTextBounds(c + "", 0, 1, rect);
            rectList.add(rect);
        }
        return rectList.toArray(new Rect[rectList.size()]);
    }

    /**
     * Places every character of one line horizontally from the Paint's advance widths, then adds
     * letter spacing. H and W move the ink so the whole text's topmost and leftmost extent land on
     * 0. The resulting rectangles are in the same coordinate space that computeDrawTextRects later
     * shifts by row and alignment.
     */
    private Rect[] getDrawRectLine(String textLine) {
        int curLineWidth = 0;
        Rect charBounds = new Rect();
        Rect textBounds = new Rect();
        Paint currentPaint = getPaint();
        // Bounds are taken from the whole text string, not just this line, so every line shares
        // the same vertical offset H and start offset.
        currentPaint.getTextBounds(getTextString(), 0, getTextString().length(), textBounds);
        float H = -textBounds.top;
        float W = -textBounds.left;
        int startW = (int) W;
        char[] chars = textLine.toCharArray();
        Rect[] rects = new Rect[chars.length];
        for (int i = 0, k = 0; i < chars.length; i++) {
            paint.getTextBounds(chars[i] + "", 0, 1, charBounds);
            if (i == 0) {
                curLineWidth = startW;
            } else {
                // x of this char: width of the text up to and including it, minus its own width
                curLineWidth = (int) currentPaint.measureText(textLine, 0, i + 1) + startW - (int) currentPaint.measureText(textLine, i, i + 1);
            }
            // The glyph's own bounds are added to its pen position, so the rectangle covers the
            // ink of the character, not its full advance box.
            rects[k] = new Rect(curLineWidth + charBounds.left, (int) H + charBounds.top, curLineWidth + charBounds.left + charBounds.width(), (int) H + charBounds.bottom);
            k++;
        }
        int mTextSpacing = 0;
        // Letter spacing grows by textSpaceOffset per character: with offset 4, the first
        // character stays put, the second moves 4 and the third 8.
        for (int i = 0; i < rects.length; i++) {
            Rect r = rects[i];
            r.left += mTextSpacing;
            r.right += mTextSpacing;
            mTextSpacing += getTextSpaceOffset();
        }
        return rects;
    }

    /**
     * Applies the current textCase to incoming text. NONE returns it unchanged, UPPER and LOWER
     * convert it whole, and DEFAULT lowercases and then capitalizes each line. For example
     * "hELLO\nwORLD" becomes "Hello\nWorld".
     */
    private String getInputString(String text) {
        if (textCase == CASE.NONE) {
            return text;
        }
        if (textCase == CASE.UPPER) {
            return text.toUpperCase();
        }
        String copy = text.toLowerCase();
        if (textCase == CASE.LOWER) {
            return copy;
        }
        StringBuilder builder = new StringBuilder();
        if (copy.length() > 0 && copy.contains("\n")) {
            String[] strings = copy.split("\n");
            for (String s : strings) {
                // Separators are only added once the builder holds content, so blank leading lines
                // contribute nothing and blank lines are skipped before any substring call.
                if (!builder.toString().equals(""))
                    builder.append("\n");
                if (s.equals(""))
                    continue;
                builder.append(s.substring(0, 1).toUpperCase());
                builder.append(s.substring(1));
            }
        } else {
            if (!copy.equals("")) {
                builder = new StringBuilder(copy.substring(0, 1).toUpperCase() + copy.substring(1));
            }
        }
        return builder.toString();
    }

    /**
     * Splits the current text into lines while keeping trailing empty lines. String.split drops
     * trailing empty strings, so the trailing newlines are counted and the array is padded with
     * "". For example "ab\n\n" splits to ["ab"] and becomes ["ab", "", ""].
     */
    private String[] getTextArrays() {
        String[] textArray = getTextString().split("\n");
        char[] chars = getTextString().toCharArray();
        int count = 0;
        for (int i = chars.length - 1; i >= 0; i--) {
            if (chars[i] == '\n') {
                count++;
            } else {
                break;
            }
        }
        textArray = Arrays.copyOf(textArray, textArray.length + count);
        for (int i = 0; i < textArray.length; i++) {
            if (textArray[i] == null) {
                textArray[i] = "";
            }
        }
        return textArray;
    }

    /**
     * Passes align 2, so this constructor always honors line breaks in the text.
     */
    public TextDrawer(Context context, String text) {
        this(context, text, 2);
    }

    /**
     * Any non-negative align switches ignoreLine off so newlines split the text into lines; a
     * negative value keeps the whole text on one line. The text is stored as given, without case
     * conversion, and updateData runs last, once the imager, border and shadow helpers exist.
     */
    public TextDrawer(Context context, String text, int align) {
        this.context = context;
        this.text = text;
        paint.setAntiAlias(true);
        paint.setDither(true);
        typeface = Typeface.DEFAULT;
        paint.setColor(0xffffffff);
        paint.setTypeface(typeface);
        if (align >= 0) {
            ignoreLine = false;
        }
        drawHandler = new DrawTextHandler(this);
        // Shadow offsets and radius come from dimension resources and are truncated to whole
        // pixels; setPaintShadowLayer later flips their signs per direction.
        dxShadow = (int) context.getResources().getDimension(R.dimen.shadow_dx);
        dyShadow = (int) context.getResources().getDimension(R.dimen.shadow_dy);
        borderDrawer = new BorderDrawer();
        shadowDrawer = new ShadowDrawer(dxShadow, dyShadow);
        imager = new Imager(this);
        radiusShadow = (int) context.getResources().getDimension(R.dimen.shadow_radius);
        updateData();
    }

    public void cleanImagerDrawable() {
        imager.cleanImagerDrawable();
    }

    /**
     * Order matters: the background image is painted first so the text drawn by the handler
     * appears on top of it.
     */
    public void drawInCanvas(Canvas canvas, int x, int y, float factor) {
        imager.drawInCanvas(canvas, x, y);
        drawHandler.drawInCanvas(canvas, x, y, factor);
    }

    public int getBgAlpha() {
        return imager.getAlpha();
    }

    public int getBgColorIndex() {
        return bgColorIndex;
    }

    public Rect getBgContentRect() {
        return imager.getImageContentRect();
    }

    public int getBgOpacity() {
        return bgOpacity;
    }

    public Rect[] getBoundsTextRects() {
        return boundsTextRects;
    }

    /**
     * Returns a rectangle at the origin, large enough to cover both the text and a background that
     * overhangs it. The smaller horizontal and vertical margins are taken, and a negative margin
     * means the background sticks out past the text. That overhang is added on both sides, so a
     * text 200 wide with a background running from -10 to 210 gives width 220.
     */
    public Rect getContentRect() {
        int marginTop;
        int marginLeft = imager.getImageContentRect().left;
        int top = imager.getImageContentRect().top;
        int rightSpace = rect.right - imager.getImageContentRect().right;
        int bottomSpace = rect.bottom - imager.getImageContentRect().bottom;
        if (marginLeft >= rightSpace) {
            marginLeft = rightSpace;
        }
        if (top >= bottomSpace) {
            marginTop = bottomSpace;
        } else {
            marginTop = top;
        }
        int width = rect.width();
        int height = rect.height();
        if (marginLeft < 0) {
            width += (marginLeft * -2);
        }
        if (marginTop < 0) {
            height += (marginTop * -2);
        }
        return new Rect(0, 0, width, height);
    }

    public Context getContext() {
        return context;
    }

    public Rect[] getDrawTextRects() {
        return drawTextRects;
    }

    public int[] getGradientColor() {
        return gradientColorList;
    }

    @Deprecated
    public Rect[] getLineRects() {
        return lineRects;
    }

    /**
     * get LineSpaceOffset
     *
     * @return the LineSpaceOffset
     */
    public int getLineSpaceOffset() {
        return lineSpaceOffset;
    }

    /**
     * get the lines array one by one
     */
    @Deprecated
    public String[] getLines() {
        return lines;
    }

    public boolean getMultiLine() {
        return multiLine;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getPaintColorIndex() {
        return paintColorIndex;
    }

    public int getPaintColorOpacity() {
        return textColorOpacity;
    }

    public int getPaintGradientColorIndex() {
        return paintGradientColorIndex;
    }

    public SHADOWALIGN getPaintShadowLayer() {
        return shadowAlign;
    }

    @Deprecated
    public Rect getRect() {
        return rect;
    }

    /**
     * Width comes from the glyph ink bounds, but top and bottom are replaced by the font's metric
     * top and bottom, so the height covers the full line box rather than just the ink.
     */
    public Rect getRect(String text) {
        Rect rect = new Rect();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        paint.getTextBounds(text, 0, text.length(), rect);
        rect.top = (int) fontMetrics.top;
        rect.bottom = (int) fontMetrics.bottom;
        return rect;
    }

    public int getShaderColorIndex() {
        return shaderColorIndex;
    }

    public int getSideTracesColorIndex() {
        return sideTracesColorIndex;
    }

    /**
     * Always returns an empty string, whatever the index.
     */
    public String getSplitTextString(int index) {
        return "";
    }

    public TEXTALIGN getTextAlign() {
        return textAlign;
    }

    public int getTextAlpha() {
        return paint.getAlpha();
    }

    public boolean getTextBold() {
        return isBold;
    }

    public CASE getTextCase() {
        return textCase;
    }

    /**
     * Returns the stored color while the Paint exists; the Paint's current alpha is not folded in.
     */
    public int getTextColor() {
        if (paint != null) {
            return color;
        }
        return 0xffffffff;
    }

    public Rect getTextContentRect() {
        return rect;
    }

    public boolean getTextItalic() {
        return isItalic;
    }

    public String[] getTextLineArray() {
        return textlines;
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public int getTextSpaceOffset() {
        return textSpaceOffset;
    }

    /**
     * get the textstring value
     *
     * @return the TextString
     */
    public String getTextString() {
        return text;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * @return the typefaceIndex
     */
    public int getTypefaceIndex() {
        return typefaceIndex;
    }

    public UNDERLINES_STYLE getUnderlinesStyle() {
        return underlinesStyle;
    }

    public boolean isIgnoreLine() {
        return ignoreLine;
    }

    public boolean isShowHelpFlag() {
        return showHelpFlag;
    }

    public boolean isShowTextGradient() {
        return isShowTextGradient;
    }

    public void setBgAlpha(int alpha) {
        imager.setAlpha(alpha);
    }

    /**
     * @param mbgColorIndex the bgColorIndex to set
     */
    public void setBgColorIndex(int mbgColorIndex) {
        bgColorIndex = mbgColorIndex;
    }

    /**
     * @param mbgOpacity the bgOpacity to set
     */
    public void setBgOpacity(int mbgOpacity) {
        bgOpacity = mbgOpacity;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    /**
     * @param gradientColorList the gradientColorList to set
     */
    public void setGradientColor(int[] gradientColorList) {
        this.gradientColorList = gradientColorList;
        updateData();
    }

    /**
     * @param ignoreLine the ignoreLine to set
     */
    public void setIgnoreLine(boolean ignoreLine) {
        this.ignoreLine = ignoreLine;
    }

    public void setImagerDrawable(Imager.StretchDrawable stretchDrawable, Imager.LeftDrawable leftDrawable, Imager.TopDrawable topDrawable, Imager.RightDrawable rightDrawable, Imager.BottomDrawable bottomDrawable) {
        imager.setImagerDrawable(stretchDrawable, leftDrawable, topDrawable, rightDrawable, bottomDrawable);
        updateData();
    }

    /**
     * set LineSpaceOffset
     *
     * @param value the LineSpaceOffset to set
     */
    public void setLineSpaceOffset(int value) {
        lineSpaceOffset = value;
        updateData();
    }

    /**
     * Shifts the content rectangle in place without a relayout; the next updateData replaces rect
     * with a fresh one at the origin, discarding this shift.
     */
    public void setMarginLeftTop(int hor, int vert) {
        rect.left += hor;
        rect.top += vert;
        rect.right += hor;
        rect.bottom += vert;
    }

    /**
     * @param paintColorIndex the paintColorIndex to set
     */
    public void setPaintColorIndex(int paintColorIndex) {
        this.paintColorIndex = paintColorIndex;
    }

    /**
     * @param mtextColorOpacity the textColorOpacity to set
     */
    public void setPaintColorOpacity(int mtextColorOpacity) {
        textColorOpacity = mtextColorOpacity;
    }

    /**
     * @param paintGradientColorIndex the paintGradientColorIndex to set
     */
    public void setPaintGradientColorIndex(int paintGradientColorIndex) {
        this.paintGradientColorIndex = paintGradientColorIndex;
    }

    /**
     * Each direction maps to signed copies of the resource offsets: left and top use negative x or
     * y, right and bottom positive. NONE clears the layer with zero radius and offsets. The chosen
     * direction is stored even though no relayout follows.
     */
    public void setPaintShadowLayer(SHADOWALIGN s) {
        shadowAlign = s;
        switch (s) {
            case LEFT_BOTTOM:
                paint.setShadowLayer(radiusShadow, -dxShadow, dyShadow, 0xffff0000);
                break;
            case LEFT_TOP:
                paint.setShadowLayer(radiusShadow, -dxShadow, -dyShadow, 0xff000000);
                break;
            case RIGHT_BOTTOM:
                paint.setShadowLayer(radiusShadow, dxShadow, dyShadow, 0xffff0000);
                break;
            case RIGHT_TOP:
                paint.setShadowLayer(radiusShadow, dxShadow, -dyShadow, 0xffff0000);
                break;
            case BOTTOM:
                paint.setShadowLayer(radiusShadow, 0, dyShadow, 0xffff0000);
                break;
            case TOP:
                paint.setShadowLayer(radiusShadow, 0, -dyShadow, 0xffff0000);
                break;
            case NONE:
                paint.setShadowLayer(0f, 0f, 0f, 0x00000000);
        }
    }

    /**
     * Takes ownership of the bitmap: any earlier shader bitmap is recycled, so callers must not
     * keep drawing with it. A null bitmap removes the shader and returns before updateData.
     * Otherwise the bitmap is tiled in mirror mode across the text and the layout is recomputed.
     */
    public void setShaderBitmap(Bitmap bitmap) {
        paint.setShader(null);
        if (shaderBMP != null) {
            shaderBMP.recycle();
            shaderBMP = null;
        }
        shaderBMP = bitmap;
        if (bitmap == null)
            return;
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        updateData();
    }

    public void setShaderColorIndex(int shaderColorIndex) {
        this.shaderColorIndex = shaderColorIndex;
    }

    /**
     * @param showHelpFlag the showHelpFlag to set
     */
    public void setShowHelpFlag(boolean showHelpFlag) {
        this.showHelpFlag = showHelpFlag;
    }

    /**
     * @param isShowTextGradient the isShowTextGradient to set
     */
    public void setShowTextGradient(boolean isShowTextGradient) {
        this.isShowTextGradient = isShowTextGradient;
    }

    /**
     * @param sideTracesColorIndex the sideTracesColorIndex to set
     */
    public void setSideTracesColorIndex(int sideTracesColorIndex) {
        this.sideTracesColorIndex = sideTracesColorIndex;
    }

    /**
     * set the text string value
     *
     * @param text
     */
    public void setText(String text) {
        // Case conversion happens before storing, so everything that reads text sees the converted
        // form.
        text = getInputString(text);
        this.text = text;
        updateData();
    }

    public void setTextAlign(TEXTALIGN textAlign) {
        this.textAlign = textAlign;
        updateData();
    }

    public void setTextAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void setTextBold(boolean isBold) {
        paint.setFakeBoldText(isBold);
        borderDrawer.setTextBold(isBold);
        shadowDrawer.setTextBold(isBold);
        this.isBold = isBold;
    }

    /**
     * Reapplies case to the already stored text, so switching from LOWER back to NONE does not
     * restore the original capitals.
     */
    public void setTextCase(CASE textCase) {
        this.textCase = textCase;
        setText(text);
    }

    /**
     * Only a negative skew counts as italic; a positive skew still slants the Paint but leaves
     * isItalic false. The border and shadow helpers get the same skew so their outlines match.
     */
    public void setTextItalic(float skewX) {
        paint.setTextSkewX(skewX);
        borderDrawer.setTextItalic(skewX);
        shadowDrawer.setTextItalic(skewX);
        isItalic = skewX < 0;
    }

    /**
     * The border and shadow helpers are given the same size before updateData so all three measure
     * glyphs alike.
     */
    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        borderDrawer.setTextSize(textSize);
        shadowDrawer.setTextSize(textSize);
        updateData();
    }

    /**
     * set TextSpaceOffset
     *
     * @param value the textSpaceOffset to set
     */
    public void setTextSpaceOffset(int value) {
        textSpaceOffset = value;
        updateData();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        paint.setTypeface(this.typeface);
        borderDrawer.setTextTypeface(this.typeface);
        shadowDrawer.setTextTypeface(this.typeface);
        updateData();
    }

    /**
     * @param typefaceIndex the typefaceIndex to set
     */
    public void setTypefaceIndex(int typefaceIndex) {
        this.typefaceIndex = typefaceIndex;
    }

    public void setUnderlinesStyle(UNDERLINES_STYLE underlinesStyle) {
        this.underlinesStyle = underlinesStyle;
    }

    /**
     * Order matters. textlines must be filled first because computeTextContentRect reads it
     * through getTextLineArray, and rect is replaced wholesale. The imager is refreshed last,
     * after every rectangle here has been recomputed.
     */
    public void updateData() {
        textlines = getTextArrays();
        drawTextRects = computeDrawTextRects();
        rect = computeTextContentRect();
        boundsTextRects = computeBoundsTextRects();
        imager.updateData();
    }

    /**
     * Measures the block that the text occupies, anchored at the origin, and sets multiLine as a
     * side effect. For several lines the width is the widest line's ink width plus letter spacing
     * between its characters. The height adds font spacing plus lineSpaceOffset per line,
     * truncated to int after each addition. A single line's height is just its ink height.
     */
    private Rect computeTextContentRect() {
        int lastWidth = 0, lastHeight = 0;
        Rect rect = new Rect();
        if (text.contains("\n") && !ignoreLine) {
            multiLine = true;
            String[] textArray = getTextLineArray();
            for (String textLine : textArray) {
                Rect r_rect = new Rect();
                paint.getTextBounds(textLine, 0, textLine.length(), r_rect);
                // Spacing counts gaps between characters, so a 5-character line with offset 3 adds
                // 12 to its ink width.
                int curlineWidth = (r_rect.right - r_rect.left) + getTextSpaceOffset() * (textLine.length() - 1);
                if (lastWidth < curlineWidth) {
                    lastWidth = curlineWidth;
                }
                lastHeight += paint.getFontSpacing() + getLineSpaceOffset();
            }
            rect.set(0, 0, lastWidth, lastHeight);
        } else {
            multiLine = false;
            Rect r_rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), r_rect);
            rect.set(0, 0, (r_rect.right - r_rect.left) + getTextSpaceOffset() * (text.length() - 1), r_rect.height());
        }
        return rect;
    }

    /**
     * Layout from older code that fills lines and lineRects from getRect. It sums each line's
     * metric height with mTextAddHeight, then adds lineSpaceOffset once per line. The widest line
     * is padded by 15.
     */
    @Deprecated
    private void initRect() {
        if (text.contains("\n") && !ignoreLine) {
            multiLine = true;
            String[] textArray = text.split("\n");
            lines = textArray;
            lineRects = new Rect[lines.length];
            maxHeight = maxWidth = 0;
            for (int i = 0; i < lines.length; i++) {
                lineRects[i] = getRect(lines[i]);
                int currentLineWidth = lineRects[i].right - lineRects[i].left;
                int currentLineHeight = lineRects[i].bottom - lineRects[i].top;
                maxHeight += (currentLineHeight + mTextAddHeight);
                if (maxWidth < currentLineWidth) {
                    maxWidth = currentLineWidth;
                }
            }
            rect.set(0, 0, maxWidth + 15, maxHeight + lineSpaceOffset * lines.length);
        } else {
            multiLine = false;
            Rect r_rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), r_rect);
            rect.set(0, 0, r_rect.right - r_rect.left, r_rect.bottom - r_rect.top);
        }
    }
}
