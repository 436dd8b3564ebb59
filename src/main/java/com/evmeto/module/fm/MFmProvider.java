/*
 * Entry point that other modules reach through the router to open FM pages and to control the FM
 * player. Page launches check the context and the id first, and add the new-task flag when the
 * context is not an Activity. Player calls go to the FmPlayerManager singleton. Several lifecycle
 * hooks from other players all fall through to pausePlay.
 */
package com.evmeto.module.fm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.module.base.callback.FmAnimStateListener;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.fm.pages.fmdetail.FMDetailActivity;
import com.evmeto.module.fm.pages.player.FMPlayerActivity;
import com.evmeto.module.fm.player.manager.FmPlayerManager;

/**
 * FM模块对外提供的接口: opening FM pages, and the player control other parts need. Whenever
 * another player (live room, video, float window) starts, FM pauses.
 */
@Route
public class MFmProvider implements IModuleFmProvider {

    /** The activity that hosts the FM home page. */
    static final String FM_HOME_ACTIVITY = "tv.douyu.view.activity.audiolive.FMAudioLiveActivity";

    @Override
    public void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, FM_HOME_ACTIVITY);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void openFm(String link, Context context) {
        // The link is passed on unchanged as an album id.
        openAlbum(link, context);
    }

    @Override
    public void openAlbum(String albumId, Context context) {
        if (context != null && !TextUtils.isEmpty(albumId)) {
            FMDetailActivity.showAlbumDetail(albumId, context);
        }
    }

    @Override
    public void openRadio(String radioId, Activity activity) {
        openAlbum(radioId, activity);
    }

    @Override
    public void openProgram(String radioId, String programId, Activity activity) {
        if (activity != null && !TextUtils.isEmpty(radioId)) {
            FMPlayerActivity.show(activity, radioId, programId);
        }
    }

    @Override
    public void playRadio(String radioId, Activity activity) {
        if (activity != null && !TextUtils.isEmpty(radioId)) {
            // Same as openProgram, but with an empty program id.
            FMPlayerActivity.show(activity, radioId, "");
        }
    }

    @Override
    public void playProgram(String radioId, String programId, Activity activity) {
        openProgram(radioId, programId, activity);
    }

    @Override
    public boolean isPlaying() {
        return FmPlayerManager.getInstance().isPlaying();
    }

    @Override
    public boolean isBuffering() {
        return FmPlayerManager.getInstance().isBuffering();
    }

    @Override
    public void pausePlay(Context context) {
        int state = FmPlayerManager.getInstance().getPlayerState();
        // Only a playing or preparing player is paused, so calls while idle or already paused do
        // nothing.
        if (state == FmPlayerManager.STATE_PLAYING || state == FmPlayerManager.STATE_PREPARING) {
            FmPlayerManager.pausePlayer(context);
        }
    }

    @Override
    public void resumePlay(Context context) {
        // Only a paused player is restarted; any other state is left alone, so this never starts
        // playback from idle.
        if (FmPlayerManager.getInstance().getPlayerState() == FmPlayerManager.STATE_PAUSED) {
            FmPlayerManager.startPlayer(context);
        }
    }

    @Override
    public void onLiveRoomOpened(Activity activity) {
        // Each hook here and below only pauses FM through pausePlay, with the same state checks.
        pausePlay(activity);
    }

    @Override
    public void attachActivity(Activity activity) {
        pausePlay(activity);
    }

    @Override
    public void bindFmPresenter(Context context) {
        pausePlay(context);
    }

    @Override
    public void onVideoPlay(Context context) {
        pausePlay(context);
    }

    @Override
    public void onVodStartPlay(Context context) {
        pausePlay(context);
    }

    @Override
    public void addFmAnimStateListener(FmAnimStateListener listener) {
        // Registration is forwarded to the player manager singleton, and removeFmAnimStateListener
        // undoes it the same way.
        FmPlayerManager.getInstance().addFmAnimStateListener(listener);
    }

    @Override
    public void removeFmAnimStateListener(FmAnimStateListener listener) {
        FmPlayerManager.getInstance().removeFmAnimStateListener(listener);
    }
}
