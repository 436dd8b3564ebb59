/*
 * Shows the end-of-live summary from values passed in the starting Intent. initViews finds the
 * views and wires the buttons, and initData fills them. It first shows duration and peak audience
 * from plain extras, then returns early with most entries hidden when a stop reason or a data
 * error is passed. Otherwise it overrides the figures from a LiveFeedbackBean and decides which
 * replay and upload entries appear. The share window is built on first use with the formatted
 * feedback, and share results arriving in onActivityResult go to UMShareAPI.
 */
package com.dy.live.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.dy.live.bean.FormatFeedbackBean;
import com.dy.live.bean.LiveFeedbackBean;
import com.dy.live.fragment.ShareBoxFragment;
import com.dy.live.utils.CommonUtils;
import com.dy.live.widgets.LiveSummaryShareWindow;
import com.dy.video.activity.DYVideoRecorderActivityPlus;
import com.umeng.socialize.UMShareAPI;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.AnchorWonderVideoActivty;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * Description:直播总结页面
 */

public class LiveSummaryActivity3 extends DYBaseActivity {

    private TextView stopReasonText;
    private TextView shareButton;
    private TextView uploadVideoButton;
    private TextView makeReplayButton;

    private TextView liveTimeText;
    private TextView maxAudienceText;
    private TextView newFollowerText;
    private TextView sharedCountText;
    private TextView fishIncomeText;
    private TextView sharkIncomeText;

    private TextView wonderMomentButton;

    private LinearLayout dataLayout;
    private LinearLayout autoReplayLayout;

