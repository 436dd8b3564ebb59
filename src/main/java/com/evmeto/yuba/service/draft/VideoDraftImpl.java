/*
 * Keeps VideoDynamicUpload drafts in the video_drafts table through DBCrudHelper, one row per
 * user_id and task_id. The whole bean is stored as Gson JSON in upload_info, and its mState is
 * copied into upload_state so rows can be filtered by state. Writes (saveOrUpdate, delete,
 * deleteAll) are handed to DBRxHelper to run in the background and return at once. The plain
 * readers (get, getAll, getAllByCondition, getAllToUpload) query on the caller's thread, and
 * getVideo, getAllVideo and getAllVideoToUpload wrap them in a background task whose result
 * arrives on the Android main thread. Every query except deleteAll is scoped to the uid of the
 * user logged in when it runs.
 */
package com.evmeto.yuba.service.draft;

import android.content.ContentValues;
import android.database.Cursor;

import com.evmeto.localbridge.data.database.DBRxHelper;
import com.evmeto.localbridge.data.database.DBSubscriber;
import com.evmeto.yuba.bean.videoupload.VideoDynamicUpload;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.data.database.DBCrudHelper;
import com.evmeto.yuba.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description:视频草稿
 */
public class VideoDraftImpl {
    private VideoDraftImpl() {
    }

    private static VideoDraftImpl mInstance;

    public static VideoDraftImpl getInstance() {
        if (mInstance == null)
            synchronized (VideoDraftImpl.class) {
                if(mInstance == null) {
                    mInstance = new VideoDraftImpl();
                }
            }
        return mInstance;
    }

    /**
     * Receives a query result; the wrappers below invoke it on the main thread and only from
     * onSuccess.
     */
    public interface OnDBQueryCallback<T>{
        void onCallback(T data);
    }

    private String getTableName() {
        return "video_drafts";
    }

    private String getDraftUnique(String taskId) {
        return DraftUnique.getInstance().getVideoTaskUnique(taskId);
    }

    public void saveOrUpdate(VideoDynamicUpload draft) {
        // Null text fields are replaced with "" on the passed object itself, before the background
        // task is queued, so the caller's bean changes as well.
        final VideoDynamicUpload draftResult = dealBean(draft);
        DBRxHelper.getInstance().doBackground(new DBRxHelper.OnBackground() {
            @Override
            public void onBackground() {
                // The uid is read when the task runs, so a draft saved just before an account
                // change is filed under whichever user is current at that moment.
                String userId = LoginUserManager.getInstance().getUid();
                String identify = draftResult.taskId;
                String selection = "user_id = ? and task_id = ?";
                String[] selectionArgs = new String[] {userId, identify};
                Cursor cursor = DBCrudHelper.getInstance().query(getTableName(), selection, selectionArgs, null, null);
                if (cursor != null) {
                    String content = GsonUtil.getInstance().toJson(draftResult);
                    // An existing row only receives new JSON and a new state; user_id and task_id
                    // stay as they are because they matched the query.
                    if (cursor.moveToNext()) {
                        ContentValues cv = new ContentValues();
                        cv.put("upload_info", content);
                        cv.put("upload_state", draftResult.mState);
                        // The update reuses the same selection and arguments, so it changes
                        // exactly the rows the query found.
                        DBCrudHelper.getInstance().update(getTableName(), selection, selectionArgs, cv);
                    } else {
                        ContentValues cv = new ContentValues();
                        cv.put("user_id", userId);
                        cv.put("task_id", draftResult.taskId);
                        cv.put("upload_info", content);
                        cv.put("upload_state", draftResult.mState);
                        DBCrudHelper.getInstance().insert(getTableName(), cv);
                    }
                    cursor.close();
                }
            }
        });
    }

    /**
     * Turns a null taskId, path, content or videoId into an empty string, so the task_id query
     * always receives a non-null argument; for example, a null taskId is looked up and stored as
     * task "".
     */
    private VideoDynamicUpload dealBean(VideoDynamicUpload videoDraft) {
        videoDraft.taskId = videoDraft.taskId == null ? "" : videoDraft.taskId;
        videoDraft.path = videoDraft.path == null ? "" : videoDraft.path;
        videoDraft.content = videoDraft.content == null ? "" : videoDraft.content;
        videoDraft.videoId = videoDraft.videoId == null ? "" : videoDraft.videoId;
        return videoDraft;
    }

