package core.app.display.util;

import util.ScreenUtils;

/**
 * The name under which the bottom bars and the size background reach ScreenUtils' screen sizes
 * and dp conversions.
 */
public class ScreenInfoUtil extends ScreenUtils {
}
