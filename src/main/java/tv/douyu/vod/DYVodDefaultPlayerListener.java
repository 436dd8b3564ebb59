/*
 * Supplies the default views and actions for a video-on-demand player's callbacks, and each
 * callback hands its result to the DYPlayerView it is given. Preparing and buffering both show a
 * loading view whose icon blinks, and the one field keeps the running animation so that the next
 * loading view can cancel it. Network errors and play errors show a view with a retry control that
 * reloads the player, while a missing video shows a fixed message with no retry. On a mobile
 * network, playback waits for a choice in a dialog, and the start of playback is passed on to a
 * module provider looked up through the router.
 */
package tv.douyu.vod;

import air.tv.douyu.comics.R;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleFmProvider;

import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.vod.DYVodIPlayerListener;

public class DYVodDefaultPlayerListener extends DYVodIPlayerListener {

    /**
     * Stays null until the first loading view is shown, and onShowPreparing cancels and replaces
     * it on each call, so at most one blink animation started here is running at a time.
     */
    private ObjectAnimator loadingAnimator;

    @Override
    public void onShowPreparing(Context context, final DYPlayerView playerView) {
        // It is inflated without a parent, so the player view decides where it goes when
        // showLoadingView attaches it below.
        View preParingView = LayoutInflater.from(context).inflate(R.layout.dy_vod_player_loading_view, null);
        final ImageView imageView = ButterKnife.findById(preParingView, R.id.iv_play);
        // The alpha goes from 1.0 to 0.0 over 1000 ms, then RESTART jumps it back to 1.0 rather
        // than reversing. The result is a blink, and INFINITE repeats it until the next loading
        // view cancels it.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1.0F, 0.0F);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.start();
        // Kept so that the next preparing or buffering call can cancel this infinite animation
        // before starting a new one.
        loadingAnimator = objectAnimator;
        playerView.showLoadingView(preParingView);
    }

    @Override
    public void onShowBuffering(Context context, DYPlayerView playerView) {
        // Buffering shows the same blinking view as preparing, so it also cancels whatever
        // animation is running.
        onShowPreparing(context, playerView);
    }

    @Override
    public void onNetworkError(Context context, final DYPlayerView playerView){
        // The retry view is rebuilt on each call, and its listener holds the given player view so
        // the reload reaches that same player.
        View errerView = LayoutInflater.from(context).inflate(R.layout.dy_player_non_network, null);
        TextView retryView = (TextView) errerView.findViewById(R.id.dy_player_load_fail_reload);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.reload();
            }
        });
        playerView.showErrorView(errerView);
    }

    @Override
    public void onPlayError(Context context, final DYPlayerView playerView, String errorInfo) {
        // Builds the same retry view as a network error; errorInfo is not read, so the user sees
        // no error detail.
        View errerView = LayoutInflater.from(context).inflate(R.layout.dy_player_non_network, null);
        TextView retryView = (TextView) errerView.findViewById(R.id.dy_player_load_fail_reload);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.reload();
            }
        });
        playerView.showErrorView(errerView);
    }

    // Asks the user before playing over a mobile network
    @Override
    public void onMobileNetwork(Context context, final DYPlayerView playerView, boolean isCache) {
        // Because it is not cancelable, the back key and touches outside do not close it, so the
        // user must press stop or play; isCache is not read.
        final AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(false).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The custom layout is set on the window after show(), and both button lookups below
        // depend on this layout being in place.
        window.setContentView(R.layout.player_four_g_view);
        dialog.findViewById(R.id.four_g_stop_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop only closes the dialog, so playback stays unstarted.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.four_g_play_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback starts before the dialog closes, and nothing starts unless the user
                // presses play.
                playerView.start();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onHideLoading(Context context, DYPlayerView playerView) {
        // This only removes the view, so the blink animation stays referenced until the next
        // loading view cancels it.
        playerView.dismissLoadingView();
    }

    @Override
    public void onVideoNotFound(Context context, DYPlayerView playerView) {
        // Uses a different layout from the retry views, fills it with a fixed string resource and
        // adds no reload action.
        View errerView = LayoutInflater.from(context).inflate(R.layout.dy_player_video_error, null);
        ((TextView)errerView.findViewById(R.id.dy_video_error_msg)).setText(context.getString(R.string.cannot_find_the_video));
        playerView.showErrorView(errerView);
    }

    @Override
    public void onStartPlay(Context context) {
        super.onStartPlay(context);
        // The lookup can return null when no module provides the interface, so both the provider
        // and the context are checked before the call.
        IModuleFmProvider provider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
        if (provider != null && context != null) {
            provider.onVodStartPlay(context);
        }
    }
}
