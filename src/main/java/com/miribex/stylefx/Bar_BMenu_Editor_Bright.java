/*
 * Builds a bottom menu with four items that share one slider, keeping a separate stored value per
 * item so each item resumes where it was left. Selecting an item repaints the icons and labels,
 * records it as the selected item and moves the slider to that item's stored value. Moving the
 * slider writes the progress into the selected item's field and forwards the item and value to the
 * registered listener. The constructors inflate the layout, wire the slider and item clicks,
 * select the first item, and then widen the container to the screen width.
 */
package com.miribex.stylefx;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import c0.BgResManager;
import c0.ColorRes;
import c0.DrawableRes2;

import util.ScreenUtils;

// 亮度调整菜单类
public class Bar_BMenu_Editor_Bright extends RelativeLayout {
    private SeekBar brightnessSeekBar; // 调整滑动条
    /**
     * Brightness and contrast start at 50, matching the slider's initial position; highlight and
     * shadow start at 0, so the first switch to either of them moves the slider to 0.
     */
    private int brightnessValue = 50;
    private int contrastValue = 50;
    private int highlightValue = 0;
    private int shadowValue = 0;
    private ImageView brightnessIcon;
    private ImageView contrastIcon;
    private ImageView highlightIcon;
    private ImageView shadowIcon;
    TextView brightnessLabel;
    TextView contrastLabel;
    TextView highlightLabel;
    TextView shadowLabel;
    /**
     * Slider changes and item clicks are ignored while it is null.
     */
    BrightMenuListener menuListener;
    /**
     * Decides which stored value a slider change is written into; it changes only through
     * setSelectorState with a true flag.
     */
    private BrightBMenuItem selectedItem = BrightBMenuItem.Brightness; // 当前选中的菜单单项

    // 亮度调整菜单单项
    public enum BrightBMenuItem {
        Brightness,
        Contrast,
        Highlight,
        Shadow
    }

    public Bar_BMenu_Editor_Bright(Context context) {
        super(context);
        initViews();
        // Runs after initViews because the container view exists only once the layout has been
        // inflated into this view.
        adjustLayoutWidth();  // 调整布局宽度
    }

    public Bar_BMenu_Editor_Bright(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        adjustLayoutWidth();  // 调整布局宽度
    }

    /**
     * 调整布局宽度以适配屏幕宽度
     */
    private void adjustLayoutWidth() {
        View view = findViewById(DrawableRes2.brightMenuContainer);
        int screenWidth = ScreenUtils.getScreenWidth(getContext());

        // The existing params object is changed in place; since this runs in the constructor,
        // before the view is attached, the new width is used when the view is first measured.
        view.getLayoutParams().width = screenWidth;
    }

    // 暂无操作
    public void reset() {

    }

    // 初始化控件
    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated layout its child, so the findViewById calls
        // below search inside it.
        layoutInflater.inflate(BgResManager.brightMenuLayout, this, true);

        brightnessLabel = findViewById(DrawableRes2.brightnessText);
        contrastLabel = findViewById(DrawableRes2.contrastText);
        highlightLabel = findViewById(DrawableRes2.highlightText);

        shadowLabel = findViewById(DrawableRes2.shadowText);

        brightnessSeekBar = findViewById(DrawableRes2.brightSeekBar);
        // Set before the change listener is attached, so this initial 50 is neither stored nor
        // reported.
        brightnessSeekBar.setProgress(50); // 设置初始进度为50
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 根据当前选中的菜单项保存不同的进度值
                switch (selectedItem) {
                    // This callback also fires when the click handlers call setProgress, with
                    // fromUser false; fromUser is not checked, so those moves are stored and
                    // reported exactly like drags. Values are still stored even when no listener
                    // is set.
                    case Brightness:
                        brightnessValue = progress;
                        break;
                    case Contrast:
                        contrastValue = progress;
                        break;
                    case Highlight:
                        highlightValue = progress;
                        break;
                    case Shadow:
                        shadowValue = progress;
                        break;
                }

