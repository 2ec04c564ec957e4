/*
 * A text-editing toolbar with three mutually exclusive tabs (keyboard, sticker grid, background
 * styles) plus a close button, built around an EditText and InputMethodManager supplied by the
 * caller. Every tab click first goes through resetPanels, which hides both panels, clears all
 * three tab highlights and dismisses the soft keyboard, and then selects the clicked tab. A tab
 * that is already selected ignores repeat clicks. The keyboard tab shows no panel of its own but
 * calls the OnSnapBarListener, while the background tab's three styles report a text and
 * background color pair.
 */
package com.bramerel.suit.square.widget.snap;

import a2.BarrageGridAdapter;
import a2.BarrageResourceLoader;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import k1.DrawableRes2;
import k1.IdRes2;
import k1.LayoutRes2;

import org.obvivex.systext.util.SelectorImageView;

public class BarrageBarView extends FrameLayout {
    Context context;
    View keyButton;
    private EditText inputText;
    private InputMethodManager inputMethodManager;
    public OnSnapBarListener snapBarListener;
    private GridView stickerGrid;
    private FrameLayout topContainer;
    private FrameLayout bottomContainer;
    private FrameLayout backgroundPanel;
    private SelectorImageView keyButtonIcon, stickerButtonIcon, backgroundButtonIcon;
    private ImageView styleIcon1;
    private ImageView styleIcon2;
    private ImageView styleIcon3;
    /**
     * Bound to the looper of the thread that builds the view, so posted size changes run on that
     * thread.
     */
    private Handler handler = new Handler();
    private BarrageGridAdapter gridAdapter;
    /**
     * Shared with gridAdapter, which receives it along with inputText.
     */
    BarrageResourceLoader resourceLoader;

