/*
 * Builds the IService that MntService hands its lifecycle calls to. Most callbacks do nothing or
 * only log. onBind returns null, so binding gets no binder, and onUnbind returns null, so
 * unbinding falls back to the Service default. The real work is in onStartCommand.
 */
package com.welriren;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

/**
 * Makes MntService's work: each start reads the advertising id on a worker thread, logs it, and
 * stops the service. Where the id service is missing, the failure is logged.
 */
final class ServiceFactory {
    private static final String TAG = "MntService";

    static IService create(final Service service) {
        return new IService() {
            @Override
            public void onCreate() {
                Log.i(TAG, "created");
            }

            @Override
            public IBinder onBind(Intent intent) {
                return null;
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onDestroy() {
                Log.i(TAG, "destroyed");
            }

            @Override
            public void onLowMemory() {
            }

            @Override
            public void onRebind(Intent intent) {
            }

            @Override
            public void onStart(Intent intent, int startId) {
            }

            @Override
            public Integer onStartCommand(Intent intent, int flags, final int startId) {
                // Each start gets its own thread, because lifecycle calls arrive on the main
                // thread and the id lookup is not to be made there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i(TAG, "advertising id " + AdvertisingIdClient.getAdvertisingIdInfo(service).getId());
                        } catch (Throwable t) {
                            Log.w(TAG, "no advertising id: " + t);
                        }
                        // stopSelf with this startId stops the service only if no later start has
                        // arrived, so with overlapping starts only the newest one ends the
                        // service.
                        service.stopSelf(startId);
                    }
                }).start();
                // START_NOT_STICKY means the service is not restarted for this start if the
                // process is killed.
                return Service.START_NOT_STICKY;
            }

            @Override
            public Boolean onUnbind(Intent intent) {
                return null;
            }
        };
    }
}
