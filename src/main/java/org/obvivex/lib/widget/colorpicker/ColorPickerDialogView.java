/*
 * Keeps one colour as HSV plus alpha in shared fields and lets the user edit it three ways:
 * touches on the inner panel, the alpha seek bar and typed hex text. Panel and slider edits go
 * through picked(), which redraws the panel and preview, rewrites the hex text and runs onPick.
 * Typed hex updates the fields and redraws without rewriting the text or running onPick. The
 * listener only hears the colour when applyColor is called.
 */
package org.obvivex.lib.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import common.lib.ui.widget.colorpicker.OnColorChangedListener;

/**
 * The body of a colour dialog: a saturation/brightness square with a hue bar beside it, an alpha
 * slider, the colour's hex value and a strip showing the colour picked. The listener hears the
 * colour when {@link #applyColor()} is called (the dialog's OK).
 */
public class ColorPickerDialogView extends LinearLayout {

    /**
     * Hue in 0–360 and saturation and brightness in 0–1, as Color.colorToHSV fills it; PickerPanel
     * reads and writes this same array directly.
     */
    private final float[] hsv = new float[3];
    /**
     * Alpha in 0–255; it is held at 255 whenever the slider is hidden.
     */
    private int alpha = 255;
    private OnColorChangedListener listener;
    private Runnable onPick;
    private final PickerPanel panel;
    private final SeekBar alphaSlider;
    private final EditText hexValue;
    private final View preview;
    /**
     * Set only while showColor writes the hex text, so the text watcher does not parse the view's
     * own output back in.
     */
    private boolean updatingHex;

