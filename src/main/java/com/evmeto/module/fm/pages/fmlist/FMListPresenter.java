/*
 * Fetches album pages for one category from FMApi, pushes them to an FMListView and marks the
 * album that is currently playing. attachView creates the API and registers a player listener;
 * detachView unregisters it and drops both, so each callback checks for a null view. loadAlbums
 * must run after attachView, since requestAlbums uses the api. It stores the id and type and loads
 * the first page, after which loadNextPage continues from the running offset. Each request runs on
 * the io scheduler, delivers on the main thread, and hands its subscription to the base class.
 */
package com.evmeto.module.fm.pages.fmlist;

import android.support.annotation.Nullable;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.fm.FMApi;
import com.evmeto.module.fm.bean.Album;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.listener.AbsFmPlayerListener;
import com.evmeto.module.fm.player.listener.IFmPlayerListener;
import com.evmeto.module.fm.player.manager.FmPlayerManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FMListPresenter extends MvpRxPresenter<FMListView> {

    public static final int PAGE_SIZE = 20;
    private FMApi api;
    private String cateId;
    /**
     * Number of albums received since the last first-page load, used as the next request's offset;
     * e.g. two pages of 20 give offset 40 for the third request.
     */
    private int offset;

    @FMListFragment.TYPE
    private int type;

    private FMListView listView;

    @Override
    public void attachView(FMListView view) {
        listView = view;
        api = ServiceGenerator.create(FMApi.class);
        FmPlayerManager.getInstance().addPlayerListener(playerListener);
    }


    @Override
    public void detachView(boolean toDestroy) {
        FmPlayerManager.getInstance().removePlayerListener(playerListener);
        api = null;
        listView = null;
    }


    public void loadAlbums(@FMListFragment.TYPE int type, String cateId) {
        this.cateId = cateId;
        this.type = type;

        loadFirstPage(false);
    }

    private Observable<List<Album>> requestAlbums(int offset) {
        Observable<List<Album>> observable;
        // TYPE_FM and any unlisted value, such as 0 from newInstanceByCate, both request FM
        // albums.
        switch (type) {
            case FMListFragment.TYPE.TYPE_CATEGORY:
                observable = api.getCateAlbums(cateId, DYHostAPI.fmFrontHost, offset, PAGE_SIZE);
                break;
            case FMListFragment.TYPE.TYPE_FM:
                observable = api.getFmAlbums(cateId, DYHostAPI.fmFrontHost, offset, PAGE_SIZE);
                break;
            default:
                observable = api.getFmAlbums(cateId, DYHostAPI.fmFrontHost, offset, PAGE_SIZE);
                break;
        }
        return observable;

    }


    public void loadFirstPage(final boolean refresh) {
        // A refresh keeps the current list on screen instead of showing the loading view, and it
        // re-enables loading more.
        if (listView != null && !refresh) {
            listView.showLoadingView();
        }
        if (listView != null && refresh) {
            listView.setHasMore(true);
        }
        // Resetting the offset makes the following pages count again from this first page.
        offset = 0;
        Subscription subscription = requestAlbums(offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APISubscriber() {
                    @Override
                    public void onNext(Object bgmBeans) {
                        handleAlbums((List<Album>) bgmBeans);
                    }

                    @Override
                    protected void onError(int code, String msg, Throwable throwable) {
                        // On a refresh the old list stays and no error view is shown.
                        if (listView != null && !refresh) {
                            listView.showErrorView();
                        }
                    }

                    public void handleAlbums(List<Album> albums) {
                        if (listView == null) {
                            return;
                        }
                        // An empty result shows the empty view only on the initial load; during a
                        // refresh nothing on the view is changed.
                        if (albums == null || albums.size() == 0) {
                            if (!refresh) {
                                listView.showEmptyView();
                            }
                        } else {

                            offset += albums.size();
                            // A short page means the end was reached: e.g. 13 albums < 20 sets
                            // hasMore false, so the fragment stops asking for more.
                            if (albums.size() < PAGE_SIZE) {
                                listView.setHasMore(false);
                            } else {
                                listView.setHasMore(true);
                            }
                            listView.hideStatusView();
                            // Marking happens before delivery, so the rows are drawn with the
                            // playing flag already set.
                            markPlayingAlbum(albums);
                            listView.onDataLoaded(albums);
                        }
                    }

                });
        addSubscription(subscription);
    }


    public void loadNextPage() {
        Subscription subscription = requestAlbums(offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APISubscriber() {
                    @Override
                    public void onNext(Object bgmBeans) {
                        handleAlbums((List<Album>) bgmBeans);
                    }

                    @Override
                    protected void onError(int code, String msg, Throwable throwable) {
                        // A failed next page leaves the offset unchanged, so the next attempt
                        // requests the same page.
                        if (listView != null) {
                            listView.finishLoadMoreDelayed();
                        }
                    }

                    public void handleAlbums(List<Album> albums) {
                        if (listView == null) {
                            return;
                        }
                        if (albums == null) {
                            return;
                        }

                        offset += albums.size();

                        markPlayingAlbum(albums);

                        // An empty next page also counts as short and ends paging.
                        if (albums.size() < PAGE_SIZE) {
                            listView.setHasMore(false);
                        } else {
                            listView.setHasMore(true);
                        }
                        listView.onMoreDataLoaded(albums);
                    }

                });
        addSubscription(subscription);
    }

    private void markPlayingAlbum(List<Album> albums) {
        // Only player state 2 marks an album; the same value gates redraws in onStateUpdate.
        if (FmPlayerManager.getInstance().getPlayerState() != 2) {
            return;
        }
        FmMusic playMusic = FmPlayerManager.getInstance().getCurrentMusic();
        if (playMusic != null) {
            for (Album album : albums) {
                if (album == null) {
                    continue;
                }
                // Calls equals on the playing music's album id, so that id must not be null;
                // albums stay unmarked when it differs.
                if (playMusic.getAlbumId().equals(album.albumId)) {
                    album.isPlaying = true;
                }
            }
        }

    }


    /**
     * Redraws the list on each player event it handles; refreshList does nothing until the
     * fragment has an adapter.
     */
    private IFmPlayerListener playerListener = new AbsFmPlayerListener() {

        @Override
        public void onPlayerStart(FmMusic fmMusic) {
            if (listView != null && fmMusic != null) {
                listView.refreshList();
            }
        }

        @Override
        public void onPlayerPause() {
            if (listView != null) {
                listView.refreshList();
            }
        }

        @Override
        public void onPlayerError(String msg) {
            if (listView != null) {
                listView.refreshList();
            }
        }

        @Override
        public void onChange(FmMusic fmMusic) {
            if (listView != null && fmMusic != null) {
                listView.refreshList();
            }
        }

        @Override
        public void onStateUpdate(@Nullable FmMusic fmMusic, int state, int update) {
            // State updates redraw only for state 2 with a music; other states rely on the other
            // callbacks.
            if (state == 2) {

                if (listView != null && fmMusic != null) {
                    listView.refreshList();
                }

            }
        }

        @Override
        public void onSelectChange(FmMusic fmMusic) {
            if (listView != null) {
                listView.refreshList();
            }
        }

        @Override
        public void onCompletion() {
            if (listView != null) {
                listView.refreshList();
            }
        }

        @Override
        public void onPlayerRelease() {
            if (listView != null) {
                listView.refreshList();
            }
        }
    };


    public void reportAlbumClick(Album item, int position) {
        // Sends a click event with the album id, empty for a null item, and the position as a
        // string.
        PointManager.getInstance().dot("click_dis_ra|page_home_dis_radio", DYDotUtils.buildParams("radio_id", item == null ? "" : item.albumId, "pos", String.valueOf(position)));
    }

}
