/*
 * A clickable widget with an avatar image and a label, inflated from its own layout over a fixed
 * background. setHomeGuestUI mirrors the two children left to right and records the chosen side,
 * which isRightPosition reports. The opponent room type is a plain string kept for callers and has
 * no effect on the layout.
 */
package tv.douyu.view.view.linkpk;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class PKGoOpponentRoomWidget extends FrameLayout {
    private SimpleDraweeView avatarView;
    private TextView labelView;

    /**
     * Stays "2" until setOpponentRoomType changes it; in this class only the getter reads it.
     */
    private String opponentRoomType = "2";//连接者房间类型
    /**
     * Holds the last showHomeGuest value; it is true until setHomeGuestUI is called.
     */
    private boolean rightPosition = true;

    /**
     * Chains to the three-argument constructor, so initViews runs exactly once however the widget
     * is built.
     */
    public PKGoOpponentRoomWidget(Context context) {
        this(context, null);
    }

    public PKGoOpponentRoomWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKGoOpponentRoomWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pk_go_opponent_room, this, true);
        setClickable(true);
        setBackgroundResource(R.drawable.bg_pk_go_opponent_room);

        avatarView = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        labelView = (TextView) findViewById(R.id.sdv_label);
    }

    public void setAvatar(String url) {
        // The raw value goes through AvatarUrlManager, with null as the second argument, to get
        // the URL that is loaded into the image.
        avatarView.setImageURI(AvatarUrlManager.getInstance().getAvatarUrl(url, null));
    }

    /**
     * With true, the avatar sits on the right and the label on the left, 15dp from the left edge
     * and 40dp from the right so it clears the avatar; false mirrors both.
     */
    public void setHomeGuestUI(boolean showHomeGuest) {

        if (labelView != null) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) labelView.getLayoutParams();
            if (!showHomeGuest) {
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                layoutParams.rightMargin = 0;
                // The right margin ends at 15dp, and the 40dp left margin keeps the label clear of
                // the avatar on that side.
                layoutParams.rightMargin = DYDensityUtils.dip2px(15.0F);
                layoutParams.leftMargin = DYDensityUtils.dip2px(40.0F);
            } else {
                layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                layoutParams.rightMargin = DYDensityUtils.dip2px(40.0F);
                layoutParams.leftMargin = DYDensityUtils.dip2px(15.0F);
            }

        }
        if (avatarView != null) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) avatarView.getLayoutParams();
            if (!showHomeGuest) {
                layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            } else {
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            }
        }
        rightPosition = showHomeGuest;
    }

    public String getOpponentRoomType() {
        return opponentRoomType;
    }

    public void setOpponentRoomType(String opponentRoomType) {
        this.opponentRoomType = opponentRoomType;
    }

    public boolean isRightPosition() {
        return rightPosition;
    }

}