    public ColorPickerDialogView(Context context, int color) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);

        panel = new PickerPanel(context);
        // The panel's square and hue bar are laid out from its actual size in onSizeChanged.
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, dp(220)));

        alphaSlider = new SeekBar(context);
        alphaSlider.setMax(255);
        alphaSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from setColor and the hex watcher also reach this callback
                // with fromUser false; skipping them keeps picked() from running onPick and
                // rewriting the text the user is typing.
                if (fromUser) {
                    alpha = progress;
                    picked();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(alphaSlider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        hexValue = new EditText(context);
        hexValue.setSingleLine(true);
        hexValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updatingHex) {
                    return;
                }
                try {
                    // Any '#' typed is dropped and one is put in front, so "80FF0000" and
                    // "#80FF0000" both parse; six digits give alpha 255, eight digits are read as
                    // AARRGGBB.
                    int parsed = Color.parseColor("#" + s.toString().replace("#", ""));
                    Color.colorToHSV(parsed, hsv);
                    alpha = Color.alpha(parsed);
                    // This setProgress arrives with fromUser false, so the slider callback does
                    // not call picked() again.
                    alphaSlider.setProgress(alpha);
                    panel.invalidate();
                    // The text is not rewritten, so the caret stays where the user is typing.
                    preview.setBackgroundColor(getColor());
                } catch (IllegalArgumentException e) {
                    // Not a colour yet while the user types; the colour stays as it was.
                }
            }
        });
        addView(hexValue, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        preview = new View(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(32));
        lp.topMargin = dp(8);
        addView(preview, lp);

        // Runs last because showColor needs the panel, slider, hex field and preview to exist.
        setColor(color);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Runs whenever the user changes the colour, before any OK. */
    public void setOnPickListener(Runnable onPick) {
        this.onPick = onPick;
    }

    public void setAlphaSliderVisible(boolean visible) {
        // Hiding the slider makes the colour opaque; the hex text keeps its old alpha digits until
        // the next showColor.
        alphaSlider.setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            alpha = 255;
            preview.setBackgroundColor(getColor());
        }
    }

    public void setHexValueEnabled(boolean enabled) {
        hexValue.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** Shows color as the one picked. */
    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        // For example 0x80FF0000 keeps alpha 128 with the slider shown but becomes opaque with it
        // hidden.
        alpha = alphaSlider.getVisibility() == VISIBLE ? Color.alpha(color) : 255;
        alphaSlider.setProgress(alpha);
        showColor();
    }

    public int getColor() {
        // For example alpha 255 with hsv {0, 1, 1} gives 0xFFFF0000.
        return Color.HSVToColor(alpha, hsv);
    }

    /** Tells the listener the colour picked. */
    public void applyColor() {
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
    }

    private void picked() {
        showColor();
        if (onPick != null) {
            onPick.run();
        }
    }

    private void showColor() {
        panel.invalidate();
        preview.setBackgroundColor(getColor());
        updatingHex = true;
        // %08X writes all eight digits as AARRGGBB without '#'; opaque red becomes FFFF0000, which
        // the watcher reads back by adding '#'.
        hexValue.setText(String.format("%08X", getColor()));
        updatingHex = false;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 12dp at density 1.5 gives 18 + 0.5, truncated to 18.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The square (saturation across, brightness down) and, at its right, the hue bar. */
    private class PickerPanel extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF square = new RectF();
        private final RectF hueBar = new RectF();
        private boolean trackingHue;

        PickerPanel(Context context) {
            super(context);
            marker.setStyle(Paint.Style.STROKE);
            marker.setStrokeWidth(dp(2));
            marker.setColor(Color.WHITE);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float barWidth = dp(28);
            // The square takes the width left after the 28dp bar and a 10dp gap, and both fill the
            // full height.
            square.set(0, 0, w - barWidth - dp(10), h);
            hueBar.set(w - barWidth, 0, w, h);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int pure = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
            Shader across = new LinearGradient(square.left, 0, square.right, 0, Color.WHITE, pure, Shader.TileMode.CLAMP);
            Shader down = new LinearGradient(0, square.top, 0, square.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
            // Multiplying white-to-black downwards by white-to-pure-hue across gives white
            // top-left, the pure hue top-right and black along the bottom, matching saturation
            // across and brightness down.
            paint.setShader(new ComposeShader(down, across, PorterDuff.Mode.MULTIPLY));
            canvas.drawRect(square, paint);

            int[] hues = new int[7];
            for (int i = 0; i < hues.length; i++) {
                // Seven stops from hue 360 down to 0 in 60° steps, top to bottom, so the bar's top
                // is hue 360 and its bottom hue 0, as hueY and onTouchEvent map it.
                hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
            }
            paint.setShader(new LinearGradient(0, hueBar.top, 0, hueBar.bottom, hues, null, Shader.TileMode.CLAMP));
            canvas.drawRect(hueBar, paint);
            paint.setShader(null);

            // For example saturation 0.5 and brightness 1 put the marker in the middle of the
            // square's top edge.
            canvas.drawCircle(square.left + hsv[1] * square.width(), square.top + (1 - hsv[2]) * square.height(), dp(8), marker);
            float hueY = hueBar.top + (1 - hsv[0] / 360f) * hueBar.height();
            canvas.drawRect(hueBar.left, hueY - dp(2), hueBar.right, hueY + dp(2), marker);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The region is chosen on ACTION_DOWN only, so a drag that starts in the square
                // keeps setting saturation and brightness even after it crosses into the bar;
                // touches in the gap count as the square and are clamped to it.
                trackingHue = x >= hueBar.left;
                // Keeps parent views from taking over the drag once the panel has started tracking
                // it.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (trackingHue) {
                // For example a touch a quarter of the way down the bar gives 360 × 0.75 = 270.
                hsv[0] = 360f * (1 - clamp((y - hueBar.top) / hueBar.height()));
            } else {
                hsv[1] = clamp((x - square.left) / square.width());
                hsv[2] = 1 - clamp((y - square.top) / square.height());
            }
            // Every event, including ACTION_UP, goes through picked() and runs onPick.
            picked();
            return true;
        }

        private float clamp(float value) {
            // Keeps fractions in 0–1, so touches outside the square or bar land on their edges.
            return Math.max(0f, Math.min(1f, value));
        }
    }
}
