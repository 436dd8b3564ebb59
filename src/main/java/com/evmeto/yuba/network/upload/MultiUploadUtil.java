/*
 * Uploads several files in parallel, one UploadWorkThread per file on a fixed pool, and reports
 * each result and the end of the batch to an OnUploadListener on the main thread. A CountDownLatch
 * sized to the file count is shared by the workers, which each count it down, and by an
 * UploadMonitorThread that waits on it and then posts THREAD_ALL_FINISH. Worker callbacks run on
 * pool threads and post Messages carrying a per-file Bundle to UploadHandler. setOnUploadListener
 * must be called before submitAll, because the handler calls the listener without a null check.
 */
package com.evmeto.yuba.network.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evmeto.yuba.network.UploadHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiUploadUtil {
    /**
     * CPU核心数
     */
    private static final int PROCESSOR_NUM = Runtime.getRuntime().availableProcessors();
    /**
     * 当前线程池执行到哪一个索引
     */
    private volatile int mIndex;
    /**
     * 上传线程池对象
     */
    private ExecutorService mExecutor;
    /**
     * 结果处理Handler
     */
    private UploadHandler mUIHandler;

    private static final int THREAD_SUCCESS_CODE = 101;
    private static final int THREAD_FAILED_CODE = 102;
    private static final int THREAD_ALL_FINISH = 103;

    private static final String THREAD_POSITION = "THREAD_POSITION";
    private static final String FILE_PATH = "file_path";
    private static final String FILE_URL = "file_url";

    private OnUploadListener mUploadListener;

    public MultiUploadUtil() {
        init();
    }

    public void init() {
        mUIHandler = new UploadHandler(this);
    }

    public void setOnUploadListener(OnUploadListener uploadListener) {
        mUploadListener = uploadListener;
    }

    /**
     * 停止所有的上传子线程
     */
    public void shutDownNow() {
        if (mExecutor != null) {
            // Interrupting the monitor's await this way makes it post THREAD_ALL_FINISH through
            // onFailed, possibly before every worker has reported.
            mExecutor.shutdownNow();
        }
    }

    /**
     * 上传所有图片
     *
     * @param filePaths 需要上传的文件列表
     */
    public void submitAll(List<String> filePaths) {
        mIndex = 0;
        int size = filePaths.size();
        // 创建线程池
        int threadNum = Math.min(size, PROCESSOR_NUM);
        CountDownLatch latch = new CountDownLatch(size);
        // The pool gets one thread more than the worker count because the monitor blocks a thread
        // on the latch for the whole batch: 3 files on 8 cores give min(3, 8) = 3 workers plus 1,
        // a pool of 4. With an empty list the latch starts at 0, the pool has 1 thread, and the
        // monitor reports completion at once.
        mExecutor = Executors.newFixedThreadPool(threadNum + 1);

        // 创建监听线程
        mExecutor.submit(new UploadMonitorThread(latch, new UploadMonitorThread.OnMonitorResultListener() {
            @Override
            public void onSuccess() {
                // 回调给UI界面，说明所有的任务均已完成
                mUIHandler.sendEmptyMessage(THREAD_ALL_FINISH);
            }

            @Override
            public void onFailed() {
                mUIHandler.sendEmptyMessage(THREAD_ALL_FINISH);
            }
        }));
        for (int i = 0; i < size; i++) {
            String filePath = filePaths.get(i);
            final Bundle bundle = new Bundle();
            bundle.putString(FILE_PATH, filePath);
            // The worker calls back before it counts down the latch, so each file's message is
            // queued before the monitor can post THREAD_ALL_FINISH, and the handler sees the
            // finish message last.
            mExecutor.submit(new UploadWorkThread(latch, filePath, new UploadHelper.UploadCallBack() {
                @Override
                public void onSuccess(List<String> fileUrlList) {
                    int position;
                    synchronized (MultiUploadUtil.this) {
                        // Positions follow completion order, not list order: the first upload to
                        // finish gets 1, whatever its place in filePaths.
                        position = ++mIndex;
                    }
                    bundle.putInt(THREAD_POSITION, position);
                    bundle.putString(FILE_URL, fileUrlList.get(0));
                    Message.obtain(mUIHandler, THREAD_SUCCESS_CODE, bundle).sendToTarget();
                }

                @Override
                public void onFailure() {
                    // No position is put in the bundle on this path, so the handler's getInt reads
                    // 0 for every failure.
                    Message.obtain(mUIHandler, THREAD_FAILED_CODE, bundle).sendToTarget();
                }

                @Override
                public void onProgress(double percent) {

                }
            }));
        }

        // 任务提交完成后会尝试等待正在进行的任务完成后关闭线程池，不再接受新的任务
        mExecutor.shutdown();
    }

    private static class UploadHandler extends Handler {
        private WeakReference<MultiUploadUtil> mWeakReference;

        private UploadHandler(MultiUploadUtil util) {
            // Bound to the main looper, so listener methods run on the UI thread. The weak
            // reference lets the utility be collected while messages are pending, and such
            // messages are then dropped.
            super(Looper.getMainLooper());
            this.mWeakReference = new WeakReference<>(util);
        }

        @Override
        public void handleMessage(Message msg) {
            MultiUploadUtil util = mWeakReference.get();
            if (util != null) {
                // THREAD_ALL_FINISH is sent with a null obj, and that case never reads the bundle.
                Bundle bundle = (Bundle) msg.obj;
                switch (msg.what) {
                    case THREAD_SUCCESS_CODE:
                        int threadIndex = bundle.getInt(THREAD_POSITION);
                        String filePath = bundle.getString(FILE_PATH);
                        String fileUrl = bundle.getString(FILE_URL);
                        // 某个上传子线程执行成功，通知到UI界面
                        util.mUploadListener.onThreadSuccess(threadIndex, filePath, fileUrl);
                        break;
                    case THREAD_FAILED_CODE:
                        threadIndex = bundle.getInt(THREAD_POSITION);
                        filePath = bundle.getString(FILE_PATH);
                        util.mUploadListener.onThreadFailure(threadIndex, filePath);
                        break;
                    case THREAD_ALL_FINISH:
                        util.mUploadListener.onAllFinish();
                        break;
                }
            }
        }
    }

    public interface OnUploadListener {
        /**
         * 每个上传子线程执行成功的回调
         *
         * @param index    文件索引
         * @param filePath 文件路径
         * @param fileUrl  文件远程链接
         */
        void onThreadSuccess(int index, String filePath, String fileUrl);

        /**
         * 每个上传子线程执行失败的回调
         *
         * @param index    文件索引
         * @param filePath 文件路径
         */
        void onThreadFailure(int index, String filePath);

        /**
         * 所有任务执行完成的回调
         */
        void onAllFinish();
    }
}
