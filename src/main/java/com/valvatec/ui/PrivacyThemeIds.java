/*
 * Fixed theme id that the manager passes to both privacy dialogs.
 */
package com.valvatec.ui;

public final class PrivacyThemeIds {
    public final static int dialogTheme;
    static {
        dialogTheme=2131951922;
    }
}
