/*
 * Fixed layout ids, set once in the static block: the first dialog inflates policyDialogLayout and
 * the confirm dialog inflates confirmDialogLayout.
 */
package com.valvatec.ui;

public final class PrivacyLayoutIds {
    public final static int policyDialogLayout;
    public final static int confirmDialogLayout;
    public final static int extraLayout;

    static {
        policyDialogLayout=2131558539;
        confirmDialogLayout=2131558540;
        extraLayout=2131558694;
    }
}
