/*
 * Runs a row of editing items at the bottom of the screen. Each item click toggles currentState
 * between that item's state and NONE, repaints the backgrounds through setSelectedState, and then
 * sends a fixed integer code to the registered OnBottomBarListener. Only the Filter, LABEL, PICKER
 * and FRAME items pass their new state to setSelectedState. The other items pass NONE, so their
 * clicks clear every highlight while still changing currentState. The adjust item also saves a
 * preference flag that hides its indicator dot the next time the bar is built. The button row's
 * minimum width comes from the screen width, so the row can be wider than the screen.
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

public class SnapBottomBar extends LinearLayout {

    /**
     * Row that holds the item buttons; initView only sets its minimum width.
     */
    private LinearLayout buttonLayout;

    /**
     * Selection states of the bar, where NONE means no item is open. initView also uses the number
     * of constants to size the button row, so adding a constant widens the row by one button
     * width.
     */
    public enum BottomBarState {
        NONE,
        SQUARE,
        EDIT,
        PICKER,
        EFFECT,
        FRAME,
        LABEL,
        STICKER,
        COMMON,
        TAG,
        Filter,
        Adjust
    }

    /**
     * Only the click handlers change this public field. setSelectedState only repaints
     * backgrounds, so a caller that calls it alone leaves this value as it was.
     */
    public BottomBarState currentState = BottomBarState.NONE;

    /**
     * Background image views of the items, looked up once in initView. setSelectedState and the
     * reset methods switch them between the img_bottom_item_select and img_bottom_item_bg
     * drawables.
     */
    ImageView squareBg,adjustBg,effectBg,filterBg, frameBg, pickerBg, labelBg, commonBg, stickerBg, tagBg, editBg;
    OnBottomBarListener listener;
    /**
     * Receives an item's code after currentState has already been updated. An implementation can
     * call getBottomBarState to tell whether the click opened the item (its own state) or closed
     * it (NONE).
     */
    public interface OnBottomBarListener {
        public void onBottomItemClick(int item);
    }

    /**
     * Each handler checks for null at click time, so the listener can be set, replaced or cleared
     * at any point. With no listener, clicks still change currentState and backgrounds but send no
     * code, and the adjust click also skips saving its dot flag.
     */
    public void setOnBottomBarListener(OnBottomBarListener listener) {
        this.listener = listener;
    }

    public SnapBottomBar(Context context) {
        super(context);
        initView(context);
    }

    public BottomBarState getBottomBarState() {
        return currentState;
    }

    /**
     * Used when the bar is inflated from XML. It builds the same content as the code-only
     * constructor, so views and handlers exist as soon as either constructor returns.
     */
    public SnapBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the item layout into this bar, wires one click handler per item and sizes the
     * button row. Every background field is assigned here, so setSelectedState and the reset
     * methods depend on this having run; both constructors call it first.
     */
    private void initView(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        // Inflating with a null parent drops the layout root's own parameters, so the explicit
        // MATCH_PARENT parameters are supplied when the view is added.
        View view = LayoutInflater.from(context).inflate(R.layout.view_snap_bottom_bar, null);
        addView(view, layoutParams);

        squareBg = findViewById(R.id.bottom_square_bg);
        findViewById(R.id.bottom_square_fl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every item uses this toggle: a click while another state is current selects this
                // item, and a second click returns to NONE. SQUARE passes NONE either way, so it
                // never shows a highlight.
                if(currentState != BottomBarState.SQUARE) {
                    currentState = BottomBarState.SQUARE;
                    setSelectedState(BottomBarState.NONE);
                } else {
                    currentState = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }
                if(listener != null){
                    listener.onBottomItemClick(21);
                }
            }
        });

        // The dot stays visible until the adjust item has been opened once
        if (PreferencesUtil.get(getContext(), "iv_adjust_dot", "iv_adjust_dot") == null) {
        	// A null result means nothing is stored under this key yet; the adjust click handler
        	// writes a value.
        	findViewById(R.id.iv_adjust_dot).setVisibility(View.VISIBLE);
        } else {
        	findViewById(R.id.iv_adjust_dot).setVisibility(View.GONE);
        }
        
        adjustBg = findViewById(R.id.bottom_adjust_bg);
        findViewById(R.id.bottom_adjust_fl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adjust sets currentState but passes NONE, so no background is highlighted while
                // adjust is open.
                if(currentState != BottomBarState.Adjust) {
                    currentState = BottomBarState.Adjust;
                    setSelectedState(BottomBarState.NONE);
                } else {
                    currentState = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }
                if(listener != null){
                    listener.onBottomItemClick(24);
                    // The flag is written only inside the listener check. Because the dot test
                    // above only checks for null, any stored value hides the dot the next time
                    // initView runs, but not in this instance.
                    PreferencesUtil.save(getContext(), "iv_adjust_dot", "iv_adjust_dot", "save");
                }
            }
        });
        effectBg = findViewById(R.id.bottom_effect_bg);
        findViewById(R.id.bottom_effect_fl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentState != BottomBarState.EFFECT) {
                    currentState = BottomBarState.EFFECT;
                    setSelectedState(BottomBarState.NONE);
                } else {
                    currentState = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }
                if(listener != null){
                    listener.onBottomItemClick(4);
                }
            }
        });
        filterBg = findViewById(R.id.bottom_filter_bg);
        findViewById(R.id.bottom_filter_fl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentState != BottomBarState.Filter) {
                    currentState = BottomBarState.Filter;
                    // Passing currentState here highlights filterBg and resets the other
                    // backgrounds; closing passes NONE, which clears them all.
                    setSelectedState(currentState);
                } else {
                    currentState = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }
                if(listener != null){
                    listener.onBottomItemClick(23);
                }
            }
        });
        commonBg = findViewById(R.id.bottom_common_bg);
        findViewById(R.id.bottom_common_fl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentState != BottomBarState.COMMON) {
                    currentState = BottomBarState.COMMON;
                    setSelectedState(BottomBarState.NONE);
                } else {
                    currentState = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }
                if(listener != null){
                    listener.onBottomItemClick(19);
                }
            }
        });
        editBg = findViewById(R.id.bottom_edit_bg);
        findViewById(R.id.bottom_edit_fl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentState != BottomBarState.EDIT) {
                    currentState = BottomBarState.EDIT;
                    setSelectedState(BottomBarState.NONE);
                } else {
                    currentState = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }
                if(listener != null){
                    listener.onBottomItemClick(2);
                }
            }
        });
        labelBg = findViewById(R.id.bottom_label_bg);
        findViewById(R.id.bottom_label_fl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // LABEL, like Filter, PICKER and FRAME, highlights its own background when opened.
                if(currentState != BottomBarState.LABEL) {
                    currentState = BottomBarState.LABEL;
                    setSelectedState(currentState);
                } else {
                    currentState = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }
                if(listener != null){
                    listener.onBottomItemClick(18);
                }
            }
        });
        stickerBg = findViewById(R.id.bottom_sticker_bg);
        findViewById(R.id.bottom_sticker_fl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentState != BottomBarState.STICKER) {
                    currentState = BottomBarState.STICKER;
                    setSelectedState(BottomBarState.NONE);
                } else {
                    currentState = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }
                if(listener != null){
                    listener.onBottomItemClick(20);
                }
            }
        });
        tagBg = findViewById(R.id.bottom_tag_bg);
        findViewById(R.id.bottom_tag_fl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // setSelectedState has no TAG branch, so TAG would fall through to
                // resetAllBackgrounds even if it were passed.
                if(currentState != BottomBarState.TAG) {
                    currentState = BottomBarState.TAG;
                    setSelectedState(BottomBarState.NONE);
                } else {
                    currentState = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }
                if(listener != null){
                    listener.onBottomItemClick(22);
                }
            }
        });

        pickerBg = findViewById(R.id.bottom_picker_bg);
        findViewById(R.id.bottom_picker_fl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentState != BottomBarState.PICKER) {
                    currentState = BottomBarState.PICKER;
                    setSelectedState(currentState);
                } else {
                    currentState = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }
                if(listener != null){
                    listener.onBottomItemClick(7);
                }
            }
        });
        frameBg = findViewById(R.id.bottom_frame_bg);
        findViewById(R.id.bottom_frame_fl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentState != BottomBarState.FRAME) {
                    currentState = BottomBarState.FRAME;
                    setSelectedState(currentState);
                } else {
                    currentState = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }
                if(listener != null){
                    listener.onBottomItemClick(17);
                }
            }
        });

        buttonLayout = this.findViewById(R.id.bottom_button_fl);
        // Screen width as returned by getScreenWidthDp. The threshold and total below are compared
        // in that same unit, and total goes through dip2px before it becomes a minimum width.
        int screenWith = ScreenInfoUtil.getScreenWidthDp(getContext());
        int buttonW;
        // Wider screens fit 6.5 buttons and narrower ones 5.5. For example, a width of 411 gives
        // (int)(411 / 6.5f) = 63, and a width of 360 gives (int)(360 / 5.5f) = 65.
        if(screenWith > 380) {
            buttonW = (int)(screenWith / 6.5f);
        } else {
            buttonW = (int)(screenWith / 5.5f);
        }
        // One button per BottomBarState except NONE. With 12 constants that is 11 buttons, so a
        // button width of 63 gives 693 and 65 gives 715.
        int total = buttonW *(BottomBarState.values().length - 1);
        // If the screen is wider than total, the row is at least the full screen width from
        // getScreenWidth. Otherwise total is converted with dip2px, so a 360-wide screen gets a
        // row of at least dip2px(715).
        if(screenWith > total){
            buttonLayout.setMinimumWidth(ScreenInfoUtil.getScreenWidth(getContext()));
        }else{
            buttonLayout.setMinimumWidth(ScreenInfoUtil.dip2px(getContext(),total));
        }

    }


    /**
     * The matching item gets the selected drawable, and resetOthers gives every other tracked item
     * the normal one. NONE and TAG have no branch and fall through to resetAllBackgrounds.
     * currentState is never changed here.
     */
    public void setSelectedState(BottomBarState state) {
        if(state == BottomBarState.EDIT) {
            editBg.setBackgroundResource(R.drawable.img_bottom_item_select);

            resetOthers(state);
        } else if(state == BottomBarState.COMMON) {
            commonBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            resetOthers(state);
        } else if(state == BottomBarState.EFFECT) {
            effectBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            resetOthers(state);
        } else if(state == BottomBarState.FRAME) {
            frameBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            resetOthers(state);
        }else if(state == BottomBarState.PICKER) {
            pickerBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            resetOthers(state);
        } else if(state == BottomBarState.LABEL) {
            labelBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            resetOthers(state);
        } else if(state == BottomBarState.STICKER) {
            stickerBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            resetOthers(state);
        } else if(state == BottomBarState.SQUARE) {
            squareBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            resetOthers(state);
        }
        else if(state == BottomBarState.Filter) {
            filterBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            resetOthers(state);
        }
        else if(state == BottomBarState.Adjust) {
            adjustBg.setBackgroundResource(R.drawable.img_bottom_item_select);
            resetOthers(state);
        }
        else {
            resetAllBackgrounds();
        }
    }

    /**
     * Gives the normal drawable to every item view except the one for state. It is only called
     * right after that item received the selected drawable, so that one item stays highlighted.
     */
    private void resetOthers(BottomBarState state) {
        if(state != BottomBarState.EDIT) {
            editBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if(state != BottomBarState.EFFECT) {
            effectBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if(state != BottomBarState.FRAME) {
            frameBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if(state != BottomBarState.PICKER) {
            pickerBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if(state != BottomBarState.LABEL) {
            labelBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if(state != BottomBarState.COMMON) {
            commonBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if(state != BottomBarState.STICKER) {
            stickerBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if(state != BottomBarState.SQUARE) {
            squareBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if(state != BottomBarState.Filter) {
            filterBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if(state != BottomBarState.Adjust) {
            adjustBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
    }

    /**
     * Public so callers can clear every highlight directly. Like setSelectedState, it leaves
     * currentState unchanged.
     */
    public void resetAllBackgrounds() {
        editBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        effectBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        filterBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        frameBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        pickerBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        labelBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        commonBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        stickerBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        squareBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
        adjustBg.setBackgroundResource(R.drawable.img_bottom_item_bg);
    }
}
