/*
 * Builds a two-item bottom menu, sharpen and saturation, whose items share one slider and each
 * keep their own stored value. Slider changes are saved into the selected item's field and
 * forwarded with that item to the listener. Clicking the other item clears both highlights,
 * selects it and moves the slider to its saved value, which passes through the same callback.
 * Unlike the other menus, there is only a context constructor and no width adjustment.
 */
package com.miribex.stylefx;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import c0.BgResManager;
import c0.ColorRes;
import c0.DrawableRes2;

// 锐化饱和度菜单类
public class Bar_Bmenu_Adjust_Shadow extends LinearLayout {
    private SeekBar shadowSeekBar; // 调整滑动条
    /**
     * Both values start at 50, the slider's initial position, so the first switch between items
     * does not move the slider and reports nothing.
     */
    private int sharpenValue = 50; // 默认进度值
    private int saturationValue = 50; // 默认进度值
    private ImageView sharpenIcon;
    private ImageView saturationIcon;
    TextView sharpenLabel;
    TextView saturationLabel;
    /**
     * Slider changes and item clicks are ignored while it is null.
     */
    ShadowMenuListener menuListener;
    private ShadowBMenuItem selectedItem = ShadowBMenuItem.Sharpen; // 当前选中的菜单单项

    // 锐化饱和度菜单单项
    public enum ShadowBMenuItem {
        Sharpen,
        Saturation
    }

    public Bar_Bmenu_Adjust_Shadow(Context context) {
        super(context);
        // Only programmatic creation is supported here, and the layout keeps the width it gets
        // from its parent.
        initViews();
    }


    // 初始化控件
    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(BgResManager.shadowMenuLayout, this, true);

        shadowSeekBar = findViewById(DrawableRes2.shadowSeekBar);
        // The listener is attached afterwards, so this starting position is neither saved nor
        // reported.
        shadowSeekBar.setProgress(50); // 设置初始值

        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for drags and for the click handlers' setProgress alike, since fromUser is
                // not checked.
                switch (selectedItem) {
                    case Sharpen:
                        sharpenValue = progress;
                        break;
                    case Saturation:
                        saturationValue = progress;
                        break;
                }

                // 通知监听器进度值已更改
                if (menuListener != null) {
                    // Example: dragging to 80 on Saturation sets saturationValue = 80 and sends
                    // (Saturation, 80). Clicking Sharpen then moves the slider back to 50 and
                    // sends (Sharpen, 50).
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

        sharpenLabel = this.findViewById(DrawableRes2.sharpenText);
        this.findViewById(DrawableRes2.sharpenItem).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, or when the item is already selected, the click is ignored.
                if (menuListener != null && selectedItem != ShadowBMenuItem.Sharpen) {
                    resetTextColors();  // 重置文本颜色
                    // selectedItem must switch before the slider moves, or the callback would save
                    // the sharpen value into saturationValue.
                    setSelectorState(ShadowBMenuItem.Sharpen, true);   // 显示锐化选择器
                    shadowSeekBar.setProgress(sharpenValue); // 设置滑动条进度为锐化值
                }
            }
        });
        sharpenIcon = findViewById(DrawableRes2.sharpenIcon);

        //饱和度
        saturationLabel = this.findViewById(DrawableRes2.saturationText);
        this.findViewById(DrawableRes2.saturationItem).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null && selectedItem != ShadowBMenuItem.Saturation) {
                    resetTextColors();
                    setSelectorState(ShadowBMenuItem.Saturation, true);
                    shadowSeekBar.setProgress(saturationValue);  // 设置滑动条进度为饱和度
                }
            }
        });

        saturationIcon = findViewById(DrawableRes2.saturationIcon);
        // Both icons and labels are looked up by this point, which this call needs. It highlights
        // Sharpen without touching the slider.
        setSelectorState(ShadowBMenuItem.Sharpen, true); // 默认显示锐化选择器
    }

    // 重置所有控件状态
    public void resetTextColors() {
        // 默认状态
        sharpenIcon.setSelected(false);
        saturationIcon.setSelected(false);

        sharpenLabel.setTextColor(Color.parseColor("#999999"));
        saturationLabel.setTextColor(Color.parseColor("#999999"));
    }

    // 设置菜单项点击事件监听器
    public void setOnMenuClickListener(ShadowMenuListener listener) {
        menuListener = listener;
    }


    /**
     * The label's colour follows the flag. selectedItem moves only when selected is true.
     */
    public void setSelectorState(ShadowBMenuItem item, boolean selected) {
        if (item == ShadowBMenuItem.Sharpen) {
            sharpenIcon.setSelected(selected);
            sharpenLabel.setTextColor(selected ? getResources().getColor(ColorRes.menuTextSelected) : Color.parseColor("#999999"));
        } else if (item == ShadowBMenuItem.Saturation) {
            saturationIcon.setSelected(selected);
            saturationLabel.setTextColor(selected ? getResources().getColor(ColorRes.menuTextSelected) : Color.parseColor("#999999"));
        }
        if (selected) {
            selectedItem = item;
        }
    }

    // 定义一个监听器接口，当调整值改变时会调用onValueChanged()
    public interface ShadowMenuListener {
        // 当调整值改变时被调用
        void onValueChanged(ShadowBMenuItem item, int value);
    }
}
