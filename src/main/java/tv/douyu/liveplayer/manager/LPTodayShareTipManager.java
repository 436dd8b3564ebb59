/*
 * Shows a share-guide dialog three minutes after start, limited by a per-day record of rooms kept
 * as JSON in app preferences. shouldShowTip loads that record, and start schedules only when the
 * share switch is on, the current room is not yet recorded for today and fewer than three rooms
 * are. When the timer fires on its own thread it records the room, then switches to the UI thread
 * to send a show event and open the dialog, whose button sends player event 2. release cancels the
 * timer and the task.
 */
package tv.douyu.liveplayer.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.liveplayer.event.DYRtmpBaseEvent;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SPAppManager;
import tv.douyu.player.core.DYPlayerManagerProxy;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.view.dialog.GuideCallDialog;

public class LPTodayShareTipManager implements DYPlayerManagerProxy {
    private Activity activity;
    private DYPlayerView playerView;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Map from a "yyyy-MM-dd" date to room ids recorded that day; loaded in shouldShowTip and
     * saved whole after each recording.
     */
    private Map<String, List<String>> sharedRoomsByDate;

    public LPTodayShareTipManager(Activity activity, DYPlayerView playerView) {
        this.activity = activity;
        this.playerView = playerView;
    }

    public void start() {
        if (!shouldShowTip()) {
            return;
        }

        // A cancelled java.util.Timer cannot schedule again, so a fresh one replaces any earlier
        // timer.
        if (timer == null) {
            timer = new Timer();
        } else {
            timer.cancel();
            timer = new Timer();
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so the room is recorded there and only the UI work is
                // posted to the activity.
                if (activity.isFinishing()) {
                    return;
                }
                recordTodayRoom();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (DYWindowUtils.isLandscape()) {
                            PointManager.getInstance().sendEvent("show_shareremd|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", "3"}));
                        } else {
                            PointManager.getInstance().sendEvent("show_shareremd|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", "2"}));
                        }
                        showShareGuide();
                    }
                });
            }
        };
        timer.schedule(timerTask, 3 * 60 * 1000);
    }

    private void recordTodayRoom() {
        // The key uses the device's default time zone, so "today" follows local time.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (sharedRoomsByDate == null) {
            sharedRoomsByDate = new HashMap<>();
        }
        List<String> todayRooms = sharedRoomsByDate.get(today);
        if (todayRooms == null) {
            todayRooms = new ArrayList<>();
        }
        todayRooms.add(RoomInfoManager.getInstance().getRoomId());
        // The whole map is saved; older dates are dropped only because shouldShowTip clears the
        // map when today has no entry.
        sharedRoomsByDate.put(today, todayRooms);
        SPAppManager.saveTodayShareRecords(JSON.toJSONString(sharedRoomsByDate));
    }

    private boolean shouldShowTip() {
        if (!AppConfig.getInstance().isShareSwitchFlagOn()) {
            return false;
        }
        sharedRoomsByDate = loadShareRecords();
        // loadShareRecords gives an empty map for empty JSON, so null comes only from parsing.
        if (sharedRoomsByDate == null) {
            return true;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<String> toadyRooms = sharedRoomsByDate.get(today);
        if (toadyRooms == null) {
            // No entry for today clears older dates, so the next save stores only today.
            sharedRoomsByDate.clear();
            return true;
        }
        if (toadyRooms.contains(RoomInfoManager.getInstance().getRoomId())) {
            return false;
        }
        // Example: two other rooms recorded today returns true; a third blocks the tip in every
        // further room that day.
        if (toadyRooms.size() < 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static and synchronized, so the preference read and JSON parse are serialized across
     * instances.
     */
    private synchronized static Map<String, List<String>> loadShareRecords() {
        String json = SPAppManager.getTodayShareRecords();
        if (TextUtils.isEmpty(json)) {
            return new HashMap<String, List<String>>();
        }
        Map<String, List<String>> records = JSON.parseObject(json,
                new TypeReference<Map<String, List<String>>>() {

                });
        return records;
    }

    private void showShareGuide() {
        final GuideCallDialog dialog = new GuideCallDialog(activity, 2, 1);
        // The dialog is not shown once the activity is gone, since the timer can fire after the
        // user has left.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DYWindowUtils.isLandscape()) {
                    PointManager.getInstance().sendEvent("click_shareremd_share|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", "3"}));
                } else {
                    PointManager.getInstance().sendEvent("click_shareremd_share|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", "2"}));
                }
                dialog.dismiss();
                playerView.sendPlayerEvent(new DYRtmpBaseEvent(2));
            }
        });
        dialog.show();
    }

    /**
     * Cancelling both stops a pending three-minute task from firing after the player closes.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

}
