/*
 * Singleton that owns the game connection's socket workers and heartbeat. initSocket starts the
 * transport and message workers and the heartbeat-ack listener. sendPacket puts a header in front
 * of a protobuf body and queues the result on the message worker. startHeartbeat schedules a timer
 * that posts to the main thread every DELAY ms to arm a timeout handler and send a heartbeat, and
 * then sends the login request. A heartbeat ack on the RxBus clears the timeout handler.
 * disSocketConnect and clearTimerTask tear the timer down, and clearComm stops the transport loop
 * and drops the singleton so the next getInstance builds a new one.
 */
package com.evmeto.game.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.game.bean.CenterPBProto;
import com.evmeto.game.bean.SocketMsgHead;
import com.evmeto.game.consts.UrlConst;
import com.evmeto.game.data.GameDataManager;
import com.evmeto.game.log.DYLog;
import com.evmeto.game.log.GameLog;
import com.evmeto.game.socket.protocol.Protocol;
import com.evmeto.game.utils.RxBusUtil;
import com.evmeto.localbridge.DyInfoBridge;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Subscription;
import rx.functions.Action1;

public class Communication {

    private static final String TAG = Communication.class.getName();
    /**
     * Created by initSocket around the transport worker. While it is null, sendPacket queues
     * nothing.
     */
    private MessageWorker messageWorker;
    NetTransportWorker transportWorker;

    private static Communication mInstance;
    private Timer heartBeatTimer;
    private static final long TIME_OUT = 1000 * 10;
    /**
     * Static and shared by all instances. It is non-null from the moment a heartbeat tick arms it
     * until an ack or clearTimerTask resets it.
     */
    private static Handler mHandler;
    /**
     * Serves both as the heartbeat period and as the timeout runnable's delay: 5000 ms.
     */
    private static final long DELAY = 1000 * 5;
    private HeartBeatTimerTask heartBeatTimerTask;
    public static String START_HEARTBEAT = "startHeartbeat";
    ExecutorService mExecutorService;
    private Subscription mHeartSubcription;

    private Communication() {
    }

    /**
     * Existing workers and the executor are reused. The heartbeat subscription is replaced on
     * every call.
     */
    public void initSocket() {
        // The transport worker is created first because the message worker is built around it.
        if (transportWorker == null) {
            transportWorker = new NetTransportWorker();
            transportWorker.start();
        }
        if (messageWorker == null) {
            messageWorker = new MessageWorker(transportWorker);
            messageWorker.start();
        }
        // Unsubscribing first stops repeated calls from stacking several heartbeat-ack listeners.
        if (mHeartSubcription != null) {
            mHeartSubcription.unsubscribe();
        }
        registerHeartAck();
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
    }

