package app.materials;

import android.content.Context;

import util.PrefsHelper;

public class ConfigInfoStore {
    static ConfigInfoStore instance = null;

    public static ConfigInfoStore getInstance() {
        if (instance == null) {
            instance = new ConfigInfoStore();
        }
        return instance;
    }

    /**
     * 保存配置中拿到的 noorganic_show 字段
     */
    public void saveNoOrganicShow(Context context, String noorganic_show) {
        if (noorganic_show != null && !noorganic_show.isEmpty() != false) {
            PrefsHelper.putString(context, "config_info", "noorganic_show", noorganic_show);
        }
    }

    /**
     * 保存配置中拿到的 share_bottom_show 字段
     */
    public void saveShareBottomShow(Context context, String show_share_bottom) {
        if (show_share_bottom != null && !show_share_bottom.isEmpty() != false) {
            PrefsHelper.putString(context, "config_info", "share_bottom_show", show_share_bottom);
        }
    }

    /**
     * 保存配置中拿到的 all_Filter_Adjust 字段
     */
    public void saveAllFilterAdjust(Context context, String all_Filter_Adjust) {
        if (all_Filter_Adjust != null && !all_Filter_Adjust.isEmpty() != false) {
            PrefsHelper.putString(context, "config_info", "all_Filter_Adjust", all_Filter_Adjust);
        }
    }

    /**
     * 保存配置中拿到的 rate_rate 字段
     */
    public void saveRateRate(Context context, String rate_rate) {
        if (rate_rate != null && !rate_rate.isEmpty() != false) {
            PrefsHelper.putString(context, "config_info", "rate_rate", rate_rate);
        }
    }

}
