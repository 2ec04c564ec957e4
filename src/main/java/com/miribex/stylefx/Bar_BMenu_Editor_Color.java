/*
 * Builds a bottom menu of five colour items (three channels, hue and temperature) that all drive
 * one shared slider, with a stored value per item. The slider callback saves each progress change
 * into the field of the currently selected item and passes the item and value to the listener. A
 * click on another item clears every highlight, marks the clicked item as selected and restores
 * the slider to that item's saved value, which reports it again through the same callback.
 * Construction inflates the layout, wires these handlers, selects the red channel and stretches
 * the container to the screen width.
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

// 颜色调整菜单类
public class Bar_BMenu_Editor_Color extends RelativeLayout {
    // RGB通道控件
    private SeekBar rSeekBar; // 调整滑动条
    private int rValue = 50; // 默认进度值
    private int gValue = 50; // 默认进度值
    private int bValue = 50; // 默认进度值
    /**
     * Hue is the only item starting at 0, so the slider jumps from 50 to 0 the first time Hue is
     * picked.
     */
    private int hueValue = 0; // 初始化为0
    private int temperatureValue = 50; // 默认进度值
    private ImageView rChannelIcon;
    private ImageView gChannelIcon;
    private ImageView bChannelIcon;

    private ImageView hueIcon;
    private ImageView temperatureIcon;

    TextView rChannelLabel;
    TextView gChannelLabel;
    TextView bChannelLabel;

    TextView hueLabel;
    TextView temperatureLabel;

    /**
     * Slider changes and item clicks are ignored while it is null.
     */
    ColorMenuListener menuListener;

    /**
     * Any slider change lands in the field for this item, so it must be updated before the slider
     * is moved to another item's value.
     */
    private ColorBMenuItem selectedItem = ColorBMenuItem.RChannel; // 当前选中的菜单单项

    // 颜色调整菜单单项
    public enum ColorBMenuItem {
        RChannel,
        GChannel,
        BChannel,

        Hue,
        Temperature
    }

    public Bar_BMenu_Editor_Color(Context context) {
        super(context);
        initViews();
        // The width can only be set after initViews, because the container is part of the inflated
        // layout.
        adjustLayoutWidth();  // 调整宽度
    }

    public Bar_BMenu_Editor_Color(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        adjustLayoutWidth();  // 调整宽度
    }

    /**
     * 调整布局宽度以适配屏幕宽度
     */
    private void adjustLayoutWidth() {
        View view = findViewById(DrawableRes2.colorMenuContainer);
        int screenWidth = ScreenUtils.getScreenWidth(getContext());

        // The params object is modified directly; because the constructor runs before the first
        // layout pass, the screen width takes effect when the menu is first measured.
        view.getLayoutParams().width = screenWidth;
    }

    // 暂无操作
    public void reset() {

    }

    // 初始化控件
    protected void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view as the root and attaching it puts the inflated views under this
        // layout, where the lookups below find them.
        layoutInflater.inflate(BgResManager.colorMenuLayout, this, true);

        rChannelLabel = this.findViewById(DrawableRes2.rChannelText);
        gChannelLabel = this.findViewById(DrawableRes2.gChannelText);
        bChannelLabel = this.findViewById(DrawableRes2.bChannelText);

        hueLabel = this.findViewById(DrawableRes2.hueText);
        temperatureLabel = this.findViewById(DrawableRes2.temperatureText);

        rSeekBar = findViewById(DrawableRes2.colorSeekBar);
        // Done before the listener is attached, so the starting 50 does not reach rValue or the
        // menu listener.
        rSeekBar.setProgress(50); // 设置初始值

        // 设置 SeekBar 的进度改变监听器
        rSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls from the click handlers also arrive here;
                // fromUser is ignored, so they are saved and forwarded just like touches. Saving
                // happens even without a listener.
                switch (selectedItem) {
                    case RChannel:
                        rValue = progress;
                        break;
                    case GChannel:
                        gValue = progress;
                        break;
                    case BChannel:
                        bValue = progress;
                        break;
                    case Hue:
                        hueValue = progress;
                        break;
                    case Temperature:
                        temperatureValue = progress;
                        break;
                }

                // 通知监听器进度值已更改
                if (menuListener != null) {
                    // Example: dragging to 30 with Hue selected sets hueValue = 30 and sends (Hue,
                    // 30). Switching to GChannel then reports (GChannel, 50), and switching back
                    // to Hue restores 30 and sends (Hue, 30).
                    menuListener.onValueChanged(selectedItem, progress);
                }
            }

            //触碰时触发
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            //放开时触发
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        this.findViewById(DrawableRes2.rChannelItem).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped until a listener is registered, and clicking the current item
                // is a no-op, so its value is not reported twice.
                if (menuListener != null && selectedItem != ColorBMenuItem.RChannel) {
                    resetTextColors();     // 重置文本颜色
                    // This precedes setProgress on purpose. If the slider moved first, the
                    // callback would write rValue into whichever item was previously selected.
                    setSelectorState(ColorBMenuItem.RChannel, true); // 设置选中状态
                    // The callback runs only if this value differs from the slider's current
                    // position. When the two items hold equal values, no value is reported on the
                    // switch.
                    rSeekBar.setProgress(rValue); // 设置滑动条进度为R
                }
            }
        });

        this.findViewById(DrawableRes2.gChannelItem).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null && selectedItem != ColorBMenuItem.GChannel) {
                    resetTextColors();
                    setSelectorState(ColorBMenuItem.GChannel, true);
                    rSeekBar.setProgress(gValue);  // 设置滑动条进度为G
                }
            }
        });

        this.findViewById(DrawableRes2.bChannelItem).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null && selectedItem != ColorBMenuItem.BChannel) {
                    resetTextColors();
                    setSelectorState(ColorBMenuItem.BChannel, true);
                    rSeekBar.setProgress(bValue);  // 设置滑动条进度为B
                }
            }
        });

        this.findViewById(DrawableRes2.hueItem).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null && selectedItem != ColorBMenuItem.Hue) {
                    resetTextColors();
                    setSelectorState(ColorBMenuItem.Hue, true);
                    rSeekBar.setProgress(hueValue);  // 设置滑动条进度为色相
                }
            }
        });
        this.findViewById(DrawableRes2.temperatureItem).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null && selectedItem != ColorBMenuItem.Temperature) {
                    resetTextColors();
                    setSelectorState(ColorBMenuItem.Temperature, true);
                    rSeekBar.setProgress(temperatureValue);  // 设置滑动条进度为色温
                }
            }
        });


        rChannelIcon = findViewById(DrawableRes2.rChannelIcon);
        gChannelIcon = findViewById(DrawableRes2.gChannelIcon);
        bChannelIcon = findViewById(DrawableRes2.bChannelIcon);

        hueIcon = findViewById(DrawableRes2.hueIcon);
        temperatureIcon = findViewById(DrawableRes2.temperatureIcon);


        // Called last because it needs the icons fetched just above. It highlights the red channel
        // and sets selectedItem without moving the slider.
        setSelectorState(ColorBMenuItem.RChannel, true); // 默认显示红色通道选择器

    }

    // 重置所有控件状态
    public void resetTextColors() {

        rChannelIcon.setSelected(false);
        gChannelIcon.setSelected(false);
        bChannelIcon.setSelected(false);

        hueIcon.setSelected(false);

        temperatureIcon.setSelected(false);

        // 默认状态
        rChannelLabel.setTextColor(Color.parseColor("#999999"));
        gChannelLabel.setTextColor(Color.parseColor("#999999"));
        bChannelLabel.setTextColor(Color.parseColor("#999999"));

        hueLabel.setTextColor(Color.parseColor("#999999"));

        temperatureLabel.setTextColor(Color.parseColor("#999999"));

    }


    // 设置菜单项点击事件监听器
    public void setOnMenuClickListener(ColorMenuListener listener) {
        // Registering a listener is what makes the item clicks switch items; with null, clicks do
        // nothing but the slider still saves values.
        menuListener = listener;
    }


    /**
     * The icon and the label follow the flag. selectedItem is updated only when selected is true.
     */
    public void setSelectorState(ColorBMenuItem item, boolean selected) {

        // Only the matching item's icon and label change. Clearing an item with false leaves
        // selectedItem as it was, even if it is that same item.
        if (item == ColorBMenuItem.RChannel) {
            rChannelIcon.setSelected(selected);
            rChannelLabel.setTextColor(selected ? getResources().getColor(ColorRes.menuTextSelected) : Color.parseColor("#999999"));
        } else if (item == ColorBMenuItem.GChannel) {
            gChannelIcon.setSelected(selected);
            gChannelLabel.setTextColor(selected ? getResources().getColor(ColorRes.menuTextSelected) : Color.parseColor("#999999"));
        } else if (item == ColorBMenuItem.BChannel) {
            bChannelIcon.setSelected(selected);
            bChannelLabel.setTextColor(selected ? getResources().getColor(ColorRes.menuTextSelected) : Color.parseColor("#999999"));
        } else if (item == ColorBMenuItem.Hue) {
            hueIcon.setSelected(selected);
            hueLabel.setTextColor(selected ? getResources().getColor(ColorRes.menuTextSelected) : Color.parseColor("#999999"));
        } else if (item == ColorBMenuItem.Temperature) {
            temperatureIcon.setSelected(selected);
            temperatureLabel.setTextColor(selected ? getResources().getColor(ColorRes.menuTextSelected) : Color.parseColor("#999999"));
        }

        if (selected) {
            selectedItem = item;
        }
    }

    // 定义一个监听器接口，当调整值改变时会调用onValueChanged()
    public interface ColorMenuListener {
        // 当调整值改变时被调用
        void onValueChanged(ColorBMenuItem item, int value);
    }

}
