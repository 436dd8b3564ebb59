/*
 * Each public method checks the LOADED flag, which is fixed when the class loads. When the flag is
 * set, the method forwards its arguments unchanged to the matching private native method. When it
 * is not, a few calls go to this instance's DanmuSocket or to MakeUrlClient, and the rest return 0
 * or null. Incoming traffic takes one path in both cases: onNativeMessage passes it to whichever
 * listener setDanmuInfoListener last stored. Callers should treat a 0 or null result as possibly
 * meaning "no library" rather than success.
 */
package com.evmeto.lib.xdanmuku.x;

import android.content.Context;

import com.evmeto.lib.dylog.log.StepLog;

/**
 * Java side of the native danmaku connection (library "danmu"). The native code keeps the socket
 * to the danmaku server, sends what the methods below name, and hands every message it receives,
 * as protocol text, to the DanmuInfoListener through {@link #onNativeMessage(int, String)}.
 * When the library is not present, the Java replacement (DanmuSocket, in stubs/) keeps the connection:
 * it connects, logs in, joins the room's group, sends chat, fish-ball gifts (sendKeyword's gift id) and
 * encoded maps, and hands what it receives to {@link #onNativeMessage(int, String)}; a signed request
 * path (buildMessage) is built in Java, as MakeUrlClient builds it; the other calls return 0, or null for text.
 */
public class JniDanmu {

    /**
     * Receives each incoming message with the type and text exactly as given to onNativeMessage.
     */
    public interface DanmuInfoListener {
        void onMessage(int type, String msg);
    }

    /**
     * LOADED is static and final, so the load attempt happens once per class loading and every
     * instance shares the result.
     */
    private static final boolean LOADED;

    static {
        // A local variable is needed because a static final can be assigned only once, and
        // assigning LOADED in both the try and the catch would not compile.
        boolean ok;
        try {
            System.loadLibrary("danmu");
            ok = true;
        } catch (Throwable t) {
            StepLog.logError("SO", "danmu.so load failed");
            ok = false;
        }
        LOADED = ok;
    }

    private final Context context;
    private DanmuInfoListener danmuInfoListener;
    /**
     * The socket is null exactly when the library is loaded. Every use of it below is in the
     * not-loaded branch of a LOADED check, so it is never dereferenced while null. It is created
     * in a field initialiser, which runs before the constructor body assigns context.
     */
    private final DanmuSocket socket = LOADED ? null : new DanmuSocket(this);

    public JniDanmu(Context context) {
        this.context = context;
    }

    public static boolean isLoaded() {
        return LOADED;
    }

    public void setDanmuInfoListener(DanmuInfoListener listener) {
        this.danmuInfoListener = listener;
    }

    /** Called by the native code for each message received. */
    public void onNativeMessage(int type, String msg) {
        // Reading the field once into a local means a concurrent setDanmuInfoListener(null)
        // between the check and the call cannot cause a NullPointerException. With no listener
        // set, the message is dropped.
        DanmuInfoListener listener = danmuInfoListener;
        if (listener != null) {
            listener.onMessage(type, msg);
        }
    }

    public int signalingControl(int cmdType, int uid, String[] culist, int dtype, int versionCode, int linkType,
                                int isLeave, int[] windowInfo) {
        // Without the library there is no replacement for signalling, so this returns 0 and sends
        // nothing.
        return LOADED ? native_signalingControl(cmdType, uid, culist, dtype, versionCode, linkType, isLeave, windowInfo) : 0;
    }

    private native int native_signalingControl(int cmdType, int uid, String[] culist, int dtype, int versionCode,
                                               int linkType, int isLeave, int[] windowInfo);

