/*
 * Places a rectangle over the landscape video at a size and offset given in percent of the screen,
 * driven by LPAdBlcokEvent layer events. The layout is inflated on the first event; each event
 * then either hides the layer when there is no ad or resizes and moves the block view and picks
 * its background from the blocked flag. A room change only hides the layer until the next event.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.AdBlockBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import air.tv.douyu.comics.R;
import tv.douyu.liveplayer.event.LPAdBlcokEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * Landscape ad-block area: the rectangle (percent of the full-screen video) that covers an ad in
 * the stream, as sent by the room. The portrait twin is LPAdBlockPortraitLayer.
 */
public class LPAdBlockLandLayer extends DYRtmpAbsLayer {
    private View blockView;
    /**
     * Guards the one-time inflation; the first event inflates even when it carries no ad, so
     * blockView is set for all later events.
     */
    private boolean initialized;

    public LPAdBlockLandLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof LPAdBlcokEvent) {
            updateAdBlock((LPAdBlcokEvent) event);
        }
    }

    private void updateAdBlock(LPAdBlcokEvent event) {
        if (!initialized) {
            initialized = true;
            LayoutInflater.from(getContext()).inflate(R.layout.lp_layer_adblock, this);
            blockView = findViewById(R.id.view_block);
        }
        if (event == null || event.getAdBlock() == null || !event.getAdBlock().hasAd()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        AdBlockBean adBlock = event.getAdBlock();
        // Max and min make the sizes landscape whatever orientation the screen size is reported
        // in: on 1920x1080, width 50 and marginX 10 give a block 960 px wide, 192 px from the
        // left.
        int screenWidth = Math.max(DYWindowUtils.getScreenWidth(), DYWindowUtils.getScreenHeight());
        int screenHeight = Math.min(DYWindowUtils.getScreenWidth(), DYWindowUtils.getScreenHeight());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                screenWidth * adBlock.getWidth() / 100, screenHeight * adBlock.getHeight() / 100);
        params.setMargins(screenWidth * adBlock.getMarginX() / 100, screenHeight * adBlock.getMarginY() / 100, 0, 0);
        blockView.setLayoutParams(params);
        if (event.getBlocked()) {
            blockView.setBackgroundResource(R.drawable.bg_red_stroke);
        } else {
            // A red-stroke outline is used when the event's blocked flag is set, a white fill
            // otherwise.
            blockView.setBackgroundColor(getResources().getColor(com.evmeto.scan.R.color.white));
        }
    }

    @Override
    public void onRoomChange() {
        // The inflated views and the initialized flag stay, so the next event reuses them.
        setVisibility(GONE);
    }
}