    /**
     * Null unless a LiveFeedbackBean extra was passed; the share window receives whatever value
     * this holds when the window is first created.
     */
    private FormatFeedbackBean feedbackBean;
    /**
     * Created lazily by showShareWindow and kept for the life of the page.
     */
    LiveSummaryShareWindow mShareWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_live_summary3;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    public void initViews() {
        FrameLayout main_layout = (FrameLayout) findViewById(R.id.main_layout);
        // From KitKat on, the layout is padded down by the status bar height so its content starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            main_layout.setPadding(0, DYStatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        }

        TextView exitBtn = (TextView) findViewById(R.id.btn_exit);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        liveTimeText = (TextView) findViewById(R.id.live_end_time_length);
        // Tapping the duration opens the same share window as the share button.
        liveTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareWindow();
            }
        });
        maxAudienceText = (TextView) findViewById(R.id.live_end_max_audience);
        newFollowerText = (TextView) findViewById(R.id.live_end_new_follower);
        sharedCountText = (TextView) findViewById(R.id.live_end_shared_count);
        fishIncomeText = (TextView) findViewById(R.id.live_end_income_fish);
        sharkIncomeText = (TextView) findViewById(R.id.live_end_income_shark);
        dataLayout = (LinearLayout) findViewById(R.id.dataLayout);
        autoReplayLayout = (LinearLayout) findViewById(R.id.layout_auto_make_replay);

        stopReasonText = (TextView) findViewById(R.id.txt_stopReason);

        uploadVideoButton = (TextView) findViewById(R.id.btn_upload_video);
        uploadVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The summary closes once the recorder page has been started.
                DYVideoRecorderActivityPlus.start(LiveSummaryActivity3.this);
                finish();
            }
        });

        shareButton = (TextView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareWindow();
            }
        });

        makeReplayButton = (TextView) findViewById(R.id.btnMakeReplay);
        makeReplayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLookback();
                PointManager.getInstance().report("click_live_end_pback|page_pliveset");
            }
        });

        // Opens the same LOOKBACK page as the replay button but sends a different report.
        findViewById(R.id.goto_set_auto_makereplay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                H5WebActivity.start(LiveSummaryActivity3.this, WebPageType.LOOKBACK);
                PointManager.getInstance().report("click_live_end_chsetting|page_pliveset");
            }
        });


        wonderMomentButton = (TextView) findViewById(R.id.moment_btn);
        wonderMomentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(LiveSummaryActivity3.this, AnchorWonderVideoActivty.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        // A start time of 0 means none was passed, so the duration stays 0.
        long startLiveTime = intent.getLongExtra("startLiveTime", 0);
        long liveTimeMills = 0;
        if (startLiveTime != 0) {
            long stopLiveTime = System.currentTimeMillis();
            liveTimeMills = stopLiveTime - startLiveTime;
        }
        // Whole seconds by integer division: a start 3,725,400 ms before now gives 3725 seconds to
        // formatDuration.
        String liveTimeLength = DYDateUtils.formatDuration(liveTimeMills / 1000);
        liveTimeText.setText(liveTimeLength);

        String maxAudienceCount = String.valueOf(intent.getIntExtra("maxAudienceCount", 0));
        maxAudienceText.setText(maxAudienceCount);

        // A non-empty stop reason shows that message and the plain figures above, then returns
        // before any feedback or audio-live handling.
        String stopReason = intent.getStringExtra("liveStopReason");
        if (!TextUtils.isEmpty(stopReason)) {
            stopReasonText.setText(stopReason);
            stopReasonText.setVisibility(View.VISIBLE);

            shareButton.setVisibility(View.GONE);
            uploadVideoButton.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the replay button's space in the layout.
            makeReplayButton.setVisibility(View.INVISIBLE);
            dataLayout.setVisibility(View.GONE);
            wonderMomentButton.setVisibility(View.GONE);
            return;
        }

        // On a data error the figures from the extras stay visible, but the share, upload, replay
        // and moment entries are hidden and the method returns.
        boolean getSummaryDataError = intent.getBooleanExtra("getSummaryDataError", false);
        if (getSummaryDataError) {
            uploadVideoButton.setVisibility(View.GONE);
            makeReplayButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.GONE);
            wonderMomentButton.setVisibility(View.GONE);
            return;
        }

        // 精彩时刻入口
        boolean wonderMomentSwitch = intent.getBooleanExtra("wonderMomentSwitch", false);
        wonderMomentButton.setVisibility(wonderMomentSwitch ? View.VISIBLE : View.GONE);

        // Server figures replace the duration and audience set above only when this extra is
        // present.
        LiveFeedbackBean feedback = (LiveFeedbackBean) intent.getSerializableExtra("feedbackBean");
        if (feedback != null) {
            feedbackBean = new FormatFeedbackBean(feedback);
            String timeLength = feedbackBean.getLiveTimeLength();
            liveTimeText.setText(timeLength);
            String audienceCount = feedbackBean.getMaxHotValue();
            maxAudienceText.setText(audienceCount);
            String newFollowerCnt = feedbackBean.getNewFollower();
            newFollowerText.setText(newFollowerCnt);
            String sharedCnt = feedbackBean.getRoomSharedTimes();
            sharedCountText.setText(sharedCnt);
            String fishIncome = feedbackBean.getNewFish();
            fishIncomeText.setText(fishIncome);
            String sharkIncome = feedbackBean.getNewShark();
            sharkIncomeText.setText(sharkIncome);


            // With 0, the button stays but is disabled, loses its background, gets
            // half-transparent white text and shows the server's message. With 1, it shows unless
            // anchor_can_auto_replay is true, in which case the auto-replay panel appears in its
            // place. Any other value hides it.
            switch (feedback.getShowCreateReplay()) {
                case 0:
                    makeReplayButton.setEnabled(false);
                    makeReplayButton.setBackgroundResource(0);
                    makeReplayButton.setTextColor(CommonUtils.getColor(R.color.white_transparent_50));
                    makeReplayButton.setText(feedback.getShowReplayMsg());
                    break;
                case 1:
                    boolean autoMakeReplay = intent.getBooleanExtra("anchor_can_auto_replay", false);
                    if (!autoMakeReplay) {
                        makeReplayButton.setVisibility(View.VISIBLE);
                    } else {
                        makeReplayButton.setVisibility(View.INVISIBLE);
                        autoReplayLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    makeReplayButton.setVisibility(View.INVISIBLE);
                    break;
            }

            // The upload entry needs both the global switch and a feedback flag of 1.
            if (AppConfig.getInstance().isUploadVideoSwitchOn()) {
                uploadVideoButton.setVisibility(feedback.getShowUploadVideo() == 1 ? View.VISIBLE : View.GONE);
            } else {
                uploadVideoButton.setVisibility(View.GONE);
            }
        }

        //电台直播特殊处理
        if (intent.getBooleanExtra("KEY_IS_AUDIO_LIVE", false)) {
            // For audio live these entries are hidden whether or not feedback was present; this is
            // reached only when neither early return was taken.
            autoReplayLayout.setVisibility(View.GONE);
            findViewById(R.id.btn_upload_video).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_entrance).setVisibility(View.INVISIBLE);
            findViewById(R.id.tmp1).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands share results to the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void openLookback() {
        H5WebActivity.start(this, WebPageType.LOOKBACK);
    }

    private void showShareWindow() {

        // Built once; later taps reuse the window and its listener.
        if (mShareWindow == null) {
            mShareWindow = new LiveSummaryShareWindow(this);
            mShareWindow.setFeedbackBean(feedbackBean);
            mShareWindow.setShareBoxListener(new ShareBoxFragment.ShareBoxListener() {
                // Nothing happens when the share target is missing.
                @Override
                public void onMediaNotInstall() {
                }

                @Override
                public void onShareCancel() {
                    mShareWindow.dismiss();
                }

                @Override
                public void onShareFinish() {
                    DYKeyboardUtils.hideKeyboard(LiveSummaryActivity3.this);
                }
            });
        }
        // Skipped while the window is already showing, so a second tap does not show it again.
        if (!mShareWindow.isShowing()) {
            mShareWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