                // 通知监听器进度值已更改
                if (menuListener != null) {
                    // Reports the raw slider progress: dragging to 70 while Contrast is selected
                    // stores contrastValue = 70 and sends (Contrast, 70).
                    menuListener.onValueChanged(selectedItem, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // 设置菜单项点击事件并显示对应按钮
        this.findViewById(DrawableRes2.brightnessItem).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no listener, or on the item already selected, does nothing, so
                // re-clicking never re-sends the current value.
                if (menuListener != null && selectedItem != BrightBMenuItem.Brightness) {
                    resetTextColors(); // 重置文本颜色
                    // Must come before setProgress because it switches selectedItem first. The
                    // callback triggered by moving the slider then stores into the brightness
                    // field instead of overwriting the previous item's value.
                    setSelectorState(BrightBMenuItem.Brightness, true);   // 显示亮度选择器
                    // Example: with Contrast left at 70, clicking here moves the slider back to
                    // brightnessValue (50 by default). The change from 70 to 50 fires the
                    // callback, which reports (Brightness, 50).
                    brightnessSeekBar.setProgress(brightnessValue); // 设置滑动条进度为亮度值
                }
            }
        });
        this.findViewById(DrawableRes2.contrastItem).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null && selectedItem != BrightBMenuItem.Contrast) {
                    resetTextColors();  // 重置文本颜色
                    setSelectorState(BrightBMenuItem.Contrast, true); // 显示对比度选择器
                    brightnessSeekBar.setProgress(contrastValue);   // 设置滑动条进度为对比度值
                }
            }
        });
        this.findViewById(DrawableRes2.highlightItem).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null && selectedItem != BrightBMenuItem.Highlight) {
                    resetTextColors();  // 重置文本颜色
                    setSelectorState(BrightBMenuItem.Highlight, true);  // 显示高亮选择器
                    brightnessSeekBar.setProgress(highlightValue);  // 设置滑动条进度为高亮值
                }
            }
        });
        this.findViewById(DrawableRes2.shadowItem).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null && selectedItem != BrightBMenuItem.Shadow) {
                    resetTextColors(); // 重置文本颜色
                    setSelectorState(BrightBMenuItem.Shadow, true); // 显示阴影选择器
                    brightnessSeekBar.setProgress(shadowValue); // 设置滑动条进度为阴影值
                }
            }
        });
        // 获取图标控件
        brightnessIcon = findViewById(DrawableRes2.brightnessIcon);
        contrastIcon = findViewById(DrawableRes2.contrastIcon);
        highlightIcon = findViewById(DrawableRes2.highlightIcon);
        shadowIcon = findViewById(DrawableRes2.shadowIcon);
        // The icons are looked up just above because this call dereferences them. It highlights
        // the first item without touching the slider, which already sits at 50.
        setSelectorState(BrightBMenuItem.Brightness, true); // 默认显示亮度选择器
    }

    // 重置所有控件状态
    public void resetTextColors() {
        // 默认状态
        brightnessIcon.setSelected(false);
        contrastIcon.setSelected(false);
        highlightIcon.setSelected(false);
        shadowIcon.setSelected(false);

        // Only the visual state is cleared and selectedItem keeps its value. Callers follow this
        // with setSelectorState(item, true) so that only the chosen item ends up highlighted.
        brightnessLabel.setTextColor(Color.parseColor("#999999"));
        contrastLabel.setTextColor(Color.parseColor("#999999"));
        highlightLabel.setTextColor(Color.parseColor("#999999"));
        shadowLabel.setTextColor(Color.parseColor("#999999"));
    }

    // 设置菜单项点击事件监听器
    public void setOnMenuClickListener(BrightMenuListener listener) {
        // Setting a listener also enables the item clicks, which check for it before switching;
        // passing null disables them again.
        menuListener = listener;
    }

    /**
     * The icon and the label follow the flag. selectedItem changes only when selected is true.
     */
    public void setSelectorState(BrightBMenuItem item, boolean selected) {
        // Each branch touches only the named item's icon and label. A false flag unhighlights that
        // item, but if it is still the selected item the slider keeps writing into it.
        if (item == BrightBMenuItem.Brightness) {
            brightnessIcon.setSelected(selected);
            brightnessLabel.setTextColor(selected ? getResources().getColor(ColorRes.menuTextSelected) : Color.parseColor("#999999"));
        } else if (item == BrightBMenuItem.Contrast) {
            contrastIcon.setSelected(selected);
            contrastLabel.setTextColor(selected ? getResources().getColor(ColorRes.menuTextSelected) : Color.parseColor("#999999"));
        } else if (item == BrightBMenuItem.Highlight) {
            highlightIcon.setSelected(selected);
            highlightLabel.setTextColor(selected ? getResources().getColor(ColorRes.menuTextSelected) : Color.parseColor("#999999"));
        } else if (item == BrightBMenuItem.Shadow) {
            shadowIcon.setSelected(selected);
            shadowLabel.setTextColor(selected ? getResources().getColor(ColorRes.menuTextSelected) : Color.parseColor("#999999"));
        }
        if (selected) {
            selectedItem = item;
        }
    }

    // 定义一个监听器接口，当调整值改变时会调用onValueChanged()
    public interface BrightMenuListener {
        // 当调整值改变时被调用
        void onValueChanged(BrightBMenuItem item, int value);
    }
}
