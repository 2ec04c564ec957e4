package com.miribex.insquarelite.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells that the picture was saved. Its button closes it with onClose(false) (false: no ad is
 * shown on closing, so the caller goes on itself); closing it with back calls cancel().
 */
public class SaveDialog {

    public interface OnSaveDialogListener {
        void onClose(boolean backAd);

        void cancel();
    }

    private final Context context;
    private AlertDialog dialog;

    public SaveDialog(Context context) {
        this.context = context;
    }

    public void show(final OnSaveDialogListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage("Picture saved")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClose(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.cancel();
                    }
                })
                .show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
