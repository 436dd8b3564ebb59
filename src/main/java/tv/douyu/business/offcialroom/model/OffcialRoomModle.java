/*
 * Holds the official room's program and follow state and loads both through APIHelper, reporting
 * each success through OffcialRoomDataCallback. A play list load runs updatePrograms, which picks
 * the current and next program by server time and trims the list to programs not yet ended that
 * start within six hours. The bean is stored and the callback fires only after that. Following is
 * toggled against the server, and the reply replaces the local flag and count. Failures only log
 * and leave state unchanged. reset clears the picks and can clear the channel id, after which
 * loadPlayList does nothing.
 */
package tv.douyu.business.offcialroom.model;

import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.business.offcialroom.IOffcialRoomContract;
import tv.douyu.business.offcialroom.OffcialRoomPresenter;
import tv.douyu.business.offcialroom.model.bean.OffcialRoomFollowBean;
import tv.douyu.business.offcialroom.model.bean.OffcialRoomPlayListBean;
import tv.douyu.business.offcialroom.model.bean.OffcialRoomProgramBean;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;

public class OffcialRoomModle {
    /** 只显示6小时内的节目 */
    private static final long SIX_HOUR_WINDOW_MS = 6 * 3600 * 1000L;

    private String channelId;
    private IOffcialRoomContract.OffcialRoomDataCallback dataCallback;
    private OffcialRoomPlayListBean playListBean;

    private OffcialRoomProgramBean currentProgram;
    private OffcialRoomProgramBean nextProgram;
    /**
     * Position of the current program in the untrimmed list, or -1 when there is none.
     */
    private int currentIndex = -1;

    private boolean followed = false;
    /**
     * Count kept as the server's string; it reads "0" until a load succeeds.
     */
    private String followCount = "0";

    public OffcialRoomModle(String channelId) {
        this.channelId = channelId;
    }

    public void setDataCallback(IOffcialRoomContract.OffcialRoomDataCallback callback) {
        this.dataCallback = callback;
    }

