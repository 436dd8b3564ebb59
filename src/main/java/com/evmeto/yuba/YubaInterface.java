/*
 * Declares the calls offered across processes and carries them over binder. A caller holds a
 * Stub.Proxy, which writes the interface token and each argument into a Parcel, sends it under the
 * method's transaction code, then reads back an exception marker and any result. The implementing
 * side extends Stub, whose onTransact checks the token, reads the arguments in the same order,
 * calls the matching method and fills the reply. Stub.asInterface chooses between the two, and a
 * caller in the implementing process gets the Stub itself and skips parceling. Transaction codes,
 * argument order and value encodings must stay in step on both sides.
 */
package com.evmeto.yuba;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface that the community process (":yuba") calls in the main process through
 * YubaService: user data, page jumps, statistics and video tasks. Calls wait for the reply.
 */
public interface YubaInterface extends IInterface {
    /**
     * Each declared method pairs with one TRANSACTION_ code below, assigned by its position in
     * this list, and with one case in Stub.onTransact and one method in Stub.Proxy; all three must
     * change together.
     */
    String getAvatar() throws RemoteException;
    String getBirthday() throws RemoteException;
    String getCity() throws RemoteException;
    String getNickName() throws RemoteException;
    String getProvince() throws RemoteException;
    /**
     * The only getter with an argument: the key is sent to the implementing side, and the String
     * the implementation returns for it comes back, null included, since writeString and
     * readString carry null.
     */
    String getSDKConfig(String key) throws RemoteException;
    String getToken() throws RemoteException;
    String getUid() throws RemoteException;
    /**
     * int results are written with writeInt and read with readInt unchanged; neither side checks
     * their range.
     */
    int getLevel() throws RemoteException;
    int getSex() throws RemoteException;
    /**
     * Boolean results travel as an int, 1 for true and 0 for false, and the proxy treats any
     * nonzero value as true.
     */
    boolean getPhoneState() throws RemoteException;
    boolean isAnchor() throws RemoteException;
    boolean isLogin() throws RemoteException;
    boolean isWangkaActivate() throws RemoteException;
    /**
     * The replies of the void methods hold only the marker written by writeNoException, which the
     * proxy consumes with readException.
     */
    void addFriend(String uid) throws RemoteException;
    void advertEvent(int type, String id) throws RemoteException;
    void chat(String uid) throws RemoteException;
    void chatByZone(String uid) throws RemoteException;
    /**
     * dotFuncEvent and onEventStatistics both take a DotEvent under separate codes; a null event
     * is allowed and is sent as a single 0 flag with no event data.
     */
    void dotFuncEvent(DotEvent event) throws RemoteException;
    void onEventStatistics(DotEvent event) throws RemoteException;
    void onHyperlinkJump(String schemeUrl, String source) throws RemoteException;
    /**
     * The int type codes here are passed through as written; neither the stub nor the proxy checks
     * their values.
     */
    void onLifecycleChange(int type) throws RemoteException;
    void onVideoShareFinish(int type) throws RemoteException;
    void onYBShareFinish(int anchorUid, int type, String source) throws RemoteException;
    void openFansGroupList(String uid, int index) throws RemoteException;
    void openGroupDetail(String groupId) throws RemoteException;
    void openMotorcadeMainPage(String uid) throws RemoteException;
    void openUrl(String url) throws RemoteException;
    void openWerewolfKill(String rid, String productId) throws RemoteException;
    void openZoneSetting(String uid) throws RemoteException;
    void postAnchorDynamicUnread(int unreadCount) throws RemoteException;
    /**
     * Callbacks are passed as binder objects, so the receiving side gets something it can call
     * back into the registering process; a null callback is sent as a null binder.
     */
    void registerCallback(YubaInterfaceCallBack callback) throws RemoteException;
    void unregisterCallback(YubaInterfaceCallBack callback) throws RemoteException;
    void requestAnchorVideoCenter(String uid, String rid) throws RemoteException;
    void requestCancelTask(String taskId) throws RemoteException;
    void requestDeleteVideo(String uid) throws RemoteException;
    void requestEditPage() throws RemoteException;
    void requestFansBadge() throws RemoteException;
    void requestLiveRoom(String roomId, int liveTypeCode, String productId) throws RemoteException;
    void requestLiveRoomAudio(String roomId, int liveTypeCode, String productId, int type) throws RemoteException;
    void requestLogin() throws RemoteException;
    void requestMobileBind() throws RemoteException;
    void requestStartTask(String taskId, String source) throws RemoteException;
    void requestUserProfile() throws RemoteException;
    void requestUserSignature(String signature) throws RemoteException;
    /**
     * The only method with a long argument, carried as a 64-bit value with writeLong and readLong.
     */
    void requestVideoRecord(long recordId) throws RemoteException;
    void requestVideoRoom(String videoId) throws RemoteException;
    void requestWebViewActivity(String title, String url) throws RemoteException;
    void setMsgCount(int msgCount) throws RemoteException;
    void share(String title, String content, String imageUrl, String routeUrl, String platform) throws RemoteException;
    void showFloatingBall(boolean isShow) throws RemoteException;
    /**
     * As the last declared method it has the highest transaction code, so a method appended after
     * it leaves every existing code unchanged.
     */
    void tokenExpiredCallback(int errCode) throws RemoteException;

