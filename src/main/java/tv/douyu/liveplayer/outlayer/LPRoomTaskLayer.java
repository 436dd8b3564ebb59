/*
 * Drives a room task icon whose configuration comes from requestActConf. getActConf stores the
 * result in roomTaskConf and in the current RoomInfoBean, then notifies the registered Callback; a
 * failure clears both and reports null. show() loads the icon, makes the view visible and may open
 * a guide dialog, which is shown at most once per actid in landscape; which actids have been seen
 * is kept as a string set in SpHelper. Tapping the icon opens LPRoomTaskDialog with the configured
 * link. hide() dismisses both dialogs and clears the config in both places, so show() does nothing
 * until the next successful fetch.
 */
package tv.douyu.liveplayer.outlayer;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.beans.RoomTaskConfBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.HashSet;
import java.util.Set;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.liveplayer.dialog.LPRoomTaskDialog;
import tv.douyu.liveplayer.dialog.LPRoomTaskGuideDialog;
import tv.douyu.misc.helper.FastLiveHelper;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.view.CustomImageView;

public class LPRoomTaskLayer extends CustomImageView implements View.OnClickListener {
    /**
     * Preference key for the set of actids whose guide has already been shown.
     */
    public static final String KEY_ROOM_TASK_GUIDE = "room_tasknew_guide";
    public static final String KEY_ROOM_TASK_SHARE_TIP = "room_tasknew_share_tip";
    /**
     * Non-null only between a successful getActConf and the next hide() or failure.
     */
    private RoomTaskConfBean roomTaskConf = null;
    private LPRoomTaskGuideDialog guideDialog;

    private LPRoomTaskDialog taskDialog;
    private Callback callback;
    private SpHelper spHelper = new SpHelper();

    public LPRoomTaskLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        // Taps before a config arrives, or without room info, do nothing.
        if (roomInfoBean == null || roomTaskConf == null) {
            return;
        }
        boolean isMglive = FastLiveHelper.isMgliveCategory(roomInfoBean.getCid1(), roomInfoBean.getCid2(), roomInfoBean.getCate2Name());
        // A new dialog is created on every tap. Only the latest one is kept for hide() to dismiss.
        taskDialog = new LPRoomTaskDialog(getContext());
        taskDialog.showTask(roomTaskConf.getLink(), isMglive);
        PointManager.getInstance().addDotWithParams("click_gifttask_box|page_studio_l", DotUtil.toJsonPairs("tid", roomInfoBean.getCid2()));
    }

    public boolean hasRoomTask() {
        // Requires status "1" as well as a config. show() itself checks only that the config is
        // non-null.
        return roomTaskConf != null && "1".equals(roomTaskConf.getStatus());
    }

    public void show() {
        if (roomTaskConf != null) {
            showGuideIfNeeded(roomTaskConf);
            ImageLoader.getInstance().loadImage(this, roomTaskConf.getIcon());
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
            guideDialog = null;
        }
        if (taskDialog != null && taskDialog.isShowing()) {
            taskDialog.dismiss();
            taskDialog = null;
        }
        // Also cleared on the RoomInfoBean so both copies of the config stay in step.
        roomTaskConf = null;
        if (RoomInfoManager.getInstance().getRoomInfoBean() != null) {
            RoomInfoManager.getInstance().getRoomInfoBean().setRoomTaskConf(null);
        }
    }

    public void cancelTaskGuide() {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
            guideDialog = null;
        }
    }

    private void showGuideIfNeeded(final RoomTaskConfBean conf) {
        if (conf == null) {
            return;
        }
        boolean isShown = isGuideShown(conf.getActid());
        // The guide is loaded only in landscape and only for an actid not yet recorded. It is
        // shown from the load callback.
        if (DYWindowUtils.isLandscape() && !isShown) {
            guideDialog = new LPRoomTaskGuideDialog(getContext());
            guideDialog.loadGuide(conf.getGuide(), new LPRoomTaskGuideDialog.LoadGuideCallback() {
                @Override
                public void onGuideLoaded() {
                    showGuideDialog(conf.getActid());
                }
            });
        }
    }

    private void showGuideDialog(final String actid) {
        // Skips when hide() or cancelTaskGuide cleared the dialog during loading, or when it is
        // already showing.
        if (guideDialog == null || guideDialog.isShowing()) {
            return;
        }
        // Deferred with post, and the checks below are repeated at run time. The activity may have
        // finished, the dialog may have been cleared, or the orientation may have changed since
        // the guide loaded.
        post(new Runnable() {
            @Override
            public void run() {
                boolean isAviable = getContext() instanceof Activity
                        && !((Activity) getContext()).isDestroyed()
                        && !((Activity) getContext()).isFinishing();
                if (isAviable && guideDialog != null && DYWindowUtils.isLandscape()) {
                    guideDialog.show();
                    // The actid is recorded only after the dialog really shows, so a skipped guide
                    // can appear on a later show().
                    saveGuideShown(actid);
                }
            }
        });
    }

    private boolean isGuideShown(String actid) {
        // Any error reading the set counts as not shown, which lets the guide appear again.
        try {
            Set<String> shownList = spHelper.getStringSet(KEY_ROOM_TASK_GUIDE);
            return shownList != null && shownList.contains(actid);
        } catch (Exception e) {
            return false;
        }
    }

    private void saveGuideShown(String actid) {
        // An empty or null actid is never recorded.
        if (!TextUtils.isEmpty(actid)) {
            try {
                Set<String> shownList = spHelper.getStringSet(KEY_ROOM_TASK_GUIDE);
                if (shownList == null) {
                    shownList = new HashSet<>();
                }
                shownList.add(actid);
                spHelper.putStringSet(KEY_ROOM_TASK_GUIDE, shownList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getActConf(String ids) {
        // Without a network connection it returns without calling the callback, so no onConfResult
        // arrives for this request.
        if (!DYNetUtils.isNetworkAvailable()) {
            return;
        }
        MasterLog.debug("请求getActConf接口：" + ids);
        APIHelper.getInstance().requestActConf(ids, new DefaultCallback<RoomTaskConfBean>() {
            @Override
            public void onSuccess(RoomTaskConfBean o) {
                handleSuccess(o);
            }

            public void handleSuccess(RoomTaskConfBean bean) {
                super.onSuccess(bean);
                // Overwrites any previous config, then notifies the callback before copying the
                // config into the current RoomInfoBean.
                roomTaskConf = bean;
                if (callback != null) {
                    callback.onConfResult(bean);
                }
                if (RoomInfoManager.getInstance().getRoomInfoBean() != null) {
                    RoomInfoManager.getInstance().getRoomInfoBean().setRoomTaskConf(roomTaskConf);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // The callback receives null after the stored config is cleared.
                roomTaskConf = null;
                if (RoomInfoManager.getInstance().getRoomInfoBean() != null) {
                    RoomInfoManager.getInstance().getRoomInfoBean().setRoomTaskConf(null);
                }

                if (callback != null) {
                    callback.onConfResult(null);
                }
            }

        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onConfResult(RoomTaskConfBean data);
    }
}
