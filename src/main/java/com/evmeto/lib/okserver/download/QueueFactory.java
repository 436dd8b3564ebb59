package com.evmeto.lib.okserver.download;

import com.evmeto.lib.okserver.download.cusdownload.CusDownloadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one download queue per id; the same id always gives the same queue.
 */
public class QueueFactory {

    private static final QueueFactory instance = new QueueFactory();
    private final Map<Integer, CusDownloadManager> queues = new HashMap<>();

    public static QueueFactory getInstance() {
        return instance;
    }

    public synchronized CusDownloadManager createQueue(int id) {
        CusDownloadManager queue = queues.get(id);
        if (queue == null) {
            queue = new CusDownloadManager();
            queues.put(id, queue);
        }
        return queue;
    }
}
