package core.lib.util.screen;

import util.ScreenUtils;

/**
 * The name under which the editor bars and activities reach ScreenUtils' screen sizes and dp
 * conversions.
 */
public class DimenUtils extends ScreenUtils {
}