    /**
     * Base class for the implementing side: a subclass supplies every interface method, and
     * incoming transactions reach onTransact on one of the process's binder threads, so the
     * implementations can run alongside the main thread and with each other.
     */
    abstract class Stub extends Binder implements YubaInterface {
        /**
         * Interface token that every proxy call writes first and that enforceInterface checks;
         * both processes must use the identical string, or every call is rejected with a
         * SecurityException. It is also the key under which attachInterface and
         * queryLocalInterface find the local object.
         */
        private static final String DESCRIPTOR = "com.evmeto.yuba.YubaInterface";
        /**
         * Each code is FIRST_CALL_TRANSACTION, which is 1, plus the method's position in the
         * interface, so getAvatar is 1 + 0 = 1. Inserting or reordering a method shifts every
         * later code, so both processes must be built from the same list.
         */
        static final int TRANSACTION_getAvatar = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getBirthday = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getCity = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getNickName = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getProvince = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getSDKConfig = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getToken = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getUid = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getLevel = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getSex = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getPhoneState = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_isAnchor = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_isLogin = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_isWangkaActivate = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_addFriend = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_advertEvent = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_chat = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_chatByZone = IBinder.FIRST_CALL_TRANSACTION + 17;
        /**
         * dotFuncEvent is 1 + 18 = 19 and onEventStatistics 1 + 19 = 20; they share an argument
         * type, and only the code tells the stub which method to call.
         */
        static final int TRANSACTION_dotFuncEvent = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_onEventStatistics = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_onHyperlinkJump = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_onLifecycleChange = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_onVideoShareFinish = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_onYBShareFinish = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_openFansGroupList = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_openGroupDetail = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_openMotorcadeMainPage = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_openUrl = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_openWerewolfKill = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_openZoneSetting = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_postAnchorDynamicUnread = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_requestAnchorVideoCenter = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_requestCancelTask = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_requestDeleteVideo = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_requestEditPage = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_requestFansBadge = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_requestLiveRoom = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_requestLiveRoomAudio = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_requestLogin = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_requestMobileBind = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_requestStartTask = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_requestUserProfile = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_requestUserSignature = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_requestVideoRecord = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_requestVideoRoom = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_requestWebViewActivity = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_setMsgCount = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_share = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_showFloatingBall = IBinder.FIRST_CALL_TRANSACTION + 50;
        /**
         * The highest code, 1 + 51 = 52; a method added after tokenExpiredCallback would take 53
         * without moving any code in use.
         */
        static final int TRANSACTION_tokenExpiredCallback = IBinder.FIRST_CALL_TRANSACTION + 51;

