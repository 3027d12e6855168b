package com.tallatix.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service; messages come through the push SDK (a stand-in), so it only stays running.
 */
public class Server extends Service {

    public static void start(Context context, int delay, long interval) {
        context.startService(new Intent(context, Server.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
