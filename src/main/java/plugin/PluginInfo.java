package plugin;

/**
 * One page of a plugin tab: its title, its icon, the SgBaseFragment class that the pager builds
 * for it, and the parameters handed to that fragment (null for none).
 */
public class PluginInfo {
    private final String name;
    private final Class<?> fragmentClass;
    private final int iconRes;
    private final String[] param;

    public PluginInfo(String name, Class<?> fragmentClass, int iconRes) {
        this(name, fragmentClass, iconRes, null);
    }

    public PluginInfo(String name, Class<?> fragmentClass, int iconRes, String[] param) {
        this.name = name;
        this.fragmentClass = fragmentClass;
        this.iconRes = iconRes;
        this.param = param;
    }

    public String getName() {
        return name;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String[] getParam() {
        return param;
    }
}
