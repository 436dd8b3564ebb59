package com.dy.live;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part of the broadcasting jobs' tests: the user grants the camera, microphone and location; the phone
 * has a back and a front camera and is on wifi (the system tells each receiver of the connectivity broadcast so,
 * sticky); bindService gets the service's binder as the system hands it; the clock runs (count-downs, encoders).
 */
final class Broadcaster {

    private Broadcaster() {
    }

    static void phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
            true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The system's part of bindService for type: the service created, its binder handed to who binds it. */
    static <T extends Service> T bindable(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        T service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
        return service;
    }

    /** The screen of type that from starts within seconds (the screens it started before are passed over), built. */
    static android.app.Activity next(android.app.Activity from, Class<? extends android.app.Activity> type, int seconds) throws InterruptedException {
        tv.douyu.view.activity.AppStart.until(() -> {
            Intent started;
            while ((started = shadowOf(from).peekNextStartedActivity()) != null && !type.getName().equals(started.getComponent().getClassName())) {
                shadowOf(from).getNextStartedActivity();
            }
            return started != null;
        }, seconds);
        return tv.douyu.view.activity.AppStart.next(from);
    }

    /** The user ends the show: the recorder's exit button, the confirmation's OK; returns the summary screen. */
    static android.app.Activity end(android.app.Activity recorder) throws InterruptedException {
        tv.douyu.view.activity.HomeScreens.press(recorder.findViewById(air.tv.douyu.comics.R.id.btn_exit));
        recorder.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment confirm = (android.app.DialogFragment) recorder.getFragmentManager().findFragmentByTag("LiveDialog");
        ((android.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        tv.douyu.view.activity.AppStart.settle(2000);
        Intent next;
        while ((next = shadowOf(recorder).peekNextStartedActivity()) != null && next.getComponent() == null) {
            shadowOf(recorder).getNextStartedActivity(); // the overlay settings the system would show
        }
        return tv.douyu.view.activity.AppStart.next(recorder);
    }

    /** Another phone in the room: user logs in to the room's danmaku and says text. */
    static void say(android.app.Activity on, String user, String roomId, String text) {
        other(on, user, roomId, new java.util.ArrayList<>()).sendDanmu(text, 0, 0, 0, 0, 0, 0L, 0L);
    }

    /** Another phone: user logs in to the room's danmaku; the messages it receives go to received. */
    static com.evmeto.lib.xdanmuku.x.JniDanmu other(android.app.Activity on, String user, String roomId, java.util.List<String> received) {
        com.evmeto.lib.xdanmuku.x.JniDanmu other = new com.evmeto.lib.xdanmuku.x.JniDanmu(on);
        other.setDanmuInfoListener((type, message) -> received.add(message));
        com.alibaba.fastjson.JSONObject server = localserver.DanmakuServer.get().address();
        other.sendBatch(1, 0, 2, 0, new String[]{"other-device", user, "", roomId, "", "", "", "", "0", "0"}, new int[3]);
        other.sendGift(on, server.getString("ip"), server.getIntValue("port"), 0, 0);
        return other;
    }

    /** The window system's part for each SurfaceView of the screen: its surface created and sized as the view. */
    static void surface(android.app.Activity activity) {
        surface(activity.getWindow().getDecorView());
    }

    private static void surface(android.view.View view) {
        if (view instanceof android.view.SurfaceView) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : new java.util.ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                surface(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lets the main looper's clock run for seconds, half a second at a time, with the server's answers in between. */
    static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }
}
