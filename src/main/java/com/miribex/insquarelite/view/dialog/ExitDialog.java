/*
 * Builds and shows a new dialog on each call to show. The listener is read only when Yes is
 * pressed, so one set after show still receives the call.
 */
package com.miribex.insquarelite.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.miribex.instasquare.R;

/**
 * Asks whether to leave the editor; yes tells the listener, no only closes the dialog.
 */
public class ExitDialog {

    public interface OnExitListener {
        void onExit();
    }

    private final Context context;
    /**
     * May stay null; Yes then only closes the dialog.
     */
    private OnExitListener listener;

    public ExitDialog(Context context) {
        this.context = context;
    }

    public void setOnExitListener(OnExitListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.tips)
                .setMessage(R.string.quit_string)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before onExit runs, whatever onExit goes on to do.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onExit();
                        }
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
