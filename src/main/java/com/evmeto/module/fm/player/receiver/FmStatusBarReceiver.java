/*
 * Receives status-bar notification broadcasts and turns them into FmPlayerManager calls: next
 * track, play/pause toggle, or closing everything.
 */
package com.evmeto.module.fm.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.module.fm.player.manager.FmPlayerManager;

public class FmStatusBarReceiver extends BroadcastReceiver {
    public static final String ACTION_NAME_FM_STATUS_BAR = "air.tv.douyu.android.action.fm_status_bar";
    public static final String PARAMS = "fm_params";// 不同的功能
    public static final String ACTION_PLAY_PAUSE = "action_play_pause";
    public static final String ACTION_NEXT = "action_next";
    public static final String ACTION_PLAY_CLOSE_ALL = "action_play_close_all";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are dropped before any player state is read.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        // The command is taken from the PARAMS extra, not from the intent action checked above.
        String action = intent.getStringExtra(PARAMS);
        int state = FmPlayerManager.getInstance().getPlayerState();
        if(ACTION_NEXT.equals(action)){
            // 点击下一首
            FmPlayerManager.playNext(context);
        }else if(ACTION_PLAY_PAUSE.equals(action)){
            // 点击播放|暂停
            if(state != 0){
                // State 0 makes play/pause do nothing; state 3 resumes, and any other non-zero
                // state pauses.
                if(state == 3){
                    FmPlayerManager.startPlayer(context);
                }else{
                    FmPlayerManager.pausePlayer(context);
                }
            }

        }else if(ACTION_PLAY_CLOSE_ALL.equals(action)){
            //点击关闭
            FmPlayerManager.closeAll(context);
        }
    }
}
