/*
 * Gives a live player its default on-screen feedback: connecting, no-network, load-failure,
 * buffering and line-change overlays, plus a dialog that asks what to do when the proxy closes.
 * Each overlay view is inflated on first use and kept in a field. Later calls only refresh its
 * text and pass the same view to the DYPlayerView through showLoadingView or showErrorView. The
 * no-network view is shared by showNonNetwork and showLoadFailDetail, so whichever of them runs
 * first installs the retry handler that both then reuse. That handler reloads the player view
 * given on that first call.
 */
package tv.douyu.liveplayer;

import air.tv.douyu.comics.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.provider.IModuleFmProvider;

import java.util.Random;

import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.rtmp.DYRtmpIPlayerListener;

public abstract class LPDefaultPlayerListener extends DYRtmpIPlayerListener{

    /**
     * Cached connecting overlay, built once with a black background and an animation that starts
     * at inflation.
     */
    private View loadingView;
    @Override
    public void showConnecting(Context context, final DYPlayerView playerView) {
        // Only the first call inflates the view and starts the animation; later calls go straight
        // to updating the caption.
        if (loadingView == null) {
            loadingView = LayoutInflater.from(context).inflate(R.layout.lp_player_loading_view, null);
            ImageView img = (ImageView) loadingView.findViewById(R.id.dy_player_loading_anim);
            loadingView.setBackgroundColor(Color.BLACK);
            ((AnimationDrawable) img.getDrawable()).start();
        }
        TextView tv = (TextView) loadingView.findViewById(R.id.dy_player_loading_text);

        // Audio-only mode is checked on every call, not just at inflation, so the cached view
        // follows the player's current mode.
        if (playerView.isOnlyAudio()) {
            tv.setText(context.getString(R.string.live_audio_connecting));
        } else {
            tv.setText(context.getString(R.string.live_video_connecting));
        }
        playerView.showLoadingView(loadingView);
    }

