/*
 * Unbound service that, when the user removes the app's task, records ISCLOSED as true and then
 * stops itself.
 */
package com.bradavo.smarthome.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyService extends Service {



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        PreferenceUtil.storeBoolPreferenceValue(this, AppConstants.ISCLOSED,true);
        stopSelf();
    }



}
