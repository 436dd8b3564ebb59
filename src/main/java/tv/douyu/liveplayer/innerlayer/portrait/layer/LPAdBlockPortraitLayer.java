/*
 * Draws a rectangle over the portrait video to mark the ad block area carried by an
 * LPAdBlcokEvent. Its layout is inflated only when the first such event arrives, not in onCreate.
 * Each event either hides the layer or sizes and places the rectangle from percentage values. The
 * rectangle's background shows whether the block is active. A room change hides the layer again.
 */
package tv.douyu.liveplayer.innerlayer.portrait.layer;

import air.tv.douyu.comics.R;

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

import tv.douyu.liveplayer.event.LPAdBlcokEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

public class LPAdBlockPortraitLayer extends DYRtmpAbsLayer {

    private View blockView;
    private RelativeLayout screenLayout;
    /**
     * Set only by initView, so the layout is inflated at most once.
     */
    private boolean initialized;

    public LPAdBlockPortraitLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialized = false;
    }

    @Override
    public void onCreate() {

    }

    private void initView() {
        initialized = true;
        LayoutInflater.from(getContext()).inflate(R.layout.lp_layer_adblock, this);
        blockView = findViewById(R.id.view_block);
        screenLayout = (RelativeLayout) findViewById(R.id.rl_screen);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof LPAdBlcokEvent) {
            updateAdBlock((LPAdBlcokEvent) event);
        }
    }

    private void updateAdBlock(LPAdBlcokEvent event) {
        // This runs before the null checks, so even an empty event inflates the layout.
        if (!initialized) {
            initView();
        }

        if (event != null && event.getAdBlock() != null && event.getAdBlock().hasAd()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }

        AdBlockBean adBlock = event.getAdBlock();

        int screenWidth = DYWindowUtils.getScreenWidth();
        // The video area is taken as 16:9 of the screen width, with integer division. For example,
        // a width of 1080 gives a height of 607.
        int screenHeight = screenWidth * 9 / 16;

        // Width and height are percentages of the video area, and each is rounded down. For
        // example, 50 of 1080 gives 540, and 20 of 607 gives 121.
        int blockWidth = screenWidth * adBlock.getWidth() / 100;
        int blockHeight = screenHeight * adBlock.getHeight() / 100;

        // Margins are percentages of the same area. They offset the rectangle from the top-left
        // corner.
        int blockX = screenWidth * adBlock.getMarginX() / 100;
        int blockY = screenHeight * adBlock.getMarginY() / 100;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(blockWidth, blockHeight);
        layoutParams.setMargins(blockX, blockY, 0, 0);
        blockView.setLayoutParams(layoutParams);
        // A blocked ad gets a red stroke background, and any other ad gets a white fill.
        if (event.getBlocked()) {
            blockView.setBackgroundResource(R.drawable.bg_red_stroke);
        } else {
            blockView.setBackgroundColor(getResources().getColor(com.evmeto.scan.R.color.white));
        }
    }

    @Override
    public void onRoomChange() {
        setVisibility(GONE);
    }
}
