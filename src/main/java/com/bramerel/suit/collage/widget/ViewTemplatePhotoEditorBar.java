/*
 * Inflates a photo-editor toolbar into itself and forwards each button click to one method of a
 * single OnPhotoEditorBarListener. setupViews, which both constructors call, looks up the buttons
 * once, and each handler ignores the click while no listener is set. setRatationVisible shows or
 * hides the rotate button and the editorCrop button together.
 */
package com.bramerel.suit.collage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.resids.LayoutIds;
import app.resids.ViewIds;

public class ViewTemplatePhotoEditorBar extends RelativeLayout {
    private View cropButton;
    private View mirrorButton;
    private View rotateLeftButton;
    private View cropButton2;
    private View rotateButton;
    private View flipButton;
    /**
     * May be null until a listener is registered; every click handler checks it before calling.
     */
    private OnPhotoEditorBarListener listener;

    public interface OnPhotoEditorBarListener {
        void onFilter();

        void onDelete();

        void onRotateLeft();

        void onMirror();

        void onFlip();

        void onRotate();

        void onConfirm();
    }

    public ViewTemplatePhotoEditorBar(Context context) {
        super(context);
        this.setupViews(context);
    }

    public ViewTemplatePhotoEditorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated views become children of this bar directly,
        // so the findViewById calls below search them.
        inflater.inflate(LayoutIds.viewTemplatePhotoEditorBar, this, true);

        // The confirm button is not kept in a field; only its click handler is set, so it cannot
        // be shown or hidden later through this class.
        findViewById(ViewIds.editorConfirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onConfirm();
            }
        });

        // Each callback follows the view id, not the field name. editorMirror calls onMirror,
        // editorFlip calls onFlip, editorCrop calls onFilter and editorReset calls onDelete.
        cropButton = findViewById(ViewIds.editorMirror);
        cropButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMirror();
                }
            }
        });

        mirrorButton = findViewById(ViewIds.editorFlip);
        mirrorButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onFlip();
                }
            }
        });

        // Rotate-left is the one button whose view id, field and callback all match.
        rotateLeftButton = findViewById(ViewIds.editorRotateLeft);
        rotateLeftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onRotateLeft();
                }
            }
        });

        cropButton2 = findViewById(ViewIds.editorCrop);
        cropButton2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onFilter();
                }
            }
        });

        rotateButton = findViewById(ViewIds.editorRotate);
        rotateButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onRotate();
                }
            }
        });

        // This field holds the editorReset view, whose click reports onDelete.
        flipButton = findViewById(ViewIds.editorReset);
        flipButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
    }

    public void clearState() {
    }

    /**
     * Replaces any earlier listener; passing null turns off every callback.
     */
    public void setOnViewFreePhotoEditorBarListener(OnPhotoEditorBarListener listener) {
        this.listener = listener;
    }

    /**
     * Relies on the fields set in setupViews, so it can be called any time after construction.
     * cropButton2 is the editorCrop view, which reports onFilter, and it is toggled together with
     * the rotate button.
     */
    public void setRatationVisible(boolean visible) {
        rotateButton.setVisibility(visible ? VISIBLE : GONE);
        cropButton2.setVisibility(visible ? VISIBLE : GONE);
    }
}
