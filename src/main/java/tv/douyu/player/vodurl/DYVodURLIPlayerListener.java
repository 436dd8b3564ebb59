package tv.douyu.player.vodurl;

import android.content.Context;

import tv.douyu.player.core.DYIPlayerListener;
import tv.douyu.player.core.DYPlayerView;

/**
 * What the URL player tells its host. The core's orientation, mobile-network and free-flow hooks
 * are handed on under the URL player's names; every hook does nothing unless the host overrides it.
 */
public abstract class DYVodURLIPlayerListener extends DYIPlayerListener {

    public void onScreenLandscape() {
    }

    public void onScreenPortrait() {
    }

    /**
     * The network moved to mobile data: true when playback must stop until the user agrees, false
     * when free flow lets it go on.
     */
    public void onNetworkChange(Context context, DYPlayerView player, boolean isFreeFlowNetwork) {
    }

    public void onFreeFlowStateChanged(boolean isFreeFlow) {
    }

    /**
     * A start on mobile data while the mobile-network tip is on; nothing plays until the host
     * starts again.
     */
    public void onShowNetTipDialog() {
    }

    @Override
    public void onLandscape() {
        onScreenLandscape();
    }

    @Override
    public void onPortrait() {
        onScreenPortrait();
    }

    @Override
    public void onMobileNetwork(Context context, DYPlayerView playerView, boolean isCache) {
        onNetworkChange(context, playerView, isCache);
    }

    @Override
    public void onFreeFlowStatusChanged(boolean active) {
        onFreeFlowStateChanged(active);
    }
}
