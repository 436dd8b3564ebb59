/*
 * A video-detail row view that inflates its own layout, shows one VodDetailBean (author avatar and
 * name, title, share/praise/danmu counts, follow state) and handles taps on it. Each count text
 * and its icon lead to the same action: opening the author page, the share window, the danmu
 * callback, toggling praise, or following the author. Praise and follow call MVideoApi through
 * RxJava subscribers. Each subscriber captures the bean bound when the request began and, on
 * reply, checks it against the current videoDetail. If the view has been rebound in between, only
 * the captured bean's flag is updated and the visible widgets are left alone.
 */
package tv.douyu.vod.widget;

import air.tv.douyu.comics.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.exceptions.ServerException;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.share.ShareVideo;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.PraiseBean;
import com.evmeto.module.base.model.VideoRemindBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.adapter.VideoHomeAdapter;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.eventbus.VideoFollowEvent;
import tv.douyu.view.view.ShareVodWindow;
import tv.douyu.vod.MVideoApi;
import tv.douyu.vod.view.fragment.VideoHomeFragment;

/**
 * Description :视频详情的item view
 */
public class VodItemView extends ConstraintLayout implements View.OnClickListener, ShareVideo.ShareSuccessListener {

    private SimpleDraweeView upsAvatar;
    private ImageView followIcon;
    private TextView nameView;
    private TextView infoView;
    private TextView shareCountView;
    private TextView praiseCountView;
    private TextView danmuCountView;
    private ImageView shareIcon;
    private ImageView praiseIcon;
    private ImageView danmuIcon;
    /**
     * Created on the first share tap and reused afterwards; each later tap refreshes it with the
     * currently bound bean.
     */
    private ShareVodWindow shareWindow;

    /**
     * The bean bound by the last bindData call with non-null data. Until the first such call it is
     * null and onClick ignores every tap. Reply handlers compare against it by identity to detect
     * rebinding.
     */
    private VodDetailBean videoDetail;
    /**
     * Created lazily by getVideoApi and reused for every praise and follow request.
     */
    private MVideoApi videoApi;
    /**
     * Praise count shown on screen. It starts from the bean's parsed praise number and is changed
     * by one per successful praise or cancel. The bean's own praise number string is never updated
     * here.
     */
    private long praiseCount;
    /**
     * Position passed back unchanged to the danmu listener so the caller knows which row was
     * tapped.
     */
    private int position;
    private VideoHomeAdapter.OnClickDanmuListListener danmuListener;

