package com.evmeto.module.fm.pages.fmdetail;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.fm.FMApi;
import com.evmeto.module.fm.bean.Album;
import com.evmeto.module.fm.bean.FMShareInfo;
import com.evmeto.module.fm.bean.Show;
import com.evmeto.module.fm.pages.player.BaseFMShareDialog;
import com.evmeto.module.fm.pages.player.FMDetailShareDialog;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.listener.AbsFmPlayerListener;
import com.evmeto.module.fm.player.listener.IFmPlayerListener;
import com.evmeto.module.fm.player.manager.FMCaptureManager;
import com.evmeto.module.fm.player.manager.FmPlayerManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for an album detail page. It loads the album info and its shows, tells the view which
 * show is playing, records tracking points, and runs the share dialog, including a screenshot
 * flow. attachView stores the view, creates the API client and registers the player listener with
 * FmPlayerManager. detachView reverses these steps and clears the view, so every callback checks
 * the view for null first. On Lollipop and later, the screenshot option creates an
 * FMCaptureManager in share(); onActivityResult later gives it the MediaProjection from the result
 * data and starts a capture after 200 ms, so share must have run before that result arrives.
 */
public class FMDetailPresenter extends MvpRxPresenter<FMDetailView> {

    /**
     * The presenter's own copy of the view. It is set in attachView and cleared in detachView, and
     * all callbacks read this field.
     */
    private FMDetailView view;
    private FMApi api;
    /**
     * Set only when the user picks screen sharing on Lollipop or later; while it is null,
     * onActivityResult does nothing.
     */
    private FMCaptureManager captureManager;

    /**
     * Pause and error events pass null to the view instead of a show id.
     */
    private IFmPlayerListener playerListener = new AbsFmPlayerListener() {

        @Override
        public void onChange(FmMusic playerCurSongInfo) {
            if (view != null && playerCurSongInfo != null) {
                view.onChange(playerCurSongInfo.getShowId());
            }
        }

        @Override
        public void onStateUpdate(@Nullable FmMusic playerCurSongInfo, int state, int pos) {
            //do nothing
        }

        @Override
        public void onPlayerStart(FmMusic music) {
            if (view != null && music != null) {
                view.onChange(music.getShowId());
            }
        }

        @Override
        public void onPlayerPause() {
            if (view != null) {
                view.onChange(null);
            }
        }

        @Override
        public void onPlayerError(String msg) {
            if (view != null) {
                view.onChange(null);
            }
        }
    };

    @Override
    public void attachView(FMDetailView view) {
        super.attachView(view);
        this.view = view;
        // Created here, so loadAlbum and loadShows must only be called after attachView.
        api = ServiceGenerator.create(FMApi.class);

        // Registered on attach and removed in detachView.
        FmPlayerManager.getInstance().addPlayerListener(playerListener);

    }

    public void showEmptyState() {
        if (view != null) {
            view.showAlbumEmptyOrError();
            view.showItemEmptyOrError();
        }
    }

