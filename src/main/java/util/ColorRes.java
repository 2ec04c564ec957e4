package util;

import java.util.Locale;

/** Whether the device is set to mainland China, where the share page offers the Chinese apps. */
public class ColorRes {

    public static boolean isChinaRegion() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
