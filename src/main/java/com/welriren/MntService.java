/*
 * Android service that forwards each lifecycle callback to an IService built by ServiceFactory in
 * onCreate. For onStartCommand and onUnbind, a null answer from the delegate falls back to the
 * framework's default result.
 */
package com.welriren;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

public class MntService extends Service {

    /**
     * Assigned in onCreate, which the framework calls before the other callbacks that use it.
     */
    private IService service;

    /**
     * Explicit intent naming this service, usable to start or bind it.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, MntService.class);
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return service.onBind(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        service.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        service = ServiceFactory.create(this);
        service.onCreate();
    }

    @Override
    public void onDestroy() {
        // The delegate is torn down before the base class finishes destroying the service.
        service.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        service.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        service.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        service.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A boxed result lets the delegate return null to mean no choice, in which case the
        // default start mode from super is returned.
        Integer ret = service.onStartCommand(intent, flags, startId);
        if (ret != null) {
            return ret;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Boolean ret = service.onUnbind(intent);
        if (ret != null) {
            return ret;
        }
        return super.onUnbind(intent);
    }

}
