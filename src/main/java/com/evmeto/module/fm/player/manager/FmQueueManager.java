/*
 * Holds the FM play queue as two lists over the same FmMusic items: the order the caller gave, and
 * a play order that is shuffled when the mode is 101. A cursor into the play order moves forward
 * or back with wrap-around, or jumps to an item found by original index or by show id. Each move
 * marks the chosen item as current on FmPlayerManager and returns the show-detail request for it
 * without subscribing. setList must run before navigation, because every move returns null on an
 * empty queue. The mode is kept in shared preferences, so it survives restarts.
 */
package com.evmeto.module.fm.player.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.fm.FMApi;
import com.evmeto.module.fm.bean.FmShowDetailBean;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

import tv.douyu.misc.helper.SpHelper;

public class FmQueueManager implements IFmQueue {
    private static final String TAG = "FmPlayer";
    /**
     * 播放列表
     */
    private ArrayList<FmMusic> playList;

    /**
     * 原列表，不随随机变化
     */
    private ArrayList<FmMusic> originalList = new ArrayList<>();
    /**
     * Index into playList. Reads go through hasValidCurrent, because setList stores whatever
     * position it is given.
     */
    private int currentIndex = 0;

    private String sourceId;
    private SpHelper spHelper = new SpHelper("fm_station_prefs");
    /**
     * Starts at 100 but is replaced right away by the saved value in the constructor; 101 turns on
     * shuffling in this class.
     */
    private int playMode = 100;
    private FMApi fmApi;

    /**
     * Package-private, so instances are made from within this package; reads the saved mode,
     * defaulting to 100.
     */
    FmQueueManager() {
        playList = new ArrayList<>();
        playMode = spHelper.getInt("key_fm_player_mode", 100);
    }

