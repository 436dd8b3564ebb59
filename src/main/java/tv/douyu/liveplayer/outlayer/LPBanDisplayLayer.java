/*
 * Shows a ban notice over the live player when the room is marked as banned on connect, or when a
 * show-ban event arrives. The layout is inflated the first time it is needed, then sized for
 * landscape or portrait. Later player status events switch between the two sizings, and a room
 * change hides the layer.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import tv.douyu.liveplayer.event.LPShowBanDisplayEvent;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

public class LPBanDisplayLayer extends DYRtmpAbsLayer {
    /**
     * Compared with the room info's ban-display value; only an exact match with this string shows
     * the notice.
     */
    public static final String KEY_IS_BANNED = "1";

    private boolean inflated;

    private TextView contentView;
    private ImageView iconView;
    private View spaceView;

    public LPBanDisplayLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRoomChange() {
        setVisibility(GONE);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onRoomConnect() {
        // The superclass handling runs first; then the ban flag is read from the room info
        // singleton, and a null room info bean leaves the layer hidden.
        super.onRoomConnect();

        //被封禁---显示封禁布局
        if (RoomInfoManager.getInstance().getRoomInfoBean() != null && TextUtils.equals(RoomInfoManager.getInstance()
                .getRoomInfoBean().getBanDisplay(), KEY_IS_BANNED)) {
            showBanLayer();
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof DYPlayerStatusEvent) {
            onPlayerStatus((DYPlayerStatusEvent) event);
        } else if (event instanceof LPShowBanDisplayEvent) {
            //显示封禁页面
            showBan();
        }
    }

    /**
     * 显示封禁界面
     */
    private void showBan() {
        showBanLayer();
    }

    private void showBanLayer() {
        // After the first call, only visibility and sizing are applied again, since the child
        // views are already found.
        if (inflated) {
            showLayout();
        } else {
            inflated = true;
            LayoutInflater.from(getContext()).inflate(R.layout.lp_layer_ban_display, this);
            contentView = (TextView) findViewById(com.evmeto.game.R.id.tv_content);
            iconView = (ImageView) findViewById(com.evmeto.bridge.R.id.iv_icon);
            spaceView = findViewById(R.id.space);
            showLayout();
        }
    }

    private void showLayout() {
        setVisibility(VISIBLE);
        if (DYWindowUtils.isLandscape()) {
            setLargeLayout();
        } else {
            setSmallLayout();
        }
    }

    private void onPlayerStatus(DYPlayerStatusEvent event) {
        // Status 6401 applies the large sizing and 6402 the small one; any other status leaves the
        // layout as it is.
        if (event.status == 6401) {
            setLargeLayout();
        } else if (event.status == 6402) {
            setSmallLayout();
        }
    }

    /**
     * 设置全屏时候的界面样式
     */
    private void setLargeLayout() {
        // These views are null until the ban layout is inflated, so status events that arrive
        // earlier change nothing and showLayout applies the sizing later.
        if (contentView != null && iconView != null) {
            contentView.setLineSpacing(40, 1);
            // Widths are given in dp and converted to pixels: a 42 dp spacer and a 146 dp icon
            // here, against 28 and 98 in the small layout.
            spaceView.getLayoutParams().width = DYDensityUtils.dip2px(42);
            iconView.getLayoutParams().width = DYDensityUtils.dip2px(146);
        }
    }

    /**
     * 设置竖屏时候的界面样式
     */
    private void setSmallLayout() {
        if (contentView != null && iconView != null) {
            contentView.setLineSpacing(17, 1);
            spaceView.getLayoutParams().width = DYDensityUtils.dip2px(28);
            iconView.getLayoutParams().width = DYDensityUtils.dip2px(98);
        }
    }

}
