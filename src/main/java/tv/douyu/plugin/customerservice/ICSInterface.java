/*
 * Defines a binder interface with three calls. On the serving side, Stub checks each incoming
 * transaction's interface token and dispatches its code to the abstract method. On the calling
 * side, Proxy writes the token, transacts and reads back any exception and then the result.
 * asInterface returns the local object in the same process and a Proxy otherwise, so both sides
 * must agree on the descriptor and the codes.
 */
package tv.douyu.plugin.customerservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The customer-service plugin's binder (an AIDL interface: Stub serves it, its Proxy calls it across processes). */
public interface ICSInterface extends IInterface {
    void show() throws RemoteException;

    void unRegisterImState() throws RemoteException;

    int getUnReadMessageCount() throws RemoteException;

    abstract class Stub extends Binder implements ICSInterface {
        /**
         * Proxy writes this as the token and Stub checks it with enforceInterface; a mismatch
         * throws SecurityException.
         */
        private static final String DESCRIPTOR = "tv.douyu.plugin.customerservice.ICSInterface";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order, so reordering changes
         * what each side sends.
         */
        static final int TRANSACTION_show = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unRegisterImState = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getUnReadMessageCount = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * Registers this object under the descriptor, so queryLocalInterface in the same process
         * returns it.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a local object is returned directly with no parceling; a remote binder
         * is wrapped in a Proxy.
         */
        public static ICSInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICSInterface) {
                return (ICSInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the binder's descriptor query.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_show: {
                    data.enforceInterface(DESCRIPTOR);
                    show();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterImState: {
                    data.enforceInterface(DESCRIPTOR);
                    unRegisterImState();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUnReadMessageCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getUnReadMessageCount();
                    // The no-exception header goes before the int, matching Proxy, which reads the
                    // exception first and then the count.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICSInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not the proxy.
                return remote;
            }

            @Override
            public void show() throws RemoteException {
                // Pooled parcels are recycled in finally, even when transact or readException
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_show, data, reply, 0);
                    // Rethrows an exception the serving side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unRegisterImState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_unRegisterImState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getUnReadMessageCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUnReadMessageCount, data, reply, 0);
                    reply.readException();
                    // The count is read inside try, and finally still recycles both parcels
                    // afterwards.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
