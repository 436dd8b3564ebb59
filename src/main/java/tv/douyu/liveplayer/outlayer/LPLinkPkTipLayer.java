/*
 * Shows a bottom tip bar during a link PK: a start message naming the opponent, an about-to-end
 * message, and a result message naming the winner or a draw. Every message goes through
 * setTickAndText, which makes the layer visible, renders the text as HTML and restarts an 8-second
 * timer that hides it again. The exit button hides the bar at once and cancels that timer.
 * tickEnabled is reset by each start event, so the about-to-end message appears at most once
 * between start events.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.dy.live.utils.CommonUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.liveplayer.event.linkpk.LPLinkPkEndEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkPkStartEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkResultShowEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * 连麦pk tip条
 */
public class LPLinkPkTipLayer extends DYRtmpAbsLayer {

    private TextView tipTextView;
    private ImageView exitButton;
    /**
     * Holds the single pending auto-hide countdown, which is replaced on every new message.
     */
    private CountDownTimer hideTimer;
    /**
     * The constructor's context, used to format the string resources.
     */
    private Context context;
    private boolean tickEnabled = true;//是否计数时间,响应结束pk事件时,设置false

    public LPLinkPkTipLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onCreate() {
        initViews();
    }

    @Override
    public void onRoomChange() {

    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof LPPkResultShowEvent) {//结束连麦,还有8秒关闭,显示结果
            setEndPkUi((LPPkResultShowEvent) event);
        } else if (event instanceof LPLinkPkStartEvent) {
            setStartPkUi((LPLinkPkStartEvent) event);
        } else if (event instanceof LPLinkPkEndEvent) {
            showAboutToEnd();
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_linkpk_bottom, this);
        tipTextView = (TextView) findViewById(R.id.tv_linkpk_bottom);
        exitButton = (ImageView) findViewById(R.id.iv_linkpk_exit);
        // Closing also cancels the pending countdown, so no timer stays running for a bar that is
        // already hidden.
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LPLinkPkTipLayer.this.setVisibility(View.GONE);
                cancelHideTimer();
            }
        });
    }

    private void startHideTimer() {
        // Cancelling the previous countdown keeps an older timer from hiding a newer message
        // before that message's own 8 seconds are up.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        // Runs 8000 ms in total with a 1000 ms interval; onTick does nothing, and only onFinish
        // hides the bar.
        hideTimer = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                LPLinkPkTipLayer.this.setVisibility(View.GONE);

            }
        };
        hideTimer.start();
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }

    }

    private void setTipText(String text) {
        // Null until initViews has run in onCreate, so a message that arrives earlier is dropped
        // instead of failing.
        if (tipTextView != null) {
            // Parsed as HTML so that the font tags added by highlightNickName render as colour.
            tipTextView.setText(Html.fromHtml(text));

        }

    }

    private void setEndPkUi(LPPkResultShowEvent event) {
        MasterLog.debug("czx", "setEndPkUi");

        // If either side is missing, nothing is shown, and any earlier tip and its timer stay as
        // they were.
        if (event.getSender() == null || event.getReceiver() == null) {
            return;
        }
        String strContent;
        // Scores are compared after DYNumberUtils.parseNumber. For example, sender "120" against
        // receiver "95" names the sender, and equal scores give the draw text. Both winners use
        // the same string resource; only the nickname differs.
        if (DYNumberUtils.parseNumber(event.getSenderScore()) > DYNumberUtils.parseNumber(event.getReceiverScore())) {//派送者胜出
            String nickName = highlightNickName(event.getSender().getNn());
            strContent = context.getString(R.string.linkpk_end_result_anchor, nickName);
        } else if (DYNumberUtils.parseNumber(event.getSenderScore()) < DYNumberUtils.parseNumber(event.getReceiverScore())) {//被派送者胜出
            String nickName = highlightNickName(event.getReceiver().getNn());
            strContent = context.getString(R.string.linkpk_end_result_anchor, nickName);
        } else {//平局
            strContent = context.getString(R.string.linkpk_end_result_draw);
        }

        setTickAndText(strContent);
    }

    public void setStartPkUi(LPLinkPkStartEvent event) {
        MasterLog.debug("czx", "setStartPkUi");
        // Reset before the null check, so even an incomplete start event re-arms the about-to-end
        // message.
        tickEnabled = true;

        if (event == null || event.getOpponent() == null) {
            return;
        }
        String nickName = highlightNickName(event.getOpponent().getNn());
        String strContent = context.getString(R.string.link_pk_tip_start, nickName);
        setTickAndText(strContent);
    }

    private void showAboutToEnd() {
        // Cleared on first use, so repeated end events show the message only once until the next
        // start event.
        if (tickEnabled) {
            tickEnabled = false;
            
            MasterLog.debug("czx", "setOnStartPkCountDown");
            String strContent = context.getString(R.string.linkpk_about_to_end);
            setTickAndText(strContent);
        }


    }

    /**
     * 显示提示并开始自动隐藏计时
     */
    private void setTickAndText(String strContent) {
        setVisibility(View.VISIBLE);
        setTipText(strContent);
        startHideTimer();
    }

    /**
     * 高亮昵称
     */
    private String highlightNickName(String name) {
        int color = CommonUtils.getColor(R.color.horn_nick_name);
        // Masking with 0xFFFFFF drops the alpha byte so that %06X yields six hex digits; for
        // example, 0xFF12AB34 becomes 12AB34. htmlEncode escapes the nickname so that characters
        // such as < or & are not read as markup by Html.fromHtml.
        name = String.format("<font color=\"#%06X\">%s</font>", 0xFFFFFF & color, TextUtils.htmlEncode(name));
        return name;
    }

}
