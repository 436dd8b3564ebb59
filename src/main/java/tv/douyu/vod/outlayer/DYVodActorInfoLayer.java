/*
 * A top bar for vertical videos showing the author's name, avatar, auth badge and live icon, with
 * follow, more and close buttons. Name and avatar clicks open an author page; the other buttons
 * send a VodActionEvent with a fixed code to the player. onVideoChanged shows the bar in dark mode
 * for vertical videos and hides it for others, onVideoInfoConnect fills its views, and
 * VodSubscribeEvent swaps the follow button's background. VodViewScrollEvent moves the bar between
 * dark and light mode once the scroll offset passes scrollThreshold, fading the light bar in over
 * a further scrollThreshold pixels.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.base.utils.DYStatusBarUtil;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodSubscribeEvent;
import tv.douyu.vod.event.VodViewScrollEvent;

public class DYVodActorInfoLayer extends DYVodAbsLayer implements View.OnClickListener {

    private TextView nameTextView;
    private ImageView avatarView;
    private ImageView followButton;
    private ImageView moreButton;
    private ImageView closeButton;
    private ImageView authIcon;
    private GifImageView livingIcon;
    private View divider;


    /**
     * Built on the first showMorePopup call and reused by later calls.
     */
    private PopupWindow morePopup;
    private VodDetailBean videoDetail;

    /**
     * Copied from the last onVideoChanged; scroll events are handled only while it is true.
     */
    private boolean isVertical;
    /**
     * True after switcToLightMode and false after switchToDarkMode, so scrolling switches modes
     * only when crossing the threshold.
     */
    private boolean isLightMode;

    /**
     * In pixels, set in onCreate; it is both the offset where light mode begins and the distance
     * the fade-in covers.
     */
    private int scrollThreshold;


    public DYVodActorInfoLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.vod_actor_info_layout, this);
        initViews();
    }

    private void initViews() {
        nameTextView = (TextView) findViewById(R.id.name_textview);
        followButton = (ImageView) findViewById(R.id.follow_button);
        avatarView = (ImageView) findViewById(R.id.avatar_iv);
        authIcon = (ImageView) findViewById(R.id.iv_auth);
        closeButton = (ImageView) findViewById(R.id.close);
        moreButton = (ImageView) findViewById(R.id.more);
        livingIcon = (GifImageView) findViewById(R.id.living_icon);
        divider = findViewById(R.id.actor_info_divider);

        followButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        livingIcon.setOnClickListener(this);
        nameTextView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        // The bar starts in light mode until onVideoChanged picks a mode.
        switcToLightMode();
    }

    @Override
    public void onCreate() {
        // Status bar height plus 50 dp; e.g. a 72 px status bar at density 3 gives 72 + 150 = 222.
        scrollThreshold = DYStatusBarUtil.getStatusBarHeight(getContext()) + DYDensityUtils.dip2px(50.0F);
    }

    @Override
    public void onVideoChanged(boolean isVertical) {
        super.onVideoChanged(isVertical);
        // isVertical true shows this bar in dark mode; false hides it and resets it to light
        // mode.
        this.isVertical = isVertical;
        if (isVertical) {
            setVisibility(View.VISIBLE);
            switchToDarkMode();
        } else {
            setVisibility(View.GONE);
            switcToLightMode();
        }

        // Each new video hides the live icon and shows the follow button; bindVideoInfo shows the
        // live icon again if the author is live.
        livingIcon.setVisibility(View.GONE);
        followButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean vodDetailBean) {
        super.onVideoInfoConnect(vodDetailBean);
        bindVideoInfo(vodDetailBean);
    }

    private void bindVideoInfo(VodDetailBean bean) {
        // Kept for openAuthorCenter. The bean must not be null, because getNickName is called on
        // it straight away.
        videoDetail = bean;
        nameTextView.setText(bean.getNickName());
        ImageLoader.getInstance().loadImage(avatarView, NetUtil.formatUrl(bean.getOwnerAvatar()));

        livingIcon.setVisibility(videoDetail != null & videoDetail.isLiving() ? View.VISIBLE : View.GONE);
        String authType = bean.getAuthType();
        // Auth type "1", "2" or "3" each selects its own badge drawable; any other value, null
        // included, hides the badge.
        if (TextUtils.equals(authType, "1")) {
            authIcon.setImageResource(R.drawable.icon_vod_auth_official);
            authIcon.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(authType, "2")) {
            authIcon.setImageResource(R.drawable.icon_vod_auth_media);
            authIcon.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(authType, "3")) {
            authIcon.setImageResource(R.drawable.icon_vod_auth_personal);
            authIcon.setVisibility(View.VISIBLE);
        } else {
            authIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Name and avatar share one handler; the other ids send their own action code to the
        // player, and unlisted ids do nothing.
        switch (view.getId()) {
            case R.id.name_textview:
            case R.id.avatar_iv:
                openAuthorCenter();
                break;

            case R.id.close:
                sendPlayerEvent(new VodActionEvent(3));
                break;

            case R.id.more:
                sendPlayerEvent(new VodActionEvent(4));
                break;

            case R.id.follow_button:
                sendPlayerEvent(new VodActionEvent(2));
                break;

            case R.id.living_icon:
                sendPlayerEvent(new VodActionEvent(7));
                break;
        }
    }

    private void showMorePopup() {
        // 更多设置
        if (morePopup == null) {
            // Inflated once with the player's activity; later calls only show the existing popup.
            View rootView = LayoutInflater.from(getPlayer().getActivity()).inflate(R.layout.dy_vod_player_popu_more, null, false);
            morePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopup.setFocusable(true);
            morePopup.setOutsideTouchable(true);
            morePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            // The popup is dismissed before its event is sent, so it is not left open behind
            // whatever handles the event.
            rootView.findViewById(R.id.dy_vod_player_popu_more_danmuSetting).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopup.dismiss();
                    sendPlayerEvent(new VodActionEvent(4));
                }
            });
        }

        // Drops below the more button, shifted 48 px to the left.
        morePopup.showAsDropDown(moreButton, -48, 0);
    }

    public void switcToLightMode() {
        isLightMode = true;
        // ViewGroup passes the activated state to its children, so their drawables can change with
        // the mode; alpha is reset so an earlier scroll fade does not stay.
        setActivated(true);
        divider.setVisibility(View.VISIBLE);
        setAlpha(1);
    }

    public void switchToDarkMode() {
        isLightMode = false;
        setActivated(false);
        divider.setVisibility(View.GONE);
        setAlpha(1);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof VodSubscribeEvent) {
            updateFollowState((VodSubscribeEvent) event);
        } else if (event instanceof VodViewScrollEvent) {
            onViewScrolled((VodViewScrollEvent) event);
        }
    }

    private void updateFollowState(VodSubscribeEvent event) {
        // Only the background resource changes; the button stays clickable either way.
        if (event.isSubscribed()) {
            followButton.setBackgroundResource(R.drawable.vod_anchor_followed);
        } else {
            followButton.setBackgroundResource(R.drawable.vod_anchor_follow);
        }
    }

    private void onViewScrolled(VodViewScrollEvent event) {
        // Scrolling is ignored for a horizontal video, for which this layer is gone.
        if (isVertical) {
            int offset = event.getScrollOffset();

            // With a threshold of 222: offset 100 gives dark mode at alpha 1; 222 gives light mode
            // at alpha 0; 333 gives alpha 0.5; 444 or more stays at 1.
            if (offset < scrollThreshold) {
                if (isLightMode) {
                    switchToDarkMode();
                }
            } else {
                if (!isLightMode) {
                    switcToLightMode();
                }

                // Alpha is set on every light-mode scroll, after the mode switch, since
                // switcToLightMode resets it to 1.
                setAlpha(Math.min(1, Math.max(0, (offset - scrollThreshold) / (float) scrollThreshold)));
            }
        }
    }

    private void openAuthorCenter() {
        // Does nothing until video info is bound. A click event carrying the author uid is logged
        // first.
        if (null != videoDetail) {
            Map map = new HashMap<>();
            map.put("aid", videoDetail.getAuthorUid());
            PointManager.getInstance().addPoint("click_title_author|page_studio_v", DotUtil.mapToJson(map));
            // Opens the user's own video page when they have a nickname and the video's uid equals
            // theirs; otherwise opens the author center with the author uid and nickname.
            if (UserInfoManger.getInstance().hasNickname() && TextUtils.equals(videoDetail.getUid(), UserInfoManger.getInstance().getUid())) {
                getContext().startActivity(new Intent(getContext(), MyVideoActivity.class));
            } else {
                VideoAuthorCenterActivity.show(getContext(), videoDetail.getAuthorUid(), videoDetail.getNickName());
            }
        }
    }
}
