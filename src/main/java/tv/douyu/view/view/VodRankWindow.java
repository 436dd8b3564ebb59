/*
 * Presents a popup gift ranking for a video. It fills the whole visible height in full-screen
 * mode; otherwise it fills the area below a 16:9 player. initWindow sizes and styles the popup,
 * initViews finds the views and wires the clicks, and setRankInfo binds the data. The first three
 * users go to a VodRankHeaderView placed as the list header, the rest go to a VodRankAdapter, and
 * the current user's own standing goes to the bottom bar. A scroll listener fades the title bar in
 * as the header scrolls away, measuring progress with getScrollOffset. Both the close button and
 * the header's close button dismiss the popup; the reward button calls the
 * OnSendGiftClickListener.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.VodRankAdapter;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.VodRankInfoBean;
import tv.douyu.model.bean.VodRankUserInfoBean;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.helper.span.RichTextBuilder;

/**
 * 视频点播礼物列表Window
 */

public class VodRankWindow extends PopupWindow implements View.OnClickListener, VodRankHeaderView.OnCloseClickListener {

    /**
     * Switches between the loading view and the content, driven by the isLoading flag in
     * bindRankList.
     */
    private DYStatusView statusView;
    private RecyclerView rankRecycler;
    private ImageView closeButton;
    private View emptyView;
    /**
     * A new header is built on every setRankInfo call. The scroll listener and getScrollOffset
     * read its height, so they always refer to the latest header.
     */
    private VodRankHeaderView headerView;

    /**
     * Its alpha is driven by the scroll position: fully transparent near the top and opaque once
     * the header has mostly scrolled away.
     */
    private RelativeLayout titleView;
    private TextView rankTitle;
    private CustomImageView userAvatar;
    private TextView rewardCount;
    private TextView gotoReward;

    private Activity activity;

    private boolean fullScreen;

    private OnSendGiftClickListener sendGiftListener;

    public VodRankWindow(Activity activity, VodRankInfoBean rankInfo, OnSendGiftClickListener sendGiftListener, boolean fullScreen) {
        super(activity);
        this.fullScreen = fullScreen;
        this.activity = activity;
        this.sendGiftListener = sendGiftListener;
        initWindow(this.activity, rankInfo);
    }

