/*
 * Copies R.id entries into constants of the same names; every field reads R.id, although the class
 * name says drawable. Each control has a Text, Item and Icon id, each group has one seek bar id,
 * and the color and bright groups also have a container id.
 */
package c0;

import com.miribex.instasquare.R;

/**
 * Resource ids that the views of this package read, named as their callers name them.
 */
public final class DrawableRes2 {
    /**
     * shadowSeekBar stands alone. The sharpen and saturation entries after it have text, item and
     * icon ids but no seek bar id of their own here.
     */
    public static final int shadowSeekBar = R.id.shadowSeekBar;
    public static final int sharpenText = R.id.sharpenText;
    public static final int sharpenItem = R.id.sharpenItem;
    public static final int sharpenIcon = R.id.sharpenIcon;
    public static final int saturationText = R.id.saturationText;
    public static final int saturationItem = R.id.saturationItem;
    public static final int saturationIcon = R.id.saturationIcon;
    /**
     * The color group matches IdRes's editorbmenu_color_ ids in camel case: a container, five
     * texts, one seek bar, five items and five icons, in the same entry order.
     */
    public static final int colorMenuContainer = R.id.colorMenuContainer;
    public static final int rChannelText = R.id.rChannelText;
    public static final int gChannelText = R.id.gChannelText;
    public static final int bChannelText = R.id.bChannelText;
    public static final int hueText = R.id.hueText;
    public static final int temperatureText = R.id.temperatureText;
    public static final int colorSeekBar = R.id.colorSeekBar;
    public static final int rChannelItem = R.id.rChannelItem;
    public static final int gChannelItem = R.id.gChannelItem;
    public static final int bChannelItem = R.id.bChannelItem;
    public static final int hueItem = R.id.hueItem;
    public static final int temperatureItem = R.id.temperatureItem;
    public static final int rChannelIcon = R.id.rChannelIcon;
    public static final int gChannelIcon = R.id.gChannelIcon;
    public static final int bChannelIcon = R.id.bChannelIcon;
    public static final int hueIcon = R.id.hueIcon;
    public static final int temperatureIcon = R.id.temperatureIcon;
    /**
     * The bright group has the same shape over brightness, contrast, highlight and shadow.
     * shadowText, shadowItem and shadowIcon belong to this group, apart from shadowSeekBar at the
     * top of the class.
     */
    public static final int brightMenuContainer = R.id.brightMenuContainer;
    public static final int brightnessText = R.id.brightnessText;
    public static final int contrastText = R.id.contrastText;
    public static final int highlightText = R.id.highlightText;
    public static final int shadowText = R.id.shadowText;
    public static final int brightSeekBar = R.id.brightSeekBar;
    public static final int brightnessItem = R.id.brightnessItem;
    public static final int contrastItem = R.id.contrastItem;
    public static final int highlightItem = R.id.highlightItem;
    public static final int shadowItem = R.id.shadowItem;
    public static final int brightnessIcon = R.id.brightnessIcon;
    public static final int contrastIcon = R.id.contrastIcon;
    public static final int highlightIcon = R.id.highlightIcon;
    public static final int shadowIcon = R.id.shadowIcon;
}
