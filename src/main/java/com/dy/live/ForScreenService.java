/*
 * Declares the calls the screen-broadcast page makes on the recording service, with a Stub that
 * the service extends. The Stub registers itself under its descriptor, and asInterface looks a
 * binder up locally by that descriptor, so a client gets the service object itself and calls it
 * directly, without marshalling. A binder from another process, or one holding any other
 * interface, yields null rather than a proxy, so callers must check the result.
 */
package com.dy.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls from the screen-broadcast page into ScreenRecorderService.
 * Written as the AIDL tool writes it, for a service bound in the app's own process: asInterface
 * returns the service's own Stub.
 */
public interface ForScreenService extends IInterface {

    /**
     * The constructor's attachInterface pairs this object with DESCRIPTOR, and that pairing is
     * what lets queryLocalInterface find it later.
     */
    abstract class Stub extends Binder implements ForScreenService {
        private static final String DESCRIPTOR = "com.dy.live.ForScreenService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ForScreenService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This answers only for a binder in this process that was attached under the same
            // descriptor; any other binder gives null, and so does this method.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ForScreenService ? (ForScreenService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void stopRecorder() throws RemoteException;

    void startVerifyRecorder(int requestCode, int resultCode, Intent data, String msg, boolean isChecking, String cateId) throws RemoteException;

    void showFloatView() throws RemoteException;

    void registerCallback(ForScreenServiceCallback cb) throws RemoteException;

    boolean isRecording() throws RemoteException;

    void hideFloatView() throws RemoteException;

    Intent createScreenCaptureIntent() throws RemoteException;

    void appendDuanmu(CharSequence msg) throws RemoteException;

    void appendGift(CharSequence msg) throws RemoteException;

    void updateLiveCount(CharSequence msg) throws RemoteException;

    void switchSoundSetting() throws RemoteException;

    void switchPrivacyMode() throws RemoteException;

    void switchIllegalStatus(boolean illegal) throws RemoteException;

    void openLiveRoom() throws RemoteException;

    void setAppId(String appId) throws RemoteException;

    void captureMoment() throws RemoteException;

    void setMomentVisible(boolean visible) throws RemoteException;

    void fillMusicAudioData(byte[] data, int offset, int bytesRead) throws RemoteException;

    void setLyricView(int x, int y, int width, int height, Bitmap bitmap) throws RemoteException;

    void releaseMappingImage() throws RemoteException;

    void setMicVolume(float volume) throws RemoteException;

    void setMusicVolume(float volume) throws RemoteException;

    int getMusicVolume() throws RemoteException;

    int getMicVolume() throws RemoteException;

    int getVideoWidth() throws RemoteException;

    int getVideoHeight() throws RemoteException;

    void headsetInsert(boolean insert) throws RemoteException;

    void receiveRedRain(String uid, String nickname, String icon, String fansLevel, String money) throws RemoteException;
}
