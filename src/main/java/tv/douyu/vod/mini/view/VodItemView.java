/*
 * Renders one video entry of a list and handles its taps. bindView copies a VodDetailBean into the
 * cover, title, play count, category, duration, danmu and praise views. The pageCode string
 * decides whether the author block or the publish time is shown, whether the category is shown,
 * and whether rank icons appear, so setPageCode has to run before bindView. A praise tap goes
 * through the VodStatusManager passed to setVodStatusManager. Its callback updates the bean and
 * the views and posts a VideoPraiseAndCollectEvent on the default EventBus. Share taps reuse one
 * lazily built ShareVodWindow, and this view receives its callbacks, which report statistics
 * through VodDotManager.
 */
package tv.douyu.vod.mini.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.sdk.share.model.DYShareType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sackcentury.shinebuttonlib.ShineButton;

import de.greenrobot.event.EventBus;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.view.view.ShareVodWindow;
import tv.douyu.vod.DYControllerUtil;
import tv.douyu.vod.VodStatusManager;
import tv.douyu.vod.manager.VodDotManager;
import tv.douyu.vod.view.activity.VideoSecondCateActivity;

/**
 * 视频列表icon按钮布局
 */

public class VodItemView extends RelativeLayout implements ShineButton.OnCheckedChangeListener, ShareVodWindow.OnClickUrlListener, ShareVodWindow.OnShareListener, ShareVodWindow.OnYuBaShareListener {

    private DYImageView coverImage;
    private TextView titleView;
    private TextView cate2View;
    private TextView playNumView;
    private TextView durationView;

    private ImageView playButton;

    private SimpleDraweeView avatarView;
    private ImageView authIcon;
    private RelativeLayout avatarLayout;
    private TextView nicknameView;
    private TextView publishTimeView;
    private TextView danmuView;
    private LinearLayout praiseLayout;
    private TextView praiseView;
    private TextView praiseIncreaseView;

    private VodDetailBean vodDetail;

    private VodStatusManager statusManager;

    private ShineButton shinePraiseButton;

    /**
     * Passed unchanged as the source argument to VodDotManager's praise and share statistics
     * calls.
     */
    private int sourceType = 3;

    /**
     * Starts empty, so until setPageCode is called every pageCode comparison fails and the
     * general-list layout is used.
     */
    private String pageCode = "";

    /**
     * Adapter position of the bound item, used for statistics and to choose the rank icon in
     * setPlayingBtnBg.
     */
    private int position;

    private ShareVodWindow shareWindow;

    /**
     * Optional source tag for posted praise events; getEventTag falls back to the class name when
     * it is empty.
     */
    private String eventTag;

