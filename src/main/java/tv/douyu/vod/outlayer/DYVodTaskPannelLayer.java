/*
 * Opens a list of video tasks when the entry layer sends VodShowIntegeralEvent. It logs a click
 * point; then a user with a nickname triggers a task request behind a loading window, and other
 * users get the login dialog. A non-empty result is stored in tasks and summarized into a reward
 * total and a progress bar. The panel is then laid out off screen for the current orientation and
 * slid in. VodTaskDoneEvent instead builds a highlighted toast from a configured template. Video
 * change and completion both reset the layer.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYFullScreenUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.VideoTaskFinishNotify;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.LoadingWindow;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodTaskBean;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.helper.span.RichTextBuilder;
import tv.douyu.vod.adapter.VodSimpleTaskAdapter;
import tv.douyu.vod.event.VodShowIntegeralEvent;
import tv.douyu.vod.event.VodTaskDoneEvent;
import tv.douyu.vod.manager.VodDotManager;
import tv.douyu.vod.view.activity.VideoTaskActivity;

/**
 * vod视频任务面板
 * <p>
 * 横屏时，面板直接从右侧滑出
 * <p>
 * 竖屏时，面板从底部弹出，与底部对齐
 * <p>
 */
public class DYVodTaskPannelLayer extends DYVodAbsLayer implements View.OnClickListener {

    /**
     * Tokens inside the configured task-done template. handleTaskDone replaces them with the
     * finish count and the reward text.
     */
    private static final String CONDITION_PLACEHOLDER = "{_cond_}";
    private static final String GIFT_PLACEHOLDER = "{_gift_}";

    private LinearLayout panel;
    private View space;
    private View transSpace;
    private ListView taskList;
    private View titleView;
    private TextView title;
    private TextView more;
    private TextView receivedYuwan;
    private TextView receivedYuwanTipsOne;
    private TextView receivedYuwanTipsTwo;
    private TextView yuwanCount;
    private FrameLayout progressBackground;
    private View progress;
    private View divider1;
    private View divider2;
    private ScrollView scrollView;

    private LoadingWindow loadingWindow;    // 加载框
    private boolean vertical;   // 是竖排视频
    private VodDetailBean videoDetail;

    // 面板显示状态
    private boolean panelShown;
    // 当前的横竖屏状态
    private boolean isLandscape;

    /**
     * Set only by a successful, non-empty request. updateTaskList iterates over it, so the panel
     * must not be shown before a request succeeds.
     */
    private List<VodTaskBean> tasks;    // 任务列表
    /**
     * Handle of the latest request. It is cancelled when the loading window is dismissed or the
     * layer resets.
     */
    private RequestCall taskRequest;    // 任务请求