    public BarrageBarView(Context context, EditText e, InputMethodManager imm) {
        super(context);
        this.context = context;
        inputText = e;
        inputMethodManager = imm;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates into this FrameLayout with attachToRoot true, so every view found below is a
        // descendant of this view.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes2.viewBarrageBar, this, true);
        // These listeners read icon fields that are assigned further down; clicks only arrive
        // after initViews has finished, so those fields are set by then.
        findViewById(IdRes2.stickerButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!stickerButtonIcon.isSelected()) {
                    resetPanels();
                    stickerButtonIcon.setSelected(true);
                    stickerGrid.setVisibility(View.VISIBLE);
                }
            }
        });
        keyButton = findViewById(IdRes2.keyButton);
        keyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the highlight changes here; showing the keyboard is left to the listener's
                // onKeyClick, which runs after resetPanels has just hidden it.
                if (!keyButtonIcon.isSelected()) {
                    resetPanels();
                    keyButtonIcon.setSelected(true);
                    if (snapBarListener != null) {
                        snapBarListener.onKeyClick();
                    }
                }
            }
        });
        findViewById(IdRes2.backgroundButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!backgroundButtonIcon.isSelected()) {
                    resetPanels();
                    backgroundButtonIcon.setSelected(true);
                    backgroundPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(IdRes2.closeButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the tab buttons, this runs on every click, leaving no tab selected and
                // both panels hidden.
                resetPanels();
                if (snapBarListener != null) {
                    snapBarListener.onPanelClosed();
                }
            }
        });
        findViewById(IdRes2.textBgStyle1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setTextBgPicSelect(1);
                if (snapBarListener != null) {
                    // Colors are ARGB. Style 1 pairs black text with a half-transparent white
                    // background (alpha 0x88), style 2 pairs white text with half-transparent
                    // black, and style 3 pairs white text with a fully transparent background.
                    snapBarListener.onColorChanged(Color.BLACK, Color.parseColor("#88FFFFFF"));
                }
            }
        });
        findViewById(IdRes2.textBgStyle2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setTextBgPicSelect(2);
                if (snapBarListener != null) {
                    snapBarListener.onColorChanged(Color.WHITE, Color.parseColor("#88000000"));
                }
            }
        });
        findViewById(IdRes2.textBgStyle3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setTextBgPicSelect(3);
                if (snapBarListener != null) {
                    snapBarListener.onColorChanged(Color.WHITE, Color.parseColor("#00000000"));
                }
            }
        });
        styleIcon1 = findViewById(IdRes2.textBgIcon1);
        styleIcon2 = findViewById(IdRes2.textBgIcon2);
        styleIcon3 = findViewById(IdRes2.textBgIcon3);
        keyButtonIcon = findViewById(IdRes2.keyButtonIcon);
        // Each tab icon gets a normal and a pressed asset path, both set before loadImage is
        // called.
        keyButtonIcon.setImgPath("textui/text_key.png");
        keyButtonIcon.setImgPressedPath("textui/text_key_press.png");
        keyButtonIcon.loadImage();

        stickerButtonIcon = findViewById(IdRes2.stickerButtonIcon);
        stickerButtonIcon.setImgPath("textui/text_sticker.png");
        stickerButtonIcon.setImgPressedPath("textui/text_sticker_press.png");
        stickerButtonIcon.loadImage();

        backgroundButtonIcon = findViewById(IdRes2.backgroundButtonIcon);
        backgroundButtonIcon.setImgPath("textui/text_background.png");
        backgroundButtonIcon.setImgPressedPath("textui/text_background_press.png");
        backgroundButtonIcon.loadImage();
        stickerGrid = findViewById(IdRes2.stickerGrid);
        topContainer = findViewById(IdRes2.topContainer);
        bottomContainer = findViewById(IdRes2.bottomContainer);
        backgroundPanel = findViewById(IdRes2.backgroundPanel);
        resourceLoader = new BarrageResourceLoader(context);
        gridAdapter = new BarrageGridAdapter(context, inputText, resourceLoader);
        stickerGrid.setAdapter(gridAdapter);
        // The adapter doubles as the grid's item click listener.
        stickerGrid.setOnItemClickListener(gridAdapter);
    }

    private void resetPanels() {
        stickerGrid.setVisibility(View.GONE);
        backgroundPanel.setVisibility(View.GONE);
        keyButtonIcon.setSelected(false);
        stickerButtonIcon.setSelected(false);
        backgroundButtonIcon.setSelected(false);
        // The window token comes from inputText, so the keyboard being closed is the one attached
        // to that field's window.
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        }
    }

    /**
     * Releases the sticker adapter and clears the three tab icons' drawables. Nulling gridAdapter
     * makes a second call skip the adapter release.
     */
    public void release() {
        if (gridAdapter != null) {
            gridAdapter.release();
            gridAdapter = null;
        }
        if (keyButtonIcon != null) {
            keyButtonIcon.setImageDrawable(null);
        }
        if (stickerButtonIcon != null) {
            stickerButtonIcon.setImageDrawable(null);
        }
        if (backgroundButtonIcon != null) {
            backgroundButtonIcon.setImageDrawable(null);
        }
    }

    /**
     * Goes through the key button's click listener, so it does nothing while the key tab is
     * already selected.
     */
    public void triggerKeyButton() {
        keyButton.performClick();
    }

    /**
     * Sizes are in pixels. The change is posted to handler, so it applies after the work already
     * queued on that looper. Each container gets fresh LinearLayout params, which drop any margins
     * or weights it had.
     */
    public void setPanelSizes(final int width, final int topHeight, final int bottomHeight) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, topHeight);
                topContainer.setLayoutParams(params1);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, bottomHeight);
                bottomContainer.setLayoutParams(params2);
            }
        });
    }

    public void setOnSnapBarListener(OnSnapBarListener listener) {
        snapBarListener = listener;
    }

    public interface OnSnapBarListener {
        void onKeyClick();

        /**
         * textColor and pngColor are ARGB ints, as built with Color.
         */
        void onColorChanged(int textColor, int pngColor);

        void onPanelClosed();
    }

    /**
     * Shows the style at index as selected and the other two as normal; values other than 1 to 3
     * leave all three icons unchanged.
     */
    public void setTextBgPicSelect(int index) {
        switch (index) {
            case 1:
                styleIcon1.setImageResource(DrawableRes2.textBg1Selected);
                styleIcon2.setImageResource(DrawableRes2.textBg2Normal);
                styleIcon3.setImageResource(DrawableRes2.textBg3Normal);
                break;
            case 2:
                styleIcon1.setImageResource(DrawableRes2.textBg1Normal);
                styleIcon2.setImageResource(DrawableRes2.textBg2Selected);
                styleIcon3.setImageResource(DrawableRes2.textBg3Normal);
                break;
            case 3:
                styleIcon1.setImageResource(DrawableRes2.textBg1Normal);
                styleIcon2.setImageResource(DrawableRes2.textBg2Normal);
                styleIcon3.setImageResource(DrawableRes2.textBg3Selected);
                break;
        }
    }
}
