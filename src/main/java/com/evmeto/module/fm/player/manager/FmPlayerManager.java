package com.evmeto.module.fm.player.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.module.base.callback.FmAnimStateListener;
import com.evmeto.module.fm.bean.FmShowDetailBean;
import com.evmeto.module.fm.player.FmPlayerConstants;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.listener.AbsFmPlayerListener;
import com.evmeto.module.fm.player.listener.IFmPlayerListener;
import com.evmeto.module.fm.player.service.FmPlayerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;

/**
 * The shared state of the FM player, between FmPlayerService (which plays) and the pages (which
 * show and control it). It holds the play queue, the player state (0 idle, 1 preparing,
 * 2 playing, 3 paused), the current show and its detail, and the last progress; it tells the
 * registered listeners what happens; and it sends the service its commands. The queue given with
 * startPlay is saved so that restorePlayList can bring it back after a restart.
 */
public class FmPlayerManager {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;

    public static final int MODE_LIST_LOOP = 100;
    public static final int MODE_SHUFFLE = 101;
    public static final int MODE_SINGLE_LOOP = 102;

    static final String SP_NAME = "fm_player_prefs";
    static final String KEY_PLAY_LIST = "key_fm_play_list";
    static final String KEY_PLAY_SHOW = "key_fm_play_show";

    private static volatile FmPlayerManager instance;

    private final FmQueueManager queue;
    private final List<IFmPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<FmAnimStateListener, IFmPlayerListener> animListeners = new ConcurrentHashMap<>();
    private volatile int playerState = STATE_IDLE;
    private volatile FmMusic currentMusic;
    private volatile FmShowDetailBean showDetail;
    private volatile int currentPosition;
    private volatile int duration;
    private volatile int seekOffset;

    FmPlayerManager(FmQueueManager queue) {
        this.queue = queue;
    }

    public static FmPlayerManager getInstance() {
        if (instance == null) {
            synchronized (FmPlayerManager.class) {
                if (instance == null) {
                    instance = new FmPlayerManager(new FmQueueManager());
                }
            }
        }
        return instance;
    }

    // region listeners

