/*
 * Shows a follow prompt dialog for the room's streamer on two timers that start schedules. After
 * 30 seconds, a check fires when this streamer has been counted more than five times and not yet
 * prompted today. After 10 minutes, a second check fires at most once per room per 24 hours. Both
 * run on Timer threads and post to the activity's UI thread before touching the dialog or state.
 * Per-user history is stored as JSON through SPAppManager: a per-day set of prompted streamer uids
 * and a running count per streamer uid. The suppressed flag vetoes both paths, and cancelAll stops
 * any pending check.
 */
package tv.douyu.liveplayer.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SPAppManager;
import tv.douyu.model.bean.UserBehaviourBean;
import tv.douyu.view.dialog.FollowDialog;

public class LiveShowFollowTipManager {
    /**
     * When true, neither path shows anything; it is read at the moment a timer fires.
     */
    private boolean suppressed;
    private MemberInfoResBean memberInfo;
    private RoomInfoBean roomInfo;
    /**
     * Holds the last loaded history; each check reloads it from storage before use.
     */
    private UserBehaviourBean behaviour = null;
    /**
     * Set at construction; true forces dialog type 1 whatever the current orientation.
     */
    private boolean landscape;
    private Timer followTimer;
    private Timer cdTimer;
    private FollowDialog dialog;
    private TimerTask followTask;
    private TimerTask delayTask;
    /**
     * Passed to the dialog and the tracking point: "1" for the 10-minute path, "2" for the
     * 30-second path.
     */
    private String source;
    private int showType;

    public LiveShowFollowTipManager(RoomInfoBean roomInfo, MemberInfoResBean memberInfo, boolean Landscape) {
        this.roomInfo = roomInfo;
        this.memberInfo = memberInfo;
        this.landscape = Landscape;
    }


    public void setSuppressed(boolean suppress) {
        suppressed = suppress;
    }


    public void start(final Activity activity, final RoomRtmpInfo info) {
        // Calling start again replaces both pending timers, and each 30-second check that runs
        // adds one to this streamer's count.
        scheduleDelayedTip(activity, info);
        scheduleFollowTip(activity);
    }


