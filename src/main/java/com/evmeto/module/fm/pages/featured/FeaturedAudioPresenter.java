/*
 * Presenter for the featured-shows page. It fetches featured shows, keeps them in a local list,
 * plays one show or all of them through the shared FmPlayerManager, and keeps a month/day header
 * and its fade in step with the page. A player listener reports the current show id to the view on
 * state updates, changes, start, pause and error. The base class decides when the listener is
 * registered or unregistered. Loaded shows pass through saveShows, which replaces the list only
 * when the new one is non-empty, so a failed or empty refresh keeps the previous data.
 */
package com.evmeto.module.fm.pages.featured;

import android.content.Context;
import android.support.annotation.Nullable;

import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.fm.FMApi;
import com.evmeto.module.fm.R;
import com.evmeto.module.fm.bean.Show;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.listener.AbsFmPlayerListener;
import com.evmeto.module.fm.player.manager.FmPlayerManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 精彩电台
 */

public class FeaturedAudioPresenter extends AbsFeaturedAudioPresenter {

    private FMApi api;
    private List<Show> shows = new ArrayList<>();

    private FMApi getApi() {
        if (api == null) {
            api = ServiceGenerator.create(FMApi.class);
        }
        return api;
    }

    /**
     * notifyShowChanged resolves the view on every event, so events that arrive while no view is
     * attached are ignored.
     */
    private AbsFmPlayerListener playerListener = new AbsFmPlayerListener() {

        private void notifyShowChanged(String showId) {
            IFeaturedAudioView v = FeaturedAudioPresenter.this.getView();
            if (v != null)
                v.onMusicChange(showId);
        }

        @Override
        public void onStateUpdate(@Nullable FmMusic playerCurSongInfo, int state, int pos) {
            if (playerCurSongInfo != null) {
                notifyShowChanged(playerCurSongInfo.getShowId());
            }
        }

        @Override
        public void onChange(FmMusic playerCurSongInfo) {
            if (playerCurSongInfo != null) {
                notifyShowChanged(playerCurSongInfo.getShowId());
            }
        }

        @Override
        public void onPlayerStart(FmMusic music) {
            if (music != null) {
                notifyShowChanged(music.getShowId());
            }
        }

        @Override
        public void onPlayerPause() {
            // Pause and error events carry no track, so the current show id is read from the
            // player manager instead.
            notifyShowChanged(FmPlayerManager.getInstance().getCurrentShowId());
        }

        @Override
        public void onPlayerError(String msg) {
            notifyShowChanged(FmPlayerManager.getInstance().getCurrentShowId());
        }

    };

    @Override
    void unregisterPlayerListener() {
        FmPlayerManager.getInstance().removePlayerListener(playerListener);
    }

    @Override
    void registerPlayerListener() {
        FmPlayerManager.getInstance().addPlayerListener(playerListener);
    }