    /**
     * Returns the first matching row's bean decoded from upload_info, or null when no row or no
     * cursor comes back. It queries on the calling thread; getVideo is the background wrapper.
     */
    public VideoDynamicUpload get(String identify) {
        VideoDynamicUpload draft = null;
        String userId = LoginUserManager.getInstance().getUid();
        String selection = "user_id = ? and task_id = ?";
        String[] selectionArgs = new String[] {userId, identify};
        Cursor cursor = DBCrudHelper.getInstance().query(getTableName(), selection, selectionArgs, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                String content = cursor.getString(cursor.getColumnIndex("upload_info"));
                draft = GsonUtil.getInstance().fromJson(content, VideoDynamicUpload.class);
                cursor.close();
            } else {
                cursor.close();
            }
        }
        return draft;
    }

    /**
     * Decodes every draft row of the current user into a new list, which is empty when nothing
     * matches or no cursor is returned.
     */
    public List<VideoDynamicUpload> getAll() {
        List<VideoDynamicUpload> draftList = new ArrayList<>();
        String userId = LoginUserManager.getInstance().getUid();
        String selection = "user_id = ?";
        String[] selectionArgs = new String[] {userId};
        Cursor cursor = DBCrudHelper.getInstance().query(getTableName(), selection, selectionArgs, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String content = cursor.getString(cursor.getColumnIndex("upload_info"));
                VideoDynamicUpload draft = GsonUtil.getInstance().fromJson(content, VideoDynamicUpload.class);
                draftList.add(draft);
            }
            cursor.close();
        }
        return draftList;
    }

    /**
     * Works like getAll but orders newest first by _id and caps the result at nums rows. For
     * example, nums 5 builds limit "5" and returns the five most recently inserted drafts, or
     * fewer; updates keep _id, so re-saving a draft does not move it up.
     */
    public List<VideoDynamicUpload> getAllByCondition(int nums) {
        List<VideoDynamicUpload> draftList = new ArrayList<>();
        String userId = LoginUserManager.getInstance().getUid();
        String selection = "user_id = ?";
        String[] selectionArgs = new String[] {userId};
        String orderBy = "_id desc";
        String limit = String.valueOf(nums);
        Cursor cursor = DBCrudHelper.getInstance().query(getTableName(), selection, selectionArgs, orderBy, limit);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String content = cursor.getString(cursor.getColumnIndex("upload_info"));
                VideoDynamicUpload draft = GsonUtil.getInstance().fromJson(content, VideoDynamicUpload.class);
                draftList.add(draft);
            }
            cursor.close();
        }
        return draftList;
    }

    public List<VideoDynamicUpload> getAllToUpload() {
        List<VideoDynamicUpload> draftList = new ArrayList<>();
        String userId = LoginUserManager.getInstance().getUid();
        String selection = "user_id = ? and upload_state = ?";
        // Only rows whose upload_state is "200" are returned, which is the state doVideoReUpload
        // sets before queuing.
        String[] selectionArgs = new String[] {userId, "200"};
        Cursor cursor = DBCrudHelper.getInstance().query(getTableName(), selection, selectionArgs, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String content = cursor.getString(cursor.getColumnIndex("upload_info"));
                VideoDynamicUpload draft = GsonUtil.getInstance().fromJson(content, VideoDynamicUpload.class);
                draftList.add(draft);
            }
            cursor.close();
        }
        return draftList;
    }

    public void delete(final String identify) {
        DBRxHelper.getInstance().doBackground(new DBRxHelper.OnBackground() {
            @Override
            public void onBackground() {
                String userId = LoginUserManager.getInstance().getUid();
                String selection = "user_id = ? and task_id = ?";
                String[] selectionArgs = new String[] {userId, identify};
                Cursor cursor = DBCrudHelper.getInstance().query(getTableName(), selection, selectionArgs, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        DBCrudHelper.getInstance().delete(getTableName(), selection, selectionArgs);
                    }
                    cursor.close();
                }
            }
        });
    }

    public void deleteAll() {
        DBRxHelper.getInstance().doBackground(new DBRxHelper.OnBackground() {
            @Override
            public void onBackground() {
                // Only the table name is passed, with no user_id filter.
                DBCrudHelper.getInstance().deleteAll(getTableName());
            }
        });
    }

    public void getVideo(final String taskId, final OnDBQueryCallback<VideoDynamicUpload> callback) {
        DBRxHelper.getInstance().doBackgroundCallback(new DBRxHelper.BackgroundTask<VideoDynamicUpload>() {
            @Override
            public VideoDynamicUpload onBackground() {
                return get(taskId);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DBSubscriber<VideoDynamicUpload>() {
            // Only onSuccess is overridden, so the callback is not called when the query fails;
            // the same holds for the two wrappers below.
            @Override
            public void onSuccess(VideoDynamicUpload videoDraft) {
                callback.onCallback(videoDraft);
            }
        });
    }

    public void getAllVideo(final OnDBQueryCallback<List<VideoDynamicUpload>> callback) {
        DBRxHelper.getInstance().doBackgroundCallback(new DBRxHelper.BackgroundTask<List<VideoDynamicUpload>>() {
            @Override
            public List<VideoDynamicUpload> onBackground() {
                return getAll();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DBSubscriber<List<VideoDynamicUpload>>() {
            @Override
            public void onSuccess(List<VideoDynamicUpload> videoDraftList) {
                callback.onCallback(videoDraftList);
            }
        });
    }

    public void getAllVideoToUpload(final OnDBQueryCallback<List<VideoDynamicUpload>> callback) {
        DBRxHelper.getInstance().doBackgroundCallback(new DBRxHelper.BackgroundTask<List<VideoDynamicUpload>>() {
            @Override
            public List<VideoDynamicUpload> onBackground() {
                return getAllToUpload();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DBSubscriber<List<VideoDynamicUpload>>() {
            @Override
            public void onSuccess(List<VideoDynamicUpload> videoDraftList) {
                callback.onCallback(videoDraftList);
            }
        });
    }
}
