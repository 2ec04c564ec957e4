package lib.app.common.util;

import util.PrefsHelper;

/** The name under which the bottom bars reach PrefsHelper's stored values. */
public class PreferencesUtil extends PrefsHelper {
}
