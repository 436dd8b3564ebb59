/*
 * Draws one other participant's link-mic window from a signalling bean, placing and sizing it from
 * window coordinates given in ten-thousandths of the screen. A LinkMicBroadcastBean is read
 * directly, and any other object is treated as a LinkMicNotifyBean; both yield size, position,
 * user details, an audio flag, a leave flag and whether to show the anchor's name. The last bean
 * is kept so videoNotifySwitchWindow can change its name flag and redraw. Tapping the bottom bar
 * either refreshes the follow state when the label shows the anchor, or posts the shown user's
 * info on the EventBus.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.bridge.R;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicWindowInfoBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.AllUserInfoEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.WaveDiffuseAnimView;
import tv.douyu.view.activity.MobilePlayerActivity;

public class LinkMicNormalSmallWindow extends FrameLayout implements View.OnClickListener {

    public TextView mTvName;
    public DYImageView mImgvAudioGsBg;
    private CustomImageView mImgvUserIcon;
    private CustomImageView mImgvNobleIcon;
    private ImageView mImgvNobleLeave;
    private WaveDiffuseAnimView mWaveView;
    private Context mContext;
    private UserInfoBean mUserInfo;

    /**
     * The bean last passed to showNormalUserView; videoNotifySwitchWindow edits it in place and
     * redraws from it.
     */
    private Object mUserData;

    public LinkMicNormalSmallWindow(Context context) {
        this(context, null);
    }

    public LinkMicNormalSmallWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mImgvAudioGsBg = (DYImageView) findViewById(air.tv.douyu.comics.R.id.imgv_audio_gs_bg);
        mImgvNobleIcon = (CustomImageView) findViewById(air.tv.douyu.comics.R.id.cimgv_noble_icon);
        mImgvNobleLeave = (ImageView) findViewById(air.tv.douyu.comics.R.id.iv_normal_noble_leave);
        mImgvUserIcon = (CustomImageView) findViewById(air.tv.douyu.comics.R.id.imgv_user_icon);
        findViewById(air.tv.douyu.comics.R.id.lly_bottom).setOnClickListener(this);

        mWaveView = (WaveDiffuseAnimView) findViewById(air.tv.douyu.comics.R.id.waveview);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE ends the wave animation; INVISIBLE leaves it running.
        if (visibility == View.GONE) {
            if (mWaveView.getVisibility() == View.VISIBLE) {
                mWaveView.end();
            }
        }
    }


    /**
     * Every local starts empty or zero and keeps that default for whatever a failed read leaves
     * out, since each branch catches and logs its exception partway through.
     */
    public void showNormalUserView(Object data) {
        MasterLog.info("linkmic", "showNormalUserView = " + (data == null ? "" : data.toString()));
        mUserData = data;
        int width = 0;
        int height = 0;
        int x = 0;
        int y = 0;
        int cpt = 0;
        String nn = "";
        String avatar = "";
        String lv = "";
        String uid = "";
        String is_leave = "0";// 贵宾是否离开 0：没有离开（默认）1：已经离开
        boolean showAuchorName = false;// 是否显示主播昵称

        boolean mLinkMicSwitchWindow = false;
        // Null data or any other type falls into the notify branch, where the cast or a null
        // getter throws and is caught, leaving width and height at 0 so the window is hidden
        // below.
        if (data instanceof LinkMicBroadcastBean) {
            try {
                LinkMicBroadcastBean signalData = (LinkMicBroadcastBean) data;
                LinkMicWindowInfoBean windowInfo = signalData.getLinkMicWindowInfoBean();
                width = DYNumberUtils.toInt(windowInfo.getW());
                height = DYNumberUtils.toInt(windowInfo.getH());
                x = DYNumberUtils.toInt(windowInfo.getX());
                y = DYNumberUtils.toInt(windowInfo.getY());

                cpt = DYNumberUtils.toInt(signalData.getUinfo().getCpt());
                nn = signalData.getUinfo().getNn();
                avatar = signalData.getUinfo().getIcon();
                lv = signalData.getUinfo().getLv();
                uid = signalData.getUinfo().getUid();
                is_leave = signalData.getUinfo().getIs_leave();
                // A swt value of exactly "1" asks for the anchor's name in place of the user's.
                showAuchorName = "1".equals(windowInfo.getSwt());
                mLinkMicSwitchWindow = signalData.isSwitchWindow();
            } catch (Exception e) {
                MasterLog.warn(e);
            }

        } else {
            try {
                LinkMicNotifyBean notifyData = (LinkMicNotifyBean) data;
                width = DYNumberUtils.toInt(notifyData.getCps().getWindowInfoBean().getW());
                height = DYNumberUtils.toInt(notifyData.getCps().getWindowInfoBean().getH());
                x = DYNumberUtils.toInt(notifyData.getCps().getWindowInfoBean().getX());
                y = DYNumberUtils.toInt(notifyData.getCps().getWindowInfoBean().getY());

                cpt = DYNumberUtils.toInt(notifyData.getCpt());
                nn = notifyData.getCps().getUserInfoBean().getNn();
                avatar = notifyData.getCps().getUserInfoBean().getIcon();
                lv = notifyData.getCps().getUserInfoBean().getLv();
                uid = notifyData.getCps().getUserInfoBean().getUid();
                is_leave = notifyData.getCps().getUserInfoBean().getIs_leave();
                showAuchorName = "1".equals(notifyData.getCps().getWindowInfoBean().getSwt());
                mLinkMicSwitchWindow = notifyData.isSwitchWindow();

            } catch (Exception e) {
                MasterLog.warn(e);
            }
        }

        // A zero width or height hides the window and returns before mUserInfo, the layout or any
        // child view changes.
        if (width == 0 || height == 0) {
            setVisibility(View.GONE);
            return;
        }

        AvatarUrlManager.getInstance();
        String url = AvatarUrlManager.getAvatarUrl(avatar, "");

        mUserInfo = new UserInfoBean();
        mUserInfo.setLevel(lv);
        mUserInfo.setName(nn);
        mUserInfo.setUid(uid);
        mUserInfo.setUserUrl(url);
        mUserInfo.setFromType(11);

        // The cast requires the parent to be a RelativeLayout. Coordinates are ten-thousandths of
        // the screen: on a 1080 px wide screen, x = 2500 gives a left margin of 270 px.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) getLayoutParams();
        p.leftMargin = toPxX(x);
        p.topMargin = toPxY(y);
        p.width = toPxWidth(width);
        p.height = toPxHeight(height);
        setLayoutParams(p);

        // cpt 1 is audio mode: the avatar, a blur of it over a background first cleared to
        // transparent, and the wave are shown. Any other value hides all three.
        if (cpt == 1) {
            ImageLoader.getInstance().loadImage(mImgvUserIcon,url);
            mImgvUserIcon.setVisibility(View.VISIBLE);
            mImgvAudioGsBg.setImageResource(com.evmeto.scan.R.color.transparent);
            mImgvAudioGsBg.setVisibility(View.VISIBLE);
            loadBlurBackground(url);
            mWaveView.setVisibility(View.VISIBLE);
            mWaveView.start();
        } else {
            mImgvUserIcon.setVisibility(View.GONE);
            mImgvAudioGsBg.setVisibility(View.GONE);
            mWaveView.setVisibility(View.GONE);
            mWaveView.end();
        }
        // The leave marker is taken from the bean only on a normal update; once the bean is
        // flagged as a window switch, as videoNotifySwitchWindow does, redraws keep the marker
        // that showNobleLeave last set.
        if (!mLinkMicSwitchWindow) {
            mImgvNobleLeave.setVisibility("1".equals(is_leave) ? View.VISIBLE : View.GONE);
        }

        String symbolPic2 = "";
        try {
            // The noble symbol comes from the config for the parsed level; any failure, such as no
            // config for that level, leaves it empty so the icon is hidden.
            symbolPic2 = (NobleManager.getInstance().getNobleConfig(DYNumberUtils.parseInt(lv)).getSymbolPic2());
        } catch (Exception e) {
        }

        MasterLog.info("linkmic", "smallwindow noble icon = " + symbolPic2);
        if (!TextUtils.isEmpty(symbolPic2)) {// 贵宾显示
            mImgvNobleIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(mImgvNobleIcon, symbolPic2);
        } else {
            mImgvNobleIcon.setVisibility(View.GONE);
        }

        // The anchor label is used only outside audio mode and then hides the noble icon; the
        // nickname falls back to empty when room info or its nickname is null.
        if (showAuchorName && cpt != 1) {// 显示主播昵称
            String nickname = "";
            if (((MobilePlayerActivity) mContext).mRoomInfo != null) {
                nickname = ((MobilePlayerActivity) mContext).mRoomInfo.getNickname();
                nickname = nickname == null ? "" : nickname;
            }
            mTvName.setText(String.format(getResources().getString(air.tv.douyu.comics.R.string.link_mic_author_name), nickname));
            mImgvNobleIcon.setVisibility(View.GONE);

        } else {
            mTvName.setText(nn);
        }
    }

    /**
     * A tap is told apart by comparing the label text with the formatted anchor name; if the room
     * nickname is null or empty, nothing happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case air.tv.douyu.comics.R.id.lly_bottom:
                String nickname = "";
                if (((MobilePlayerActivity) mContext).mRoomInfo != null) {
                    nickname = ((MobilePlayerActivity) mContext).mRoomInfo.getNickname();
                }

                if (!TextUtils.isEmpty(nickname)) {
                    String authorName = String.format(getResources().getString(air.tv.douyu.comics.R.string.link_mic_author_name), nickname);
                    String userName = mTvName.getText().toString();
                    if (userName.equals(authorName)) {// 主播
                        // Any exception while refreshing the follow state is swallowed.
                        try {
                            ((MobilePlayerActivity) getContext()).screenControlWidget.mLiveFollowView.refreshFollowState();

                        } catch (Exception e) {

                        }
                    } else {
                        postUserInfoEvent(mUserInfo);
                    }
                }

                break;
        }
    }

    public void showNobleLeave(String is_leave) {
        mImgvNobleLeave.setVisibility("1".equals(is_leave) ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies a new swt value of 0 or 1 to the stored bean and redraws only when it differs. For
     * example, a stored "0" and switchWindow 1 mark the bean as a switch, set swt to "1" and call
     * showNormalUserView, which then shows the anchor's name unless in audio mode. An equal value,
     * any other number, no stored bean or a failure reading it leaves the window untouched.
     */
    public void videoNotifySwitchWindow(int switchWindow) {
        if (mUserData == null || (switchWindow != 0 && switchWindow != 1)) return;

        // 如果是false，则不需要showNormalUserView(mUserData);
        boolean swtWindow = true;

        if (mUserData instanceof LinkMicBroadcastBean) {
            try {
                LinkMicBroadcastBean data = (LinkMicBroadcastBean) mUserData;
                int originSwitchWindow = DYNumberUtils.toInt(data.getLinkMicWindowInfoBean().getSwt());
                if (originSwitchWindow != switchWindow) {
                    try {
                        data.setSwitchWindow(true);
                        data.getLinkMicWindowInfoBean().setSwt(switchWindow + "");
                    } catch (Exception e) {
                    }
                }
                swtWindow = originSwitchWindow != switchWindow;
            } catch (Exception e) {
                swtWindow = false;
            }

        } else {
            try {
                LinkMicNotifyBean data = (LinkMicNotifyBean) mUserData;
                int originSwitchWindow = DYNumberUtils.toInt(data.getCps().getWindowInfoBean().getSwt());
                if (originSwitchWindow != switchWindow) {
                    try {
                        data.setSwitchWindow(true);
                        data.getCps().getWindowInfoBean().setSwt(switchWindow + "");
                    } catch (Exception e) {
                    }
                }
                swtWindow = originSwitchWindow != switchWindow;
            } catch (Exception e) {
                swtWindow = false;
            }
        }

        if (swtWindow) {
            MasterLog.info("linkmic", "videoNotifySwitchWindow mLinkMicUserData = " + mUserData);
            showNormalUserView(mUserData);
        } else {
            MasterLog.info("linkmic", "no exec videoNotifySwitchWindow");
        }
    }

    /**
     * Posts an AllUserInfoEvent only for a non-null user who is not the logged-in one.
     */
    private void postUserInfoEvent(UserInfoBean user) {
        if (user != null) {
            if (!UserInfoManger.getInstance().isCurrentUser(user.getUid())) {
                EventBus.getDefault().post(new AllUserInfoEvent(user));
            }
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, so 10000 maps to the full screen
     * width.
     */
    private int toPxX(int value) {
        return (int) (DYWindowUtils.getScreenWidth() * value / 10000f + 0.5f);
    }

    /**
     * Vertical values scale against screen height minus the status bar: with 1920 and 60 px, y =
     * 1000 gives 1860 * 1000 / 10000 + 0.5 = 186.5, truncated to 186.
     */
    private int toPxY(int value) {
        return (int) ((DYWindowUtils.getScreenHeight() - DYWindowUtils.getStatusBarHeight()) * value / 10000f + 0.5f);
    }

    /**
     * Same scale as toPxX, used for the window width.
     */
    private int toPxWidth(int value) {
        return (int) (DYWindowUtils.getScreenWidth() * value / 10000f + 0.5f);
    }

    /**
     * Same scale as toPxY, used for the window height.
     */
    private int toPxHeight(int value) {
        return (int) ((DYWindowUtils.getScreenHeight() - DYWindowUtils.getStatusBarHeight()) * value / 10000f + 0.5f);
    }

    private void loadBlurBackground(String url) {
        // Blur radius 35; an empty URL leaves the transparent background showing.
        if (!TextUtils.isEmpty(url)) DYImageLoader.getInstance().displayUrlWithBlur(mContext, mImgvAudioGsBg, 35, url);
    }

}
