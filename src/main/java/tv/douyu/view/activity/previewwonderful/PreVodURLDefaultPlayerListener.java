/*
 * Supplies the views the preview player shows while preparing and when the network drops. Each
 * call inflates a fresh view and hands it to the DYPlayerView, which shows and dismisses it. The
 * only state is the blinking animator, kept so that a later preparing call can stop the earlier
 * one.
 */
package tv.douyu.view.activity.previewwonderful;

import air.tv.douyu.comics.R;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.vodurl.DYVodURLIPlayerListener;

/**
 * Default loading and error views of the preview player; the page overrides the screen and
 * network hooks.
 */
public class PreVodURLDefaultPlayerListener extends DYVodURLIPlayerListener {

    /**
     * The animator of the most recent loading view; only this one is kept.
     */
    private ObjectAnimator mPreparingAnimator;

    @Override
    public void onShowPreparing(Context context, DYPlayerView playerView) {
        // The same blinking view as the VOD player's loading view.
        View preParingView = LayoutInflater.from(context).inflate(R.layout.dy_vod_player_loading_view, null);
        ImageView imageView = (ImageView) preParingView.findViewById(R.id.iv_play);
        // Cancels the previous animator, which repeats forever and would otherwise keep running on
        // the old view.
        if (mPreparingAnimator != null) {
            mPreparingAnimator.cancel();
        }
        // Fades the play icon from fully opaque to invisible over one second, then jumps back to
        // opaque and repeats.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1.0F, 0.0F);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.start();
        mPreparingAnimator = objectAnimator;
        playerView.showLoadingView(preParingView);
    }

    @Override
    public void onHideLoading(Context context, DYPlayerView playerView) {
        playerView.dismissLoadingView();
    }

    @Override
    public void onNetworkDisconnect(Context context, final DYPlayerView playerView) {
        // Retry plays the same URL again.
        View errorView = LayoutInflater.from(context).inflate(R.layout.dy_player_non_network, null);
        TextView retryView = (TextView) errorView.findViewById(R.id.dy_player_load_fail_reload);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.reload();
            }
        });
        playerView.showErrorView(errorView);
    }
}
