/*
 * Binder interface that carries download requests across process boundaries, with a Stub base for
 * the serving side and a Proxy for callers. A caller gets an implementation through
 * Stub.asInterface. The Proxy writes the descriptor token and the arguments into a Parcel and
 * sends it with a numbered transaction code. The Stub's onTransact reads the arguments back in the
 * same order, calls the matching method and writes any result. Both sides depend on the shared
 * descriptor string, identical code numbers and identical argument order.
 */
package tv.douyu.framework;

public interface IDouyuDownService extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements tv.douyu.framework.IDouyuDownService {
        /**
         * Every request starts with this token, and enforceInterface checks it on receipt; if the
         * two sides use different values, the check fails.
         */
        private static final java.lang.String DESCRIPTOR = "tv.douyu.framework.IDouyuDownService";
        /**
         * Each transaction code must match between the Proxy and onTransact; the numbers do not
         * follow declaration order, since downNewFile is 2 and downGameFile is 3.
         */
        static final int TRANSACTION_basicTypes = 1;
        static final int TRANSACTION_downGameFile = 3;
        static final int TRANSACTION_downNewFile = 2;
        static final int TRANSACTION_downQQmusic = 4;

        private static class Proxy implements tv.douyu.framework.IDouyuDownService {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return this.remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * The boolean goes over the wire as an int, 1 or 0, and onTransact turns any non-zero
             * value back into true.
             */
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, java.lang.String aString) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(anInt);
                    _data.writeLong(aLong);
                    _data.writeInt(aBoolean ? 1 : 0);
                    _data.writeFloat(aFloat);
                    _data.writeDouble(aDouble);
                    _data.writeString(aString);
                    // Flag 0 makes this a blocking two-way call; readException then rethrows any
                    // exception the serving side wrote into the reply.
                    this.remote.transact(Stub.TRANSACTION_basicTypes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from a shared pool, so they are returned in finally even
                    // when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void downNewFile(java.lang.String url, int shareType, java.lang.String info) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeInt(shareType);
                    _data.writeString(info);
                    this.remote.transact(Stub.TRANSACTION_downNewFile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int downGameFile(java.lang.String url, int shareType, java.lang.String info) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeInt(shareType);
                    _data.writeString(info);
                    this.remote.transact(Stub.TRANSACTION_downGameFile, _data, _reply, 0);
                    _reply.readException();
                    // The int result follows the exception header that writeNoException writes, so
                    // it must be read after readException.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int downQQmusic(java.lang.String url, int shareType, java.lang.String info, java.lang.String channelTag) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeInt(shareType);
                    _data.writeString(info);
                    // channelTag is written last, matching the fourth readString in onTransact.
                    _data.writeString(channelTag);
                    this.remote.transact(Stub.TRANSACTION_downQQmusic, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Returns the object itself when it lives in this process
         * and implements the interface. Otherwise returns a Proxy that sends each call through
         * transact.
         */
        public static tv.douyu.framework.IDouyuDownService asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof tv.douyu.framework.IDouyuDownService)) {
                return new tv.douyu.framework.IDouyuDownService.Stub.Proxy(obj);
            }
            return (tv.douyu.framework.IDouyuDownService) iin;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case TRANSACTION_basicTypes /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates these arguments left to right, so they are read in exactly
                    // the order the Proxy wrote them; swapping any two would misread the stream.
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_downNewFile /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    downNewFile(data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_downGameFile /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    int _result = downGameFile(data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    // The result is written after the no-exception header, matching the Proxy's
                    // readException followed by readInt.
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_downQQmusic /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    int _result2 = downQQmusic(data.readString(), data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                // Replies with the descriptor string alone, without enforcing the token, so
                // callers can ask which interface this binder serves.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, java.lang.String aString) throws android.os.RemoteException;

    void downNewFile(java.lang.String url, int shareType, java.lang.String info) throws android.os.RemoteException;

    int downGameFile(java.lang.String url, int shareType, java.lang.String info) throws android.os.RemoteException;

    int downQQmusic(java.lang.String url, int shareType, java.lang.String info, java.lang.String channelTag) throws android.os.RemoteException;
}
