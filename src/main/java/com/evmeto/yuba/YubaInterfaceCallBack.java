/*
 * Defines a Binder callback with three methods that each take one string, along with its Stub and
 * Proxy pair for calls across processes. A receiver subclasses Stub and implements the methods. A
 * sender wraps the IBinder it got with asInterface, which returns the local object within the same
 * process and a Proxy otherwise. Each Proxy method writes the descriptor token and one string into
 * a Parcel and sends it one-way, and Stub.onTransact checks the token, reads the string and calls
 * the matching method, so codes and write order must agree on both sides.
 */
package com.evmeto.yuba;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface YubaInterfaceCallBack extends IInterface {
    void onVideoRecordFinish(String cut_file) throws RemoteException;

    void onVideoUploadStateChanged(String params) throws RemoteException;

    void onDyEventCallback(String data) throws RemoteException;

    abstract class Stub extends Binder implements YubaInterfaceCallBack {
        private static final String DESCRIPTOR = "com.evmeto.yuba.YubaInterfaceCallBack";
        /**
         * The codes run on from FIRST_CALL_TRANSACTION in order. Proxy and onTransact share these
         * constants, so renumbering one side alone would send calls to the wrong method.
         */
        static final int TRANSACTION_onVideoRecordFinish = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onVideoUploadStateChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onDyEventCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Attaching under the descriptor lets queryLocalInterface find this object when it is
            // used in its own process.
            this.attachInterface(this, Stub.DESCRIPTOR);
        }

        public static YubaInterfaceCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(Stub.DESCRIPTOR);
                // If obj is a Stub from the same process, the query returns that Stub and calls go
                // straight to it; a binder from another process gives null here and gets wrapped
                // in a Proxy.
                return (iin != null && iin instanceof YubaInterfaceCallBack) ? (YubaInterfaceCallBack) iin : new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case Stub.TRANSACTION_onVideoRecordFinish:
                    // enforceInterface throws if the token written by the sender does not match
                    // DESCRIPTOR, so the method is never called with foreign data.
                    data.enforceInterface(Stub.DESCRIPTOR);
                    onVideoRecordFinish(data.readString());
                    return true;
                case Stub.TRANSACTION_onVideoUploadStateChanged:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    onVideoUploadStateChanged(data.readString());
                    return true;
                case Stub.TRANSACTION_onDyEventCallback:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    onDyEventCallback(data.readString());
                    return true;
                // For this code the stub answers by writing its descriptor into the reply.
                case 1598968902:
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
            }
            // Any other code is left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements YubaInterfaceCallBack {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onVideoRecordFinish(String params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(params);
                    // FLAG_ONEWAY with a null reply returns without waiting for the receiver, so
                    // no result comes back and an exception thrown in the receiver is not reported
                    // to the caller.
                    mRemote.transact(Stub.TRANSACTION_onVideoRecordFinish, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onVideoUploadStateChanged(String params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(params);
                    mRemote.transact(Stub.TRANSACTION_onVideoUploadStateChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onDyEventCallback(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(data);
                    mRemote.transact(Stub.TRANSACTION_onDyEventCallback, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
