/*
 * Horizontal tool bar whose items each toggle an editing mode. A tap moves the shared state to
 * that item's mode, or back to NONE when it is already active, then redraws highlights and passes
 * a fixed numeric code to the BottomBarListener. The same code is sent whether the item is opening
 * or closing, so a listener tells the two apart through getBottomBarState, which has already
 * changed when the callback runs. Small dots on the crop and adjust items stay until a tap on that
 * item is recorded in preferences. The button row gets a minimum width based on the screen width.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.instasquare.R;

import core.app.display.util.ScreenInfoUtil;
import lib.app.common.util.PreferencesUtil;

public class BottomBar extends LinearLayout {

    ImageView editBg;
    ImageView effectBg;
    ImageView frameBg;
    ImageView cropBg;
    ImageView pickerBg;
    ImageView labelBg;
    ImageView commonBg;
    ImageView stickerBg;
    ImageView filterBg;
    ImageView squareBg;
    ImageView sceneBg;
    ImageView blurBg;
    ImageView tagBg;
    ImageView adjustBg;
    BottomBarListener listener;
    /**
     * Current mode; NONE means no item is active. It is public and written by every toggle, so
     * outside code may read or replace it. Replacing it does not redraw highlights unless
     * updateSelection is also called.
     */
    public BottomBarState state = BottomBarState.NONE;
    /**
     * Row holding the items; its minimum width is set once in initViews from the screen width.
     */
    private LinearLayout buttonContainer;

    public interface BottomBarListener {
        /**
         * operation is the item's numeric code. actionByButton is true only when the change came
         * from toggleBlur or toggleCommon, and false for taps on the bar itself.
         */
        public void onActionSelected(int operation, boolean actionByButton);
    }

    /**
     * Modes the bar can be in; each item toggles between its own mode and NONE.
     */
    public enum BottomBarState {
        NONE, SQUARE, EDIT, PICKER, EFFECT, FRAME, LABEL, STICKER, COMMON, TAG, FILTER, SCENE, CROP, ADJUST, BLUR
    }

    public BottomBar(Context context) {

        super(context);
        initViews(context);

    }

    /**
     * Programmatic counterpart of a tap on the blur item: same toggle and code 33, but reported
     * with actionByButton true. BLUR has no branch in updateSelection, so both directions end with
     * resetItemBackgrounds.
     */
    public void toggleBlur() {
        if (state != BottomBarState.BLUR) {
            state = BottomBarState.BLUR;
            updateSelection(BottomBarState.BLUR);
        } else {
            state = BottomBarState.NONE;
            updateSelection(BottomBarState.NONE);
        }
        if (listener != null) {
            listener.onActionSelected(33, true);
        }

    }

    /**
     * Same toggle as a tap on the common item, reported with code 19 and actionByButton true.
     * Calling it twice returns the state to NONE and sends 19 both times.
     */
    public void toggleCommon() {
        if (this.state != BottomBarState.COMMON) {
            this.state = BottomBarState.COMMON;
            this.updateSelection(BottomBarState.COMMON);
        } else {
            this.state = BottomBarState.NONE;
            this.updateSelection(BottomBarState.NONE);
        }

        if (listener != null) {
            this.listener.onActionSelected(19, true);
        }

    }

    /**
     * Runs from both constructors. The lookups below assume the inflated layout holds every id
     * used; a missing one makes the following cast or setOnClickListener call fail.
     */
    private void initViews(Context context) {

        // The same MATCH_PARENT params are applied to this bar and to the inflated child.
        LinearLayout.LayoutParams relativeLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(relativeLayoutParams);
        // Inflated with a null root and then added explicitly, so the child takes the params
        // passed to addView rather than any from its layout root.
        View bottomLayout = LayoutInflater.from(context).inflate(
                R.layout.view_bottom_bar, null);
        addView(bottomLayout, relativeLayoutParams);

        squareBg = (ImageView) findViewById(R.id.bottom_square_bg);
        // Each item handler below follows one pattern. It compares with the current state,
        // switches to the item's mode or back to NONE, redraws highlights, then notifies with a
        // fixed code. Square sends 21.
        findViewById(R.id.bottom_square_fl).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (state != BottomBarState.SQUARE) {
                            state = BottomBarState.SQUARE;
                            updateSelection(BottomBarState.SQUARE);
                        } else {
                            state = BottomBarState.NONE;
                            updateSelection(BottomBarState.NONE);
                        }
                        if (listener != null)
                            listener.onActionSelected(21, false);
                    }
                });
        sceneBg = (ImageView) findViewById(R.id.bottom_scene_icon);
        // Scene sends 24; its highlight target is the icon view itself.
        findViewById(R.id.bottom_scene).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (state != BottomBarState.SCENE) {
                            state = BottomBarState.SCENE;
                            updateSelection(BottomBarState.SCENE);
                        } else {
                            state = BottomBarState.NONE;
                            updateSelection(BottomBarState.NONE);
                        }
                        if (listener != null)
                            listener.onActionSelected(24, false);
                    }
                });
        effectBg = (ImageView) findViewById(R.id.bottom_effect_bg);
        // Effect sends 4.
        findViewById(R.id.bottom_effect_fl).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (state != BottomBarState.EFFECT) {
                            state = BottomBarState.EFFECT;
                            updateSelection(BottomBarState.NONE);
                        } else {
                            state = BottomBarState.NONE;
                            updateSelection(BottomBarState.NONE);
                        }
                        if (listener != null)
                            listener.onActionSelected(4, false);
                    }
                });

        commonBg = (ImageView) findViewById(R.id.bottom_common_bg);
        // Same toggle and code 19 as toggleCommon, but reported with actionByButton false.
        findViewById(R.id.bottom_common_fl).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (state != BottomBarState.COMMON) {
                            state = BottomBarState.COMMON;
                            updateSelection(BottomBarState.COMMON);
                        } else {
                            state = BottomBarState.NONE;
                            updateSelection(BottomBarState.NONE);
                        }
                        if (listener != null)
                            listener.onActionSelected(19, false);
                    }
                });

        editBg = (ImageView) findViewById(R.id.bottom_edit_bg);
        // Edit sends 2.
        findViewById(R.id.bottom_edit_fl).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (state != BottomBarState.EDIT) {
                            state = BottomBarState.EDIT;
                            updateSelection(BottomBarState.EDIT);
                        } else {
                            state = BottomBarState.NONE;
                            updateSelection(BottomBarState.NONE);
                        }
                        if (listener != null)
                            listener.onActionSelected(2,
                                    false);
                    }
                });
        labelBg = (ImageView) findViewById(R.id.bottom_label_bg);
        // Label sends 18.
        findViewById(R.id.bottom_label_fl).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (state != BottomBarState.LABEL) {
                            state = BottomBarState.LABEL;
                            updateSelection(BottomBarState.LABEL);
                        } else {
                            state = BottomBarState.NONE;
                            updateSelection(BottomBarState.NONE);
                        }
                        if (listener != null)
                            listener.onActionSelected(18, false);
                    }
                });

        stickerBg = (ImageView) findViewById(R.id.bottom_sticker_bg);
        // Sticker sends 20.
        findViewById(R.id.bottom_sticker_fl).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (state != BottomBarState.STICKER) {
                            state = BottomBarState.STICKER;
                            updateSelection(BottomBarState.NONE);
                        } else {
                            state = BottomBarState.NONE;
                            updateSelection(BottomBarState.NONE);
                        }
                        if (listener != null)
                            listener.onActionSelected(20, false);
                    }
                });

        filterBg = (ImageView) findViewById(R.id.bottom_filter_bg);
        // Filter sends 23.
        findViewById(R.id.bottom_filter_fl).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (state != BottomBarState.FILTER) {
                            state = BottomBarState.FILTER;
                            updateSelection(BottomBarState.FILTER);
                        } else {
                            state = BottomBarState.NONE;
                            updateSelection(BottomBarState.NONE);
                        }
                        if (listener != null)
                            listener.onActionSelected(23, false);
                    }
                });
        tagBg = (ImageView) findViewById(R.id.bottom_tag_bg);
        // Tag sends 22.
        findViewById(R.id.bottom_tag_fl).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (state != BottomBarState.TAG) {
                            state = BottomBarState.TAG;
                            updateSelection(BottomBarState.NONE);
                        } else {
                            state = BottomBarState.NONE;
                            updateSelection(BottomBarState.NONE);
                        }
                        if (listener != null)
                            listener.onActionSelected(22,
                                    false);
                    }
                });

        pickerBg = (ImageView) findViewById(R.id.bottom_picker_bg);
        // Picker sends 7.
        findViewById(R.id.bottom_picker_fl).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (state != BottomBarState.PICKER) {
                            state = BottomBarState.PICKER;
                            updateSelection(BottomBarState.PICKER);
                        } else {
                            state = BottomBarState.NONE;
                            updateSelection(BottomBarState.NONE);
                        }
                        if (listener != null)
                            listener.onActionSelected(7, false);
                    }
                });
        frameBg = (ImageView) findViewById(R.id.bottom_frame_bg);
        // Frame sends 17.
        findViewById(R.id.bottom_frame_fl).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (state != BottomBarState.FRAME) {
                            state = BottomBarState.FRAME;
                            updateSelection(BottomBarState.FRAME);
                        } else {
                            state = BottomBarState.NONE;
                            updateSelection(BottomBarState.NONE);
                        }
                        if (listener != null)
                            listener.onActionSelected(17, false);
                    }
                });

        blurBg = (ImageView) findViewById(R.id.bottom_blur);
        // Same toggle and code 33 as toggleBlur, but reported with actionByButton false.
        findViewById(R.id.bottom_blur_fl).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (state != BottomBarState.BLUR) {
                            state = BottomBarState.BLUR;
                            updateSelection(BottomBarState.BLUR);
                        } else {
                            state = BottomBarState.NONE;
                            updateSelection(BottomBarState.NONE);
                        }
                        if (listener != null)
                            listener.onActionSelected(33,
                                    false);
                    }
                });


        // the dot stays visible until the crop item has been used once
        Object isCropForStatus = PreferencesUtil.get(getContext(),
                "iv_crop_dot", "iv_crop_dot");
        // Any stored value hides the dot; only a missing value shows it.
        if (isCropForStatus == null) {
            findViewById(R.id.iv_crop_dot).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.iv_crop_dot).setVisibility(GONE);
        }


        cropBg = (ImageView) findViewById(R.id.bottom_crop_bg);
        // Crop sends 25 and also records its dot as seen.
        findViewById(R.id.bottom_crop_fl).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (state != BottomBarState.CROP) {
                            state = BottomBarState.CROP;
                            updateSelection(BottomBarState.CROP);
                        } else {
                            state = BottomBarState.NONE;
                            updateSelection(BottomBarState.NONE);
                        }
                        if (listener != null) {
                            listener.onActionSelected(25,
                                    false);
                            // Saved only when a listener is set, and the dot already on screen is
                            // not hidden here. The saved value takes effect the next time the bar
                            // is built.
                            PreferencesUtil.save(getContext(), "iv_crop_dot",
                                    "iv_crop_dot", "save");
                        }
                    }
                });

        Object isAdjustForStatus = PreferencesUtil.get(getContext(),
                "iv_adjust_dot", "iv_adjust_dot");
        // The adjust dot follows the same rule under its own key: it is shown until a tap with a
        // listener set stores a value.
        if (isAdjustForStatus == null) {
            findViewById(R.id.iv_adjust_dot).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.iv_adjust_dot).setVisibility(GONE);
        }
        adjustBg = (ImageView) findViewById(R.id.bottom_adjust_bg);
        findViewById(R.id.bottom_adjust_fl).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (state != BottomBarState.ADJUST) {
                            state = BottomBarState.ADJUST;
                            updateSelection(BottomBarState.NONE);
                        } else {
                            state = BottomBarState.NONE;
                            updateSelection(BottomBarState.NONE);
                        }
                        if (listener != null) {
                            listener.onActionSelected(32, false);
                            // Adjust sends 32, then marks its dot as seen for later inflations.
                            PreferencesUtil.save(getContext(), "iv_adjust_dot",
                                    "iv_adjust_dot", "save");
                        }
                    }
                });


        buttonContainer = (LinearLayout) findViewById(R.id.bottom_button_fl);
        int screenWidth = ScreenInfoUtil.getScreenWidth(getContext());
        // The item width is the screen width divided by 5.5 and truncated, and the row width is
        // fourteen of those. For a 1080 px screen, 1080 / 5.5 = 196.36, which truncates to 196,
        // and 196 × 14 = 2744.
        int itemWidth = ((int) (screenWidth / 5.5F));
        int buttonWidth = itemWidth * 14;
        // The larger of the screen width and the fourteen-item width becomes the minimum. In the
        // example above that is 2744.
        if (screenWidth > buttonWidth) {
            buttonContainer.setMinimumWidth(ScreenInfoUtil.getScreenWidth(getContext()));
        } else {
            buttonContainer.setMinimumWidth(buttonWidth);
        }

    }

    /**
     * Layout constructor; it runs the same initViews, so both constructors build the same bar.
     */
    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

    }

    /*
     * clear others background image if it it's not selected
     */
    private void clearOtherBackgrounds(final BottomBarState flag) {
        // Called right after updateSelection gave the matched item its select background, so that
        // item keeps it while each listed item gets the plain one.
        if (flag != BottomBarState.EDIT) {
            editBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if (flag != BottomBarState.EFFECT) {
            effectBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if (flag != BottomBarState.FRAME) {
            frameBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if (flag != BottomBarState.PICKER) {
            pickerBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if (flag != BottomBarState.LABEL) {
            labelBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if (flag != BottomBarState.COMMON) {
            commonBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if (flag != BottomBarState.SQUARE) {
            squareBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if (flag != BottomBarState.FILTER) {
            filterBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if (flag != BottomBarState.SCENE) {
            sceneBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if (flag != BottomBarState.CROP) {
            cropBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if (flag != BottomBarState.ADJUST) {
            adjustBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
    }

    /**
     * Puts the plain background on twelve item images; tagBg and blurBg are not touched.
     */
    public void resetItemBackgrounds() {
        editBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        effectBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        frameBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        cropBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        pickerBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        labelBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        commonBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        stickerBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        filterBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        squareBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        sceneBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        adjustBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
    }

    /**
     * Returns the mode after the latest toggle; inside a listener callback it already reflects the
     * tap being reported.
     */
    public BottomBarState getBottomBarState() {
        return state;
    }


    /**
     * Twelve flags have a branch; any other value, such as NONE, BLUR or TAG, falls through to
     * resetItemBackgrounds. This only draws highlights and never changes state.
     */
    public void updateSelection(BottomBarState flag) {
        if (flag == BottomBarState.EDIT) {
            editBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            clearOtherBackgrounds(flag);

        } else if (flag == BottomBarState.COMMON) {
            commonBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            clearOtherBackgrounds(flag);

        } else if (flag == BottomBarState.EFFECT) {
            effectBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            clearOtherBackgrounds(flag);

        } else if (flag == BottomBarState.FRAME) {
            frameBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            clearOtherBackgrounds(flag);

        } else if (flag == BottomBarState.PICKER) {
            pickerBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            clearOtherBackgrounds(flag);

        } else if (flag == BottomBarState.LABEL) {
            labelBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            clearOtherBackgrounds(flag);

        } else if (flag == BottomBarState.STICKER) {
            stickerBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            clearOtherBackgrounds(flag);

        } else if (flag == BottomBarState.FILTER) {
            filterBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            clearOtherBackgrounds(flag);

        } else if (flag == BottomBarState.SQUARE) {
            squareBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            clearOtherBackgrounds(flag);

        } else if (flag == BottomBarState.SCENE) {
            sceneBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            clearOtherBackgrounds(flag);
        }

        else if (flag == BottomBarState.CROP) {
            cropBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            clearOtherBackgrounds(flag);

        } else if (flag == BottomBarState.ADJUST) {
            adjustBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            clearOtherBackgrounds(flag);

        } else {
            resetItemBackgrounds();
        }

    }

    /**
     * Replaces any earlier listener. Passing null stops notifications and also stops the crop and
     * adjust dots from being saved.
     */
    public void setOnBottomBarListener(BottomBarListener listener) {
        this.listener = listener;
    }

}
