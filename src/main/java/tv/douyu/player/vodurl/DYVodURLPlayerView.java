/*
 * Plays a given URL with no detail or stream request. startPlayer stops any earlier playback,
 * keeps the URL in mUrl, checks the network and then hands the URL to the player, while reload and
 * reloadFromNetChange replay mUrl. URL layer manages get their layers added as they become
 * current, a single tap goes to every layer, and the phone-call and failure hooks end in a pause,
 * a resume, a reload or a load failure sent to the layer group. A listener must be set before the
 * first start.
 */
package tv.douyu.player.vodurl;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.player.listener.PlayerViewSimpleGesture;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.core.manager.DYAbsInnerLayerManage;

/**
 * A VOD player that plays a given URL: no detail or stream request, the URL goes straight to the
 * player.
 */
public class DYVodURLPlayerView extends DYPlayerView<DYVodURLIPlayerListener, DYVodURLPlayerLayerControl, DYVodURLLayerManagerGroup> {

    /**
     * Both shorter constructors chain into the three-argument one, passing a null attribute set
     * and style 0.
     */
    public DYVodURLPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public DYVodURLPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYVodURLPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The tap listener is set after the core's own setup, and set again after createNewPlayer, so
     * each setup path ends with it on mPlayerView.
     */
    @Override
    protected void initPlayer() {
        super.initPlayer();
        initGesture();
    }

    @Override
    protected void createNewPlayer() {
        super.createNewPlayer();
        initGesture();
    }

    protected void initGesture() {
        mPlayerView.setOnPlayerGestureListener(new PlayerViewSimpleGesture() {
            @Override
            public boolean onSingleTap(int x, int y) {
                // Every layer hears the tap; only a visible one acts on it.
                sendAllLayerEvent(new LPGestureEvent(2));
                // Returns true to report the tap as handled.
                return true;
            }
        });
    }

    @Override
    public int initPlayerType() {
        return PLAYER_TYPE_VOD;
    }

    @Override
    public DYVodURLPlayerLayerControl initLayerControl() {
        return new DYVodURLPlayerLayerControl(this);
    }

    @Override
    public DYVodURLLayerManagerGroup initLayerManageGroup() {
        return new DYVodURLLayerManagerGroup();
    }

    /**
     * The layers of a URL manage are put into the player view before it is first shown.
     */
    @Override
    public void setCurrentLayerManage(DYAbsInnerLayerManage layerManage) {
        // addLayers runs before super, so the layers are already in the view when super shows the
        // manage. addLayers' own flag makes a later switch back to the same manage add nothing,
        // and other manage types pass straight to super.
        if (layerManage instanceof DYVodURLAbsInnerLayerManage) {
            ((DYVodURLAbsInnerLayerManage) layerManage).addLayers(this);
        }
        super.setCurrentLayerManage(layerManage);
    }

    /**
     * Plays url from the start. With isCheckNet false, a start on mobile data while the tip is on
     * asks the listener first and plays nothing.
     */
    public void startPlayer(String url, boolean isCheckNet) {
        // Runs first so the earlier playback and its loading and error views are cleared, even
        // when the method returns early below.
        stopPlayback();
        MasterLog.debug(TAG, "DYVodURLPlayerView->startPlayer()");
        // showLoadingView and the net tip both call the listener, so a start without one throws,
        // after the stop above has already run.
        if (mPlayerListener == null) {
            throw new RuntimeException("必须在startPlayer()之前设置DYVodURLIPlayerListener");
        }
        // The URL is kept before the network checks, so reload can retry it after an early return.
        mUrl = url;
        mStopPlay = false;
        if (!DYNetUtils.isNetworkAvailable()) {
            onNetworkDisconnect();
            return;
        }
        // The tip only stops playback when all hold: isCheckNet false, not on Wi-Fi,
        // mConfig.isNetWork() false, isWangkaActivated false and the global tip on. For example,
        // mobile data with the tip on and isCheckNet false calls onShowNetTipDialog and plays
        // nothing, while the same call with true goes on to play.
        if (!isCheckNet && !DYNetUtils.isWifi() && !mConfig.isNetWork() && !FreeFlowHandler.isWangkaActivated()
                && SoraApplication.getInstance().getGlobalVaries().isMobileNetworkTipOn()) {
            mPlayerListener.onShowNetTipDialog();
            return;
        }
        showLoadingView();
        initIjkPlayer();
        setVideoPath(url, false, null);
    }

    @Override
    public void reload() {
        MasterLog.debug(TAG, "DYVodURLPlayerView->reload()");
        // An empty mUrl means nothing was started, so nothing happens. Passing false lets the
        // mobile-network tip show again.
        if (!TextUtils.isEmpty(mUrl)) {
            startPlayer(mUrl, false);
        }
    }

    /**
     * Free flow took over the mobile network: the same URL plays again from where it was.
     */
    public void reloadFromNetChange() {
        if (!TextUtils.isEmpty(mUrl)) {
            // The position is read before startPlayer, because startPlayer stops playback first;
            // true skips the mobile-network tip.
            long pos = getCurrentPos();
            startPlayer(mUrl, true);
            seekTo(pos);
        }
    }

    public void showLoadingView() {
        dismissErrorView();
        mPlayerListener.onShowPreparing(getContext(), this);
    }

    @Override
    public void stopPlayback() {
        dismissLoadingView();
        dismissErrorView();
        super.stopPlayback();
    }

    @Override
    protected void onCallStateRinging() {
        // A playing video is paused so it can resume after the call; anything else, such as a load
        // in progress, is stopped.
        if (isPlaying()) {
            pause();
        } else {
            stopPlayback();
        }
    }

    @Override
    protected void onCallStateIdle() {
        // A paused video resumes; otherwise mUrl is started again, so a load stopped by the
        // ringing hook restarts.
        if (isPaused()) {
            start();
        } else {
            reload();
        }
    }

    @Override
    protected void onNetworkDisconnect() {
        super.onNetworkDisconnect();
        dismissLoadingView();
        // Tells the layer group the load failed, after the loading view is gone.
        mLayerManageGroup.loadFailed();
    }

    @Override
    protected void onPlayerFailed(int what, int extra) {
        MasterLog.debug(TAG, "DYVodURLPlayerView->onPlayerFailed() what:" + what + " extra:" + extra);
        // Every player error takes the disconnect path; what and extra are only logged.
        onNetworkDisconnect();
    }
}