    public VodItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the button layout into this view before initViews looks up its children, so
        // every findById below has a view to return.
        inflate(context, R.layout.vod_list_buttons_layout, this);
        initViews();
    }

    private void initViews() {
        coverImage = ButterKnife.findById(this, R.id.iv_cover);
        titleView = ButterKnife.findById(this, com.evmeto.bridge.R.id.tv_title);
        cate2View = ButterKnife.findById(this, R.id.tv_cate2);
        playNumView = ButterKnife.findById(this, R.id.tv_play_num);
        durationView = ButterKnife.findById(this, R.id.tv_duration2);

        playButton = ButterKnife.findById(this, R.id.btn_play);

        avatarView = ButterKnife.findById(this, com.evmeto.bridge.R.id.iv_avatar);
        authIcon = ButterKnife.findById(this, R.id.iv_auth);
        avatarLayout = ButterKnife.findById(this, R.id.avatar_layout);
        nicknameView = ButterKnife.findById(this, com.evmeto.bridge.R.id.tv_nickname);
        publishTimeView = ButterKnife.findById(this, com.evmeto.game.R.id.tv_time);
        danmuView = ButterKnife.findById(this, R.id.btn_danmu);
        praiseLayout = ButterKnife.findById(this, R.id.btn_praise);
        praiseView = ButterKnife.findById(this, R.id.tv_praise);
        praiseIncreaseView = ButterKnife.findById(this, R.id.tv_praise_increase);

        // The shine button is not clickable itself, so it only shows the praise state. Taps arrive
        // through the btn_praise layout handler instead.
        shinePraiseButton = ButterKnife.findById(this, R.id.btn_shine_praise);
        shinePraiseButton.setOnCheckStateChangeListener(this);
        shinePraiseButton.setClickable(false);

        // This runs inside the constructor, where pageCode is still the empty default. The author
        // views and the praise layout therefore start visible, and bindView adjusts the author
        // views later.
        boolean showAuthor = !TextUtils.equals(pageCode, "page_author");

        avatarLayout.setVisibility(showAuthor ? VISIBLE : GONE);
        nicknameView.setVisibility(showAuthor ? VISIBLE : GONE);

        if(TextUtils.equals(pageCode,"page_unfollow_video")){
            praiseLayout.setVisibility(GONE);
        }else{
            praiseLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(View view, boolean isChecked) {

    }


    private void playPraiseIncreaseAnimation(final View view) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.lot_anim_praise_increase);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ButterKnife.inject(this);
    }

    public void setVodStatusManager(VodStatusManager manager) {
        this.statusManager = manager;
    }

    /**
     * Stores position and bean before the null check, so a null bean clears vodDetail and leaves
     * the previous content on screen.
     */
    public void bindView(int position, VodDetailBean bean) {
        this.position = position;
        this.vodDetail = bean;
        if (vodDetail == null) {
            return;
        }
        setPlayingBtnBg(position);
        // True for every pageCode except page_author; the author avatar and name are shown in that
        // case, and the publish time otherwise.
        boolean isAuthorPage = !TextUtils.equals(pageCode, "page_author");
        //显示视频封面
        DYImageLoader.getInstance().displayUrl(getContext(), coverImage, bean.getVideoCover());
        titleView.setText(vodDetail.getDisplayTitleContent());
        int viewTimes = DYNumberUtils.toInt(vodDetail.getViewNum());
        playNumView.setText(getContext().getString(R.string.video_play_time, DYNumberUtils.formatNumber(viewTimes)));
        // Category and live pages hide the second-level category label. Other pages show it only
        // when the bean has a non-empty name.
        if (TextUtils.equals(pageCode, "page_vcate") || TextUtils.equals(pageCode, "page_live")) {
            cate2View.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(vodDetail.getCate2Name())) {
                cate2View.setText(vodDetail.getCate2Name());
                cate2View.setVisibility(VISIBLE);
            } else {
                cate2View.setVisibility(GONE);
            }
        }
        //设置视频时长
        long duration = DYNumberUtils.toLong(vodDetail.getVideoDuration());
        durationView.setText(DYControllerUtil.formatTime(duration));
        //视频作者
        if (isAuthorPage) {
            //拉取作者头像
            avatarView.setImageURI(vodDetail.getOwnerAvatar());
            nicknameView.setText(vodDetail.getNickName());
            //拉取认证信息
            String auchType = vodDetail.getAuthType();
            if (TextUtils.equals(auchType, "1")) {
                authIcon.setImageResource(R.drawable.icon_vod_auth_official);
                authIcon.setVisibility(VISIBLE);
            } else if (TextUtils.equals(auchType, "2")) {
                authIcon.setImageResource(R.drawable.icon_vod_auth_media);
                authIcon.setVisibility(VISIBLE);
            } else if (TextUtils.equals(auchType, "3")) {
                authIcon.setImageResource(R.drawable.icon_vod_auth_personal);
                authIcon.setVisibility(VISIBLE);
            } else {
                authIcon.setVisibility(GONE);
            }
            avatarLayout.setVisibility(VISIBLE);
            nicknameView.setVisibility(VISIBLE);
            publishTimeView.setVisibility(GONE);
        } else {
            avatarLayout.setVisibility(GONE);
            nicknameView.setVisibility(GONE);
            //发布时间
            long publishTime = Long.parseLong(vodDetail.getPublishTime());
            String publishTimeStr = DYDateUtils.formatDate(publishTime * 1000L);
            publishTimeView.setText(getContext().getString(R.string.vod_publish_time, publishTimeStr));
            publishTimeView.setVisibility(VISIBLE);
        }

        updateDanmuText();
        updatePraiseText();

        boolean isPrased = vodDetail.getVodPraiseStatus();
        // Sets the initial praised state without the shine animation; a user-driven praise in
        // updatePraiseState passes true for the animation instead.
        shinePraiseButton.setChecked(isPrased, false);
        if (isPrased) {
            praiseView.setTextColor(getResources().getColor(R.color.fc_10));
        } else {
            praiseView.setTextColor(getResources().getColor(R.color.fc_03));
        }
    }

    /**
     * A count above 6666 is capped as the text 6666+. A count from 1 to 6666 is shown formatted,
     * and zero or below falls back to the plain danmu label. For example 7000 shows 6666+ and 120
     * shows the formatted 120.
     */
    private void updateDanmuText() {
        if (vodDetail == null) {
            danmuView.setText(R.string.title_danmu);
            return;
        }
        int danmuNum = DYNumberUtils.toInt(vodDetail.getDanmuNum());
        if (danmuNum > 0) {
            if (danmuNum > 6666) {
                danmuView.setText("6666+");
            } else {
                danmuView.setText(DYNumberUtils.formatNumber(danmuNum));
            }
        } else {
            danmuView.setText(R.string.title_danmu);
        }
    }

    /**
     * Same as the danmu text but without a cap: a positive count is shown formatted, otherwise the
     * plain praise label.
     */
    private void updatePraiseText() {
        if (vodDetail == null) {
            praiseView.setText(R.string.title_praise);
            return;
        }
        int praiseNum = DYNumberUtils.toInt(vodDetail.getPraiseNum());
        if (praiseNum > 0) {
            praiseView.setText(DYNumberUtils.formatNumber(praiseNum));
        } else {
            praiseView.setText(R.string.title_praise);
        }

    }

    /**
     * During playback the avatar block is hidden on every page except page_author, and onStopPlay
     * shows it again under the same condition.
     */
    public void onStartPlay() {
        boolean isAuthorPage = !TextUtils.equals(pageCode, "page_author");
        if (isAuthorPage) {
            avatarLayout.setVisibility(View.GONE);
        }
    }

    public void onStopPlay() {
        boolean isAuthorPage = !TextUtils.equals(pageCode, "page_author");
        if (isAuthorPage) {
            avatarLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_cate2)
    public void clickCate2() {
        if (vodDetail != null) {
            VodDotManager.clickVideoTag(pageCode, vodDetail);
            VideoSecondCateActivity.show(getContext(), vodDetail.getCid2(), vodDetail.getCate2Name());
        }
    }

    /**
     * Both the avatar image and its surrounding layout open the author's center page with the
     * author uid and nickname.
     */
    @OnClick({R.id.iv_avatar, R.id.avatar_layout})
    public void clickAvatar() {
        if (vodDetail != null) {
            VideoAuthorCenterActivity.show(getContext(), vodDetail.getAuthorUid(), vodDetail.getNickName());
            VodDotManager.clickTitleAuthor(pageCode, position, vodDetail);
        }
    }

    /**
     * A logged-out user gets the login dialog and no request is sent; the cast needs the view's
     * context to be an Activity.
     */
    @OnClick(R.id.btn_praise)
    public void clickPriseBtn() {
        if (vodDetail != null) {
            if (!UserInfoManger.getInstance().isLogin()) {
                LoginDialogManager.getInstance().showLoginDialog((Activity) getContext(), getClass().getName(), "click_video_praise");
                return;
            }
            // The flag is the action being requested: 0 when the button is already checked and the
            // tap cancels the praise, 1 when it adds one.
            VodDotManager.sendVideoPraiseStat(pageCode, sourceType, shinePraiseButton.isChecked() ? 0 : 1, position, vodDetail);
            // Captures the bean at tap time. If the list recycles this view and binds another item
            // before the result arrives, the callback only stores the praise flag on the captured
            // bean and leaves the views alone.
            final VodDetailBean bean = vodDetail;
            VodStatusManager.VodSingleStatusCallback callback = new VodStatusManager.VodSingleStatusCallback() {
                @Override
                public void onResult(boolean praised) {
                    praiseLayout.setEnabled(true);
                    if (vodDetail == bean) {
                        updatePraiseState(praised);
                    } else {
                        bean.setPraise(praised);
                    }
                }
            };

            // statusManager must have been set through setVodStatusManager before this point,
            // because it is dereferenced without a check.
            if (shinePraiseButton.isChecked()) {
                statusManager.cancelPraise(vodDetail, callback);
            } else {
                statusManager.praise(vodDetail, callback);
            }
            // The layout stays disabled until the callback above re-enables it, so
            // repeated taps cannot start overlapping praise requests.
            praiseLayout.setEnabled(false);
        }
    }

    /**
     * shareVod does nothing when vodDetail is null, but the share statistic below is still sent
     * with that null bean.
     */
    @OnClick({R.id.btn_share})
    public void clickShare(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                shareVod(vodDetail);
                VodDotManager.clickVideoShareWithPos(pageCode, sourceType, position, vodDetail);
                break;
        }
    }

    /**
     * Builds the share window once for the first bound item and registers this view for its URL,
     * share and YuBa callbacks. Later calls only push the current vodDetail into it, so the window
     * always shares the item currently bound.
     */
    private void ensureShareWindow() {
        if (shareWindow == null) {
            shareWindow = new ShareVodWindow((Activity) getContext(), vodDetail);
            shareWindow.setShareListener((ShareVodWindow.OnShareListener) this);
            shareWindow.setOnYuBaShareListener((ShareVodWindow.OnYuBaShareListener) this);
            shareWindow.setOnClickUrlListener((ShareVodWindow.OnClickUrlListener) this);
        } else {
            shareWindow.updateVodDetail(vodDetail);
        }
    }


    private void shareVod(VodDetailBean mData) {
        if (mData != null) {
            ensureShareWindow();
            shareWindow.show();
        }
    }

    private void shareVodTo(VodDetailBean mData, DYShareType shareType) {
        if (mData != null) {
            ensureShareWindow();
            shareWindow.share(shareType);
        }
    }

    /**
     * Adjusts the stored praise count by one from its current value. For example a count of 12
     * becomes 13 on praise, with the increase animation and highlight color, and becomes 11 on
     * cancel. It writes the count and flag back into the bean and refreshes the text. It then
     * posts an event of type 1 carrying the state, hash id, new count and source tag so other
     * screens can sync.
     */
    private void updatePraiseState(boolean isPraised) {
        long oldPraiseNum = DYNumberUtils.toLong(vodDetail.getPraiseNum());
        long newPraiseNum;
        if (isPraised) {
            newPraiseNum = oldPraiseNum + 1;
            playPraiseIncreaseAnimation(praiseIncreaseView);
            shinePraiseButton.setChecked(true, true);
            praiseView.setTextColor(getResources().getColor(R.color.fc_10));
        } else {
            newPraiseNum = oldPraiseNum - 1;
            shinePraiseButton.setChecked(false);
            praiseView.setTextColor(getResources().getColor(R.color.fc_03));
        }
        vodDetail.setPraiseNum(String.valueOf(newPraiseNum));
        vodDetail.setPraise(isPraised);
        updatePraiseText();

        VideoPraiseAndCollectEvent event = new VideoPraiseAndCollectEvent(1);
        event.setState(isPraised);
        event.setHashId(vodDetail.getHashId());
        event.setCount(DYNumberUtils.toInt(vodDetail.getPraiseNum()));
        event.setSource(getEventTag());
        EventBus.getDefault().post(event);
    }


    @Override
    public void onStartShare(DYShareType shareType) {
        VodDotManager.sendVideoShareDot(pageCode, "click_video_share_toshare", shareType, position, vodDetail);
    }

    @Override
    public void onShareSucceed(DYShareType shareType) {
        VodDotManager.showVideoShareSuccess(pageCode, shareType, vodDetail);
    }

    @Override
    public void onShareFailed(DYShareType shareType, String errorMsg) {
        VodDotManager.showVideoShareFail(pageCode, shareType, vodDetail);
    }

    /**
     * The parameterless callbacks come from the YuBa share listener and are reported with the
     * DY_YUBA share type. The typed overloads above carry the channel chosen in the share window.
     */
    @Override
    public void onStartShare() {
        VodDotManager.sendVideoShareDot(pageCode, "click_video_share_toshare", DYShareType.DY_YUBA, position, vodDetail);
    }

    @Override
    public void onShareSucceed() {
        VodDotManager.showVideoShareSuccess(pageCode, DYShareType.DY_YUBA, vodDetail);
    }

    @Override
    public void onShareFailed() {
        VodDotManager.showVideoShareFail(pageCode, DYShareType.DY_YUBA, vodDetail);
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    private String getEventTag() {
        if(TextUtils.isEmpty(eventTag)){
            return getClass().getName();
        }
        return eventTag;
    }

    @Override
    public void onCopyUrl() {
        VodDotManager.clickVideoShareToShare(pageCode, position, vodDetail);
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    /**
     * Only on the rank list page do positions 0, 1 and 2 get the first, second and third rank
     * icons. Every other position or page uses the default play icon.
     */
    private void setPlayingBtnBg(int position) {
        if (TextUtils.equals(pageCode, "page_vranklist") && isShowRank(position)) {
            if (position == 0) {
                playButton.setImageResource(R.drawable.ic_video_rank1);
            } else if (position == 1) {
                playButton.setImageResource(R.drawable.ic_video_rank2);
            } else if (position == 2) {
                playButton.setImageResource(R.drawable.ic_video_rank3);
            }
        } else {
            playButton.setImageResource(R.drawable.dy_big_player);
        }
    }

    public boolean isShowRank(int position) {
        return position == 0 || position == 1 || position == 2;
    }

}
