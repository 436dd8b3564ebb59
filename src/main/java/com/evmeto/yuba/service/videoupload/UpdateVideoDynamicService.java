/*
 * Drains a queue of pending video posts held by the application-wide upload controller, one task
 * at a time. onStartCommand starts the first task unless one is already running. A task without a
 * videoId goes to Yuba.startUploadTask, and the service then waits for a VideoUpdateResultEvent on
 * EventBus; a task that already has a videoId goes straight to posting the feed entry. Whatever
 * ends a task (post success, post failure or a final result event) calls getNextTask, which starts
 * the next item or stops the service when none is left. The controller's currentUpdateVideoDynamic
 * is the shared record of the task in flight, and each step reads, updates, saves or removes it.
 */
package com.evmeto.yuba.service.videoupload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.bean.videoupload.VideoDynamicUpdateResult;
import com.evmeto.yuba.bean.videoupload.VideoDynamicUpload;
import com.evmeto.yuba.bean.videoupload.VideoDynamicUploadController;
import com.evmeto.yuba.bean.videoupload.event.UpdateVideoCancelEvent;
import com.evmeto.yuba.bean.videoupload.event.VideoUpdateResultEvent;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 在线视频上传信息更新
 */
public class UpdateVideoDynamicService extends Service {

    protected DYLog logger = new DYLog(this.getClass().getSimpleName());

    /**
     * 当前是否在上传中
     */
    private boolean mCurrentlyUploading;

    /**
     * 队列控制器
     */
    private VideoDynamicUploadController mController;

    /**
     * The latest feed post request, kept so an UpdateVideoCancelEvent can cancel it; video uploads
     * started through Yuba.startUploadTask are not held here.
     */
    private Call<HttpResult<String>> call;

    private Gson gson;


    @Override
    public void onCreate() {
        super.onCreate();
        gson = new Gson();
        // The queue and the current task live in the application-level controller, not in this
        // service, so they are not owned by any one service instance.
        mController = YubaApplication.getInstance().getVideoDynamicUploadController();
        // Must be registered before a task starts, because upload results reach this service only
        // as EventBus events delivered to the onEvent methods; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        logger.i("........onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.i("........onStartCommand");
        // Skips the start while a task is in flight, so two tasks never run at once.
        if (!mCurrentlyUploading) {
            startUpdate(mController.getNextUpload());
        }
        // With START_NOT_STICKY the system does not recreate the service after the process is
        // killed; queued work waits for the next start command.
        return Service.START_NOT_STICKY;
    }