    @Override
    public boolean hasPlayingMusic() {
        if (!isPlayListEmpty()) {
            for (FmMusic fmMusic : playList) {
                // Matches on the item's state string "1", not on what the player widget is doing.
                if ("1".equals(fmMusic.getCurrentState())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setSourceId(String sourceId) {
        // Null or empty ids are ignored and the previous id is kept.
        if (!TextUtils.isEmpty(sourceId)) {
            this.sourceId = sourceId;
        }
    }

    @Override
    public String getSourceId() {
        return sourceId;
    }

    @Nullable
    @Override
    public Observable<FmShowDetailBean> getNext() {
        Observable<FmShowDetailBean> observable;
        if (isPlayListEmpty()) {
            MasterLog.debug(TAG, "FmQueueManager getNext  list is empty");
            observable = null;
        } else {
            // Wraps to the start: with 3 items and index 2, 3 % 3 gives 0.
            currentIndex++;
            currentIndex %= playList.size();
            MasterLog.debug(TAG, "FmQueueManager getNext 顺序播放|循环播放 succ");
            FmMusic music = playList.get(currentIndex);
            observable = requestPlay(music, music.getShowId());
        }
        return observable;
    }

    @Nullable
    @Override
    public Observable<FmShowDetailBean> getPrev() {
        Observable<FmShowDetailBean> observable;
        if (isPlayListEmpty()) {
            MasterLog.debug(TAG, "FmQueueManager getprev  list is empty");
            observable = null;
        } else {
            // Wraps backward: from index 0 with 3 items, the cursor goes to 2.
            if (currentIndex == 0) {
                currentIndex = playList.size() - 1;
            } else {
                currentIndex -= 1;
            }
            MasterLog.debug(TAG, "FmQueueManager getNext 顺序播放|循环播放 succ");
            FmMusic music = playList.get(currentIndex);
            observable = requestPlay(music, music.getShowId());
        }
        return observable;
    }

    @Nullable
    @Override
    public Observable<FmShowDetailBean> playAt(int index) {
        Observable<FmShowDetailBean> observable = null;
        if (isPlayListEmpty() || isOriginalEmpty()) {
            MasterLog.debug(TAG, "FmQueueManager getprev  list is empty");
        } else if (index >= 0 && index < originalList.size()) {
            FmMusic music = originalList.get(index);
            for (int i = 0; i < playList.size(); i++) {
                FmMusic playItem = playList.get(i);
                if (TextUtils.equals(playItem.getShowId(), music.getShowId())) {
                    currentIndex = i;
                    observable = requestPlay(music, music.getShowId());
                    break;
                }
            }
        }
        return observable;
    }

    @Override
    public Observable<FmShowDetailBean> playByShowId(String showId) {
        if (isPlayListEmpty() || isOriginalEmpty() || TextUtils.isEmpty(showId)) {
            MasterLog.debug(TAG, "FmQueueManager getMusicByPos  list is empty");
            return null;
        }
        for (int i = 0; i < playList.size(); i++) {
            FmMusic music = playList.get(i);
            // Searches playList, so currentIndex lands in play order; null is returned when no
            // item has this show id.
            if (showId.equals(music.getShowId())) {
                currentIndex = i;
                return requestPlay(music, music.getShowId());
            }
        }
        return null;
    }

    @Override
    public synchronized void clear() {
        if (playList != null) {
            playList.clear();
            currentIndex = 0;
        }
        if (originalList != null) {
            originalList.clear();
        }
    }

    @Override
    public synchronized void setList(@NonNull List<FmMusic> musicList) {
        setList(musicList, 0);
    }

    @Override
    public synchronized void setList(List<FmMusic> musicList, int position) {
        if (playList != null) {
            playList.clear();
        } else {
            playList = new ArrayList<>();
        }
        if (originalList != null) {
            originalList.clear();
        } else {
            originalList = new ArrayList<>();
        }
        // originalList keeps the caller's order before any shuffle below.
        originalList.addAll(musicList);
        // position is not range-checked. In mode 101, get() throws if it is outside musicList.
        // Otherwise the index is stored as given and hasValidCurrent hides a bad value.
        currentIndex = position;
        if (playMode == 101) {
            FmMusic fmMusic = musicList.get(position);
            // Shuffles the caller's list in place, then finds the starting item again so it stays
            // current. For example, item B at position 1 may move to index 3, and currentIndex
            // becomes 3.
            Collections.shuffle(musicList);
            currentIndex = musicList.indexOf(fmMusic);
        }
        playList.addAll(musicList);
    }

    @Override
    public List<FmMusic> getOriginalList() {
        // Returns the internal list itself, so callers see later setList and clear changes.
        return originalList;
    }

    @Override
    public synchronized void setPlayMode(int mode) {
        if (playMode != mode) {
            playMode = mode;
            // Saved before any reordering, so the choice persists even when the queue is empty.
            spHelper.putInt("key_fm_player_mode", playMode);
            // Reorders only when there is a current item to keep; otherwise the new mode takes
            // effect at the next setList.
            if (hasValidCurrent() && !isOriginalEmpty()) {
                FmMusic fmMusic = playList.get(currentIndex);
                if (playMode == 101) {
                    Collections.shuffle(playList);
                } else {
                    // Any mode other than 101 restores the original order from a shallow copy that
                    // shares the same FmMusic objects, so indexOf below finds the current item
                    // again.
                    playList.clear();
                    playList = (ArrayList) originalList.clone();
                }
                currentIndex = playList.indexOf(fmMusic);
            }
        }
    }

    @Override
    public int getPlayMode() {
        return playMode;
    }

    @Override
    public FmMusic getCurrentMusic() {
        return !hasValidCurrent() ? null : playList.get(currentIndex);
    }

    @Override
    public String getCurrentAlbumId() {
        FmMusic current = getCurrentMusic();
        return current == null ? "" : current.getAlbumId();
    }


    private Observable<FmShowDetailBean> requestPlay(FmMusic music, String showId) {
        // Marks the item as current before the request is returned; the caller subscribes to fetch
        // its details.
        FmPlayerManager.getInstance().setCurrentMusic(music);
        return getApi().getShowDetail(DYNumberUtils.parseLong(showId), DYHostAPI.fmFrontHost);
    }

    private FMApi getApi() {
        if (fmApi == null) {
            // Created on the first request and reused afterwards.
            fmApi = ServiceGenerator.create(FMApi.class);
        }
        return fmApi;
    }

    private boolean isPlayListEmpty() {
        return playList == null || playList.size() == 0;
    }

    private boolean isOriginalEmpty() {
        return originalList == null || originalList.size() == 0;
    }

    private boolean hasValidCurrent() {
        return !isPlayListEmpty() && currentIndex >= 0 && currentIndex < playList.size();
    }

}
