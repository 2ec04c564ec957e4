/*
 * Edits a two-colour gradient. The colors array holds both ends, and the editing index picks which
 * end the shared picker is changing. The end button flips that index and loads the chosen colour
 * into the picker. The picker's listener writes each pick back into that end. The direction button
 * steps an index through a fixed ring of directions, and every change redraws the preview from
 * getGradientDrawable.
 */
package org.obvivex.lib.widget.colorgradient;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.obvivex.lib.widget.colorpicker.ColorPickerDialogView;

/**
 * The body of a gradient dialog: a preview of the gradient, a colour picker for its start or its
 * end (a button switches between them) and a button that turns its direction.
 */
public class ColorGradientDialogView extends LinearLayout {

    /**
     * Eight directions, each one eighth of a turn from the one before; stepping past the last
     * comes back to TOP_BOTTOM.
     */
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR,
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
            GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL};

    /**
     * Both arrays are cloned, so the caller's array is never changed; initialColors keeps the
     * starting pair for reset.
     */
    private final int[] initialColors;
    private final int[] colors;
    /**
     * Index into ORIENTATIONS, from 0 to 7.
     */
    private int orientation;
    /**
     * 0 while the start colour is being edited, 1 for the end; it is also the index into colors.
     */
    private int editing;
    private final View preview;
    private final Button endButton;
    private final ColorPickerDialogView picker;

    /** colors: the start and the end colour to begin with. */
    public ColorGradientDialogView(Context context, int[] colors) {
        super(context);
        setOrientation(VERTICAL);
        this.initialColors = colors.clone();
        this.colors = colors.clone();

        preview = new View(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout buttons = new LinearLayout(context);
        endButton = new Button(context);
        endButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 - editing flips 0 to 1 and 1 to 0.
                editing = 1 - editing;
                showEditing();
            }
        });
        buttons.addView(endButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button turn = new Button(context);
        turn.setText("Direction");
        turn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index wraps: at 7, (7 + 1) % 8 gives 0.
                orientation = (orientation + 1) % ORIENTATIONS.length;
                showGradient();
            }
        });
        buttons.addView(turn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The picker begins on the start colour because editing begins at 0.
        picker = new ColorPickerDialogView(context, colors[0]);
        picker.setAlphaSliderVisible(false);
        picker.setHexValueEnabled(false);
        picker.setOnPickListener(new Runnable() {
            @Override
            public void run() {
                // The pick is stored in whichever end is being edited, and the preview is redrawn.
                ColorGradientDialogView.this.colors[editing] = picker.getColor();
                showGradient();
            }
        });
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Sets the button's text and the first preview, which would stay blank without it.
        showEditing();
    }

    /** A new drawable of the gradient as it stands. */
    public GradientDrawable getGradientDrawable() {
        // The drawable gets its own copy of the colours, so later edits do not reach a drawable
        // that has already been handed out.
        return new GradientDrawable(ORIENTATIONS[orientation], colors.clone());
    }

    /** Back to the colours and direction the view began with. */
    public void reset() {
        // The colours are copied into the existing final array rather than replacing it; both
        // arrays are clones of the same input, so their lengths match.
        System.arraycopy(initialColors, 0, colors, 0, colors.length);
        orientation = 0;
        editing = 0;
        showEditing();
    }

    private void showEditing() {
        endButton.setText(editing == 0 ? "Start colour" : "End colour");
        picker.setColor(colors[editing]);
        showGradient();
    }

    private void showGradient() {
        preview.setBackground(getGradientDrawable());
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