    private void initWindow(Context context, VodRankInfoBean rankInfo) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dy_vod_rank_window, null);
        // Disabling clipping in full screen lets the popup lay out past the screen bounds, so it
        // can cover the whole display.
        setClippingEnabled(!fullScreen);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        // Supplies an empty but non-null background, which PopupWindow relies on for outside-touch
        // dismissal on older platforms.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setAnimationStyle(tv.douyu.lib.ui.R.style.popup_bottom_in_out);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The half-screen height leaves room for a 16:9 player at the top, using integer division.
        // For example, with a frame 1080 wide and a bottom of 1920: 1080/16 = 67, 67*9 = 603, so
        // the height is 1317.
        setHeight(fullScreen ? rect.bottom : rect.bottom - rect.width() / 16 * 9);
        initViews(contentView);

        // The first bind passes isLoading true, so the loading view shows and the empty view stays
        // hidden until setRankInfo is called again with false.
        setRankInfo(rankInfo, true);
    }

    private void initViews(View contentView) {
        statusView = contentView.findViewById(R.id.dy_status_view);
        rankRecycler = contentView.findViewById(R.id.rank_recyleview);
        closeButton = (ImageView) contentView.findViewById(R.id.close);
        emptyView = contentView.findViewById(R.id.empty_view);
        // The cast assumes the empty view's parent is a LinearLayout. The negative top margin
        // matches the header's bottom padding of 24dp or 12dp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
        params.setMargins(0, -DYDensityUtils.dip2px(fullScreen ? 24.0F : 12.0F), 0, 0);
        emptyView.setLayoutParams(params);

        titleView = contentView.findViewById(R.id.title_view);
        rankTitle = contentView.findViewById(R.id.rank_title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) rankTitle.getLayoutParams();
        // The title is widened to the full screen width, whatever its width in the layout.
        titleParams.width = DYWindowUtils.getScreenWidth();
        rankTitle.setLayoutParams(titleParams);
        rankTitle.setBackgroundResource(fullScreen ? R.drawable.bg_vod_rank_title_full_screen : R.drawable.bg_vod_rank_title_half_screen);

        userAvatar = contentView.findViewById(R.id.user_avatar);
        rewardCount = contentView.findViewById(R.id.reward_count);
        gotoReward = contentView.findViewById(R.id.goto_reward);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rankRecycler.setLayoutManager(linearLayoutManager);

        closeButton.setOnClickListener(this);
        gotoReward.setOnClickListener(this);
    }

    /**
     * Does nothing when rankInfo or its user list is null, so the existing content stays.
     * Otherwise it rebuilds the adapter, the header and the self-rank bar on each call.
     */
    public void setRankInfo(VodRankInfoBean rankInfo, boolean isLoading) {
        if (null != rankInfo && rankInfo.getRankUserList() != null) {
            bindRankList(rankInfo.getRankUserList(), isLoading);
            bindSelfRank(rankInfo.getRankUserList().size(), rankInfo.getSelfRankInfo());
        }
    }

    public void showWindow() {
        if (!activity.isFinishing()) {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Full screen anchors the popup to the top because it spans the whole height;
            // otherwise it sits bottom-centred, below the player.
            showAtLocation(activity.getWindow().getDecorView(), fullScreen ? Gravity.TOP : Gravity.CENTER | Gravity.BOTTOM, 0, 0);
        }
    }

    private void bindRankList(List<VodRankUserInfoBean> rankList, boolean isLoading) {
        if (isLoading) {
            statusView.showLoadingView();
        } else {
            statusView.dismissLoadindView();
        }
        // The empty view appears only after loading, when no users exist beyond the top three,
        // because those three are shown in the header rather than as rows.
        if ((rankList == null || rankList.size() <= 3) && !isLoading) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        VodRankAdapter rankAdapter;
        if (null != rankList && rankList.size() > 3) {
            // Rows start at index 3; subList is a view backed by rankList, not a copy.
            rankAdapter = new VodRankAdapter(rankList.subList(3, rankList.size()));
        } else {
            rankAdapter = new VodRankAdapter(new ArrayList<VodRankUserInfoBean>());
        }

        headerView = new VodRankHeaderView(activity, rankList, fullScreen);
        headerView.setCloseListenr(this);
        rankAdapter.addHeaderView(headerView);
        rankRecycler.setAdapter(rankAdapter);
        // Old listeners are cleared first, so repeated binds do not stack listeners that each hold
        // their own cached threshold.
        rankRecycler.clearOnScrollListeners();
        rankRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int switchThreshold;
            private int titleHeight;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The threshold is computed on the first scroll, after the header has been laid
                // out and has a real height, and is then cached while it is non-zero. It is the
                // header height minus the title height minus a 7dp margin.
                if (switchThreshold == 0) {
                    titleView.measure(0, 0);
                    titleHeight = titleView.getMeasuredHeight();
                    switchThreshold = headerView.getHeight() - titleHeight - DYDensityUtils.dip2px(7.0F);
                }

                // The alpha rises linearly between titleHeight and switchThreshold. For example,
                // with a title of 120px and a threshold of 459px, an offset of 300 gives
                // (300-120)/(459-120) ≈ 0.53.
                int scrollOffect = getScrollOffset();
                if (scrollOffect >= switchThreshold) {
                    titleView.setAlpha(1F);
                } else if (scrollOffect <= titleHeight) {
                    titleView.setAlpha(0F);
                } else {
                    float alpha = ((float) (scrollOffect - titleHeight)) / (switchThreshold - titleHeight);
                    titleView.setAlpha(alpha);
                }
            }
        });
    }

    /**
     * listSize counts every ranked user, the top three included. When selfBean is null, or the
     * user is not logged in, the bar is left unchanged.
     */
    private void bindSelfRank(int listSize, VodRankUserInfoBean selfBean) {
        if (selfBean == null) {
            return;
        }
        if (UserInfoManger.getInstance().isLogin()) {
            ImageLoader.getInstance().loadImage(userAvatar, NetUtil.formatUrl(UserInfoManger.getInstance().getAvatar()));
            if (DYNumberUtils.toInt(selfBean.getContribution()) > 0) {
                String indexStr = "";
                // A position beyond the list is replaced by the not-on-rank text. For example,
                // with 50 ranked users and an index of "73", the text is built with "50"; an index
                // of "12" is shown as is.
                if (DYNumberUtils.toInt(selfBean.getIndex()) > listSize) {
                    indexStr = activity.getString(R.string.not_on_video_gift_rank, String.valueOf(listSize));
                } else {
                    indexStr = selfBean.getIndex();
                }

                RichTextBuilder richTextBuilder = new RichTextBuilder(activity,
                        activity.getString(R.string.vod_has_send_gift_cout,
                                selfBean.getContribution(), indexStr));
                // Both the contribution and the position text are coloured fc_09 inside the
                // combined sentence.
                richTextBuilder.setColor(R.color.fc_09).highlight(selfBean.getContribution());
                richTextBuilder.setColor(R.color.fc_09).highlight(indexStr);
                rewardCount.setText(richTextBuilder.build());

                gotoReward.setText(R.string.vod_continue_reward);
            } else {
                gotoReward.setText(R.string.vod_goto_reward);
                rewardCount.setText(activity.getString(R.string.vod_has_not_send_gift));
            }
        }
    }

    /**
     * Computes how far the list has scrolled in pixels, assuming every row below the header has
     * the same height. For example, with a 600px header, 100px rows and first visible position 3
     * whose top is -40: (3-1)*100 + 600 + 40 = 840. While the header itself is first visible, the
     * result is just the negative of its top.
     */
    public int getScrollOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rankRecycler.getLayoutManager();
        int firstItemIndex = layoutManager.findFirstVisibleItemPosition();// 第一个可见Item的位置
        if (firstItemIndex == 0) {
            View firstVisibleChildView = layoutManager.findViewByPosition(firstItemIndex);
            int itemHeight = firstVisibleChildView.getHeight();
            return (firstItemIndex * itemHeight) - firstVisibleChildView.getTop();
        } else {
            View firstVisibleChildView = layoutManager.findViewByPosition(firstItemIndex);
            int itemHeight = firstVisibleChildView.getHeight();
            return ((firstItemIndex - 1) * itemHeight) + headerView.getHeight() - firstVisibleChildView.getTop();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the two views that initViews registers: close dismisses the popup, and
        // goto_reward forwards to the send-gift listener if one is set.
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;

            case R.id.goto_reward:
                if (sendGiftListener != null) {
                    sendGiftListener.onSendGiftClick();
                }
                break;
        }
    }

    @Override
    public void onClose() {
        dismiss();
    }

    public interface OnSendGiftClickListener {
        public void onSendGiftClick();
    }
}
