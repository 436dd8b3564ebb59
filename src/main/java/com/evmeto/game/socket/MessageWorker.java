package com.evmeto.game.socket;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Sends the queued frames in order over the transport. A frame waits while the transport is still
 * connecting; frames queued after the transport stopped are dropped.
 */
public class MessageWorker extends Thread {
    private final NetTransportWorker transport;
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();

    public MessageWorker(NetTransportWorker transport) {
        this.transport = transport;
    }

    public void addPacket(byte[] packet) {
        queue.offer(packet);
    }

    @Override
    public void run() {
        try {
            while (transport.onwork) {
                byte[] packet = queue.poll(200, TimeUnit.MILLISECONDS);
                if (packet == null) {
                    continue;
                }
                while (transport.onwork && !transport.isConnected() && transport.isAlive()) {
                    Thread.sleep(100);
                }
                transport.send(packet);
            }
        } catch (InterruptedException ignore) {
        }
        queue.clear();
    }
}
