/*
 * Shows a small gift-ranking strip for the current video, with up to three avatars and a reward
 * count, and opens a VodRankWindow with the fuller ranking on click. Rank-list and gift-count
 * layer events are posted to the view's queue and update the strip. Both updates need the video
 * detail delivered by onVideoInfoConnect, which also supplies the hash id for the rank request.
 * Opening the window uses cached rankInfo or, when there is none, the first three users of the
 * last rank list, then requests fresh data and pushes it into the window if it is still showing.
 * onVideoChanged resets all per-video state, cancels the pending request and closes the window.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.VodRankUserInfo;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodRankInfoBean;
import tv.douyu.model.bean.VodRankUserInfoBean;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.helper.span.RichTextBuilder;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.VodRankWindow;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodGiftCountUpdateEvent;
import tv.douyu.vod.event.VodRankInfoUpdateEvent;

public class DYVodRankLayer extends DYVodAbsLayer implements VodRankWindow.OnSendGiftClickListener {

    private static final String TAG = "DYVodRankLayer";

    /**
     * Built anew on every click of the strip.
     */
    private VodRankWindow rankWindow;
    private TextView rewardCountView;
    private CustomImageView avatarFirst;
    private CustomImageView avatarSecond;
    private CustomImageView avatarThird;
    private View mobileSpace;
    private View mobileDivider;

    private VodDetailBean videoDetail;
    /**
     * Cached between window openings. It is replaced when a rank request succeeds and cleared when
     * the video changes; a failed request leaves the old value.
     */
    private VodRankInfoBean rankInfo;
    /**
     * Last list delivered by VodRankInfoUpdateEvent; serves as the window's fallback content while
     * rankInfo is null.
     */
    private List<VodRankUserInfo> rankUserList;
    /**
     * Kept so onVideoChanged can cancel a request for the previous video.
     */
    private RequestCall rankRequest;

    private boolean isVertical;


    public DYVodRankLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.vod_rank_layout, this);
        initViews();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onVideoChanged(boolean isVertical) {
        super.onVideoChanged(isVertical);
        // Hidden until a rank list arrives for a video that has a gift template.
        setVisibility(View.GONE);
        mobileDivider.setVisibility(isVertical ? VISIBLE : GONE);
        mobileSpace.setVisibility(isVertical ? VISIBLE : GONE);
        rewardCountView.setVisibility(GONE);
        // Kept for VodRankWindow, which is built later.
        this.isVertical = isVertical;
        videoDetail = null;
        rankInfo = null;
        rankUserList = null;
        if (rankRequest != null) {
            rankRequest.cancel();
        }
        if (rankWindow != null && rankWindow.isShowing()) {
            rankWindow.dismiss();
        }
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean videoInfo) {
        super.onVideoInfoConnect(videoInfo);
        videoDetail = videoInfo;
    }

    private void initViews() {
        mobileSpace = findViewById(R.id.mobile_space);
        mobileDivider = findViewById(R.id.mobile_divider);
        avatarFirst = (CustomImageView) findViewById(R.id.avatar1);
        avatarSecond = (CustomImageView) findViewById(R.id.avatar2);
        avatarThird = (CustomImageView) findViewById(R.id.avatar3);
        rewardCountView = (TextView) findViewById(R.id.reward_count);
        // All three avatars start with the current user's avatar until a rank list replaces them.
        avatarFirst.setImageURI(UserInfoManger.getInstance().getAvatar());
        avatarSecond.setImageURI(UserInfoManger.getInstance().getAvatar());
        avatarThird.setImageURI(UserInfoManger.getInstance().getAvatar());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRankWindow();
            }
        });
    }

    @Override
    public void onEvent(final DYAbsLayerEvent event) {
        if (event instanceof VodRankInfoUpdateEvent) {
            // Both updates are posted, so they run on the view's message queue rather than in the
            // caller's thread.
            post(new Runnable() {
                @Override
                public void run() {
                    updateTopAvatars(((VodRankInfoUpdateEvent) event).getRankList());
                }
            });
        } else if (event instanceof VodGiftCountUpdateEvent) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateRewardCount(((VodGiftCountUpdateEvent) event).getGiftCount());
                }
            });
        }
    }

    private void updateTopAvatars(List<VodRankUserInfo> rankUserInfoList) {
        rankUserList = rankUserInfoList;
        // The detail is needed to read the gift template id, so a list arriving before the detail
        // hides the strip.
        if (rankUserList == null || rankUserList.isEmpty() || videoDetail == null) {
            setVisibility(View.GONE);
            return;
        }
        // 没有礼物模板时隐藏礼物排行榜
        setVisibility(DYNumberUtils.toInt(videoDetail.getGiftTemplateId()) > 0 ? View.VISIBLE : View.GONE);
        avatarFirst.setImageURI(AvatarUrlManager.getAvatarUrl(rankUserList.get(0).getIcon(), rankUserList.get(0).getUid()));
        // The third avatar is reset to the user's own first, so it only shows a ranked user when
        // the list has three or more.
        avatarThird.setImageURI(UserInfoManger.getInstance().getAvatar());
        // Examples: 3 or more users shows three ranked avatars, 2 shows two and hides the third, 1
        // shows only the first.
        int size = rankUserList.size();
        if (size > 2) {
            avatarSecond.setImageURI(AvatarUrlManager.getAvatarUrl(rankUserList.get(1).getIcon(), rankUserList.get(1).getUid()));
            avatarSecond.setVisibility(VISIBLE);
            avatarThird.setImageURI(AvatarUrlManager.getAvatarUrl(rankUserList.get(2).getIcon(), rankUserList.get(2).getUid()));
            avatarThird.setVisibility(VISIBLE);
        } else if (size > 1) {
            avatarSecond.setImageURI(AvatarUrlManager.getAvatarUrl(rankUserList.get(1).getIcon(), rankUserList.get(1).getUid()));
            avatarSecond.setVisibility(VISIBLE);
            avatarThird.setVisibility(GONE);
        } else {
            avatarSecond.setVisibility(GONE);
            avatarThird.setVisibility(GONE);
        }
    }

    private void updateRewardCount(String count) {
        if (TextUtils.isEmpty(count) || videoDetail == null) {
            rewardCountView.setVisibility(View.GONE);
            return;
        }
        rewardCountView.setVisibility(VISIBLE);
        // The count is inserted into the resource text and then highlighted in the fc_09 color.
        RichTextBuilder builder = new RichTextBuilder(getContext(), getResources().getString(R.string.vod_reward_count, count));
        builder.setColor(R.color.fc_09).highlight(count);
        rewardCountView.setText(builder.build());
    }

    private void showRankWindow() {
        PointManager.getInstance().reportDot("click_video_gift_ranklist|page_studio_v", DotUtil.toJsonPairs(new String[]{"s_type", getPlayer().getScreenType()}));
        // rankInfo is null when no request has succeeded since the video changed; the fallback
        // bean has no users if the rank list is empty.
        if (rankInfo == null) {
            rankInfo = new VodRankInfoBean();
            if (rankUserList != null && !rankUserList.isEmpty()) {
                List<VodRankUserInfoBean> rankUserInfoList = new ArrayList<>();
                for (VodRankUserInfo userInfo : rankUserList) {
                    VodRankUserInfoBean rankUserInfoBean = new VodRankUserInfoBean();
                    rankUserInfoBean.setAvatar(AvatarUrlManager.getAvatarUrl(userInfo.getIcon(), userInfo.getUid()));
                    rankUserInfoBean.setIndex(userInfo.getIndex());
                    rankUserInfoBean.setContribution(userInfo.getScore());
                    rankUserInfoBean.setName(userInfo.getNickName());
                    rankUserInfoList.add(rankUserInfoBean);
                    // The fallback is capped at three users, matching the strip.
                    if (rankUserInfoList.size() >= 3) {
                        break;
                    }
                }
                rankInfo.setRankUserList(rankUserInfoList);
            }
        }
        // The window takes the orientation saved in onVideoChanged.
        rankWindow = new VodRankWindow(getPlayer().getActivity(), rankInfo, this, isVertical);
        // The request starts before the window shows; its success callback only updates the window
        // if it is still showing.
        requestRankInfo();
        rankWindow.showWindow();
    }

    @Override
    public void onSendGiftClick() {
        if (rankWindow != null && rankWindow.isShowing()) {
            rankWindow.dismiss();
        }
        // The window is closed before the gift layer is asked to act, so the two don't overlap.
        sendLayerEvent(DYVodGiftLayer.class, new VodActionEvent(16));
    }

    @Override
    public boolean onBackPressed() {
        // Back closes an open rank window and consumes the press; otherwise the base class
        // decides.
        if (rankWindow != null && rankWindow.isShowing()) {
            rankWindow.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    private void requestRankInfo() {
        // Without a detail no request is made, and the window keeps the cached or fallback data.
        if (videoDetail == null) {
            return;
        }
        rankRequest = APIHelper.getInstance().getVideoGiftRank(videoDetail.getHashId(), new DefaultCallback<VodRankInfoBean>() {
            @Override
            public void onSuccess(VodRankInfoBean rankInfoBean) {
                super.onSuccess(rankInfoBean);
                // A null body still replaces rankInfo, so the next opening rebuilds from
                // rankUserList.
                rankInfo = rankInfoBean;
                if (rankInfo != null && rankWindow != null && rankWindow.isShowing()) {
                    rankWindow.setRankInfo(rankInfo, false);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Failure is only logged; rankInfo and the open window keep their previous data.
                MasterLog.info(TAG, "getVideoGiftRank failed");
            }
        });
    }
}
