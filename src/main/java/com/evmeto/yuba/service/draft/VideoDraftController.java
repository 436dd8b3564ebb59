/*
 * Connects the post list to stored video drafts: it requeues a draft for upload, cancels or
 * discards one, and turns the newest drafts into BasePostNew items for display. Storage goes
 * through VideoDraftImpl, whose writes run in the background, while uploads go to the
 * application's video upload controller. Listed items carry localVideoType 1 for drafts in state
 * "200" and 2 otherwise, and cancelVideoUpload relies on that value.
 */
package com.evmeto.yuba.service.draft;

import com.evmeto.localbridge.data.database.DBRxHelper;
import com.evmeto.localbridge.data.database.DBSubscriber;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.bean.BasePostNews.BasePostNew;
import com.evmeto.yuba.bean.videoupload.VideoDynamicUpload;
import com.evmeto.yuba.data.LoginUserManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class VideoDraftController {
    private VideoDraftController() {
    }

    public static VideoDraftController mInstance;

    public static VideoDraftController getInstance() {
        if (mInstance == null)
            synchronized (VideoDraftController.class) {
                if(mInstance == null) {
                    mInstance = new VideoDraftController();
                }
            }
        return mInstance;
    }

    /**
     * Reads the draft synchronously on the calling thread and marks it "200" so getAllToUpload
     * will select it. It then queues the save and hands the same object to the upload controller.
     * Because the save runs in the background, it can finish after the upload has started.
     */
    public void doVideoReUpload(BasePostNew basePostNew) {
        VideoDynamicUpload draft = VideoDraftImpl.getInstance().get(basePostNew.taskId);
        draft.mState = "200";
        VideoDraftImpl.getInstance().saveOrUpdate(draft);
        YubaApplication.getInstance().getVideoDynamicUploadController().add2Upload(draft);
    }

    public void cancelVideoUpload(BasePostNew basePostNew) {
        // Type 1 means the draft was in state "200" when it was listed, so an upload task may
        // exist and is cancelled as well; any other type only deletes the stored row.
        if (basePostNew.localVideoType == 1) {
            VideoDraftImpl.getInstance().delete(basePostNew.taskId);
            YubaApplication.getInstance().getVideoDynamicUploadController().cancelTask(basePostNew.taskId);
        } else {
            VideoDraftImpl.getInstance().delete(basePostNew.taskId);
        }
    }

    public void getLocalVideo(final VideoDraftImpl.OnDBQueryCallback<List<BasePostNew>> callback) {
        DBRxHelper.getInstance().doBackgroundCallback(new DBRxHelper.BackgroundTask<List<VideoDynamicUpload>>() {
            @Override
            public List<VideoDynamicUpload> onBackground() {
                // Fetches at most the five newest drafts of the current user.
                return VideoDraftImpl.getInstance().getAllByCondition(5);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DBSubscriber<List<VideoDynamicUpload>>() {
            @Override
            public void onSuccess(List<VideoDynamicUpload> videoDynamicUploads) {
                List<BasePostNew> resultList = new ArrayList<>();
                for (VideoDynamicUpload draft : videoDynamicUploads) {
                    BasePostNew basePostNew = new BasePostNew();
                    basePostNew.localVideoType = "200".equals(draft.mState) ? 1 : 2;
                    // Every item shows the logged-in user's name, avatar and sex, plus one video
                    // whose thumb is the draft's local path.
                    basePostNew.nickName = LoginUserManager.getInstance().getNickName();
                    basePostNew.avatar = LoginUserManager.getInstance().getAvatar();
                    basePostNew.sex = LoginUserManager.getInstance().getSex();
                    basePostNew.taskId = draft.taskId;
                    basePostNew.content = draft.content;
                    ArrayList<BasePostNew.Video> videoList = new ArrayList<>();
                    BasePostNew.Video video = new BasePostNew.Video();
                    video.thumb = draft.path;
                    videoList.add(video);
                    basePostNew.video = videoList;
                    resultList.add(basePostNew);
                }
                callback.onCallback(resultList);
            }

            @Override
            public void onFail() {
                super.onFail();
                // A failed query still answers the callback, with an empty list.
                callback.onCallback(new ArrayList<BasePostNew>());
            }
        });
    }
}
