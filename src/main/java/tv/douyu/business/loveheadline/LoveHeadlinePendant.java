/*
 * Renders the love-headline pendant. It inflates one content view on first use, then fills rank,
 * fire value, gap to a neighbouring rank, a status badge and a countdown from the model's
 * HhldhvestBean. The presenter calls showLoveTopicView on each data refresh, and calls
 * updateStatus and updateCountDown directly for status timeouts and countdown ticks. The views are
 * bound in ensureInitialized, so the update methods rely on showLoveTopicView having run once.
 */
package tv.douyu.business.loveheadline;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.business.businessframework.pendant.base.BasePendant;
import tv.douyu.business.loveheadline.model.HhldhvestBean;
import tv.douyu.business.loveheadline.model.LoveTopicModel;

public class LoveHeadlinePendant extends BasePendant {
    private static final int S_WIDTH_DP = 137;
    private static final int S_HEIGHT_DP = 106;

    private View contentView;
    private TextView rankText;
    private TextView fireValueText;
    private TextView rankTipsText;
    private TextView rFireValueText;
    private TextView statusText;
    private TextView countdownText;

    private static final String VIEW_TAG = "LoveHeadlineView";

    public LoveHeadlinePendant(Context context) {
        super(context);
    }

    /**
     * Swaps in this feature's close icon and moves it 15dp down inside the base pendant's layout.
     */
    @Override
    protected void adjustBasicView() {
        closeBtn.setImageResource(R.drawable.love_topic5_close_btn);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
        layoutParams.topMargin = DYDensityUtils.dip2px(15);
        closeBtn.setLayoutParams(layoutParams);
    }

    @Override
    protected int getSWidth() {
        return DYDensityUtils.dip2px(S_WIDTH_DP);
    }

    @Override
    protected int getSHeight() {
        return DYDensityUtils.dip2px(S_HEIGHT_DP);
    }

    @Override
    public void showBeforeCompete() {

    }