    public void loadPlayList() {
        // An empty channel id, as left by reset(true), skips the request entirely.
        if (!TextUtils.isEmpty(channelId)) {
            APIHelper.getInstance().getOffcialRoomPlayList(channelId, new DefaultCallback<OffcialRoomPlayListBean>() {
                @Override
                public void onSuccess(OffcialRoomPlayListBean bean) {
                    if (MasterLog.isDebug()) {
                        MasterLog.debug(OffcialRoomPresenter.LOG_TAG, "请求节目单成功：" + bean.toString());
                    }
                    super.onSuccess(bean);

                    // Picks are computed and the list trimmed before the bean is stored and the
                    // callback runs, so the presenter reads the trimmed list and the new picks.
                    boolean changed = updatePrograms(bean);
                    playListBean = bean;
                    if (dataCallback != null) {
                        dataCallback.onAnchorStateChanged(changed);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    if (MasterLog.isDebug()) {
                        MasterLog.debug(OffcialRoomPresenter.LOG_TAG, "请求节目单失败：" + msg);
                    }
                }
            });
        }
    }

    public void loadFollowState() {
        // Unlike loadPlayList, this sends the request even with an empty channel id.
        APIHelper.getInstance().getOffcialRoomFollowState(channelId, new DefaultCallback<OffcialRoomFollowBean>() {
            @Override
            public void onSuccess(OffcialRoomFollowBean bean) {
                if (MasterLog.isDebug()) {
                    MasterLog.debug(OffcialRoomPresenter.LOG_TAG, "请求关注状态成功：" + bean.toString());
                }
                super.onSuccess(bean);
                followed = bean.hasFollowed();
                followCount = bean.getCount();
                if (dataCallback != null) {
                    dataCallback.onDataLoaded();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (MasterLog.isDebug()) {
                    MasterLog.debug(OffcialRoomPresenter.LOG_TAG, "请求关注状态失败：" + msg);
                }
            }
        });
    }

    public void toggleFollow() {
        // Dot stat is "1" when this click follows and "0" when it unfollows, with the current
        // program's room id or an empty string.
        PointManager.getInstance().addDot("click_official_list_follow|page_studio_p", DotUtil.toJsonPairs("stat", followed ? "0" : "1", "chan_id", channelId, "rid", currentProgram == null ? "" : currentProgram.getRoomId()));
        // Requests the opposite of the local flag; the log below reads followed before it is
        // updated, so its message matches the state before the click.
        APIHelper.getInstance().followOffcialRoom(!followed, channelId, new DefaultCallback<OffcialRoomFollowBean>() {
            @Override
            public void onSuccess(OffcialRoomFollowBean bean) {
                if (MasterLog.isDebug()) {
                    MasterLog.debug(OffcialRoomPresenter.LOG_TAG, followed ? "取消关注成功：" + bean.toString() : "关注成功：" + bean.toString());
                }
                super.onSuccess(bean);
                // The server's reply, not the requested value, becomes the new state.
                followed = bean.hasFollowed();
                followCount = bean.getCount();
                if (dataCallback != null) {
                    dataCallback.onPendantVisibilityChanged(followed);
                }
            }
        });
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public String getFollowCount() {
        return followCount;
    }

    public OffcialRoomPlayListBean getPlayListBean() {
        return playListBean;
    }

    public List<OffcialRoomProgramBean> getPlayList() {
        return playListBean == null ? null : playListBean.getPlayList();
    }

    public OffcialRoomProgramBean getCurrentProgram() {
        return currentProgram;
    }

    public OffcialRoomProgramBean getNextProgram() {
        return nextProgram;
    }

    public boolean hasCurrentProgram() {
        return currentProgram != null;
    }

    public boolean hasNextProgram() {
        return nextProgram != null;
    }

    /**
     * Passing true clears the channel id, which disables later play list loads, while false keeps
     * it; follow state is left as is.
     */
    public void reset(boolean keepChannelId) {
        currentProgram = null;
        nextProgram = null;
        currentIndex = -1;
        if (keepChannelId) {
            channelId = "";
        }
    }

    /**
     * Returns true only when at least one program comes before the six hour bound; otherwise
     * current and next stay null and the list is not trimmed.
     */
    private boolean updatePrograms(OffcialRoomPlayListBean bean) {
        boolean changed = false;
        if (bean != null && bean.getPlayList() != null) {
            currentProgram = null;
            nextProgram = null;
            currentIndex = -1;
            long windowStart = DYNetTime.getServerTimeSeconds() * 1000L + SIX_HOUR_WINDOW_MS;
            int windowIndex = 0;
            int endedIndex = 0;
            int startedIndex = 0;
            // windowIndex counts programs started by now, startedIndex those already ended, and
            // endedIndex those scanned before the break. Example with now 1000 s and programs A
            // 0–500, B 500–2000, C 2000–3000 and D starting at 22600: A gives 1,1,1; B is current
            // at index 1 and gives 2,1,2; C gives 2,1,3; D meets the bound and breaks.
            for (OffcialRoomProgramBean program : bean.getPlayList()) {
                if (DYNumberUtils.parseLong(program.getStartTime()) <= DYNetTime.getServerTimeSeconds() && DYNumberUtils.parseLong(program.getEndTime()) > DYNetTime.getServerTimeSeconds()) {
                    // Current and next are cleared before the loop and set only when found in
                    // this list.
                    currentProgram = program;
                    currentIndex = endedIndex;
                }
                if (DYNetTime.getServerTimeSeconds() >= DYNumberUtils.parseLong(program.getStartTime())) {
                    windowIndex++;
                }
                if (DYNumberUtils.parseLong(program.getEndTime()) <= DYNetTime.getServerTimeSeconds()) {
                    startedIndex++;
                }
                if (windowStart <= DYNumberUtils.parseLong(program.getStartTime()) * 1000L) {
                    break;
                }
                endedIndex++;
            }

            if (endedIndex > 0) {
                if (windowIndex > -1 && windowIndex < bean.getPlayList().size()) {
                    // With the list ordered by start, windowIndex is the first program not yet
                    // started, C in the example; past the end of the list, next stays null.
                    nextProgram = bean.getPlayList().get(windowIndex);
                }
                // Keeps programs from the first one not yet ended up to the bound, B and C in the
                // example; subList returns a view backed by the original list.
                bean.setPlayList(bean.getPlayList().subList(startedIndex, endedIndex));
                if (MasterLog.isDebug()) {
                    MasterLog.debug(OffcialRoomPresenter.LOG_TAG, "截取6小时内节目单：" + bean.toString());
                }
                changed = true;
            }
            return changed;
        }
        return false;
    }
}
