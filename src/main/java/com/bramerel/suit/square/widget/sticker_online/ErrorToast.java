/*
 * Shows a short network-error toast with the report task's context; ReportCallback posts it
 * through the manager's main handler so the Toast is created on the main thread.
 */
package com.bramerel.suit.square.widget.sticker_online;

import android.widget.Toast;

class ErrorToast implements Runnable {

    final ReportCallback reportCallback;

    ErrorToast(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    @Override
    public void run() {
        Toast.makeText(reportCallback.reportTask.context, "Please check your network", Toast.LENGTH_SHORT).show();
    }
}
