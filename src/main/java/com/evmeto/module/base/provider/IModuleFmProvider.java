package com.evmeto.module.base.provider;

import android.app.Activity;
import android.content.Context;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.module.base.callback.FmAnimStateListener;

/**
 * Fm模块对外提供接口
 */
public interface IModuleFmProvider extends IDYProvider {

    /**
     * Lookup key for this provider. Changing the string changes the key the provider is resolved
     * under.
     */
    String PATH = "/IModuleFmProvider/Provider"; // provider路径

    /** Opens the FM home page. */
    void launch(Context context);

    /** Opens an FM link; the link is an album id. */
    void openFm(String link, Context context);

    /** Opens the detail page of an album. */
    void openAlbum(String albumId, Context context);

    /** Opens a radio (album) page. */
    void openRadio(String radioId, Activity activity);

    /** Opens the player on one program (show) of a radio. */
    void openProgram(String radioId, String programId, Activity activity);

    /** Plays a radio from its first program and opens the player. */
    void playRadio(String radioId, Activity activity);

    /** Plays one program of a radio and opens the player. */
    void playProgram(String radioId, String programId, Activity activity);

    boolean isPlaying();

    boolean isBuffering();

    void pausePlay(Context context);

    void resumePlay(Context context);

    /** Another player (live room, video, float window) starts: FM pauses. */
    void onLiveRoomOpened(Activity activity);

    void attachActivity(Activity activity);

    void bindFmPresenter(Context context);

    void onVideoPlay(Context context);

    void onVodStartPlay(Context context);

    /**
     * Pair each addFmAnimStateListener with removeFmAnimStateListener on the same instance.
     */
    void addFmAnimStateListener(FmAnimStateListener listener);

    void removeFmAnimStateListener(FmAnimStateListener listener);
}
