/*
 * Coordinates video post uploads through an in-memory FIFO queue of VideoDynamicUpload tasks that
 * feeds UpdateVideoDynamicService. Tasks come from callers via add2Upload or from stored drafts
 * via query2Upload, and each path starts the service; cancelUploadAndStopService stops it.
 * getNextUpload moves the queue head into currentUpdateVideoDynamic, the shared field cancelTask
 * inspects when a task is no longer queued. Storage of drafts and results goes through
 * VideoDraftImpl, and the queue methods are synchronized on the controller instance.
 */
package com.evmeto.yuba.bean.videoupload;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.bean.videoupload.event.UpdateVideoCancelEvent;
import com.evmeto.yuba.service.draft.VideoDraftImpl;
import com.evmeto.yuba.service.videoupload.UpdateVideoDynamicService;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoDynamicUploadController {

    private Context mContext;

    private LinkedBlockingQueue<VideoDynamicUpload> mUploadingList;


    public VideoDynamicUpload currentUpdateVideoDynamic;

    //获取控制器
    public static VideoDynamicUploadController getFromContext(Context context) {
       // Ignores the context argument and returns the controller held by YubaApplication.
       return YubaApplication.getInstance().getVideoDynamicUploadController();
    }

    public VideoDynamicUploadController(Context context) {
        this.mContext = context;
        mUploadingList = new LinkedBlockingQueue<VideoDynamicUpload>();
    }


    public synchronized boolean addUpload(VideoDynamicUpload videoDynamicUpload) {
        boolean isAddSuccess = false;
        // Duplicates are found through VideoDynamicUpload.equals, so a second task with the same
        // taskId is rejected and false is returned, while two distinct tasks with null taskIds are
        // both accepted; the queue is unbounded, so put does not wait for space.
        if (videoDynamicUpload != null && !mUploadingList.contains(videoDynamicUpload)) {
            try {
                mUploadingList.put(videoDynamicUpload);
                isAddSuccess = true;
            } catch (InterruptedException exp) {
                exp.printStackTrace();
                isAddSuccess = false;
            }
        }
        return isAddSuccess;
    }

    public synchronized VideoDynamicUpload getNextUpload() {
        // poll takes tasks in insertion order; with an empty queue the current task is cleared and
        // null is returned.
        if (mUploadingList != null && mUploadingList.size() > 0) {
            currentUpdateVideoDynamic = mUploadingList.poll();
        } else {
            currentUpdateVideoDynamic = null;
        }
        return currentUpdateVideoDynamic;
    }


    /**
     * @param taskId 任务Id
     * @return true:从任务队列中清除成功 false:任务队列为空或者任务不在队列中
     */
    public synchronized boolean cleanUploadTask(String taskId) {
        if (mUploadingList != null && mUploadingList.size() > 0) {
            Iterator<VideoDynamicUpload> iterator = mUploadingList.iterator();
            while (iterator.hasNext()) {
                VideoDynamicUpload videoDynamicUpload = iterator.next();
                // Each queued task needs a non-null taskId for this comparison; only the first
                // match is removed.
                if (videoDynamicUpload.taskId.equals(taskId)) {
                    iterator.remove();
                    return true;//从任务队列中清除任务成功
                }
            }
        }
        return false;
    }


    /*取消发布任务；不在队列中且正在执行时取消当前任务*/
    public void cancelTask(String taskId) {
        // A queued task is simply dropped; only when it is not in the queue does the running task
        // get checked.
        if (!cleanUploadTask(taskId)) {

            if (currentUpdateVideoDynamic != null && currentUpdateVideoDynamic.taskId.equals(taskId)) {
                // Without a videoId, Yuba.cancelUploadTask is called with the taskId; with one, an
                // UpdateVideoCancelEvent is posted on the default EventBus for its subscribers.
                if (TextUtils.isEmpty(currentUpdateVideoDynamic.videoId)) {
                    Yuba.cancelUploadTask(currentUpdateVideoDynamic.taskId);
                } else {
                    EventBus.getDefault().post(new UpdateVideoCancelEvent());
                }
                // Clearing the current task makes a second cancel for the same taskId do nothing.
                currentUpdateVideoDynamic = null;
            }

        }
    }


    public synchronized void cleanUploadQueue() {
        if (mUploadingList != null && mUploadingList.size() > 0) {
            mUploadingList.clear();
        }
    }


    /*查询未完成的任务并加入队列*/
    public void query2Upload() {
        // Each stored task goes through addUpload inside the callback, so tasks already queued
        // with the same taskId are skipped.
        VideoDraftImpl.getInstance().getAllVideoToUpload(new VideoDraftImpl.OnDBQueryCallback<List<VideoDynamicUpload>>() {
            @Override
            public void onCallback(List<VideoDynamicUpload> videoDynamicUploadList) {
                if (videoDynamicUploadList != null && videoDynamicUploadList.size() > 0) {

                    for (VideoDynamicUpload videoDynamicUpload : videoDynamicUploadList) {
                        addUpload(videoDynamicUpload);
                    }

                }

                // The service starts only if the queue is non-empty after merging, which counts
                // tasks queued before this call too.
                if (mUploadingList != null && mUploadingList.size() > 0) {
                    Intent intent = new Intent(mContext, UpdateVideoDynamicService.class);
                    mContext.startService(intent);
                }

            }
        });
    }


    /*调用此方法开始发布任务*/
    public synchronized void add2Upload(VideoDynamicUpload videoDynamicUploadParam) {

        if (videoDynamicUploadParam != null) {

            // The service is started even when addUpload rejects the task as a duplicate.
            addUpload(videoDynamicUploadParam);

            Intent intent = new Intent(mContext, UpdateVideoDynamicService.class);
            mContext.startService(intent);
        }

    }

    /*取消所有的任务，并保持本地数据不变*/
    public void cancelUploadAndStopService() {
        // Clears the queue and the current task; nothing is deleted through VideoDraftImpl here.
        cleanUploadQueue();//1.取消队列中的任务
        currentUpdateVideoDynamic = null;
        //2.停止上传服务
        Intent intent = new Intent(mContext, UpdateVideoDynamicService.class);
        mContext.stopService(intent);
    }

    /**
     * 上传结果保存到本地
     */
    public void uploadResultSave(VideoDynamicUpload videoDynamicUpload) {
        if (videoDynamicUpload != null) {
            // Null input is ignored; otherwise the task is handed to VideoDraftImpl.saveOrUpdate.
            VideoDraftImpl.getInstance().saveOrUpdate(videoDynamicUpload);
        }
    }

    /**
     * 删除本地草稿
     */
    public void removeLocalData(String taskId) {
        // Deletes the stored draft by taskId only; the in-memory queue and current task stay as
        // they are.
        VideoDraftImpl.getInstance().delete(taskId);

    }
}
