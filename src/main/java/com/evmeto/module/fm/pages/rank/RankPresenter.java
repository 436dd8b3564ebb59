/*
 * Loads a rank list for the view and redraws its rows when playback changes. setRankType must be
 * called before loadData, since it sets the type and creates the API client. attachView registers
 * a listener on the shared FmPlayerManager, and detachView removes it and clears the view. Every
 * callback checks that the view is non-null, because responses and player events can arrive after
 * detach.
 */
package com.evmeto.module.fm.pages.rank;

import android.support.annotation.Nullable;

import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.fm.FMApi;
import com.evmeto.module.fm.bean.RankAlbumItem;
import com.evmeto.module.fm.player.FmPlayerConstants;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.listener.AbsFmPlayerListener;
import com.evmeto.module.fm.player.listener.IFmPlayerListener;
import com.evmeto.module.fm.player.manager.FmPlayerManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.List;

public class RankPresenter implements MvpPresenter<RankView> {

    private RankView view;
    private int rankType;
    private FMApi api;

    public void setRankType(@FMRankFragment.RankType int rankType) {
        this.rankType = rankType;
        this.api = ServiceGenerator.create(FMApi.class);
    }

    public void loadData(boolean isRefesh) {
        // A refresh already shows the pull header, so the loading view appears only for the first
        // load and for retries.
        if (view != null && !isRefesh) {
            view.showLoading();
        }

        // Each request uses the fixed arguments 0 and 50, so every load replaces the whole list
        // through showList; appendList is never used here.
        api.getRankList(0,50,rankType,DYHostAPI.fmFrontHost).subscribe(new APISubscriber<List<RankAlbumItem>>() {

            @Override
            protected void onError(int code, String msg, Throwable throwable) {
                if(view!=null){
                    // On a refresh error, only the header stops and the existing list stays. On a
                    // first load or retry, the error view appears, and its retry click calls
                    // loadData(false).
                    if(isRefesh){
                        view.finishRefresh();
                    }else{
                        view.showError();
                    }
                }
            }

            @Override
            public void onNext(List<RankAlbumItem> data) {
                if (view != null) {
                    // The refresh header is ended before the data is shown. An empty list still
                    // goes to showList; showEmpty is not called from here.
                    if(isRefesh){
                        view.finishRefresh();
                    }
                    view.showList(data);
                }
            }
        });
    }

    // Refreshes the list whenever the playback state changes
    private IFmPlayerListener playerListener = new AbsFmPlayerListener() {
        @Override
        public void onStateUpdate(@Nullable FmMusic music, int playerState, int playPosition) {
            // Among state updates, only a move to STATE_STARTED with a known track triggers a
            // redraw; other states are ignored here.
            if (playerState == FmPlayerConstants.STATE_STARTED && view != null && music != null) {
                view.notifyDataChanged();
            } 
        }

        @Override
        public void onChange(FmMusic music) {
            if (view != null && music != null) {
                view.notifyDataChanged();
            }
        }

        @Override
        public void onPlayerStart(FmMusic fmMusic) {
            if (view != null && fmMusic != null) {
                view.notifyDataChanged();
            }
        }

        @Override
        public void onPlayerPause() {
            // Pause, error, selection, completion and release events redraw every row without
            // inspecting any track.
            if (view != null) {
                view.notifyDataChanged();
            }
        }

        @Override
        public void onPlayerError(String msg) {
            if (view != null) {
                view.notifyDataChanged();
            }
        }

        @Override
        public void onSelectChange(FmMusic music) {
            if (view != null) {
                view.notifyDataChanged();
            }
        }

        @Override
        public void onCompletion() {
            if (view != null) {
                view.notifyDataChanged();
            }
        }

        @Override
        public void onPlayerRelease() {
            if (view != null) {
                view.notifyDataChanged();
            }
        }
    };

    @Override
    public void attachView(RankView rankView) {
        view = rankView;
        // The listener lives in a singleton, so it must be removed in detachView, or events would
        // keep reaching this presenter.
        FmPlayerManager.getInstance().addPlayerListener(playerListener);
    }

    @Override
    public void detachView(boolean b) {
        view = null;
        FmPlayerManager.getInstance().removePlayerListener(playerListener);
    }
}
