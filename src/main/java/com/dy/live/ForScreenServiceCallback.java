package com.dy.live;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What ScreenRecorderService reports back to the screen-broadcast page.
 * Written as the AIDL tool writes it, for a service bound in the app's own process: asInterface
 * returns the service's own Stub.
 */
public interface ForScreenServiceCallback extends IInterface {

    abstract class Stub extends Binder implements ForScreenServiceCallback {
        private static final String DESCRIPTOR = "com.dy.live.ForScreenServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ForScreenServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ForScreenServiceCallback ? (ForScreenServiceCallback) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onInfo(int type, String msg) throws RemoteException;

    void onError(int errno, String msg) throws RemoteException;

    boolean sendDanmu(String danmu) throws RemoteException;
}
