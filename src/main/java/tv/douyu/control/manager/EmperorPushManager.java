/*
 * Two seconds after scheduling, dispatches a category-rank-up event of type "redirectnw" with the
 * stored nickname and current room id through the activity's broadcast module. schedulePush
 * replaces any pending timer and task, so only the latest schedule fires; cancelPush drops it.
 */
package tv.douyu.control.manager;

import android.app.Activity;

import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.live.broadcast.events.LPLiveCateRankUpEvent;
import com.evmeto.live.common.inferfaces.IBroadcastModuleApi;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.player.core.DYPlayerView;

public class EmperorPushManager {

    private Activity activity;

    private Timer timer;

    private String nickname;
    private TimerTask pushTask;

    private DYPlayerView playerView;


    public EmperorPushManager(Activity activity, DYPlayerView playerView) {
        this.activity = activity;
        this.playerView = playerView;
    }


    /**
     * A cancelled Timer cannot schedule again, so a fresh Timer is created whenever one already
     * exists.
     */
    public void schedulePush(){
        if (timer == null) {
            timer = new Timer();
        }else {
            timer.cancel();
            timer = new Timer();
        }

        if (pushTask != null) {
            pushTask.cancel();
            pushTask = null;
        }

        pushTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread; nothing is dispatched once the activity
                // is finishing or destroyed.
                if(activity.isFinishing() || activity.isDestroyed()){
                    return;
                }
                CateRankUpBean rdkBean = new CateRankUpBean();
                // The nickname is read when the task runs, so a setNickname call within the two
                // seconds still takes effect.
                rdkBean.setNickname(getNickname());
                rdkBean.setRid(RoomInfoManager.getInstance().getRoomId());
                rdkBean.setType("redirectnw");

                IBroadcastModuleApi moduleApi = LPManagerPolymer.getManager(activity, IBroadcastModuleApi.class);
                if (moduleApi != null) {
                    moduleApi.dispatchEvent(new LPLiveCateRankUpEvent(rdkBean));
                }
            }
        };
        // Runs once, 2000 ms after scheduling.
        timer.schedule(pushTask, 2000);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * After this, schedulePush starts over with a new Timer.
     */
    public void cancelPush(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (pushTask != null) {
            pushTask.cancel();
            pushTask = null;
        }
    }

}