    public DYVodTaskPannelLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.vod_integrallayer_pannel_layout, this);

        initViews();
    }

    @Override
    public void onCreate() {
        // Dismissing the loading window, by a back press or by onComplete, cancels the pending
        // request, so closing the spinner abandons the load.
        loadingWindow = new LoadingWindow(getPlayer().getActivity());
        loadingWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (taskRequest != null) {
                    taskRequest.cancel();
                }
            }
        });
    }

    private void initViews() {
        // The layer itself is clickable, so taps on the area around the panel reach onClick and
        // close it.
        setClickable(true);
        setOnClickListener(this);

        panel = (LinearLayout) findViewById(R.id.pannel);
        space = findViewById(R.id.space);
        transSpace = findViewById(R.id.trans_space);
        taskList = (ListView) findViewById(R.id.task_list);
        titleView = findViewById(R.id.video_task_title);
        title = (TextView) findViewById(live.gl.R.id.title);
        more = (TextView) findViewById(R.id.more);
        receivedYuwan = (TextView) findViewById(R.id.video_task_received_yuwan);
        receivedYuwanTipsOne = (TextView) findViewById(R.id.video_task_received_yuwan_tips_one);
        receivedYuwanTipsTwo = (TextView) findViewById(R.id.video_task_received_yuwan_tips_two);
        yuwanCount = (TextView) findViewById(R.id.video_task_yuwan_count);
        progressBackground = (FrameLayout) findViewById(R.id.progress_background);
        progress = findViewById(R.id.progress);
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        scrollView = (ScrollView) findViewById(live.gl.R.id.scrollView);

        titleView.setOnClickListener(this);
    }

    @Override
    public void onVideoChanged(boolean vertical) {
        super.onVideoChanged(vertical);

        this.vertical = vertical;
        resetState();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        resetState();
    }

    /**
     * Used on both video change and completion. It hides the panel only if shown, so no extra hide
     * animation runs; it also cancels a request still in flight and clears the detail used for the
     * click point.
     */
    private void resetState() {
        if (panelShown) {
            hidePanel();
        }

        if (taskRequest != null) {
            taskRequest.cancel();
        }

        videoDetail = null;
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean detail) {
        super.onVideoInfoConnect(detail);

        videoDetail = detail;
        // In portrait, this flag decides whether the dim backdrop space is shown.
        vertical = videoDetail.isVertical();
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof VodShowIntegeralEvent) {
            // Without a page code, a fixed point string is logged. Otherwise the page point
            // carries the video's point id, or an empty vid when no detail has arrived yet.
            if (TextUtils.isEmpty(getPlayer().getPageCode())) {
                PointManager.getInstance().dot("click_video_task" + "|page_studio_v");
            } else {
                VodDotManager.sendPagePoint("click_video_task", getPlayer().getPageCode(),
                        DotUtil.toJsonPairs(new String[]{"vid", videoDetail == null ? "" : videoDetail.getPointId()}));
            }
            // Only users with a nickname load tasks. Other users get the login dialog, and the
            // panel stays closed.
            if (UserInfoManger.getInstance().hasNickname()) {
                requestTasks();
            } else {
                LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(), getPlayer().getActivity().getClass().getName(), "click_video_task");
            }
        } else if (event instanceof VodTaskDoneEvent) {
            handleTaskDone((VodTaskDoneEvent) event);
        }
    }

    private void handleTaskDone(VodTaskDoneEvent event) {
        final VideoTaskFinishNotify bean = event.getTask();

        String type = bean.getTaskType();
        // The template comes from config, keyed by task type. An empty template means no toast at
        // all.
        String str = NewStartConfigInfoManager.getInstance().getVideoTaskString(type);
        if (!TextUtils.isEmpty(str)) {
            String finishCount = bean.getFinishCount();
            String exp = bean.getRewardExperience();
            String sliver = bean.getRewardSliver();
            String rewardText;
            // Picks the reward text. For example, sliver "50" with exp "0" takes the silver-only
            // branch with "50"; when both parse to zero or less, the method returns without a
            // toast.
            if (DYNumberUtils.parseInt(sliver) > 0 && DYNumberUtils.parseInt(exp) > 0) {
                rewardText = getContext().getString(R.string.video_task_reward_sliver_exp, sliver, exp);
            } else if (DYNumberUtils.parseInt(sliver) > 0) {
                rewardText = getContext().getString(R.string.video_task_yuwan_count, sliver);
            } else if (DYNumberUtils.parseInt(exp) > 0) {
                rewardText = getContext().getString(R.string.video_task_reward_exp, exp);
            } else {
                // 奖励为0，不能提示
                return;
            }

            // Both placeholders are filled first. The silver, the experience and the finish count
            // are then colored wherever they appear in the final text.
            str = str.replace(CONDITION_PLACEHOLDER, finishCount).replace(GIFT_PLACEHOLDER, rewardText);
            final RichTextBuilder builder = new RichTextBuilder(getContext(), str);
            if (!TextUtils.isEmpty(sliver)) {
                builder.setColor(R.color.fc_10).highlight(sliver);
            }
            if (!TextUtils.isEmpty(exp)) {
                builder.setColor(R.color.fc_10).highlight(exp);
            }
            builder.setColor(R.color.fc_10).highlight(finishCount);

            // post defers the toast to this view's message queue.
            post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(builder.build(), 3000);
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the innermost UI first: the loading window, then the panel. Only when
        // neither is open does the base class handle it.
        if (loadingWindow != null && loadingWindow.isShowing()) {
            loadingWindow.dismiss();
            return true;
        } else if (panelShown) {
            hidePanel();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // A tap on the layer outside the panel closes it. A tap on the title closes the panel and
        // opens the full task activity.
        if (v == this) {
            hidePanel();
        } else {
            switch (v.getId()) {
                case R.id.video_task_title:
                    hidePanel();
                    VideoTaskActivity.show(getContext());
                    break;
            }
        }
    }

    private void showPanel() {
        panelShown = true;
        setVisibility(VISIBLE);
        space.setVisibility(VISIBLE);
        panel.setVisibility(VISIBLE);

        // The list is filled before the layout is applied because the portrait layout sizes the
        // scroll area from the adapter's count.
        updateTaskList();
        // updateLayout also zeroes the translation and parks the panel just off screen with a
        // negative margin, so the animation below starts from the hidden position.
        updateLayout();

        AnimatorSet as = new AnimatorSet();
        as.setInterpolator(new DecelerateInterpolator());
        as.setDuration(200);

        if (isLandscape) {
            // In landscape the panel is 274 dp wide with a right margin of minus its width. Moving
            // it by -274 dp brings it fully on screen while the backdrop fades in.
            Animator pannel = ObjectAnimator.ofFloat(panel, "translationX", -DYDensityUtils.dip2px(274f));
            Animator space = ObjectAnimator.ofFloat(DYVodTaskPannelLayer.this.space, "alpha", 0F, 1F);
            as.play(pannel).with(space);
        } else {
            // In portrait the bottom margin is minus the measured height, so moving up by that
            // height aligns the panel with the bottom edge.
            Animator pannel = ObjectAnimator.ofFloat(panel, "translationY", -panel.getMeasuredHeight());
            Animator space = ObjectAnimator.ofFloat(DYVodTaskPannelLayer.this.space, "alpha", 0F, 1F);
            as.play(pannel).with(space);
        }

        as.start();
    }

    private void hidePanel() {
        // Cleared at once, so back presses and resets treat the panel as closed while it slides
        // out.
        panelShown = false;

        AnimatorSet as = new AnimatorSet();
        as.setInterpolator(new DecelerateInterpolator());
        as.setDuration(200);
        // Views become GONE only after the slide, so the slide stays visible.
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                panel.setVisibility(GONE);
                space.setVisibility(GONE);
                setVisibility(GONE);
            }
        });

        // isLandscape comes from the last applied layout, so the panel leaves in the direction it
        // entered. A single-value ofFloat starts from the current translation; in landscape, for
        // example, the panel moves from -274 dp to plus its width, past its parked spot.
        if (isLandscape) {
            Animator pannel = ObjectAnimator.ofFloat(panel, "translationX", panel.getWidth());
            Animator space = ObjectAnimator.ofFloat(DYVodTaskPannelLayer.this.space, "alpha", 1F, 0F);
            as.play(pannel).with(space);
        } else {
            Animator pannel = ObjectAnimator.ofFloat(panel, "translationY", panel.getHeight());
            Animator space = ObjectAnimator.ofFloat(DYVodTaskPannelLayer.this.space, "alpha", 1F, 0F);
            as.play(pannel).with(space);
        }

        as.start();
    }

    /**
     * 更新布局
     */
    private void updateLayout() {
        // Orientation is read fresh on each open, so a rotation while the panel is closed is
        // picked up the next time it opens.
        boolean landscape = DYWindowUtils.isLandscape();
        if (landscape) {
            applyLandscapeLayout();
        } else {
            applyPortraitLayout();
        }
    }

    /**
     * 横屏布局
     */
    private void applyLandscapeLayout() {
        // Recorded for the show and hide animations, which choose an axis from it.
        isLandscape = true;

        progressBackground.setBackgroundResource(R.drawable.shape_vod_task_progress_black_background);
        titleView.setBackgroundColor(ContextCompat.getColor(getContext(), com.evmeto.scan.R.color.transparent));
        panel.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vod_task_pannel_land_bg));

        title.setTextColor(ContextCompat.getColor(getContext(), R.color.fc_08));
        more.setTextColor(ContextCompat.getColor(getContext(), R.color.fc_07));
        receivedYuwanTipsOne.setTextColor(ContextCompat.getColor(getContext(), R.color.fc_08));
        receivedYuwanTipsTwo.setTextColor(ContextCompat.getColor(getContext(), R.color.fc_08));
        yuwanCount.setTextColor(ContextCompat.getColor(getContext(), R.color.fc_07));

        divider2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vod_task_divider_land));

        // Translation is cleared because hidePanel leaves the panel pushed beyond its off-screen
        // spot.
        panel.setTranslationX(0);
        panel.setTranslationY(0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(274f), ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // A negative right margin equal to the width parks the panel just outside the right edge.
        lp.setMargins(0, 0, -lp.width, 0);
        panel.setLayoutParams(lp);

        divider1.setVisibility(VISIBLE);
        // showPanel made space visible; landscape hides it again, along with transSpace.
        space.setVisibility(GONE);
        transSpace.setVisibility(GONE);

        LinearLayout.LayoutParams lp2 = ((LinearLayout.LayoutParams) scrollView.getLayoutParams());
        lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        scrollView.setLayoutParams(lp2);

        // In full screen, the right padding reserves the navigation bar height.
        // applyPortraitLayout resets that padding to zero.
        if (DYFullScreenUtils.isFullScreen(getContext())) {
            setPadding(getPaddingLeft(), getPaddingTop(), DYWindowUtils.getNavigationBarHeight(), getPaddingBottom());
        }
    }

    /**
     * 竖屏布局
     */
    private void applyPortraitLayout() {
        isLandscape = false;

        progressBackground.setBackgroundResource(R.drawable.shape_vod_task_progress_background);

        title.setTextColor(ContextCompat.getColor(getContext(), R.color.fc_02));
        more.setTextColor(ContextCompat.getColor(getContext(), R.color.fc_03));
        titleView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vod_task_title_port));
        panel.setBackgroundColor(ContextCompat.getColor(getContext(), com.evmeto.scan.R.color.white));

        receivedYuwanTipsOne.setTextColor(ContextCompat.getColor(getContext(), R.color.fc_02));
        receivedYuwanTipsTwo.setTextColor(ContextCompat.getColor(getContext(), R.color.fc_02));
        yuwanCount.setTextColor(ContextCompat.getColor(getContext(), R.color.fc_06));

        divider2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white2));

        panel.setTranslationX(0);
        panel.setTranslationY(0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // measure(0, 0) passes unspecified specs, so the panel has a measured height before any
        // layout pass. Both the margin here and showPanel's slide distance need it.
        panel.measure(0, 0);
        lp.setMargins(0, 0, 0, -panel.getMeasuredHeight());
        panel.setLayoutParams(lp);

        divider1.setVisibility(GONE);
        // The dim backdrop shows only for non-vertical videos.
        space.setVisibility(vertical ? GONE : VISIBLE);
        transSpace.setVisibility(VISIBLE);

        LinearLayout.LayoutParams lp2 = ((LinearLayout.LayoutParams) scrollView.getLayoutParams());
        // More than six tasks cap the scroll area at 356 dp; six or fewer let it wrap its content.
        if (taskList.getAdapter() != null && taskList.getAdapter().getCount() > 6) {
            lp2.height = DYDensityUtils.dip2px(356f);
        } else {
            lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        scrollView.setLayoutParams(lp2);

        if (DYFullScreenUtils.isFullScreen(getContext())) {
            setPadding(getPaddingLeft(), getPaddingTop(), 0, getPaddingBottom());
        }
    }

    /**
     * 请求任务列表
     */
    private void requestTasks() {
        loadingWindow.show();

        taskRequest = APIHelper.getInstance().getVodTaskList(new DefaultListCallback<VodTaskBean>() {
            @Override
            public void onSuccess(List<VodTaskBean> vodTaskBeen) {
                super.onSuccess(vodTaskBeen);

                // An empty or null list is treated as an error, and the panel does not open.
                if (vodTaskBeen != null && !vodTaskBeen.isEmpty()) {
                    tasks = vodTaskBeen;
                    showPanel();
                } else {
                    ToastUtils.showRes(R.string.video_task_error);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);

                // Failures show the callback's message, except for the code -12345, which stays
                // silent.
                if (!("-12345".equals(code))) {
                    ToastUtils.show((CharSequence) msg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();

                // Runs after success or failure. This dismiss also triggers the cancel listener
                // set in onCreate.
                loadingWindow.dismiss();
            }
        });
    }

    /**
     * 更新任务列表
     */
    private void updateTaskList() {
        boolean landscape = DYWindowUtils.isLandscape();

        // 统计总鱼丸数量和已获得的鱼丸数量
        int total = 0;
        int got = 0;

        // Only tasks of type "0" count. Their silver always adds to the total, and adds to got
        // only when the task is marked as sent.
        for (VodTaskBean bean : tasks) {
            // 只统计类型为"0"的任务
            if ("0".equals(bean.getType())) {
                total += DYNumberUtils.parseInt(bean.getSilver());
                if (bean.getIsSend()) {
                    got += DYNumberUtils.parseInt(bean.getSilver());
                }
            }
        }

        receivedYuwan.setText(String.valueOf(got));
        yuwanCount.setText(getContext().getString(R.string.video_task_yuwan_count, String.valueOf(total)));

        taskList.setAdapter(new VodSimpleTaskAdapter(getContext(), tasks));

        // 设置进度条
        int progressBarWidth;
        // The full bar is 254 dp wide in landscape, or the screen width less 20 dp in portrait.
        if (landscape) {
            progressBarWidth = DYDensityUtils.dip2px(254f);
        } else {
            progressBarWidth = DYWindowUtils.getScreenWidth() - DYDensityUtils.dip2px(20f);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) progress.getLayoutParams();
        // Multiplying before dividing keeps integer precision. For example, got 30 of total 100 on
        // a 1000 px bar gives 300 px; a zero total gives 0, and the bar is hidden.
        lp.width = total > 0 ? got * progressBarWidth / total : 0;
        progress.setLayoutParams(lp);
        progress.setVisibility(lp.width <= 0 ? GONE : VISIBLE);
    }
}
