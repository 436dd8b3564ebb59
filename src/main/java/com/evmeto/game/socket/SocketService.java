package com.evmeto.game.socket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evmeto.game.GameApplication;

/**
 * Keeps the game socket alive while the game screens are in the background: it opens the socket
 * when it starts and closes it when it is stopped.
 */
public class SocketService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, SocketService.class));
    }

    /** Stops the service and closes the socket. */
    public static void stop() {
        if (GameApplication.context != null) {
            GameApplication.context.stopService(new Intent(GameApplication.context, SocketService.class));
        }
        Communication.getInstance().disSocketConnect();
        Communication.getInstance().clearComm();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Communication.getInstance().initSocket();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
