// Stand-in for the Baidu location SDK's own background service (class "f" in the SDK; the SDK is not served by any registry): the app starts and stops it around a location request. The stand-in LocationClient needs no service, so this one only runs.
package com.baidu.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class f extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