    @Override
    public void loadShows() {
        // The header is refreshed at the start of every load, including retry and pull-to-refresh.
        updateDateHeader();

        // Captured before the request; each callback checks it for null before touching the view.
        final IFeaturedAudioView view = getView();

        APISubscriber<List<Show>> subscriber = new APISubscriber<List<Show>>() {

            @Override
            public void onNext(List<Show> shows) {
                handleShows(shows);
            }

            @Override
            protected void onError(int code, String msg, Throwable e) {
                if (view != null) {
                    view.showRefresh(false);
                }
            }

            public void handleShows(List<Show> shows) {
                if (view != null) {
                    view.showRefresh(false);
                    saveShows(shows, view);
                }
            }
        };

        // The request runs on the io scheduler and its result is delivered on the Android main
        // thread.
        getApi().getFeaturedShows(DYHostAPI.fmApiHost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(subscriber);

    }

    @Override
    void onShowsLoaded(List<Show> shows) {
        // A second entry point for shows arriving through the base class: it follows the same save
        // path as loadShows and also refreshes the header.
        IFeaturedAudioView view = getView();
        if (view != null) {
            view.showRefresh(false);
            saveShows(shows, view);
            updateDateHeader();
        }


    }

    private void saveShows(List<Show> shows, IFeaturedAudioView view) {
        // A null or empty list is ignored, so the view is not notified and the previously saved
        // shows stay in place.
        if (shows != null && shows.size() > 0) {
            if (this.shows != null) {
                this.shows.clear();
            } else {
                this.shows = new ArrayList<>();
            }

            this.shows.addAll(shows);
            view.onGotShowListData(this.shows);
        }
    }

    @Override
    void playAll() {
        boolean hasPublishedShow = false;
        IFeaturedAudioView v = getView();
        if (v != null && shows != null && shows.size() > 0) {
            // Plays only if at least one show has currentState "1", compared ignoring case;
            // otherwise a toast is shown and nothing plays.
            for (int k = 0; k < shows.size(); k++) {
                String state = shows.get(k).currentState;
                if ("1".equalsIgnoreCase(state)) {
                    hasPublishedShow = true;
                    break;
                }
            }

            if (hasPublishedShow) {
                // An empty string is passed as the show id, so no particular show is selected.
                playShows(v, "");
            } else {
                v.showToast(R.string.fm_no_published_music);
            }

        }
    }

    private void playShows(IFeaturedAudioView v, String showId) {
        // The listener is removed before playback starts, so this presenter stops updating the
        // view until registerPlayerListener runs again.
        FmPlayerManager.getInstance().removePlayerListener(playerListener);
        Context context = v.getPageContext();
        // The whole list is converted and sent to the player, including shows whose state is not
        // "1".
        FmPlayerManager.getInstance().play(context, Show.transShow2FmMusic(shows), showId);
        v.animToPlayer();
    }

    @Override
    void playShow(int position) {
        IFeaturedAudioView v = getView();
        if (v != null && shows != null && shows.size() > 0) {
            // position must be a valid index into shows; it is not range-checked here.
            Show show = shows.get(position);
            String state = show.currentState;
            if ("1".equalsIgnoreCase(state)) {
                // The numeric showId is converted to a string for the player.
                playShows(v, String.valueOf(show.showId));
            } else {
                v.showToast(R.string.fm_no_published);
            }
        }
    }

    @Override
    void retry() {
        loadShows();
    }

    @Override
    void closePage() {
        IFeaturedAudioView v = getView();
        if (v != null) {
            v.finishAct();
        }
    }

    @Override
    public void onRefresh() {
        IFeaturedAudioView v = getView();
        if (v != null) {
            v.showRefresh(true);
            loadShows();
        }
    }

    @Override
    void onSlide(float offset) {
        IFeaturedAudioView v = getView();
        if (v != null) {
            // Clamps offset to the range 0..1 and inverts it: an offset of 0.25 gives alpha 0.75,
            // -0.3 gives 1, and 1.6 gives 0.
            float alpha = 1 - Math.min(1, Math.max(0, offset));
            v.modDateWidgetAlpha(alpha);
        }
    }

    private void updateDateHeader() {
        //displays date like May 1
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January is 0 and picks the first entry of the num_str
        // array.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        IFeaturedAudioView view = getView();
        if (view != null) {
            Context context = view.getPageContext();
            String[] monthArr = context.getResources().getStringArray(R.array.num_str);
            String monthName = "";

            // If the array is too short for the month, the name stays empty but is still formatted
            // into the template.
            if (monthArr != null && monthArr.length > month && month >= 0) {
                monthName = monthArr[month];
            }

            monthName = String.format(context.getString(R.string.fm_featured_month), monthName);
            String dayStr = formatDay(context, day);
            view.updateDate(monthName, dayStr);
        }
    }

    private String formatDay(Context context, int day) {
        String dayStr;
        // Days 1 to 9 go through the fm_featured_day template, so day 5 passes "5" into it; days
        // from 10 on are shown as the plain number, so day 23 gives "23".
        if (day < 10) {
            dayStr = String.format(context.getString(R.string.fm_featured_day), String.valueOf(day));
        } else {
            dayStr = String.valueOf(day);
        }

        return dayStr;
    }
}
