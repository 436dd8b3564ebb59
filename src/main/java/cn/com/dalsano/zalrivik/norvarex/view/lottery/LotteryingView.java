/*
 * Shows a full-screen transparent overlay with a centered panel for a lottery that is in progress.
 * The panel holds a ribbon background, a close button, a background that becomes an animation once
 * the user has joined, a title or countdown slot, and a join button. bindData keys everything on
 * the message id. First it restores the joined state saved in preferences, and then it chooses
 * between the title image and a live countdown based on the message's count flag. A tap on the
 * join button either reports that a user key is needed, or saves the id as joined, which is the
 * flag a later bind of the same id reads back. Controller callbacks report taps, close and
 * countdown end.
 */
package cn.com.dalsano.zalrivik.norvarex.view.lottery;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.domain.LotteryMsgBean;
import cn.com.dalsano.zalrivik.norvarex.util.TimeCountUtil;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceLotteryUtil;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUserUtil;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexAdsBaseView;
import cn.com.norvarex.common.image.NorvarexImageInfo;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class LotteryingView extends NorvarexAdsBaseView<LotteryMsgBean> {

    public static final String LOTTERYING_ID_PREFIX = "lotteryingId";
    private String lotteryId;
    private TimeCountUtil countTimer;
    private NorvarexImageView beginBg;
    private TextView countdownText;
    private NorvarexImageView titleImage;
    private NorvarexImageView caidaiBg;
    private FrameLayout container;
    private NorvarexImageView closeButton;
    private NorvarexImageView clickButton;

    public LotteryingView(Context context) {
        super(context);
        initBackground();
        initContainer();
        // The container is centered over the full-screen transparent background that
        // initBackground sets up.
        addView(container);
    }

    @Override
    public void bindData(LotteryMsgBean data) {
        // lotteryId must be set before applyPreferenceState, because that method looks up the
        // joined flag by this id.
        lotteryId = data.msgId;
        applyPreferenceState();
        setText(data);
    }

    @Override
    public void setLocation(int location) {
        // Unlike the winner list, any location other than the hidden case always forces VISIBLE,
        // including from INVISIBLE.
        if (mLocationHelper.isHideInVertical() && location == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private void loadStartAnimation() {
        NorvarexImageInfo info = new NorvarexImageInfo.Builder()
                .setUrl("http://sdkcdn.videojj.com/images/android/norvarex_live_lottery_startani.gif")
                .build();
        beginBg.loadImage(info);
    }

    private void disableClickButton() {
        clickButton.setClickable(false);
        clickButton.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_lotterying_unclickable_btn.png");
    }

    private void startCountdown(long lotteryTime) {
        final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // With the zone set to GMT, a remaining duration formats as elapsed time with no local
        // offset. For example, 90,500 ms shows as 00:01:30. HH is the hour of the day, so 25 hours
        // shows as 01:00:00.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // Rebinding cancels the previous timer, so two timers never write to the same text view.
        if (countTimer != null) {
            countTimer.cancel();
        }
        countTimer = new TimeCountUtil(lotteryTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String format = formatter.format(millisUntilFinished);
                countdownText.setText(String.format("倒计时 %s", format));
            }

            @Override
            public void onFinish() {
                // The listener is told first, then the text switches to the waiting message; no
                // further ticks follow.
                if (mAdsControllerListener != null) {
                    mAdsControllerListener.onFinish();
                }
                countdownText.setText("请等待开奖");
            }
        };
        countTimer.start();
    }

    private void initContainer() {
        container = new FrameLayout(getContext());
        // The width is the 209dp panel plus 65dp on each side, about 339dp. The height scales
        // 209dp by 242/209 with integer division and adds 5dp, about 247dp.
        int width = NorvarexUIUtil.dip2px(getContext(), 209) + NorvarexUIUtil.dip2px(getContext(), 65) * 2;
        int height = NorvarexUIUtil.dip2px(getContext(), 209) * 242 / 209 + NorvarexUIUtil.dip2px(getContext(), 5);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        container.setLayoutParams(layoutParams);
        //初始化容器内成员
        initCloseButton();
        initCaidaiBg();
        initBeginBg();
        initTitleImage();
        initClickButton();
        initCountdownText();
        container.addView(caidaiBg);
        container.addView(closeButton);
        container.addView(beginBg);
        container.addView(titleImage);
        container.addView(countdownText);
        container.addView(clickButton);
    }

    private void applyPreferenceState() {
        // Both branches reset the button and background, because this view can be rebound with a
        // different lottery id whose joined state differs.
        if (PreferenceLotteryUtil.hasLottery(getContext(), lotteryId)) {
            disableClickButton();
            loadStartAnimation();
        } else {
            clickButton.setClickable(true);
            clickButton.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_lotterying_clickable_btn.png");
            beginBg.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_lottery_begin_bg.png");
        }
    }

    private void initClickButton() {
        clickButton = new NorvarexImageView(getContext());
        clickButton.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_lotterying_clickable_btn.png");
        clickButton.setClickable(true);
        clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored user key, nothing is saved and the listener gets "1". Otherwise
                // the button locks, the animation plays, the id is persisted and the listener gets
                // null.
                if (!PreferenceUserUtil.isUserKeySet(getContext(), "NorvarexLiveUerId")) {
                    if (mAdsControllerListener != null) {
                        mAdsControllerListener.onClick("1");
                    }
                } else {
                    disableClickButton();
                    loadStartAnimation();
                    // Persisting the id is what makes applyPreferenceState keep the button
                    // disabled when the same lottery is bound again.
                    PreferenceLotteryUtil.saveLottery(getContext(), lotteryId);
                    if (mAdsControllerListener != null) {
                        mAdsControllerListener.onClick(null);
                    }
                }
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(getContext(), 90), NorvarexUIUtil.dip2px(getContext(), 36));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.leftMargin = NorvarexUIUtil.dip2px(getContext(), 9);
        layoutParams.bottomMargin = NorvarexUIUtil.dip2px(getContext(), 3);
        clickButton.setLayoutParams(layoutParams);
    }

    private void setText(LotteryMsgBean data) {
        // A count of 1 means a countdown is running and 0 shows the static title. Any other value
        // leaves both views as they were and does not touch a running timer.
        int lotteryOpeningFlag = data.count;
        switch (lotteryOpeningFlag) {
            case 1:
                countdownText.setVisibility(VISIBLE);
                titleImage.setVisibility(GONE);
                // The text is filled in right away from the message, so it is correct before the
                // timer's first tick.
                countdownText.setText(String.format("倒计时 %s", data.getCountdown()));
                startCountdown(data.getRemainingMillis());
                break;
            case 0:
                countdownText.setVisibility(GONE);
                titleImage.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initCountdownText() {
        countdownText = new TextView(getContext());
        countdownText.setTextColor(Color.parseColor("#FFDA47"));
        countdownText.setTextSize(13);
        countdownText.setGravity(Gravity.CENTER);
        // The countdown text and the title image share the same 111x22dp slot, 18dp from the top,
        // and setText shows only one of them.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(getContext(), 111), NorvarexUIUtil.dip2px(getContext(), 22));
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = NorvarexUIUtil.dip2px(getContext(), 18);
        countdownText.setLayoutParams(layoutParams);
    }

    private void initTitleImage() {
        titleImage = new NorvarexImageView(getContext());
        titleImage.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_lotterying_title.png");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(getContext(), 111), NorvarexUIUtil.dip2px(getContext(), 22));
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The extra 9dp left margin shifts the title slightly to the right of the countdown text,
        // which otherwise has the same placement.
        layoutParams.leftMargin = NorvarexUIUtil.dip2px(getContext(), 9);
        layoutParams.topMargin = NorvarexUIUtil.dip2px(getContext(), 18);
        titleImage.setLayoutParams(layoutParams);
    }

    private void initCloseButton() {
        closeButton = new NorvarexImageView(getContext());
        closeButton.setClickable(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdsControllerListener != null) {
                    mAdsControllerListener.onClose();
                }
            }
        });
        closeButton.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_lottery_close.png");
        int size = NorvarexUIUtil.dip2px(getContext(), 28);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        // This 28dp square sits at the top-end corner, pulled in 31dp from the right edge.
        layoutParams.rightMargin = NorvarexUIUtil.dip2px(getContext(), 31);
        closeButton.setLayoutParams(layoutParams);
    }

    private void initBeginBg() {
        beginBg = new NorvarexImageView(getContext());
        beginBg.setReport(LiveOsManager.sLivePlatform.getReport());
        beginBg.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_lottery_begin_bg.png");
        int beginBgHeight = NorvarexUIUtil.dip2px(getContext(), 242);
        // The width is derived from the height to keep a 209:242 ratio, so a 242dp height gives
        // about 209dp of width.
        int beginBgWidth = beginBgHeight * 209 / 242;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(beginBgWidth, beginBgHeight);
        int beginBgLeftMargin = NorvarexUIUtil.dip2px(getContext(), 75);
        layoutParams.topMargin = NorvarexUIUtil.dip2px(getContext(), 15);
        layoutParams.leftMargin = beginBgLeftMargin;
        beginBg.setLayoutParams(layoutParams);
    }

    private void initCaidaiBg() {
        caidaiBg = new NorvarexImageView(getContext());
        caidaiBg.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_lottery_caidai_bg.png");
        int caidaiHeight = NorvarexUIUtil.dip2px(getContext(), 123);
        int caidaiWidth = NorvarexUIUtil.dip2px(getContext(), 334);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(caidaiWidth, caidaiHeight);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // The ribbon is 334dp wide with 18dp margins, pinned to the top-start corner of the
        // container.
        layoutParams.rightMargin = layoutParams.leftMargin = NorvarexUIUtil.dip2px(getContext(), 18);
        caidaiBg.setLayoutParams(layoutParams);
    }

    private void initBackground() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setBackgroundColor(Color.TRANSPARENT);
        setLayoutParams(layoutParams);
    }

    @Override
    public void clearAnimation() {
        // Also cancels any running countdown, so no more ticks or finish callbacks reach the
        // listener after the animation is cleared.
        super.clearAnimation();
        if (countTimer != null) {
            countTimer.cancel();
        }
    }
}
