package com.welriren;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

/**
 * The work behind MntService, which hands it every lifecycle call. A null from onStartCommand or
 * onUnbind leaves the answer to the Service default.
 */
public interface IService {
    void onCreate();

    IBinder onBind(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();

    void onLowMemory();

    void onRebind(Intent intent);

    void onStart(Intent intent, int startId);

    Integer onStartCommand(Intent intent, int flags, int startId);

    Boolean onUnbind(Intent intent);
}
