/*
 * Shows a full-screen dialog ranking the users who sent gifts for a video, over a blurred copy of
 * the video cover. onCreate styles the window and builds the views. The first three ranked users
 * go into a header view and the rest into a RecyclerView adapter. A footer shows the logged-in
 * user's own contribution and rank. The dialog closes from the close button, from the reward
 * button (which then notifies OnSendGiftLisenter) or when a PullBackLayout pull completes.
 */
package tv.douyu.vod.widget;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYNumberUtils;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.VodRankAdapter;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodRankInfoBean;
import tv.douyu.model.bean.VodRankUserInfoBean;
import tv.douyu.view.helper.span.RichTextBuilder;
import tv.douyu.view.view.CustomImageView;

public class VodGiftRankDialog extends AlertDialog implements View.OnClickListener, PullBackLayout
        .Callback {

    //interface
    public interface OnSendGiftLisenter {
        void onSendGift(VodDetailBean bean);
    }

    private VodRankHeaderView headerView;
    private RecyclerView rankList;
    private PullBackLayout rankLayout;
    private Activity activity;
    private VodDetailBean videoDetail;
    private VodRankInfoBean rankInfo;
    private TextView gotoRewardText, rewardCountText;
    private CustomImageView userAvatar;

    private OnSendGiftLisenter sendGiftListener;

    public VodGiftRankDialog(Activity activity, VodRankInfoBean rankInfo, VodDetailBean
            videoDetail) {
        // Only the references are stored here; the views are built and filled later, in onCreate.
        super(activity, R.style.VodDialog);
        this.activity = activity;
        this.videoDetail = videoDetail;
        this.rankInfo = rankInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowStyle();
    }

    private void applyWindowStyle() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(com.evmeto.bridge.R.style.FullDialogAnim);
            WindowManager.LayoutParams params = window.getAttributes();
            // Clearing this flag lets the dialog window take input-method focus.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // The views are built only after the window is styled, and initViews calls setContentView
        // itself at the end.
        initViews();
    }

    private void initViews() {
        rankLayout = (PullBackLayout) LayoutInflater.from(activity).inflate(R.layout
                .dialog_vod_gift_rank_list, null);
        DYImageView blurImg = (DYImageView) rankLayout.findViewById(R.id.iv_blur);
        rankList = (RecyclerView) rankLayout.findViewById(R.id.rank_recyleview);
        ImageView closeBtn = (ImageView) rankLayout.findViewById(com.evmeto.bridge.R.id.iv_close);
        userAvatar = (CustomImageView) rankLayout.findViewById(R.id.user_avatar);
        rewardCountText = (TextView) rankLayout.findViewById(R.id.reward_count);
        gotoRewardText = (TextView) rankLayout.findViewById(R.id.goto_reward);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rankList.setLayoutManager(linearLayoutManager);

        closeBtn.setOnClickListener(this);
        gotoRewardText.setOnClickListener(this);
        rankLayout.setCallback(this);
        //加载模糊背景
        DYImageLoader.getInstance().displayUrlWithBlur(getContext(), blurImg, 25, videoDetail.getVideoCover());
        // The rank data is bound before setContentView, so the list and the footer are filled when
        // the dialog first appears.
        bindRankInfo(rankInfo);
        setContentView(rankLayout);
    }

    /**
     * This is public and can be called again to refresh the dialog; each call builds a new adapter
     * and header, so it needs the views made in onCreate. A null bean or a null user list leaves
     * the current content unchanged.
     */
    public void bindRankInfo(VodRankInfoBean rankInfoBean) {
        if (rankInfoBean == null || rankInfoBean.getRankUserList() == null) {
            return;
        }
        showRankList(rankInfoBean.getRankUserList());
        bindSelfRank(rankInfoBean.getRankUserList().size(), rankInfoBean.getSelfRankInfo());
    }

    //展示排行列表
    private void showRankList(List<VodRankUserInfoBean> rankInfoList) {
        VodRankAdapter vodRankAdapter;
        // The first three entries belong to the header. With 10 entries the adapter gets the
        // sublist from index 3 to 10, that is seven rows; with three or fewer entries it gets an
        // empty list.
        if (rankInfoList != null && rankInfoList.size() > 3) {
            vodRankAdapter = new VodRankAdapter(rankInfoList.subList(3, rankInfoList.size()), 2);
        } else {
            vodRankAdapter = new VodRankAdapter(new ArrayList<VodRankUserInfoBean>(), 2);
        }
        // The header receives the whole list, not just the first three entries.
        headerView = new VodRankHeaderView(activity, rankInfoList);
        vodRankAdapter.addHeaderView(headerView);
        rankList.setAdapter(vodRankAdapter);
    }

    //展示用户自己的信息
    private void bindSelfRank(int totalCount, VodRankUserInfoBean selfRankInfo) {
        // When there is no self info or no user is logged in, the footer keeps its layout
        // defaults.
        if (selfRankInfo == null || !UserInfoManger.getInstance().isLogin()) {
            return;
        }
        //更新头像
        ImageLoader.getInstance().loadImage(userAvatar, NetUtil.formatUrl(UserInfoManger.getInstance().getAvatar()));
        if (DYNumberUtils.parseInt(selfRankInfo.getContribution()) > 0) {
            String rankNum;
            // totalCount is the size of the rank list. With 20 ranked users and a self index of
            // 25, the text uses the not-on-rank string formatted with "20"; with an index of 7, it
            // shows "7".
            if (DYNumberUtils.parseInt(selfRankInfo.getIndex()) > totalCount) {
                rankNum = activity.getString(R.string.not_on_video_gift_rank, String.valueOf
                        (totalCount));
            } else {
                rankNum = selfRankInfo.getIndex();
            }
            RichTextBuilder builder = new RichTextBuilder(activity, activity.getString(R.string
                    .vod_has_send_gift_cout, selfRankInfo.getContribution(), rankNum));
            // The contribution and the rank text are both highlighted in color fc_09 inside the
            // formatted sentence.
            builder.setColor(R.color.fc_09).highlight(selfRankInfo.getContribution());
            builder.setColor(R.color.fc_09).highlight(rankNum);
            rewardCountText.setText(builder.build());
            gotoRewardText.setText(R.string.vod_continue_reward);
        } else {
            gotoRewardText.setText(R.string.vod_goto_reward);
            rewardCountText.setText(activity.getString(R.string.vod_has_not_send_gift));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.evmeto.bridge.R.id.iv_close:
                dismiss();
                break;
            case R.id.goto_reward:
                // The dialog is dismissed before the listener runs, so the gift flow the listener
                // opens is not shown underneath this full-screen dialog.
                dismiss();
                if (sendGiftListener != null) {
                    sendGiftListener.onSendGift(videoDetail);
                }
                break;
        }
    }

    @Override
    public void onPullStart() {

    }

    @Override
    public void onPull(float releasePercent) {

    }

    @Override
    public void onPullCancel() {

    }

    @Override
    public void onPullComplete() {
        // Of the pull callbacks, only a completed pull acts: it closes the dialog the same way the
        // close button does.
        this.dismiss();
    }

    public void setSendGiftListener(OnSendGiftLisenter lisenter) {
        this.sendGiftListener = lisenter;
    }
}
