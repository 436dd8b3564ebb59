/*
 * Shows the task-center list. The activity creates VideoTaskPresenter and asks it to load tasks in
 * initData, and again when the status view's retry is tapped. The presenter reports back through
 * the IVideoTaskView callbacks, which switch the status view between loading, error and empty,
 * fill the list through an adapter, and update the silver count text, the progress bar width and
 * the finished marker. onCreate sets up the toolbar and status bar, and initView looks up the
 * views and sizes the banner.
 */
package tv.douyu.vod.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.dy.live.utils.CommonUtils;

import java.util.List;

import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.model.bean.VodTaskBean;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.vod.adapter.VodDetailTaskAdapter;
import tv.douyu.vod.presenter.IView.IVideoTaskView;
import tv.douyu.vod.presenter.VideoTaskPresenter;

/**
 * 任务中心列表页
 */

public class VideoTaskActivity extends MvpActivity<IVideoTaskView, VideoTaskPresenter> implements View.OnClickListener,DYStatusView.ErrorEventListener, IVideoTaskView {

    private Toolbar toolbar;
    private ImageView backButton;
    private TextView receivedYuwanText;
    private TextView yuwanCountText;
    private DYStatusView statusView;
    private ListView taskList;
    private ImageView bannerView;
    /**
     * Its width is set in pixels by updateProgressWidth, which casts its layout params to
     * FrameLayout.LayoutParams, so its parent must be a FrameLayout.
     */
    private View progressView;
    private TextView finishedText;

    public static void show(Context context) {

        // When the config manager reports disabled, nothing is started and the caller gets no
        // feedback.
        if (NewStartConfigInfoManager.getInstance().isEnabled()) {
            Intent intent = new Intent(context, VideoTaskActivity.class);
            context.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Pads the toolbar's top by the status bar height so its content sits below the status bar
        // when the window draws beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(0, DYWindowUtils.getStatusBarHeight(), 0, 0);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // OR-ing into the current flags keeps any already set. LAYOUT_FULLSCREEN lets content
            // draw under the status bar, and LIGHT_STATUS_BAR asks for dark status icons.
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            int systemUi = flags|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(systemUi);
        }

        if (DYDeviceUtils.shouldTintStatusBar()) {
            DYStatusBarUtil.setStatusBarColor(VideoTaskActivity.this, CommonUtils.getColor(R.color.fc_07));
        }


    }

    /**
     * Left empty because the toolbar comes from the layout and is set up in onCreate.
     */
    @Override
    public void addToolBar(int init) {
    }

    @Override
    protected void setToolBarInfo() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_task;
    }

    @Override
    protected void initView() {
        receivedYuwanText = (TextView) findViewById(R.id.video_task_received_yuwan);
        yuwanCountText = (TextView) findViewById(R.id.yuwan_count);
        statusView = (DYStatusView) findViewById(R.id.status_view);
        taskList = (ListView) findViewById(R.id.task_list);
        progressView = findViewById(R.id.progress);
        finishedText = (TextView) findViewById(R.id.video_task_finished);
        backButton = (ImageView) findViewById(R.id.back_btn);
        bannerView = (ImageView) findViewById(com.evmeto.bridge.R.id.banner);
        // Keeps the banner at a 1125:282 ratio of the screen width. For example, width 1080 gives
        // 1080*282/1125 = 270 after integer division. Multiplying first stops 282/1125 from
        // truncating to 0. The cast requires the banner's parent to be a LinearLayout.
        int width = DYWindowUtils.getScreenWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 282 / 1125;
        bannerView.setLayoutParams(layoutParams);
        // Retry taps on the error view arrive in onRetryClick.
        statusView.setErrorListener(this);
        backButton.setOnClickListener(this);
    }

    @NonNull
    @Override
    public VideoTaskPresenter createPresenter() {
        return new VideoTaskPresenter();
    }

    @Override
    protected void initData() {
        getPresenter().loadTasks();
    }

    @Override
    public void onClick(View v) {
        // back_btn is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void showLoadingView() {
        statusView.showLoadingView();
    }

    @Override
    public void hideLoadingView() {
        statusView.dismissLoadindView();
    }

    @Override
    public void showErrorView() {
        statusView.showErrorView();
    }

    @Override
    public void showEmptyView() {
        statusView.showEmptyView();
    }

    @Override
    public void showContent(List<VodTaskBean> taskBeen) {
        // A new adapter is built on every call, replacing whatever the list showed before.
        VodDetailTaskAdapter adapter = new VodDetailTaskAdapter(getContext(), taskBeen);
        taskList.setAdapter(adapter);
    }

    @Override
    public void updateReceivedSliverCount(String growValue) {
        receivedYuwanText.setText(growValue);
    }

    @Override
    public void updateTaskSliverCount(String silverCount) {
        // The raw count is inserted into a formatted string resource rather than shown alone.
        yuwanCountText.setText(getString(R.string.video_task_yuwan_count, silverCount));
    }

    @Override
    public void updateProgressWidth(int width) {
        // A width of zero or less hides the bar instead of drawing an empty one.
        progressView.setVisibility(width > 0 ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = progressView.getLayoutParams();
        ((FrameLayout.LayoutParams)params).width = width;
        progressView.setLayoutParams(params);
    }

    @Override
    public void notifyTaskFinished() {
        // Swaps the remaining-count text for the finished text. Nothing in this class switches
        // them back.
        finishedText.setVisibility(View.VISIBLE);
        yuwanCountText.setVisibility(View.GONE);
    }

    @Override
    public void onRetryClick() {
        // Repeats the same load as initData, so the presenter's loading, error and content
        // callbacks run again.
        getPresenter().loadTasks();
    }
}
