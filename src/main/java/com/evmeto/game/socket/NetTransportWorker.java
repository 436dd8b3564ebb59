/*
 * Each instance makes one connection: run connects and reads frames on this thread and closes the
 * socket when it ends. send, isConnected and disConnect may be called from other threads, such as
 * MessageWorker. The socket and stream fields are volatile so those threads see what run set, and
 * send is synchronized so two writers cannot interleave frames. The heartbeat start and every
 * SocketEvent are handed to the main looper.
 */
package com.evmeto.game.socket;

import android.os.Handler;
import android.os.Looper;

import com.evmeto.game.bean.SocketMsg;
import com.evmeto.game.bean.SocketMsgHead;
import com.evmeto.game.consts.ProtocolConst;
import com.evmeto.game.log.DYLog;
import com.evmeto.game.socket.processor.BusinessProcessor;
import com.evmeto.game.socket.processor.CenterProcessor;
import com.evmeto.game.socket.processor.LittleGameProcessor;
import com.evmeto.game.utils.RxBusUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The game socket: connects to ProtocolConst.IP:PORT, then starts the heartbeat and reads frames
 * (SocketMsgHead plus body) until onwork is cleared or the connection ends. Each frame goes to the
 * processor of its service, the second byte of its id: 0x12 little games, 0x02 the game centre.
 * A failed connect posts SocketEvent CONNECT_TIMEOUT, a connection lost while onwork DISCONNECT.
 */
public class NetTransportWorker extends Thread {
    private static final String TAG = "NetTransportWorker";
    private static final int CONNECT_TIMEOUT = 10000;
    /**
     * Clearing it ends the read loop and MessageWorker, and a failure seen after it is cleared
     * posts no SocketEvent.
     */
    public volatile boolean onwork = true;
    private final BusinessProcessor littleGameProcessor = new LittleGameProcessor();
    private final BusinessProcessor centerProcessor = new CenterProcessor();
    private volatile Socket socket;
    private volatile OutputStream out;

    @Override
    public void run() {
        boolean connected = false;
        try {
            Socket s = new Socket();
            // Stored before connect so a disConnect from another thread can close a socket that is
            // still connecting.
            socket = s;
            s.connect(new InetSocketAddress(ProtocolConst.IP, ProtocolConst.PORT), CONNECT_TIMEOUT);
            // out is set only after connect returns, so isConnected reports false while
            // connecting.
            out = s.getOutputStream();
            connected = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Communication.getInstance().startHeartbeat();
                }
            });
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] head = new byte[SocketMsgHead.HEAD_LENGTH];
            // onwork is checked only between frames; a read blocked on the socket ends when data
            // arrives or the socket is closed.
            while (onwork) {
                // readFully throws EOFException, an IOException, when the peer closes before or
                // mid-frame, which leaves through the catch.
                in.readFully(head);
                SocketMsg msg = SocketMsgHead.getInstance().parseHead(head);
                byte[] body = new byte[msg.bodyLength];
                in.readFully(body);
                dispatch(msg, body);
            }
        } catch (IOException e) {
            DYLog.e(TAG, "socket closed: " + e.getMessage());
            if (onwork) {
                post(new SocketEvent(connected ? SocketEvent.Type.DISCONNECT : SocketEvent.Type.CONNECT_TIMEOUT));
            }
        } finally {
            disConnect();
        }
    }

    private static void post(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RxBusUtil.getInstance().post(event);
            }
        });
    }

    void dispatch(SocketMsg msg, byte[] body) {
        // For id 755122177, hex 0x2D024001, shifting right by 16 gives 0x2D02 and masking leaves
        // 0x02, the centre.
        int service = (msg.msgId >>> 16) & 0xFF;
        if (service == 0x12) {
            littleGameProcessor.process(msg, body);
        } else if (service == 0x02) {
            centerProcessor.process(msg, body);
        } else {
            DYLog.d(TAG, "no processor for message " + msg.msgId);
        }
    }

    public boolean isConnected() {
        Socket s = socket;
        return out != null && s != null && s.isConnected() && !s.isClosed();
    }

    /** Writes one frame; false when not connected or the write fails. */
    public synchronized boolean send(byte[] packet) {
        OutputStream o = out;
        if (o == null || !isConnected()) {
            return false;
        }
        try {
            o.write(packet);
            o.flush();
            return true;
        } catch (IOException e) {
            // Closing the socket also makes the blocked read in run fail, which posts DISCONNECT
            // while onwork is set.
            disConnect();
            return false;
        }
    }

    public void disConnect() {
        Socket s = socket;
        // Cleared before the close so isConnected and send fail at once.
        out = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignore) {
            }
        }
    }
}