    /**
     * The layout is inflated with this view as its parent before initViews runs, because the child
     * lookups would find nothing without it.
     */
    public VodItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_vod_item, this);
        initViews();
    }

    private void initViews() {
        upsAvatar = ButterKnife.findById(this, R.id.iv_ups);
        followIcon = ButterKnife.findById(this, R.id.iv_ups_status);
        nameView = ButterKnife.findById(this, R.id.tv_name);
        infoView = ButterKnife.findById(this, R.id.tv_info);
        shareCountView = ButterKnife.findById(this, R.id.tv_share);
        praiseCountView = ButterKnife.findById(this, R.id.tv_praise);
        danmuCountView = ButterKnife.findById(this, R.id.tv_danmu);
        shareIcon = ButterKnife.findById(this, R.id.iv_share);
        praiseIcon = ButterKnife.findById(this, R.id.iv_praise);
        danmuIcon = ButterKnife.findById(this, R.id.iv_danmu);

        // Both the text and the icon of each action share this listener, so either one is a tap
        // target; onClick groups their ids in pairs.
        shareCountView.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        praiseCountView.setOnClickListener(this);
        praiseIcon.setOnClickListener(this);
        danmuCountView.setOnClickListener(this);
        danmuIcon.setOnClickListener(this);
        followIcon.setOnClickListener(this);
        nameView.setOnClickListener(this);
        upsAvatar.setOnClickListener(this);
    }


    /**
     * Null data is ignored and the previous binding stays in place. Counts arrive as strings and
     * go through NumberUtils parsing before formatting; the praise count is also kept in
     * praiseCount so it can later be adjusted locally.
     */
    public void bindData(int pos, VodDetailBean data, VideoHomeAdapter.OnClickDanmuListListener listener) {
        if (data != null) {
            this.videoDetail = data;
            this.position = pos;
            this.danmuListener = listener;
            nameView.setText("@" + data.getNickName());
            infoView.setText(data.getVideoTitle());
            upsAvatar.setImageURI(videoDetail.getOwnerAvatar());
            setDanmuData(videoDetail.getDanmuNum());
            shareCountView.setText(NumberUtils.formatNumber(NumberUtils.parseLong(videoDetail.getShareNum())));
            praiseCount = NumberUtils.parseLong(videoDetail.getPraiseNum());
            updatePraiseCount();
            updatePraiseIcon();
            updateFollowState();
        }
    }

    /**
     * Negative values are clamped for display. For example, a cancel that takes praiseCount from 0
     * to -1 still shows the formatted 0.
     */
    private void updatePraiseCount() {
        praiseCountView.setText(NumberUtils.formatNumber(praiseCount >= 0 ? praiseCount : 0));
    }

    /**
     * The icon follows the bean's praise flag, not praiseCount, so the flag must be set before
     * this is called.
     */
    private void updatePraiseIcon() {
        if (videoDetail.getVodPraiseStatus()) {
            praiseIcon.setImageResource(R.drawable.ic_video_praise_on);
        } else {
            praiseIcon.setImageResource(R.drawable.ic_video_praise);
        }
    }

    /**
     * Stores the flag as the string "1" or "0" on the bound bean and redraws. A bean must already
     * be bound, since videoDetail is used without a null check.
     */
    public void setFollowed(boolean isFollowed) {
        videoDetail.setIsFollow(isFollowed ? "1" : "0");
        updateFollowState();
    }

    /**
     * A followed author hides the button and disables it. The added image is still set so the view
     * is consistent if it is shown again. Not followed restores the add image, visible and
     * enabled.
     */
    private void updateFollowState() {
        if (videoDetail.getUpsFollowStatus()) {
            followIcon.setVisibility(GONE);
            followIcon.setImageResource(R.drawable.ic_video_added);
            followIcon.setEnabled(false);
        } else {
            followIcon.setImageResource(R.drawable.ic_video_add_up);
            followIcon.setVisibility(VISIBLE);
            followIcon.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before any bean is bound do nothing.
        if (videoDetail != null) {
            switch (view.getId()) {
                case R.id.tv_name:
                case R.id.iv_ups:
                    openAuthorCenter();
                    break;
                case R.id.tv_share:
                case R.id.iv_share:
                    showShareWindow();
                    break;
                case R.id.tv_danmu:
                case R.id.iv_danmu:
                    // The danmu listener is optional; with none, danmu taps are ignored.
                    if (danmuListener != null) {
                        danmuListener.onDanmuClick(videoDetail, position);
                    }
                    break;
                case R.id.tv_praise:
                case R.id.iv_praise:
                    onPraiseClicked();
                    break;
                case R.id.iv_ups_status:
                    followAuthor();
                    break;
            }
        }
    }

    /**
     * Creates the service on first use only.
     */
    private MVideoApi getVideoApi() {
        if (videoApi == null) {
            videoApi = ServiceGenerator.create(MVideoApi.class);
        }
        return videoApi;
    }

    private void showShareWindow() {
        if (shareWindow == null) {
            // The context is cast to Activity, so this view must be hosted in an Activity context
            // or the cast throws.
            shareWindow = new ShareVodWindow((Activity) getContext(), videoDetail);
            shareWindow.setShareSuccessListener(this);
        } else {
            // Passes in the current bean so a reused window shares the video shown now, not the
            // one it was created for.
            shareWindow.updateVodDetail(videoDetail);
        }
        shareWindow.show();
    }

    /**
     * Without a login, a login dialog opens and nothing else changes. With a login, the current
     * praise flag decides whether to add or cancel. Both praise views are then disabled until a
     * reply handler enables them again, which blocks repeated taps while a request is in flight.
     */
    private void onPraiseClicked() {
        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager.getInstance().showLoginDialog((Activity) getContext(), getClass().getName(), "click_video_praise");
        } else {
            if (videoDetail.getVodPraiseStatus()) {
                cancelPraise();
            } else {
                addPraise();
            }
            setPraiseEnabled(false);
        }
    }

    private void addPraise() {
        // Captures the bean bound at request time so the reply can tell whether this view has
        // since been rebound.
        final VodDetailBean detail = videoDetail;
        getVideoApi().praiseVideo(DYHostAPI.VOD_HOST, UserInfoManger.getInstance().getTokenString(),
                videoDetail.getPointId(), 1)
                .subscribe(new Subscriber<PraiseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A server error shows its message only when its msg is non-empty; other
                        // errors are silent. The praise views are always re-enabled.
                        if (e instanceof ServerException) {
                            ServerException ex = (ServerException) e;
                            if (!TextUtils.isEmpty(ex.msg)) {
                                ToastUtils.show((CharSequence) ex.getMessage());
                            }
                        }
                        setPraiseEnabled(true);
                    }

                    @Override
                    public void onNext(PraiseBean bean) {
                        // If the view has been rebound, only the captured bean is marked praised,
                        // so it shows the right icon if bound again. The current row's count and
                        // icon are left untouched.
                        if (detail == videoDetail) {
                            onPraiseResult(true);
                        } else {
                            detail.setIsPraise("1");
                            setPraiseEnabled(true);
                        }
                    }
                });
    }

    private void cancelPraise() {
        // Mirrors addPraise with the opposite flag. The captured bean lets a late reply update the
        // bean it was sent for.
        final VodDetailBean detail = videoDetail;
        getVideoApi().cancelPraiseVideo(DYHostAPI.VOD_HOST, UserInfoManger.getInstance().getTokenString(),
                videoDetail.getPointId(), 3)
                .subscribe(new Subscriber<PraiseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ServerException) {
                            ServerException ex = (ServerException) e;
                            if (!TextUtils.isEmpty(ex.msg)) {
                                ToastUtils.show((CharSequence) ex.getMessage());
                            }
                        }
                        setPraiseEnabled(true);
                    }

                    @Override
                    public void onNext(PraiseBean bean) {
                        // Same rebinding check as in addPraise, but it stores "0" on a stale bean.
                        if (detail == videoDetail) {
                            onPraiseResult(false);
                        } else {
                            detail.setIsPraise("0");
                            setPraiseEnabled(true);
                        }
                    }
                });
    }

    /**
     * Enables or disables the icon and count text together, because both start the same praise
     * action.
     */
    private void setPraiseEnabled(boolean isEnabled) {
        praiseIcon.setEnabled(isEnabled);
        praiseCountView.setEnabled(isEnabled);
    }

    /**
     * Re-enables input, stores the flag and adjusts the count, for example 10 to 11 on praise. On
     * praise, the icon is swapped before a 150 ms squeeze to zero scale and back on both axes, so
     * the filled icon grows back in. On cancel, a shallower 0.7 squeeze is used and the icon is
     * swapped after the animation starts. The count text is refreshed last in both cases.
     */
    private void onPraiseResult(boolean isPraised) {
        setPraiseEnabled(true);
        videoDetail.setIsPraise(isPraised ? "1" : "0");
        if (isPraised) {
            praiseCount++;
            updatePraiseIcon();
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(praiseIcon, View.SCALE_X, 1F, 0F, 1F);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(praiseIcon, View.SCALE_Y, 1F, 0F, 1F);
            animatorSet.play(animatorX).with(animatorY);
            animatorSet.setDuration(150);
            animatorSet.start();
        } else {
            praiseCount--;
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(praiseIcon, View.SCALE_X, 1F, 0.7F, 1F);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(praiseIcon, View.SCALE_Y, 1F, 0.7F, 1F);
            animatorSet.play(animatorX).with(animatorY);
            animatorSet.setDuration(150);
            animatorSet.start();
            updatePraiseIcon();
        }
        updatePraiseCount();
    }

    /**
     * Opens the author page using the bound bean's author uid and nickname.
     */
    private void openAuthorCenter() {
        VideoAuthorCenterActivity.show(getContext(), videoDetail.getAuthorUid(), videoDetail.getNickName());
    }

    /**
     * Does nothing if the author is already followed. The login prompt reuses the praise tag
     * string. The follow icon stays disabled while the request is in flight.
     */
    private void followAuthor() {
        if (!videoDetail.getUpsFollowStatus()) {
            if (!UserInfoManger.getInstance().isLogin()) {
                LoginDialogManager.getInstance().showLoginDialog((Activity) getContext(), getClass().getName(), "click_video_praise");
            } else {
                followIcon.setEnabled(false);
                // Captured for the same rebinding check used by the praise requests, applied in
                // onFollowResult.
                final VodDetailBean detail = videoDetail;
                getVideoApi().addFollowRemind(DYHostAPI.VOD_HOST, UserInfoManger.getInstance().getTokenString(),
                        videoDetail.getAuthorUid())
                        .subscribe(new Subscriber<VideoRemindBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof ServerException) {
                                    ServerException se = (ServerException) e;
                                    if (se.code == 240023) { //已关注时也按关注成功处理
                                        onFollowResult(detail);
                                        ToastUtils.showRes(R.string.follow_aready);
                                    } else if (!TextUtils.isEmpty(se.msg)) {
                                        ToastUtils.show((CharSequence) se.getMessage());
                                    }
                                }
                                // Re-enabled after every error, including the already-followed
                                // code that goes through onFollowResult.
                                followIcon.setEnabled(true);
                            }

                            @Override
                            public void onNext(VideoRemindBean bean) {
                                onFollowResult(detail);
                            }
                        });
            }
        }
    }

    /**
     * For a stale bean, there is no animation whose end would post the follow event. So this
     * branch marks the bean followed and posts the VideoFollowEvent itself.
     */
    private void onFollowResult(VodDetailBean detail) {
        if (detail == videoDetail) {
            onFollowSuccess();
        } else {
            detail.setIsFollow("1");
            EventBus.getDefault().post(new VideoFollowEvent(true, detail.getAuthorUid(), VideoHomeFragment.class.getName()));
        }
    }

    /**
     * Runs the follow animation in stages. First, the icon rotates 0 to 90 degrees while scaling 1
     * to 1.05 over 300 ms, then in1 snaps the rotation back to 0 in 0 ms. When in1 ends, a second
     * set scales 1.05 to 1.1 and down to 0 over 700 ms with deceleration. The image switches to
     * added when that second set starts.
     */
    private void onFollowSuccess() {
        followIcon.setEnabled(true);
        videoDetail.setIsFollow("1");
        ObjectAnimator out1 = ObjectAnimator.ofFloat(followIcon, View.ROTATION, 0F, 90F);
        ObjectAnimator in1 = ObjectAnimator.ofFloat(followIcon, View.ROTATION, 90F, 0F);

        ObjectAnimator in2 = ObjectAnimator.ofFloat(followIcon, View.SCALE_X, 1F, 1.05F);
        ObjectAnimator in3 = ObjectAnimator.ofFloat(followIcon, View.SCALE_Y, 1F, 1.05F);

        out1.setDuration(300);
        in1.setDuration(0);
        in2.setDuration(300);
        in3.setDuration(300);

        AnimatorSet first = new AnimatorSet();
        first.play(out1).with(in2).with(in3).before(in1);
        first.start();

        AnimatorSet second = new AnimatorSet();
        // The second set is filled and started only inside this end callback, so it cannot run
        // before the first set finishes.
        in1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ObjectAnimator out2 = ObjectAnimator.ofFloat(followIcon, View.SCALE_X, 1.05F, 1.1F, 0F);
                ObjectAnimator out3 = ObjectAnimator.ofFloat(followIcon, View.SCALE_Y, 1.05F, 1.1F, 0F);

                out2.setDuration(700);
                out3.setDuration(700);

                second.play(out2).with(out3);
                second.setInterpolator(new DecelerateInterpolator());
                second.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Both end and cancel lead to finishFollowAnimation, so the follow state and event are
        // applied even if the shrink is interrupted.
        second.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                followIcon.setImageResource(R.drawable.ic_video_added);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                finishFollowAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                finishFollowAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * Redraws the state, which hides the icon now that the flag is "1". It then restores scale to
     * 1 with a zero-duration set so the icon is full size if it is shown again later. Finally it
     * posts the follow event with VideoHomeFragment's class name as the source.
     */
    private void finishFollowAnimation() {
        updateFollowState();
        ObjectAnimator in1 = ObjectAnimator.ofFloat(followIcon, View.SCALE_X, 0F, 1F);
        ObjectAnimator in2 = ObjectAnimator.ofFloat(followIcon, View.SCALE_Y, 0F, 1F);

        AnimatorSet set = new AnimatorSet();
        set.play(in1).with(in2);
        set.setDuration(0);
        set.start();

        EventBus.getDefault().post(new VideoFollowEvent(true, videoDetail.getAuthorUid(), VideoHomeFragment.class.getName()));
    }

    /**
     * Unlike praise, the share count is written back to the bean. For example, a stored "41"
     * becomes "42" and 42 is shown formatted.
     */
    @Override
    public void onShareSuccess() {
        long count = NumberUtils.parseLong(videoDetail.getShareNum()) + 1;
        videoDetail.setShareNum(String.valueOf(count));
        shareCountView.setText(NumberUtils.formatNumber(count));
    }

    /**
     * Public so the danmu count can be refreshed without a full rebind. The string is parsed by
     * NumberUtils before formatting.
     */
    public void setDanmuData(String danmuNum) {
        danmuCountView.setText(NumberUtils.formatNumber(NumberUtils.parseLong(danmuNum)));
    }

}
