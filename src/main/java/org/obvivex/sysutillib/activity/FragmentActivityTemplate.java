package org.obvivex.sysutillib.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the program's fragment screens: a FragmentActivity that shows one blocking progress
 * dialog (a {@link ProcessDialogFragment}) while a subclass loads or saves.
 */
public class FragmentActivityTemplate extends FragmentActivity {

    /** The progress dialog on screen, or null. */
    protected ProcessDialogFragment dlg;

    /**
     * Shows the progress dialog. A dialog still held is removed first, so repeated calls show
     * one dialog. Once the activity state is saved the dialog is not shown.
     */
    public void showProcessDialog() {
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        if (dlg != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(dlg);
            ft.commitAllowingStateLoss();
        }
        dlg = new ProcessDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", "Loading...");
        dlg.setArguments(bundle);
        dlg.show(getSupportFragmentManager(), "process");
    }

    /** Dismisses the progress dialog, if one is held; safe after the state is saved. */
    public void dismissProcessDialog() {
        if (dlg != null) {
            dlg.dismissAllowingStateLoss();
            dlg = null;
        }
    }
}
