/*
 * Handles the result of ReportTask's request: on success it passes 86400000 (24 × 60 × 60 × 1000,
 * one day in milliseconds) to setNetApiMaxAge for the url and reloads; on failure it reloads and
 * posts an ErrorToast.
 */
package com.bramerel.suit.square.widget.sticker_online;

import org.obvivex.systext.data.online.TypefaceNetJsonCache;

class ReportCallback implements TypefaceNetJsonCache.NetCacheCallback {
    final ReportTask reportTask;
    final TypefaceNetJsonCache cache;

    ReportCallback(ReportTask reportTask, TypefaceNetJsonCache cache) {
        this.reportTask = reportTask;
        this.cache = cache;
    }

    @Override
    public void dataError() {
        reportTask.manager.reload();
        reportTask.manager.mainHandler.post(new ErrorToast(this));
    }

    @Override
    public void jsonDown(String jsonString) {
        cache.setNetApiMaxAge(reportTask.context, reportTask.manager.url, 86400000L);
        reportTask.manager.reload();
    }
}