    private void registerHeartAck() {
        mHeartSubcription = RxBusUtil.getInstance().toObservable(Protocol.class).subscribe(new Action1<Protocol>() {
            @Override
            public void call(Protocol protocol) {
                switch (protocol.getMsgId()) {
                    case 755122179: // heartbeat ack
                        // Removing pending callbacks and nulling the handler lets the next timer
                        // tick arm a new one.
                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler = null;
                        }
                        break;
                }
            }
        });
    }

    public static Communication getInstance() {
        // The null check is repeated under the lock, so two threads that both see null here still
        // create only one instance.
        if (mInstance == null) {
            synchronized (Communication.class) {
                if (mInstance == null) {
                    mInstance = new Communication();
                }
            }
        }
        return mInstance;
    }

    protected void startHeartbeat() {
        startHeartTask();
        // Login always uses the bridge uid and the werewolf game type.
        loginReq(DyInfoBridge.getUid(), CenterPBProto.GameType.GameType_Werewolf);
    }

    private void startHeartTask() {
        if (heartBeatTimer == null) {
            heartBeatTimer = new Timer();
        }

        if (heartBeatTimerTask == null) {
            heartBeatTimerTask = new HeartBeatTimerTask();
        }

        // The first tick runs after 0 ms and later ones every DELAY ms. A cancelled Timer or
        // TimerTask cannot be scheduled again, so clearTimerTask nulls both and this method builds
        // new ones.
        heartBeatTimer.schedule(heartBeatTimerTask, 0, DELAY);
    }

    private class HeartBeatTimerTask extends TimerTask {

        public void run() {
            // The work is posted to the main looper because new Handler() in handlerAckTimeOut
            // binds to the current thread's looper, which would otherwise be the timer thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // The timeout handler is armed before the heartbeat is sent.
                    handlerAckTimeOut();
                    requestHeartbeat();
                }
            });

        }
    }

    public void clearComm() {
        if (getTransportWorker() != null) {
            // The transport worker is only flagged to stop here. Unlike disSocketConnect, this
            // does not call disConnect or cancel the heartbeat timer.
            getTransportWorker().onwork = false;
        }
        if (mHeartSubcription != null) {
            mHeartSubcription.unsubscribe();
        }
        // After this, getInstance creates a new instance that has no workers until initSocket runs
        // again.
        mInstance = null;
    }

    public void disSocketConnect() {
        // The heartbeat is stopped first, so no further heartbeats are queued while the transport
        // is shutting down.
        clearTimerTask();
        if (getTransportWorker() != null) {
            getTransportWorker().onwork = false;
            getTransportWorker().disConnect();
        }
    }

    public void clearTimerTask() {
        if (heartBeatTimerTask != null) {
            heartBeatTimerTask.cancel();
            heartBeatTimerTask = null;
        }
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public NetTransportWorker getTransportWorker() {
        return transportWorker;
    }

    public MessageWorker getMessageWorker() {
        return messageWorker;
    }

    public void sendPacket(byte[] pb, int auth) {
        SocketMsgHead headTmp = SocketMsgHead.getInstance();
        // All header fields are fixed except the message id and the body length. The length is
        // cast to short, so it only stays positive for bodies up to 32767 bytes.
        byte[] head = headTmp.addProtoHead((short) 0, (short) 100, auth, 0, (short) pb.length);
        // Example: with an h-byte header and a 10-byte body, the packet is h + 10 bytes long, with
        // the header first and the body starting at offset h.
        byte[] sendPacket = new byte[head.length + pb.length];
        System.arraycopy(head, 0, sendPacket, 0, head.length);
        System.arraycopy(pb, 0, sendPacket, head.length, pb.length);
        DYLog.i(TAG, sendPacket.length + "");
        // Before initSocket the packet is discarded without any error.
        if (getMessageWorker() != null) {
            getMessageWorker().addPacket(sendPacket);
        }
    }

    /**
     * 客户端向服务器发送心跳包
     */
    public void requestHeartbeat() {
        // The heartbeat request carries no fields.
        CenterPBProto.HeartbeatReq.Builder builder = CenterPBProto.HeartbeatReq.newBuilder();
        CenterPBProto.HeartbeatReq req = builder.build();
        GameLog.writeLog("---------HeartbeatReq---------\n" + req.toString());
        Communication.getInstance().sendPacket(req.toByteArray(), 486686723);
        DYLog.i("HeartbeatReq", req.toString());
    }


    /*
     * 心跳包超时处理
     */
    private void handlerAckTimeOut() {
        // Only one timeout runnable is armed at a time. While an earlier heartbeat is still
        // unacknowledged, later ticks keep the existing handler.
        if (mHandler == null) {
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                public void run() {
                }
            }, DELAY);
        }
    }

    /**
     * The fields come from the host bridge, GameDataManager and saved preferences.
     */
    public void loginReq(String uid,CenterPBProto.GameType gameType) {

        CenterPBProto.ClientLoginReq.Builder builder = CenterPBProto.ClientLoginReq.newBuilder();
        // An empty sex string becomes 0. A non-numeric one makes parseInt throw
        // NumberFormatException, and no login is sent.
        builder.setGametype(gameType)
                .setUid(uid)
                .setDeviceid(DyInfoBridge.getDeviceId())
                .setIp(GameDataManager.getInstance().getmIp())
                .setToken(DyInfoBridge.getToken())
                .setVersion(UrlConst.Game_Version)
                .setLogintype("douyu")
                .setNickname(DyInfoBridge.getNickName())
                .setAvatar(DyInfoBridge.getAvatar())
                .setEntertype(GameDataManager.getSharePrefreshHelper().getInt("game_enter_type"))
                .setEntertypeext(GameDataManager.getSharePrefreshHelper().getString("game_enter_group"))
                .setSex(TextUtils.isEmpty(DyInfoBridge.getSex()) ? 0 : Integer.parseInt(DyInfoBridge.getSex()));
        CenterPBProto.ClientLoginReq req = builder.build();
        GameLog.writeLog("---------ClientLoginReq---------\n" + req.toString());
        Communication.getInstance().sendPacket(req.toByteArray(), 486686721);
    }

}