    /**
     * A failed request or a null album both lead to showAlbumEmptyOrError.
     */
    public void loadAlbum(String albumId) {
        Subscription subscription = api.getAlbumDetail(albumId, DYHostAPI.fmApiHost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APISubscriber<Album>() {

                    @Override
                    public void onNext(Album album) {
                        handleAlbum(album);
                    }

                    @Override
                    protected void onError(int code, String msg, Throwable e) {
                        if (view != null) {
                            view.showAlbumEmptyOrError();
                        }
                    }

                    public void handleAlbum(Album album) {
                        if (album == null) {
                            if (view != null) {
                                view.showAlbumEmptyOrError();
                                return;
                            }
                            return;
                        }

                        if (view != null) {
                            view.setAlbumData(album);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * albumId is final because the subscriber below captures it.
     */
    public void loadShows(final String albumId) {
        Subscription subscription = api.getAlbumShows(albumId, DYHostAPI.fmApiHost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APISubscriber<List<Show>>() {

                    @Override
                    public void onNext(List<Show> shows) {
                        handleShows(shows);
                    }

                    @Override
                    protected void onError(int code, String msg, Throwable e) {
                        if (view != null) {
                            view.showItemEmptyOrError();
                        }
                    }

                    public void handleShows(List<Show> data) {
                        if (view != null) {
                            if (data == null || data.size() == 0) {
                                view.showItemEmptyOrError();
                                return;
                            }

                            if (view != null) {
                                // Overwrites albumId on every returned show with the requested id
                                // before the list is handed to the view.
                                for (Show show : data) {
                                    show.albumId = albumId;
                                }

                                view.setShowData(data);
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        FmPlayerManager.getInstance().removePlayerListener(playerListener);
        playerListener = null;

        this.view = null;
    }

    public void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    public void trackShowDetail(String rid) {
        PointManager.getInstance().addPoint("show_radio_detail|page_radio_detail", DYDotUtils.buildParams("radio_id", rid));
    }

    public void trackPlayAll(String rid) {
        PointManager.getInstance().addPoint("click_radio_playall|page_radio_detail", DYDotUtils.buildParams("radio_id", rid));
    }

    public void trackOrder(String rid) {
        PointManager.getInstance().addPoint("click_radio_order|page_radio_detail", DYDotUtils.buildParams("radio_id", rid));
    }

    public void trackOrderList(String rid, String proId, int position) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("radio_id", rid);
        extras.put("pro_id", proId);
        // The position is sent as a decimal string, so 3 becomes "3".
        extras.put("pos", position + "");
        PointManager.getInstance().addPoint("click_radio_order_list|page_radio_detail", DYDotUtils.fromMap(extras));
    }

    void share(final SoraActivity context, Album album) {

        // With a null album, rid stays empty and the tracking point is still recorded, but no
        // dialog opens because buildShareInfo returns null.
        String rid = "";
        if (album != null) {
            rid = album.albumId;
        }
        PointManager.getInstance().addPoint("click_radio_share|page_radio_detail", DYDotUtils.buildParams("radio_id", rid));

        final FMShareInfo shareInfo = buildShareInfo(album);

        if (shareInfo != null) {
            final FMDetailShareDialog dialog = new FMDetailShareDialog(context, shareInfo);
            ((BaseFMShareDialog) dialog).setOnShareScreenListener(new BaseFMShareDialog.OnShareScreenListener() {
                @Override
                public void onShareScreen() {
                    PointManager.getInstance().addPoint("click_radio_sshots|page_radio_detail", DYDotUtils.buildParams("radio_id", shareInfo.getAlbumId()));

                    // The capture path needs the MediaProjection API of Lollipop and later; on
                    // older versions the tap only records the tracking point.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        captureManager = new FMCaptureManager(context, shareInfo);

                        captureManager.setCaptureWithDelayListener(new FMCaptureManager.CaptureWithDelayListener() {
                            @Override
                            public void beforeCapture() {
                                // The dialog is hidden and, where immersive mode is needed, the
                                // status and navigation bars are hidden so they do not appear in
                                // the screenshot.
                                dialog.hideDialog();

                                if (DYWindowUtils.isImmersiveNeeded()) {
                                    Window window = context.getWindow();
                                    View decorView = window.getDecorView();

                                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                            View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                                }
                            }
                        });

                        captureManager.startCapture();
                    }
                }
            });
            dialog.showDialog();
        }
    }

    FMCaptureManager getCaptureManager() {
        return captureManager;
    }

    //构建分享内容
    private FMShareInfo buildShareInfo(Album album) {
        FMShareInfo shareInfo;
        if (album == null) {
            shareInfo = null;
        } else {
            // When the album already has a shareInfo, that same object is reused, so the setters
            // below change the album's own instance in place.
            shareInfo = album.shareInfo;
            if (shareInfo == null) {
                shareInfo = new FMShareInfo();
            }
            shareInfo.setMode(FMShareInfo.Mode.FM_DETAIL);
            shareInfo.setAnchorName(album.anchorName);
            shareInfo.setPic90x90Url(album.pic90x90Url);
            shareInfo.setAlbumId(album.albumId);
            // The show id is fixed to "0" for this album-level share.
            shareInfo.setShowId("0");
            shareInfo.setAlbumName(album.albumName);
            shareInfo.setAlumDes(album.description);
        }
        return shareInfo;
    }

    void onActivityResult(int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result code leaves the capture manager unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (captureManager != null) {
                    if (DYDeviceUtils.getSdkInt() < Build.VERSION_CODES.LOLLIPOP) {
                        return;
                    }
                    if (captureManager.mediaProjectionManager != null) {
                        // resultCode is always RESULT_OK at this point.
                        MediaProjection mediaProjection = captureManager.mediaProjectionManager.getMediaProjection(resultCode, data);
                        if (mediaProjection == null) {
                            MasterLog.info("media projection is null");
                            return;
                        }

                        captureManager.setMediaProjection(mediaProjection);

                        // Waits 200 ms before capturing.
                        captureManager.captureWithDelay(200L);
                    }
                }

                break;
        }
    }
}