    /**
     * Error overlay shared by the no-network and load-fail-detail callbacks; it keeps the text of
     * whichever of them ran last.
     */
    private View nonNetworkView;
    @Override
    public void showNonNetwork(Context context, final DYPlayerView playerView) {
        if (nonNetworkView == null) {
            nonNetworkView = LayoutInflater.from(context).inflate(R.layout.lp_player_non_network, null);
            TextView retry = (TextView) nonNetworkView.findViewById(R.id.dy_player_load_fail_reload);

            // Retry sends a tap event chosen by screen orientation, then asks the player view
            // captured at inflation to reload.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Landscape sends the click_freload event; portrait sends click_hreload.
                    if(DYWindowUtils.isLandscape()){
                        PointManager.getInstance().sendPoint("click_freload|page_studio_l");
                    }else{
                        PointManager.getInstance().sendPoint("click_hreload|page_studio_l");
                    }
                    playerView.reload();
                }
            });
        }
        // Only the message text changes on reuse; the retry button keeps its first handler.
        TextView tv = (TextView) nonNetworkView.findViewById(R.id.tv_msg);
        if (playerView.isOnlyAudio()) {
            tv.setText(context.getString(R.string.live_audio_load_fail));
        } else {
            tv.setText(context.getString(R.string.dy_player_load_fail));
        }
        playerView.showErrorView(nonNetworkView);
    }


    /**
     * Same flow as showNonNetwork, but msg is formatted into the failure text rather than using a
     * fixed string.
     */
    @Override
    public void showLoadFailDetail(Context context, final DYPlayerView playerView, String msg) {
        if (nonNetworkView == null) {
            nonNetworkView = LayoutInflater.from(context).inflate(R.layout.lp_player_non_network, null);
            TextView retry = (TextView) nonNetworkView.findViewById(R.id.dy_player_load_fail_reload);

            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(DYWindowUtils.isLandscape()){
                        PointManager.getInstance().sendPoint("click_freload|page_studio_l");
                    }else{
                        PointManager.getInstance().sendPoint("click_hreload|page_studio_l");
                    }
                    playerView.reload();
                }
            });
        }
        TextView tv = (TextView) nonNetworkView.findViewById(R.id.tv_msg);
        if (playerView.isOnlyAudio()) {
            // msg is the format argument of the audio-only or video detail string resource.
            tv.setText(context.getString(R.string.live_audio_load_fail_detail, msg));
        } else {
            tv.setText(context.getString(R.string.dy_player_load_fail_detail, msg));
        }
        playerView.showErrorView(nonNetworkView);
    }

    /**
     * The positive button dismisses the dialog and restarts playback through start(); the negative
     * button only dismisses it.
     */
    @Override
    public void confirmCloseProxy(Context context, final DYPlayerView playerView,boolean isEnum) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.proxy_message_close));
        builder.setPositiveButton(context.getString(R.string.proxy_goon_play), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                playerView.start();
            }
        });
        builder.setNegativeButton(context.getString(R.string.proxy_stop_play), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Buffering overlay and its two text views; loadingTextMore and speedText stay null until
     * showBuffering has inflated speedView.
     */
    private View speedView;
    private TextView loadingTextMore;
    private TextView speedText;
    @Override
    public void showBuffering(Context context, DYPlayerView playerView) {
        if (speedView == null) {
            speedView = LayoutInflater.from(context).inflate(R.layout.lp_video_player_speed, null);
            TextView loadingText = (TextView) speedView.findViewById(com.evmeto.yuba.R.id.loading_text);
            loadingTextMore = (TextView) speedView.findViewById(R.id.loading_text_more);
            speedText = (TextView) speedView.findViewById(R.id.speed_txt);
            loadingText.setText(context.getString(R.string.buffering));
            // Seeds the speed label at inflation with a random value from 0 to 99, running it
            // through the same visibility rule as real updates.
            updateSpeed(new Random().nextInt(100), playerView);
        }
        playerView.showLoadingView(speedView);
    }

    /**
     * Requires showBuffering to have run first, because this writes to views that only exist after
     * inflation.
     */
    @Override
    public void updateSpeed(int speed, DYPlayerView playerView) {
        // Below 75 KB/s the extra hint shows unless the player is in portrait; at 75 or more it is
        // hidden. For example, 40 in landscape shows it, 40 in portrait hides it, and 80 always
        // hides it.
        if (speed < 75) {
            if (PlayerConfig.ScreenOrientation.PORTRAIT == playerView.getPlayeOrientation()) {
                loadingTextMore.setVisibility(View.GONE);
            } else {
                loadingTextMore.setVisibility(View.VISIBLE);
            }
        } else {
            loadingTextMore.setVisibility(View.GONE);
        }
        // For a speed of 40 the label reads " 40 KB/s", with a leading space.
        speedText.setText(String.format(" %s KB/s", speed));
    }

    @Override
    public void hideLoading(Context context, DYPlayerView playerView) {
        // Dismisses the current loading overlay on the player view; the cached views are kept for
        // reuse.
        playerView.dismissLoadingView();
    }

    /**
     * Line-change overlay built from the connecting layout with a fixed caption; it is shown
     * through showLoadingView.
     */
    private View changingLineView;
    @Override
    public void createErrorView(Context context, DYPlayerView playerView) {
        if (changingLineView == null) {
            changingLineView = LayoutInflater.from(context).inflate(R.layout.lp_player_loading_view, null);
            changingLineView.setBackgroundColor(Color.BLACK);
            TextView tv = (TextView) changingLineView.findViewById(R.id.dy_player_loading_text);
            tv.setText(context.getString(R.string.changing_line));
            ImageView img = (ImageView) changingLineView.findViewById(R.id.dy_player_loading_anim);
            ((AnimationDrawable) img.getDrawable()).start();
        }

        playerView.showLoadingView(changingLineView);
    }


    /**
     * 绑定fmpresenter
     */
    @Override
    public void attachFmProvider(Context context) {
        // The superclass binding runs first, then the FM provider is looked up through the router;
        // binding is skipped if either the provider or the context is null.
        super.attachFmProvider(context);
        IModuleFmProvider iModuleFmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
        if (null != iModuleFmProvider && context != null) {
            iModuleFmProvider.bindFmPresenter(context);
        }
    }
}
