/*
 * Defines a binder interface for seven calls about publishing, uploads and transcoding. Each Proxy
 * method writes the interface token and its string arguments in order, transacts under its fixed
 * code, then reads back any exception and any result. Stub's onTransact checks the token, reads
 * the arguments in that same order and calls the abstract method, writing the no-exception header
 * before any result. asInterface gives the local object in the same process and a Proxy across
 * processes, so both sides need the same descriptor, codes and argument order.
 */
package tv.douyu.plugin.video.recorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The video-recorder plugin's binder (an AIDL interface: Stub serves it, its Proxy calls it across processes). */
public interface IVideoRecorderInterface extends IInterface {
    boolean isPublishingVideo() throws RemoteException;

    void cancelUploadTask(String taskId) throws RemoteException;

    void pauseAllUpload() throws RemoteException;

    void cleanAllUpload() throws RemoteException;

    void startTransCode(String transcodingJson) throws RemoteException;

    void removeAllTransCode() throws RemoteException;

    void startYubaVideoUpload(String videoPath, String videoProtocol) throws RemoteException;

    abstract class Stub extends Binder implements IVideoRecorderInterface {
        /**
         * The token every transaction carries; enforceInterface on the serving side throws
         * SecurityException when it differs.
         */
        private static final String DESCRIPTOR = "tv.douyu.plugin.video.recorder.IVideoRecorderInterface";
        /**
         * The seven codes run from FIRST_CALL_TRANSACTION plus 0 to plus 6 in declaration order;
         * renumbering or reordering them breaks calls between processes built differently.
         */
        static final int TRANSACTION_isPublishingVideo = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_cancelUploadTask = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_pauseAllUpload = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_cleanAllUpload = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_startTransCode = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_removeAllTransCode = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_startYubaVideoUpload = IBinder.FIRST_CALL_TRANSACTION + 6;

        /**
         * attachInterface lets queryLocalInterface find this object, so same-process callers skip
         * parceling.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a local implementation is used as is; any other binder is wrapped in a
         * Proxy.
         */
        public static IVideoRecorderInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IVideoRecorderInterface) {
                return (IVideoRecorderInterface) local;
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
                // Replies with the descriptor to the binder's interface query.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isPublishingVideo: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isPublishingVideo();
                    reply.writeNoException();
                    // The boolean travels as an int: 1 for true, 0 for false, which Proxy turns
                    // back with != 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_cancelUploadTask: {
                    data.enforceInterface(DESCRIPTOR);
                    // One string is read, matching the single writeString in the Proxy.
                    cancelUploadTask(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseAllUpload: {
                    data.enforceInterface(DESCRIPTOR);
                    pauseAllUpload();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cleanAllUpload: {
                    data.enforceInterface(DESCRIPTOR);
                    cleanAllUpload();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startTransCode: {
                    data.enforceInterface(DESCRIPTOR);
                    startTransCode(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeAllTransCode: {
                    data.enforceInterface(DESCRIPTOR);
                    removeAllTransCode();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startYubaVideoUpload: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy wrote them: video path, then protocol.
                    startYubaVideoUpload(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Other codes are handled by Binder's default onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IVideoRecorderInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Hands out the remote binder it wraps.
                return remote;
            }

            @Override
            public boolean isPublishingVideo() throws RemoteException {
                // Both parcels come from the pool and go back in finally, whether or not the call
                // succeeds.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isPublishingVideo, data, reply, 0);
                    // readException comes first, throwing any exception the serving side recorded
                    // before the result is read.
                    reply.readException();
                    // Any nonzero int reads as true, so 1 from the Stub gives true and 0 gives
                    // false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelUploadTask(String taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The task id is written after the token, where the Stub reads its string.
                    data.writeString(taskId);
                    remote.transact(TRANSACTION_cancelUploadTask, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pauseAllUpload() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_pauseAllUpload, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cleanAllUpload() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_cleanAllUpload, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startTransCode(String transcodingJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The string goes through as written.
                    data.writeString(transcodingJson);
                    remote.transact(TRANSACTION_startTransCode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeAllTransCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_removeAllTransCode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startYubaVideoUpload(String videoPath, String videoProtocol) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The path is written first and the protocol second; swapping them here or in
                    // onTransact mixes the two up.
                    data.writeString(videoPath);
                    data.writeString(videoProtocol);
                    remote.transact(TRANSACTION_startYubaVideoUpload, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