    /**
     * JNI binds these to native symbols by class, method name and signature. Renaming one or
     * changing its parameter types breaks the binding, which shows up as an UnsatisfiedLinkError
     * on the first call.
     */
    private native String native_buildKeyMessage(Context a0, String a1, String a2);
    private native String native_buildMessage(Context a0, String a1, String[] a2, String[] a3, String[] a4, String[] a5, String a6, int a7);
    private native String native_buildSignedMessage(Context a0, String a1, String[] a2, String[] a3, String[] a4, String[] a5, int a6, int a7);
    private native String native_buildTokenMessage(Context a0, String a1, String a2);
    private native int native_closeSession();
    private native String native_decodeText(String a0);
    private native String native_encodeMap(String[] a0, String[] a1);
    private native int native_flush();
    private native String native_getClientId(Context a0);
    private native String native_getClientVersion(Context a0);
    private native String native_getDebugInfo();
    private native String native_getErrorText(int a0);
    private native int native_release();
    private native int native_sendArray(String[] a0);
    private native int native_sendBatch(int a0, int a1, int a2, int a3, String[] a4, int[] a5);
    private native int native_sendCode(int a0);
    private native int native_sendCommand(String a0);
    private native int native_sendConfig(String a0, String a1, String a2);
    private native int native_sendDanmu(String a0, int a1, int a2, int a3, int a4, int a5, long a6, long a7);
    private native int native_sendDanmuWithFlag(String a0, int a1, int a2, int a3, int a4, int a5, long a6, long a7, int a8);
    private native int native_sendEncoded(String a0);
    private native int native_sendEnter(String a0, int a1, long a2);
    private native int native_sendGift(Context a0, String a1, int a2, long a3, int a4);
    private native int native_sendIdle(int a0);
    private native int native_sendIndexed(int a0);
    private native int native_sendIntArray(int[] a0);
    private native int native_sendKeepAlive();
    private native int native_sendKeyword(String a0);
    private native int native_sendNamedInt(String a0, int a1);
    private native int native_sendNotice(String[] a0, String a1, String a2, int a3);
    private native int native_sendNumbered(String a0, int a1);
    private native int native_sendOrdered(String a0, int a1);
    private native int native_sendPair(String a0, String a1, int a2);
    private native int native_sendQuad(String a0, String a1, int a2, int a3);
    private native int native_sendRawDanmu(String a0, int a1, int a2, int a3, int a4, int a5, long a6, int a7);
    private native int native_sendRequest(String a0);
    private native int native_sendReset(String a0, String a1);
    private native int native_sendStop();
    private native int native_sendTagged(String a0, int a1);
    private native int native_sendText(String a0);
    private native int native_sendTriad(int a0, int a1, int a2);
    private native int native_sendTriple(String a0, String a1, String a2);
    private native int native_sendUpdate(String a0, String a1);
    private native int native_stopSession();

    public String buildKeyMessage(Context context, String roomId, String key) {
        // Returns null without the library, so callers must handle a null key message.
        return LOADED ? native_buildKeyMessage(context, roomId, key) : null;
    }

    public String buildMessage(Context context, String path, String[] keys, String[] values, String[] formKeys, String[] formValues, String signKey, int mode) {
        // In the replacement path every argument is passed on to MakeUrlClient.buildSignedUrl in
        // the same order, the Context included.
        return LOADED ? native_buildMessage(context, path, keys, values, formKeys, formValues, signKey, mode)
            : com.evmeto.lib.http.MakeUrlClient.getInstance().buildSignedUrl(context, path, keys, values, formKeys, formValues, signKey, mode);
    }

    public String buildSignedMessage(Context a0, String a1, String[] a2, String[] a3, String[] a4, String[] a5, int a6, int a7) {
        return LOADED ? native_buildSignedMessage(a0, a1, a2, a3, a4, a5, a6, a7) : null;
    }

    public String buildTokenMessage(Context context, String roomId, String token) {
        return LOADED ? native_buildTokenMessage(context, roomId, token) : null;
    }

    public int closeSession() {
        return LOADED ? native_closeSession() : 0;
    }

    public String decodeText(String text) {
        return LOADED ? native_decodeText(text) : null;
    }

    public String encodeMap(String[] keys, String[] values) {
        // The replacement is the static DanmuSocket.encode, so it works without the socket
        // instance.
        return LOADED ? native_encodeMap(keys, values) : DanmuSocket.encode(keys, values);
    }

    public int flush() {
        return LOADED ? native_flush() : 0;
    }

    public String getClientId(Context context) {
        return LOADED ? native_getClientId(context) : null;
    }

    public String getClientVersion(Context context) {
        return LOADED ? native_getClientVersion(context) : null;
    }

    public String getDebugInfo() {
        return LOADED ? native_getDebugInfo() : null;
    }

    public String getErrorText(int err) {
        return LOADED ? native_getErrorText(err) : null;
    }

    public int release() {
        // Without the library, releasing means closing the socket and returning what close
        // returns.
        return LOADED ? native_release() : socket.close();
    }

    public int sendArray(String[] a0) {
        return LOADED ? native_sendArray(a0) : 0;
    }

    public int sendBatch(int clientType, int serverType, int pass, int versionCode, String[] params, int[] flags) {
        if (!LOADED) {
            // In the replacement path only clientType and params are recorded, through setLogin.
            // serverType, pass, versionCode and flags are not used, and 0 is returned without
            // sending anything. Both LOADED checks agree because the flag is final.
            socket.setLogin(clientType, params);
        }
        return LOADED ? native_sendBatch(clientType, serverType, pass, versionCode, params, flags) : 0;
    }