    /**
     * Inflation and view binding happen once. The content view is still swapped in under VIEW_TAG
     * on every call before being refreshed.
     */
    public void showLoveTopicView(LoveTopicModel model, int currStatus) {
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.love_headline_pendant_view, null);
            contentView.setBackgroundResource(R.drawable.bg_love_topic_4);
            ensureInitialized();
        }
        replaceNoticeView(contentView, VIEW_TAG);
        updateView(model, currStatus);
    }

    private void ensureInitialized() {
        rankText = (TextView) contentView.findViewById(R.id.lovetop_no);
        fireValueText = (TextView) contentView.findViewById(R.id.loveHeadline_fireValue);
        rankTipsText = (TextView) contentView.findViewById(R.id.loveHeadline_rankTips);
        rFireValueText = (TextView) contentView.findViewById(R.id.loveHeadline_rFireValue);
        statusText = (TextView) contentView.findViewById(R.id.lovetop_sttxt);
        countdownText = (TextView) contentView.findViewById(R.id.lovetop_cd);
    }

    /**
     * Expects model.getValue() to be non-null. hrk is parsed as the rank: 0 means off the rank
     * list, a positive value is the position, and a negative value means beyond 100. For rank 1
     * the gap shown is the lead over the next entry, and for other ranks it is the gap to the one
     * above.
     */
    public void updateView(LoveTopicModel model, int currStatus) {
        HhldhvestBean hhldhvestBean = model.getValue();
        int orderNum = DYNumberUtils.parseInt(hhldhvestBean.getHrk());
        String reaminfire = "";
        // Only the rank texts are guarded. If this block throws, the error is logged and the gap
        // stays "", which formatValue passes through unchanged.
        try {
            if (orderNum == 0) {
                rankText.setText(R.string.not_on_the_rank);
                reaminfire = "--";
                rankTipsText.setText("领先下一名");
            } else if (orderNum > 0) {
                rankText.setText(getResources().getString(R.string.love_topic_no, "No." + hhldhvestBean.getHrk()));
                if (orderNum == 1) {
                    reaminfire = hhldhvestBean.getDiff();
                    rankTipsText.setText("领先下一名");
                } else {
                    reaminfire = hhldhvestBean.getDiff();
                    rankTipsText.setText("落后上一名");
                }
            } else {
                rankText.setText(getResources().getString(R.string.love_topic_no, "100+"));
                // Beyond 100, a negative diff shows "--"; any other diff shows as is.
                if (DYNumberUtils.parseLong(hhldhvestBean.getDiff()) < 0) {
                    reaminfire = "--";
                    rankTipsText.setText("离第100名差");
                } else {
                    reaminfire = hhldhvestBean.getDiff();
                    rankTipsText.setText("离第100名差");
                }
            }
        } catch (Exception e) {
            MasterLog.error(Log.getStackTraceString(e));
        }
        String fireValue = "";
        // The fire value is hidden as "--" when off the rank list or when hdata parses to zero or
        // less.
        if (orderNum == 0) {
            fireValue = "--";
        } else {
            if (DYNumberUtils.parseLong(hhldhvestBean.getHdata()) <= 0) {
                fireValue = "--";
            } else {
                fireValue = hhldhvestBean.getHdata();
            }
        }
        fireValueText.setText(formatValue(fireValue));
        rFireValueText.setText(formatValue(reaminfire));
        updateStatus(currStatus, hhldhvestBean);
        updateCountDown(currStatus, DYNumberUtils.parseInt(hhldhvestBean.getRs()));
    }

    /**
     * Centres short values and truncates long ones. "7" becomes four spaces, "7", then four
     * spaces; "12" gets two spaces each side; "123456789" becomes "12345678...". Lengths 0 and 3
     * to 8 are unchanged.
     */
    private String formatValue(@NonNull String value) {
        int length = value.length();
        String output = value;
        if (length == 1) {
            output = "    " + value + "    ";
        } else if (length == 2) {
            output = "  " + value + "  ";
        } else if (length >= 9) {
            output = value.substring(0, 8) + "...";
        }
        return output;
    }

    /**
     * A status outside the four constants leaves the badge text and style as they were. The GOT
     * badge always shows the fixed 1.2 value, and the PLAYING badge falls back to "--" when hltc
     * is empty.
     */
    public void updateStatus(int currStatus, HhldhvestBean hhldhvestBean) {
        switch (currStatus) {
            case LoveHeadlinePendantPresenter.STATUS_READY:
                setStatusStyle(true);
                statusText.setText(R.string.love_topic_readyonline);
                break;
            case LoveHeadlinePendantPresenter.STATUS_PLAYING:
                setStatusStyle(true);
                String cost = "--";
                if (hhldhvestBean != null && !TextUtils.isEmpty(hhldhvestBean.getHltc())) {
                    cost = hhldhvestBean.getHltc();
                }
                statusText.setText(getResources().getString(R.string.love_topic_remain, cost));
                break;
            case LoveHeadlinePendantPresenter.STATUS_FAILED:
                setStatusStyle(false);
                statusText.setText(R.string.love_topic_failed);
                break;
            case LoveHeadlinePendantPresenter.STATUS_GOT:
                setStatusStyle(true);
                statusText.setText(getResources().getString(R.string.love_topic_buffgot, "1.2"));
                break;
        }
    }

    private void setStatusStyle(boolean isNormal) {
        statusText.setBackgroundResource(isNormal ? R.drawable.bg_love_topic_4_readyonline : R.drawable.bg_love_topic_4_readyonline_gray);
        statusText.setTextColor(isNormal ? Color.rgb(111, 30, 0) : Color.WHITE);
    }

    /**
     * The countdown is visible only while PLAYING with seconds left. It does nothing before the
     * content view is inflated, since countdownText is still null then.
     */
    public void updateCountDown(int currStatus, int remainCDTime_s) {
        if (countdownText != null) {
            if (currStatus == LoveHeadlinePendantPresenter.STATUS_PLAYING) {
                if (remainCDTime_s > 0) {
                    countdownText.setText(DYDateUtils.formatCountdown(remainCDTime_s));
                    countdownText.setVisibility(VISIBLE);
                } else {
                    countdownText.setVisibility(GONE);
                    if(MasterLog.isDebug()){
                        MasterLog.debug(TAG,"倒计时结束");
                    }
                }
            } else {
                if(MasterLog.isDebug()){
                    MasterLog.debug(TAG,"状态不对，不显示倒计时："+remainCDTime_s);
                }
                countdownText.setVisibility(GONE);
            }
        }
    }
}