    /**
     * 10分钟关注引导
     */
    private void scheduleDelayedTip(final Activity activity, final RoomRtmpInfo info) {
        // Any earlier timer is cancelled first so only one 10-minute check is pending;
        // Timer.cancel also ends its thread.
        if (cdTimer != null) {
            cdTimer.cancel();
            cdTimer = null;
        }
        cdTimer = new Timer();
        if (delayTask != null) {
            delayTask.cancel();
            delayTask = null;
        }
        delayTask = new TimerTask() {
            @Override
            public void run() {
                if (activity != null) {
                    // TimerTask runs on the Timer's thread, so the dialog work is posted to the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null) {
                                tryShowTip(activity, info);
                            }
                        }
                    });
                }
            }
        };
        cdTimer.schedule(delayTask, 10 * 60 * 1000);//延时10分钟
    }


    private void tryShowTip(Activity host, RoomRtmpInfo info) {
        // The prompt applies only if the stream info still refers to the room this manager was
        // built for.
        if (roomInfo != null && info != null
                && TextUtils.equals(info.getRoomId(), roomInfo.getRoomId())) {

            // The streamer is never prompted to follow themselves.
            if (!TextUtils.equals(roomInfo.getOwnerUid(), UserInfoManger.getInstance().getUserString("uid"))) {
                if (UserInfoManger.getInstance().hasNickname()) {
                    if (!suppressed) {
                        // The last prompt time is keyed by room id and defaults to 0, so a room
                        // never prompted passes the 24-hour test.
                        long showTime = UserInfoManger.getInstance().getConfigPrefs().getLong(roomInfo.getRoomId(), 0);
                        // Example: a prompt yesterday at 09:00 and a check today at 08:00 are 23
                        // hours apart, so no prompt. The streamer must also be absent from today's
                        // prompted set, which the 30-second path fills too.
                        if (System.currentTimeMillis() - showTime >= 24 * 60 * 60 * 1000 && !hasFollowedToday()) {

                            source = "1";
                            if (host != null && !host.isFinishing() && !host.isDestroyed()) {
                                showDialog(host);
                                // History and time are recorded only when the activity is still
                                // alive, so a finished activity leaves them untouched.
                                recordFollowToday();
                                UserInfoManger.getInstance().getConfigPrefs().edit().putLong(roomInfo.getRoomId(), System.currentTimeMillis()).apply();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 30秒后检查是否展示关注引导
     */
    private void scheduleFollowTip(final Activity activity) {
        if (followTimer != null) {
            followTimer.cancel();
            followTimer = null;
        }
        followTimer = new Timer();
        if (followTask != null) {
            followTask.cancel();
            followTask = null;
        }
        followTask = new TimerTask() {
            @Override
            public void run() {
                // Unlike the 10-minute task, a finishing activity skips the check here, so the
                // count is not bumped.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null) {
                                if (shouldShowFollowTip()) {
                                    source = "2";
                                    showDialog(activity);
                                }
                            }
                        }
                    });
                }
            }
        };
        followTimer.schedule(followTask, 30 * 1000);//延时30s
    }

    /**
     * 同一主播累计计数大于5次且当天未展示过时, 展示关注引导.
     */
    private boolean shouldShowFollowTip() {
        boolean result = false;
        if (UserInfoManger.getInstance().hasNickname()) {
            if (roomInfo != null && memberInfo != null) {
                if (!suppressed) {
                    // History is reloaded so entries saved by the other path are seen.
                    behaviour = loadBehaviour();
                    if (behaviour == null) {
                        behaviour = new UserBehaviourBean();
                    }
                    Map<String, HashSet<String>> map = behaviour.getDateUidMap();
                    String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    // The date map keeps only today's entry: on a new day it is cleared and
                    // started empty.
                    if (map.get(date) == null) {
                        map.clear();
                        map.put(date, new HashSet<String>());
                    }
                    Map<String, Integer> smap = behaviour.getUidCountMap();
                    Integer value = smap.get(roomInfo.getOwnerUid());
                    // The per-streamer count grows on every check and is never reset by date, so
                    // the sixth check is the first where value > 5. Then adding the uid to today's
                    // set blocks the rest of the day.
                    value = value == null ? 1 : value + 1;
                    smap.put(roomInfo.getOwnerUid(), value);
                    if (value > 5 && !map.get(date).contains(roomInfo.getOwnerUid())) {
                        result = true;
                        map.get(date).add(roomInfo.getOwnerUid());
                    }
                    // Saved even when nothing shows, so the increment persists.
                    SPAppManager.saveUserBehaviour(UserInfoManger.getInstance().getUid(), JSON.toJSONString(behaviour));
                }
            }
        }
        return result;
    }

    private synchronized UserBehaviourBean loadBehaviour() {
        String has = SPAppManager.getUserBehaviour(UserInfoManger.getInstance().getUid());
        // No stored history yields an empty bean; callers still handle a null parse result.
        if (TextUtils.isEmpty(has)) {
            return new UserBehaviourBean();
        }
        return JSON.parseObject(has, new TypeReference<UserBehaviourBean>(){});
    }

    private void showDialog(Activity context) {
        // Type 1 is for a landscape room, otherwise 2 in portrait and 3 elsewhere; the type goes
        // to both the dialog and the tracking point.
        if (landscape) {
            showType = 1;
        } else {
            if (DYWindowUtils.isPortrait()) {
                showType = 2;
            } else {
                showType = 3;
            }
        }
        // The dialog is built once with the first activity passed and reused afterwards.
        if (dialog == null) {
            dialog = new FollowDialog(context);
        }
        dialog.setSource(source);
        dialog.setRoomData(roomInfo, memberInfo);
        dialog.setType(showType);
        // The tracking point is sent only when show is called.
        if (context != null && !context.isFinishing()) {
            dialog.show();
            PointManager.getInstance().addPoint("show_lremind_follow|page_studio_l", DotUtil.toJsonPairs(new String[]{
                    "s_type", String.valueOf(showType),
                    "source", source}));
        }
    }

    /**
     * Stops both pending checks; a dialog already showing is left as is.
     */
    public void cancelAll() {
        if (followTimer != null) {
            followTimer.cancel();
            followTimer = null;
        }
        if (followTask != null) {
            followTask.cancel();
            followTask = null;
        }
        if (cdTimer != null) {
            cdTimer.cancel();
            cdTimer = null;
        }
        if (delayTask != null) {
            delayTask.cancel();
            delayTask = null;
        }
    }


    private boolean hasFollowedToday() {
        boolean result = false;
        behaviour = this.loadBehaviour();
        if (behaviour == null) {
            result = false;
        } else {
            Map<String, HashSet<String>> map = behaviour.getDateUidMap();
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (map.get(date) == null) {
                result = false;
            } else {
                // True only when today's set exists and holds this streamer.
                result = map.get(date).contains(roomInfo.getOwnerUid());
            }
        }
        return result;
    }

    private void recordFollowToday() {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        behaviour = loadBehaviour();
        if (behaviour == null) {
            behaviour = new UserBehaviourBean();
            HashSet<String> set = new HashSet<>();
            set.add(roomInfo.getOwnerUid());
            behaviour.getDateUidMap().put(date, set);
        } else {
            Map<String, HashSet<String>> map = behaviour.getDateUidMap();
            // A new day drops older entries before recording today's.
            if (map.get(date) == null) {
                map.clear();
                HashSet<String> set = new HashSet<>();
                set.add(roomInfo.getOwnerUid());
                map.put(date, set);
            } else {
                HashSet<String> set = map.get(date);
                if (!set.contains(roomInfo.getOwnerUid())) {
                    set.add(roomInfo.getOwnerUid());
                }
            }
        }
        // Persisted under the current user's uid, the same key loadBehaviour reads.
        SPAppManager.saveUserBehaviour(UserInfoManger.getInstance().getUid(),JSON.toJSONString(behaviour));
    }
}