    public void addPlayerListener(IFmPlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerListener(IFmPlayerListener listener) {
        listeners.remove(listener);
    }

    /** The listener hears onAnimStart when playback starts, onAnimPause when it pauses and onAnimStop when it ends. */
    public void addFmAnimStateListener(final FmAnimStateListener listener) {
        if (listener == null || animListeners.containsKey(listener)) {
            return;
        }
        IFmPlayerListener adapter = new AbsFmPlayerListener() {
            @Override
            public void onPlayerStart(FmMusic music) {
                listener.onAnimStart();
            }

            @Override
            public void onPlayerPause() {
                listener.onAnimPause();
            }

            @Override
            public void onPlayerRelease() {
                listener.onAnimStop();
            }

            @Override
            public void onCompletion() {
                listener.onAnimStop();
            }

            @Override
            public void onPlayerError(String msg) {
                listener.onAnimStop();
            }
        };
        animListeners.put(listener, adapter);
        addPlayerListener(adapter);
    }

    public void removeFmAnimStateListener(FmAnimStateListener listener) {
        if (listener == null) {
            return;
        }
        IFmPlayerListener adapter = animListeners.remove(listener);
        if (adapter != null) {
            removePlayerListener(adapter);
        }
    }

    // endregion

    // region state

    public int getPlayerState() {
        return playerState;
    }

    /** Stores the state and tells the listeners, with the current show and play mode. */
    public void setPlayerState(int state) {
        playerState = state;
        for (IFmPlayerListener l : listeners) {
            l.onStateUpdate(currentMusic, state, getPlayMode());
        }
    }

    public boolean isPlaying() {
        return playerState == STATE_PLAYING;
    }

    public boolean isBuffering() {
        return playerState == STATE_PREPARING;
    }

    public boolean isStopped() {
        return playerState == STATE_IDLE;
    }

    /** Whether a queue has been set (or restored). */
    public boolean isInitialized() {
        List<FmMusic> list = queue.getOriginalList();
        return list != null && !list.isEmpty();
    }

    /** The show the player is on; null before any. */
    @Nullable
    public FmMusic getCurrentMusic() {
        return currentMusic;
    }

    /** Sets the player's show; listeners hear onSelectChange when it differs from the last one. */
    public void setCurrentMusic(FmMusic music) {
        FmMusic old = currentMusic;
        currentMusic = music;
        if (music != null && !music.equals(old)) {
            for (IFmPlayerListener l : listeners) {
                l.onSelectChange(music);
            }
        }
    }

    /** The queue's current item, which the player moves to once it is prepared. */
    @Nullable
    public FmMusic getQueueCurrentMusic() {
        return queue.getCurrentMusic();
    }

    public String getCurrentAlbumId() {
        FmMusic music = currentMusic != null ? currentMusic : queue.getCurrentMusic();
        return music == null || music.getAlbumId() == null ? "" : music.getAlbumId();
    }

    public String getCurrentShowId() {
        return currentMusic == null || currentMusic.getShowId() == null ? "" : currentMusic.getShowId();
    }

    public String getCurrentRoomId() {
        return currentMusic == null || currentMusic.getRoomId() == null ? "" : currentMusic.getRoomId();
    }

    /** The queue in its original order (not shuffled). */
    public List<FmMusic> getMusicList() {
        return queue.getOriginalList();
    }

    /** Whether any show of the queue can be played. */
    public boolean hasPlayableMusic() {
        return queue.hasPlayingMusic();
    }

    @Nullable
    public FmShowDetailBean getShowDetail() {
        return showDetail;
    }

    public void setShowDetail(FmShowDetailBean detail) {
        showDetail = detail;
    }

    public int getPlayMode() {
        return queue.getPlayMode();
    }

    /** Position of the last progress report, in milliseconds. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Length of the current show from the last progress report, in milliseconds. */
    public int getDuration() {
        return duration;
    }

    /** Remembers how far the user last seeked (for statistics). */
    public void recordSeekOffset(int offset) {
        seekOffset = offset;
    }

    public int getSeekOffset() {
        return seekOffset;
    }

    // endregion

    // region queue requests, used by the service

    @Nullable
    public Observable<FmShowDetailBean> requestNext() {
        return queue.getNext();
    }

    @Nullable
    public Observable<FmShowDetailBean> requestPrev() {
        return queue.getPrev();
    }

    @Nullable
    public Observable<FmShowDetailBean> requestAt(int index) {
        return queue.playAt(index);
    }

    @Nullable
    public Observable<FmShowDetailBean> requestByShowId(String showId) {
        return queue.playByShowId(showId);
    }

    // endregion

    // region notifications, sent by the service

    public void notifyMusicChanged(FmMusic music) {
        currentPosition = 0;
        duration = 0;
        for (IFmPlayerListener l : listeners) {
            l.onChange(music);
        }
    }

    public void notifyPrepared() {
        for (IFmPlayerListener l : listeners) {
            l.onPrepare();
        }
    }

    public void notifyStarted() {
        for (IFmPlayerListener l : listeners) {
            l.onPlayerStart(currentMusic);
        }
    }

    public void notifyPaused() {
        for (IFmPlayerListener l : listeners) {
            l.onPlayerPause();
        }
    }

    public void notifyReleased() {
        for (IFmPlayerListener l : listeners) {
            l.onPlayerRelease();
        }
    }

    public void notifyCompletion() {
        for (IFmPlayerListener l : listeners) {
            l.onCompletion();
        }
    }

    public void notifyError(String msg) {
        for (IFmPlayerListener l : listeners) {
            l.onPlayerError(msg);
        }
    }

    public void notifyBufferStart() {
        for (IFmPlayerListener l : listeners) {
            l.onStartBuff();
        }
    }

    public void notifyBufferEnd() {
        for (IFmPlayerListener l : listeners) {
            l.onBuffEnd();
        }
    }

    public void notifyBufferProgress(int percent) {
        for (IFmPlayerListener l : listeners) {
            l.onBufProcessUpdate(percent);
        }
    }

    public void notifyProgress(int current, int total) {
        currentPosition = current;
        duration = total;
        for (IFmPlayerListener l : listeners) {
            l.onProcessUpdate(current, total);
        }
    }

    public void notifySeekComplete() {
        for (IFmPlayerListener l : listeners) {
            l.onSeekComplete();
        }
    }

    // endregion

    // region controls

    /**
     * Makes the shows the queue and plays the one with showId (the first when it is not found).
     * The queue is saved for restorePlayList.
     */
    public void play(Context context, List<FmMusic> musics, String showId) {
        if (context == null || musics == null || musics.isEmpty()) {
            return;
        }
        int position = 0;
        for (int i = 0; i < musics.size(); i++) {
            if (TextUtils.equals(musics.get(i).getShowId(), showId)) {
                position = i;
                break;
            }
        }
        List<FmMusic> copy = new ArrayList<>(musics);
        String startShowId = copy.get(position).getShowId();
        queue.setList(copy, position);
        savePlayList(context, musics, startShowId);
        FmPlayerService.startCommand(context, FmPlayerConstants.ACTION_PLAYER_PLAY_SHOW_ID,
                FmPlayerConstants.INTENT_KEY_MUSIC_ID, startShowId);
    }

    /**
     * Plays an album's shows from the one with showId (the first when showId is null or not in the
     * album). When that album is already playing and no other show is asked for, playback just
     * goes on.
     */
    public void startPlay(Context context, List<FmMusic> musics, String albumId, String albumName, String showId) {
        if (context == null || musics == null || musics.isEmpty()) {
            return;
        }
        for (FmMusic music : musics) {
            if (TextUtils.isEmpty(music.getAlbumId())) {
                music.setAlbumId(albumId);
            }
            if (TextUtils.isEmpty(music.getAlbumName())) {
                music.setAlbumName(albumName);
            }
        }
        queue.setSourceId(albumId);
        if (playerState != STATE_IDLE && TextUtils.equals(getCurrentAlbumId(), albumId)
                && (TextUtils.isEmpty(showId) || TextUtils.equals(getCurrentShowId(), showId))) {
            return;
        }
        play(context, musics, showId);
    }

    /** Starts the queue: resumes a paused show, or prepares the current one when idle. */
    public void play(Context context) {
        if (context == null) {
            return;
        }
        if (playerState == STATE_PAUSED) {
            startPlayer(context);
        } else if (playerState == STATE_IDLE) {
            FmMusic music = queue.getCurrentMusic();
            if (music != null) {
                FmPlayerService.startCommand(context, FmPlayerConstants.ACTION_PLAYER_PLAY_SHOW_ID,
                        FmPlayerConstants.INTENT_KEY_MUSIC_ID, music.getShowId());
            } else {
                FmPlayerService.startCommand(context, FmPlayerConstants.ACTION_PLAYER_PREPARE);
            }
        }
    }

    /**
     * Pauses while playing, otherwise starts; returns the state the player is heading to (3 or 2).
     */
    public int togglePlay(Context context) {
        if (playerState == STATE_PLAYING || playerState == STATE_PREPARING) {
            pausePlayer(context);
            return STATE_PAUSED;
        }
        play(context);
        return STATE_PLAYING;
    }

    /** Moves to the next play mode (list loop, shuffle, single loop, then list loop again). */
    public int switchPlayMode(Context context) {
        int mode;
        switch (queue.getPlayMode()) {
            case MODE_LIST_LOOP:
                mode = MODE_SHUFFLE;
                break;
            case MODE_SHUFFLE:
                mode = MODE_SINGLE_LOOP;
                break;
            default:
                mode = MODE_LIST_LOOP;
                break;
        }
        queue.setPlayMode(mode);
        if (context != null) {
            FmPlayerService.startCommand(context, FmPlayerConstants.ACTION_MODE_CHANGE_TO_SINGLE,
                    FmPlayerConstants.INTENT_KEY_LOOP,
                    mode == MODE_SINGLE_LOOP ? FmPlayerConstants.LOOP_ON : FmPlayerConstants.LOOP_OFF);
        }
        for (IFmPlayerListener l : listeners) {
            l.onPlayerModeChanged(mode);
        }
        return mode;
    }

    public static void startPlayer(Context context) {
        if (context != null) {
            FmPlayerService.startCommand(context, FmPlayerConstants.ACTION_PLAYER_START);
        }
    }

    public static void pausePlayer(Context context) {
        if (context != null) {
            FmPlayerService.startCommand(context, FmPlayerConstants.ACTION_PLAYER_PAUSE);
        }
    }

    public static void playNext(Context context) {
        if (context != null) {
            FmPlayerService.startCommand(context, FmPlayerConstants.ACTION_PLAYER_NEXT);
        }
    }

    public static void playPrevious(Context context) {
        if (context != null) {
            FmPlayerService.startCommand(context, FmPlayerConstants.ACTION_PLAYER_PREV);
        }
    }

    /** Seeks to a position in milliseconds. */
    public static void seekTo(Context context, int position) {
        if (context != null) {
            FmPlayerService.startCommand(context, FmPlayerConstants.ACTION_PLAYER_SEEKTO,
                    FmPlayerConstants.SEEK_VALUE, position);
        }
    }

    /** Stops playback, closes the notification and releases the player. */
    public static void closeAll(Context context) {
        if (context != null) {
            FmPlayerService.startCommand(context, FmPlayerConstants.ACTION_PAUSE_AND_CLOSE_NOTIFICATION);
            FmPlayerService.startCommand(context, FmPlayerConstants.ACTION_PLAYER_RELEASE);
        }
    }

    /** Puts back the last saved queue, on the show that was playing, without starting it. */
    public static void restorePlayList(Context context) {
        FmPlayerManager manager = getInstance();
        if (context == null || manager.isInitialized()) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(KEY_PLAY_LIST, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<FmMusic> list;
        try {
            list = JSON.parseArray(json, FmMusic.class);
        } catch (Exception e) {
            sp.edit().remove(KEY_PLAY_LIST).remove(KEY_PLAY_SHOW).apply();
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        String showId = sp.getString(KEY_PLAY_SHOW, "");
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getShowId(), showId)) {
                position = i;
                break;
            }
        }
        manager.queue.setList(list, position);
        manager.setCurrentMusic(manager.queue.getCurrentMusic());
    }

    private static void savePlayList(Context context, List<FmMusic> list, String showId) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_PLAY_LIST, JSON.toJSONString(list))
                .putString(KEY_PLAY_SHOW, showId)
                .apply();
    }

    // endregion
}