    public int sendCode(int a0) {
        return LOADED ? native_sendCode(a0) : 0;
    }

    public int sendCommand(String a0) {
        return LOADED ? native_sendCommand(a0) : 0;
    }

    public int sendConfig(String a0, String a1, String a2) {
        return LOADED ? native_sendConfig(a0, a1, a2) : 0;
    }

    public int sendDanmu(String a0, int a1, int a2, int a3, int a4, int a5, long a6, long a7) {
        // The replacement sends only the text and a1 through socket.chat. The remaining ints and
        // both longs are not used there.
        return LOADED ? native_sendDanmu(a0, a1, a2, a3, a4, a5, a6, a7) : socket.chat(a0, a1);
    }

    public int sendDanmuWithFlag(String a0, int a1, int a2, int a3, int a4, int a5, long a6, long a7, int a8) {
        // As with sendDanmu, the replacement uses only the text and a1, so a8 has no effect
        // without the library.
        return LOADED ? native_sendDanmuWithFlag(a0, a1, a2, a3, a4, a5, a6, a7, a8) : socket.chat(a0, a1);
    }

    public int sendEncoded(String text) {
        // The text goes to socket.send as it is; the result is whatever the socket returns.
        return LOADED ? native_sendEncoded(text) : socket.send(text);
    }

    public int sendEnter(String a0, int a1, long a2) {
        return LOADED ? native_sendEnter(a0, a1, a2) : 0;
    }

    public int sendGift(Context context, String ip, int port, long serverTime, int retryCount) {
        // In the replacement path this opens the connection to ip and port. context, serverTime
        // and retryCount are not used there.
        return LOADED ? native_sendGift(context, ip, port, serverTime, retryCount) : socket.connect(ip, port);
    }

    public int sendIdle(int a0) {
        return LOADED ? native_sendIdle(a0) : 0;
    }

    public int sendIndexed(int a0) {
        return LOADED ? native_sendIndexed(a0) : 0;
    }

    public int sendIntArray(int[] a0) {
        return LOADED ? native_sendIntArray(a0) : 0;
    }

    public int sendKeepAlive() {
        return LOADED ? native_sendKeepAlive() : socket.close();
    }

    public int sendKeyword(String giftId) {
        // The replacement sends the gift id through socket.fishBall.
        return LOADED ? native_sendKeyword(giftId) : socket.fishBall(giftId);
    }

    public int sendNamedInt(String a0, int a1) {
        return LOADED ? native_sendNamedInt(a0, a1) : 0;
    }

    public int sendNotice(String[] a0, String a1, String a2, int a3) {
        return LOADED ? native_sendNotice(a0, a1, a2, a3) : 0;
    }

    public int sendNumbered(String a0, int a1) {
        return LOADED ? native_sendNumbered(a0, a1) : 0;
    }

    public int sendOrdered(String a0, int a1) {
        return LOADED ? native_sendOrdered(a0, a1) : 0;
    }

    public int sendPair(String a0, String a1, int a2) {
        return LOADED ? native_sendPair(a0, a1, a2) : 0;
    }

    public int sendQuad(String a0, String a1, int a2, int a3) {
        return LOADED ? native_sendQuad(a0, a1, a2, a3) : 0;
    }

    public int sendRawDanmu(String a0, int a1, int a2, int a3, int a4, int a5, long a6, int a7) {
        // The replacement passes only the text, a1 and the long a6 to socket.videoChat. The other
        // ints are dropped.
        return LOADED ? native_sendRawDanmu(a0, a1, a2, a3, a4, a5, a6, a7) : socket.videoChat(a0, a1, a6);
    }

    public int sendRequest(String a0) {
        return LOADED ? native_sendRequest(a0) : 0;
    }

    public int sendReset(String a0, String a1) {
        return LOADED ? native_sendReset(a0, a1) : 0;
    }

    public int sendStop() {
        return LOADED ? native_sendStop() : 0;
    }

    public int sendTagged(String a0, int a1) {
        return LOADED ? native_sendTagged(a0, a1) : 0;
    }

    public int sendText(String a0) {
        return LOADED ? native_sendText(a0) : 0;
    }

    public int sendTriad(int a0, int a1, int a2) {
        return LOADED ? native_sendTriad(a0, a1, a2) : 0;
    }

    public int sendTriple(String a0, String a1, String a2) {
        return LOADED ? native_sendTriple(a0, a1, a2) : 0;
    }

    public int sendUpdate(String a0, String a1) {
        return LOADED ? native_sendUpdate(a0, a1) : 0;
    }

    public int stopSession() {
        // Without the library, stopping the session closes the socket, the same as release.
        return LOADED ? native_stopSession() : socket.close();
    }
}