    private void startUpdate(VideoDynamicUpload videoDynamicUpload) {
        if (videoDynamicUpload != null) {
            mCurrentlyUploading = true;
            logger.i("........startUpdate" + videoDynamicUpload.videoId);
            // An empty videoId means the video still has to be uploaded. A stored videoId means
            // the upload already succeeded and only the feed post is left, which is how a saved
            // task resumes after a failed post.
            if (TextUtils.isEmpty(videoDynamicUpload.videoId)) {
                Yuba.startUploadTask(videoDynamicUpload.taskId, videoDynamicUpload.content);
            } else {
                updateDynamic(videoDynamicUpload.content, videoDynamicUpload.videoId);
            }
        } else {
            logger.i("........startUpdate失败");
            // A null task means nothing is queued, so the flag is cleared and the service stops
            // itself.
            mCurrentlyUploading = false;
            this.stopSelf();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        logger.i("........onDestroy");
    }

    public void onEvent(VideoUpdateResultEvent resultEvent) {
        logger.i("........UpdateVideo...." + resultEvent.json);
        // The event carries raw JSON; Gson returns null for null or empty input, and that case is
        // treated like a finished task so the queue still advances.
        VideoDynamicUpdateResult videoDynamicUpdateResult = gson.fromJson(resultEvent.json, VideoDynamicUpdateResult.class);

        if (videoDynamicUpdateResult == null) {
            getNextTask();
        } else {
            // Statuses are compared as strings. "4" and any value not listed leave the current
            // task and the flag unchanged, so nothing moves until another event arrives.
            switch (videoDynamicUpdateResult.status) {
                case "4":
                    break;
                case "100":
                    // A success counts only if its taskId matches the task in flight; a result for
                    // any other task just advances the queue.
                    if (mController.currentUpdateVideoDynamic != null && mController.currentUpdateVideoDynamic.taskId.equals(videoDynamicUpdateResult.taskId)) {
                        logger.i("........UpdateVideo....视频上传成功" + mController.currentUpdateVideoDynamic.content);
                        // The new videoId is stored and saved before posting, so if the post fails
                        // the saved task can resume at the post step.
                        mController.currentUpdateVideoDynamic.videoId = videoDynamicUpdateResult.videoId;
                        mController.uploadResultSave(mController.currentUpdateVideoDynamic);
                        updateDynamic(mController.currentUpdateVideoDynamic.content, mController.currentUpdateVideoDynamic.videoId);
                    } else {
                        logger.i("........UpdateVideo....视频上传成功获取下一个任务");
                        getNextTask();
                    }
                    break;
                case "101":
                    logger.i("........UpdateVideo....可恢复失败状态" + (mController.currentUpdateVideoDynamic != null ? mController.currentUpdateVideoDynamic.content : "空对象"));
                    if (mController.currentUpdateVideoDynamic != null) {
                        // The log text calls this a recoverable failure: the task is kept, with
                        // state "101" saved, instead of being removed.
                        mController.currentUpdateVideoDynamic.mState = "101";
                        mController.uploadResultSave(mController.currentUpdateVideoDynamic);
                    }
                    getNextTask();
                    break;
                case "102":
                    logger.i("........UpdateVideo....不可恢复失败状态");
                    if (mController.currentUpdateVideoDynamic != null) {
                        // The log text calls this an unrecoverable failure: the local record is
                        // deleted, so the task is not tried again.
                        mController.removeLocalData(mController.currentUpdateVideoDynamic.taskId);
                    }
                    getNextTask();
                    break;
            }
        }
    }


    public void onEvent(UpdateVideoCancelEvent resultEvent) {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Builds the post body from content and vid plus the current task's optional location and
     * informFans flag. mController.currentUpdateVideoDynamic must be non-null here because it is
     * read without a check.
     */
    private void updateDynamic(String content, String vid) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("content", content);
        paramsMap.put("tmp_vid", vid);
        if (!TextUtils.isEmpty(mController.currentUpdateVideoDynamic.location)) {
            paramsMap.put("location", mController.currentUpdateVideoDynamic.location);
        }
        // push=1 is sent only when informFans is true; otherwise the key is left out.
        if (mController.currentUpdateVideoDynamic.informFans) {
            paramsMap.put("push", "1");
        }

        HeaderHelper headerHelper = new HeaderHelper();
        // The path and method are those of the feed post, and the same paramsMap goes into both
        // the headers and the body.
        Map<String, String> headMap = headerHelper.getHeaderMap("wb/v3/feed", paramsMap, "POST");
        call = RetrofitHelper.getRetrofit().create(APIHelper.class).postDynamic(headMap, paramsMap);
        call.enqueue(new DefaultCallback<String>() {
            @Override
            public void onResponse(String response) {
                if (mController.currentUpdateVideoDynamic != null) {
                    logger.i("........updateDynamic....动态发表成功" + mController.currentUpdateVideoDynamic.content);
                    // A successful post deletes the local record, which ends the task.
                    mController.removeLocalData(mController.currentUpdateVideoDynamic.taskId);
                }
                getNextTask();
            }

            @Override
            public void onFailure() {
                super.onFailure();
                if (mController.currentUpdateVideoDynamic != null) {
                    logger.i("........updateDynamic....动态发表失败" + mController.currentUpdateVideoDynamic.content);
                    // A failed post keeps the task with state "101" and its saved videoId, so a
                    // later run retries only the post.
                    mController.currentUpdateVideoDynamic.mState = "101";
                    mController.uploadResultSave(mController.currentUpdateVideoDynamic);
                }
                getNextTask();
            }
        });
    }

    private void getNextTask() {
        // The value returned by getNextUpload is used only for the null check. startUpdate
        // receives the controller's currentUpdateVideoDynamic instead, so both must refer to the
        // same task.
        if (mController.getNextUpload() == null) {
            mCurrentlyUploading = false;
            this.stopSelf();
        } else {
            startUpdate(mController.currentUpdateVideoDynamic);
        }
    }
}