        /**
         * attachInterface records this object under DESCRIPTOR, which is what lets
         * queryLocalInterface in asInterface return it when the caller and the implementation
         * share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder received from the other side into a usable YubaInterface; a null binder
         * gives null, which callers must check before making any call.
         */
        public static YubaInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the implementing process this yields the Stub itself, so calls become direct Java
            // calls and no arguments are parceled; the instanceof check sends anything that is not
            // a YubaInterface to the proxy path.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof YubaInterface) {
                return (YubaInterface) iin;
            }
            // A binder from another process has no local interface, so it is wrapped in a Proxy
            // that marshals each call; every call to asInterface makes a new Proxy.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // Returns the Stub itself, so writing it with writeStrongBinder gives the other
            // process a reference back to this object.
            return this;
        }

        /**
         * Runs once per incoming transaction: code selects the method, data holds the token and
         * the arguments in the proxy's write order, and reply receives the exception marker
         * followed by any result. Returning true tells the binder framework that the code was
         * handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Framework request for the interface's name, answered with DESCRIPTOR and no
                // token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getAvatar: {
                    // enforceInterface reads the token the proxy wrote first and throws if it is
                    // not DESCRIPTOR; reading it also moves data to the first argument.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getAvatar();
                    // writeNoException must come before the result, because the proxy calls
                    // readException first and then reads the value; swapping the two would make
                    // the proxy misread the reply.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Every getter case follows the same four steps: check the token, call the method,
                // write the no-exception marker, write the result.
                case TRANSACTION_getBirthday: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getBirthday();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getCity: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getCity();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getNickName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getNickName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getProvince: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getProvince();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSDKConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    // The key is read from the single slot after the token that the proxy's
                    // getSDKConfig filled.
                    String _result = getSDKConfig(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getToken();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUid: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getUid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getLevel();
                    reply.writeNoException();
                    // The int goes into the reply as returned; the proxy's getLevel reads it back
                    // with readInt.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSex: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getSex();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPhoneState: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = getPhoneState();
                    reply.writeNoException();
                    // A boolean result is written as 1 or 0 because the proxy reads it with
                    // readInt and compares it with 0.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isAnchor: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isAnchor();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isLogin();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isWangkaActivate: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isWangkaActivate();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // From here on the cases read arguments from data and write only the no-exception
                // marker, which the proxy's readException still expects.
                case TRANSACTION_addFriend: {
                    data.enforceInterface(DESCRIPTOR);
                    addFriend(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_advertEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in declaration order, and Java evaluates call arguments
                    // left to right, so readInt takes the type and readString the id exactly as
                    // the proxy wrote them.
                    advertEvent(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_chat: {
                    data.enforceInterface(DESCRIPTOR);
                    chat(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_chatByZone: {
                    data.enforceInterface(DESCRIPTOR);
                    chatByZone(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dotFuncEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // A nonzero flag means an event follows and is rebuilt with DotEvent.CREATOR;
                    // a 0 flag passes null to the implementation, mirroring the proxy's 1 or 0
                    // prefix.
                    dotFuncEvent((data.readInt() != 0 ? DotEvent.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEventStatistics: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same decoding as dotFuncEvent; only the code decides which of the two
                    // methods receives the event.
                    onEventStatistics((data.readInt() != 0 ? DotEvent.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onHyperlinkJump: {
                    data.enforceInterface(DESCRIPTOR);
                    onHyperlinkJump(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLifecycleChange: {
                    data.enforceInterface(DESCRIPTOR);
                    onLifecycleChange(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVideoShareFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    onVideoShareFinish(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onYBShareFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two ints, then a String: for anchorUid 7, type 2 and source s, data holds 7,
                    // 2, s, and the left-to-right reads hand them to the parameters in that order.
                    onYBShareFinish(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openFansGroupList: {
                    data.enforceInterface(DESCRIPTOR);
                    // openFansGroupList reads the String before the int, the reverse of
                    // advertEvent; each case must match its own proxy method's write order, not a
                    // shared pattern.
                    openFansGroupList(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openGroupDetail: {
                    data.enforceInterface(DESCRIPTOR);
                    openGroupDetail(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openMotorcadeMainPage: {
                    data.enforceInterface(DESCRIPTOR);
                    openMotorcadeMainPage(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    openUrl(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openWerewolfKill: {
                    data.enforceInterface(DESCRIPTOR);
                    openWerewolfKill(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openZoneSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    openZoneSetting(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_postAnchorDynamicUnread: {
                    data.enforceInterface(DESCRIPTOR);
                    postAnchorDynamicUnread(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder returns the callback's binder, which
                    // YubaInterfaceCallBack.Stub.asInterface wraps so the implementation can call
                    // back into the registering process.
                    registerCallback(YubaInterfaceCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Unregistering unwraps the callback from its binder in the same way as
                    // registering does.
                    unregisterCallback(YubaInterfaceCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAnchorVideoCenter: {
                    data.enforceInterface(DESCRIPTOR);
                    requestAnchorVideoCenter(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestCancelTask: {
                    data.enforceInterface(DESCRIPTOR);
                    requestCancelTask(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestDeleteVideo: {
                    data.enforceInterface(DESCRIPTOR);
                    requestDeleteVideo(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestEditPage: {
                    data.enforceInterface(DESCRIPTOR);
                    requestEditPage();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestFansBadge: {
                    data.enforceInterface(DESCRIPTOR);
                    requestFansBadge();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestLiveRoom: {
                    data.enforceInterface(DESCRIPTOR);
                    // String, int, String: roomId, liveTypeCode and productId are read in the
                    // proxy's order; the audio case below adds a trailing int for type.
                    requestLiveRoom(data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestLiveRoomAudio: {
                    data.enforceInterface(DESCRIPTOR);
                    // Four reads in the order String, int, String, int; type is last, after
                    // productId.
                    requestLiveRoomAudio(data.readString(), data.readInt(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    requestLogin();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestMobileBind: {
                    data.enforceInterface(DESCRIPTOR);
                    requestMobileBind();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestStartTask: {
                    data.enforceInterface(DESCRIPTOR);
                    requestStartTask(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestUserProfile: {
                    data.enforceInterface(DESCRIPTOR);
                    requestUserProfile();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestUserSignature: {
                    data.enforceInterface(DESCRIPTOR);
                    requestUserSignature(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestVideoRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    // The record id is read with readLong to match the proxy's writeLong; reading
                    // it as an int would leave the rest of the parcel out of step.
                    requestVideoRecord(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestVideoRoom: {
                    data.enforceInterface(DESCRIPTOR);
                    requestVideoRoom(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestWebViewActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    requestWebViewActivity(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMsgCount: {
                    data.enforceInterface(DESCRIPTOR);
                    setMsgCount(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_share: {
                    data.enforceInterface(DESCRIPTOR);
                    // Five Strings are read by position, so title, content, imageUrl, routeUrl and
                    // platform depend entirely on order, and any of them may arrive as null.
                    share(data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showFloatingBall: {
                    data.enforceInterface(DESCRIPTOR);
                    // The flag arrives as an int, and any nonzero value becomes true.
                    showFloatingBall(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_tokenExpiredCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    tokenExpiredCallback(data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's own onTransact, which deals with the
            // framework's reserved codes and returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation that turns each method into one transaction on the remote
         * binder; it keeps no state besides that binder.
         */
        private static class Proxy implements YubaInterface {
            /**
             * The other process's binder; every method sends its call through this object's
             * transact.
             */
            private final IBinder mRemote;

            /**
             * Stored as given; the only construction is in asInterface after the null check, so
             * the methods never meet a null binder.
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this wrapper, so passing it on through a parcel
                // forwards the original object.
                return mRemote;
            }

            @Override
            public String getAvatar() throws RemoteException {
                // Parcels come from a shared pool through obtain and must be returned with
                // recycle; the finally block returns both even when transact or readException
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first so the stub's enforceInterface can check it before any
                    // argument is read.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 requests a two-way call, so _reply is filled by the time transact
                    // returns; if the remote process has died, transact throws
                    // DeadObjectException, a kind of RemoteException.
                    mRemote.transact(TRANSACTION_getAvatar, _data, _reply, 0);
                    // readException rethrows, in the calling thread, an exception the implementing
                    // side recorded in the reply; otherwise it consumes the no-exception marker so
                    // that the result is read next.
                    _reply.readException();
                    // Read only after readException; reading first would take the exception marker
                    // as the result.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getBirthday() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getBirthday, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCity() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCity, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getNickName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getNickName, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getProvince() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getProvince, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSDKConfig(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The key follows the token, in the slot that the stub's getSDKConfig case
                    // reads.
                    _data.writeString(key);
                    mRemote.transact(TRANSACTION_getSDKConfig, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getToken, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getUid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getUid, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * getLevel and getSex have the same int reply shape; only the transaction code tells
             * the stub which value to return.
             */
            @Override
            public int getLevel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getLevel, _data, _reply, 0);
                    _reply.readException();
                    // The int comes back exactly as the implementation returned it.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSex() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getSex, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getPhoneState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getPhoneState, _data, _reply, 0);
                    _reply.readException();
                    // The stub writes 1 or 0; any nonzero value reads as true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isAnchor() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isAnchor, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isLogin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isLogin, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isWangkaActivate() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isWangkaActivate, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addFriend(String uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each argument is written after the token and before transact; the void
                    // methods then check the reply only for an exception.
                    _data.writeString(uid);
                    mRemote.transact(TRANSACTION_addFriend, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void advertEvent(int type, String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // type then id, matching the stub's readInt-then-readString order; swapping
                    // these writes would make the stub read the id's bytes as an int.
                    _data.writeInt(type);
                    _data.writeString(id);
                    mRemote.transact(TRANSACTION_advertEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void chat(String uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uid);
                    mRemote.transact(TRANSACTION_chat, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void chatByZone(String uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uid);
                    mRemote.transact(TRANSACTION_chatByZone, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dotFuncEvent(DotEvent event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A non-null event is prefixed with 1 and then written through
                    // DotEvent.writeToParcel; null sends just 0. For an event with one parameter
                    // a=b, the data after the token is 1, the name, 1, a, b.
                    if (event != null) { _data.writeInt(1); event.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(TRANSACTION_dotFuncEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEventStatistics(DotEvent event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same encoding as dotFuncEvent, sent under its own transaction code.
                    if (event != null) { _data.writeInt(1); event.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(TRANSACTION_onEventStatistics, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onHyperlinkJump(String schemeUrl, String source) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // schemeUrl precedes source; the stub reads the two Strings in that order.
                    _data.writeString(schemeUrl);
                    _data.writeString(source);
                    mRemote.transact(TRANSACTION_onHyperlinkJump, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onLifecycleChange(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // type is sent as a plain int; onVideoShareFinish below uses the same one-int
                    // shape under a different code.
                    _data.writeInt(type);
                    mRemote.transact(TRANSACTION_onLifecycleChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onVideoShareFinish(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(TRANSACTION_onVideoShareFinish, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onYBShareFinish(int anchorUid, int type, String source) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // anchorUid and type go as ints before the String source, the exact order the
                    // stub reads back.
                    _data.writeInt(anchorUid);
                    _data.writeInt(type);
                    _data.writeString(source);
                    mRemote.transact(TRANSACTION_onYBShareFinish, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openFansGroupList(String uid, int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uid);
                    // The String uid is written before the int index, the order that the stub's
                    // openFansGroupList case reads.
                    _data.writeInt(index);
                    mRemote.transact(TRANSACTION_openFansGroupList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openGroupDetail(String groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    mRemote.transact(TRANSACTION_openGroupDetail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openMotorcadeMainPage(String uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uid);
                    mRemote.transact(TRANSACTION_openMotorcadeMainPage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openUrl(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    mRemote.transact(TRANSACTION_openUrl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openWerewolfKill(String rid, String productId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // rid then productId, two Strings that the stub reads by position only.
                    _data.writeString(rid);
                    _data.writeString(productId);
                    mRemote.transact(TRANSACTION_openWerewolfKill, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openZoneSetting(String uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uid);
                    mRemote.transact(TRANSACTION_openZoneSetting, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postAnchorDynamicUnread(int unreadCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // unreadCount is sent as it is, with no range check, and read back with
                    // readInt.
                    _data.writeInt(unreadCount);
                    mRemote.transact(TRANSACTION_postAnchorDynamicUnread, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(YubaInterfaceCallBack callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The callback's binder is sent, not the wrapper; null is allowed and writes a
                    // null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(YubaInterfaceCallBack callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same encoding as registerCallback, so the implementation sees the callback's
                    // binder just as it did at registration.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestAnchorVideoCenter(String uid, String rid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // uid precedes rid, matching the reads in the stub's requestAnchorVideoCenter
                    // case.
                    _data.writeString(uid);
                    _data.writeString(rid);
                    mRemote.transact(TRANSACTION_requestAnchorVideoCenter, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestCancelTask(String taskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(taskId);
                    mRemote.transact(TRANSACTION_requestCancelTask, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestDeleteVideo(String uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uid);
                    mRemote.transact(TRANSACTION_requestDeleteVideo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestEditPage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // A call with no arguments still writes the token, since the stub's
                    // enforceInterface reads it for every code.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_requestEditPage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestFansBadge() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_requestFansBadge, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestLiveRoom(String roomId, int liveTypeCode, String productId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(roomId);
                    // liveTypeCode sits between the two Strings; the stub reads String, int,
                    // String in that order.
                    _data.writeInt(liveTypeCode);
                    _data.writeString(productId);
                    mRemote.transact(TRANSACTION_requestLiveRoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestLiveRoomAudio(String roomId, int liveTypeCode, String productId, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(roomId);
                    _data.writeInt(liveTypeCode);
                    _data.writeString(productId);
                    // type is appended last, after productId, matching the stub's fourth read.
                    _data.writeInt(type);
                    mRemote.transact(TRANSACTION_requestLiveRoomAudio, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestLogin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_requestLogin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestMobileBind() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_requestMobileBind, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestStartTask(String taskId, String source) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // taskId then source, matching the stub's two readString calls;
                    // requestCancelTask sends the id alone.
                    _data.writeString(taskId);
                    _data.writeString(source);
                    mRemote.transact(TRANSACTION_requestStartTask, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestUserProfile() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_requestUserProfile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestUserSignature(String signature) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(signature);
                    mRemote.transact(TRANSACTION_requestUserSignature, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestVideoRecord(long recordId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeLong keeps the full 64-bit id; the stub reads it with readLong.
                    _data.writeLong(recordId);
                    mRemote.transact(TRANSACTION_requestVideoRecord, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestVideoRoom(String videoId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(videoId);
                    mRemote.transact(TRANSACTION_requestVideoRoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestWebViewActivity(String title, String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // title is written before url; both are Strings, so only their order tells
                    // them apart on the stub side.
                    _data.writeString(title);
                    _data.writeString(url);
                    mRemote.transact(TRANSACTION_requestWebViewActivity, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMsgCount(int msgCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // msgCount goes as a plain int; negative values are sent as they are, with no
                    // check on this side.
                    _data.writeInt(msgCount);
                    mRemote.transact(TRANSACTION_setMsgCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void share(String title, String content, String imageUrl, String routeUrl, String platform) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // All five arguments are Strings, so a wrong order would still read without
                    // error and swap the values; this sequence must stay identical to the reads in
                    // the stub's share case.
                    _data.writeString(title);
                    _data.writeString(content);
                    _data.writeString(imageUrl);
                    _data.writeString(routeUrl);
                    _data.writeString(platform);
                    mRemote.transact(TRANSACTION_share, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showFloatingBall(boolean isShow) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is sent as 1 or 0 because the stub reads it with readInt.
                    _data.writeInt(isShow ? 1 : 0);
                    mRemote.transact(TRANSACTION_showFloatingBall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void tokenExpiredCallback(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // errCode is passed through unchanged as an int.
                    _data.writeInt(errCode);
                    mRemote.transact(TRANSACTION_tokenExpiredCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Reply and data go back to the pool on every path, and neither may be used
                    // after recycle.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
