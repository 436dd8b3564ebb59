/*
 * State is shared through one instance. startReconnect subscribes to SocketEvents, and each event
 * schedules one attempt on the main-looper handler. The attempt closes, clears and reopens the
 * Communication socket. tries grows only when an attempt runs, and it is reset only by
 * startReconnect or setmIsReconnect(true), not by a successful connect.
 */
package com.evmeto.game.reconnect;

import android.os.Handler;
import android.os.Looper;

import com.evmeto.game.bean.CenterPBProto;
import com.evmeto.game.socket.Communication;
import com.evmeto.game.socket.SocketEvent;
import com.evmeto.game.utils.RxBusUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Reconnects the game socket while a game hall is open: after startReconnect, a lost or failed
 * connection is opened again 3 s later, up to MAX_TRIES times in a row, until stopReconnect or
 * setmIsReconnect(false).
 */
public class ReconnectManager {
    /**
     * With 3, up to three attempts run; a failure event seen after the third schedules nothing
     * until tries is reset.
     */
    public static final int MAX_TRIES = 3;
    private static final long DELAY = 3000;
    private static final ReconnectManager instance = new ReconnectManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CenterPBProto.GameType mGameType;
    private boolean mIsReconnect;
    private int tries;
    private Subscription subscription;
    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            // Rechecked when the attempt runs, since the flag may have been cleared during the 3 s
            // wait; a skipped run is not counted.
            if (mIsReconnect && mGameType != null) {
                tries++;
                Communication.getInstance().disSocketConnect();
                Communication.getInstance().clearComm();
                Communication.getInstance().initSocket();
            }
        }
    };

    public static ReconnectManager getInstance() {
        return instance;
    }

    public void startReconnect(CenterPBProto.GameType gameType) {
        mGameType = gameType;
        mIsReconnect = true;
        tries = 0;
        if (subscription == null) {
            subscription = RxBusUtil.getInstance().toObservable(SocketEvent.class).subscribe(new Action1<SocketEvent>() {
                @Override
                public void call(SocketEvent event) {
                    if (mIsReconnect && mGameType != null && tries < MAX_TRIES) {
                        // Removing first keeps one pending attempt, so several events within 3 s
                        // count as a single try.
                        handler.removeCallbacks(reconnect);
                        handler.postDelayed(reconnect, DELAY);
                    }
                }
            });
        }
    }

    public void stopReconnect() {
        mIsReconnect = false;
        handler.removeCallbacks(reconnect);
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public void setmGameType(CenterPBProto.GameType gameType) {
        mGameType = gameType;
    }

    /**
     * true starts a fresh run of MAX_TRIES; false leaves any pending attempt queued, where it then
     * does nothing.
     */
    public void setmIsReconnect(boolean isReconnect) {
        mIsReconnect = isReconnect;
        if (isReconnect) {
            tries = 0;
        }
    }
}
