/*
 * A bottom banner view that shows a colored message about a grab-box event and slides it in from
 * the right. dealGrabBoxEvent accepts only knocking or lucky-king events, builds the message with
 * initGrabBoxDate, makes the view visible and starts the slide-in. The message is built by
 * repeated addText calls, and each call colors only the segment it appends. One Handler holds the
 * delayed reselection of the text after a slide-in, and its pending posts are cleared when a new
 * slide-in starts and when the view is detached.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;

import java.util.List;

public class LPGiftChatBottomLayer extends LinearLayout {
    private TextView chatTextView;
    private List bottomItems;
    /**
     * Posts the delayed setSelected(true) after slide-in; chatBottomViewIn and
     * onDetachedFromWindow both clear it.
     */
    private Handler handler;


    public LPGiftChatBottomLayer(Context context) {
        super(context);
        initView();
    }

    public LPGiftChatBottomLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout here, so the findViewById call below can
        // find the text view; the order matters.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_chat_bottom_view, this);
        chatTextView = (TextView) findViewById(R.id.tv_gift_chat_bottom);
        handler = new Handler();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending reselect post so it does not run after the view has left the window.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 追加一段带颜色的文本
     *
     * @param mSpannableStringBuilder SpannableStringBuilder.
     * @param text                    the String to add.
     * @param color                   the color to add.
     */
    public void addText(SpannableStringBuilder mSpannableStringBuilder, String text, int color) {
        // Null or empty text appends nothing and adds no span, so a missing nickname just skips
        // that segment.
        if (!TextUtils.isEmpty(text)) {
            mSpannableStringBuilder.append(text);
            // The span starts at the new length minus the text length, e.g. 5 chars plus "abc"
            // gives length 8 and a span over 5..8; EXCLUSIVE_EXCLUSIVE keeps later appends from
            // taking on this color.
            mSpannableStringBuilder.setSpan(
                    new ForegroundColorSpan(color), mSpannableStringBuilder.length() - text.length(),
                    mSpannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void chatBottomViewIn() {
        // Clears a reselect still pending from an earlier slide-in, so it cannot fire partway
        // through this one.
        handler.removeCallbacksAndMessages(null);
        // X moves from one own width to the right back to 0, Y stays fixed, over 200 ms at
        // constant speed.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The text is deselected while it moves and is only reselected 2000 ms after the
                // slide ends.
                chatTextView.setSelected(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatTextView.setSelected(true);
                    }
                }, 2000);
            }
        });

        startAnimation(animation);
    }

    public void chatBottomViewOut() {
        // X moves from 0 to one own width to the left, Y fixed; there is no listener, so selection
        // and visibility are left as they are.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        //设置动画时间
        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        //动画运行
        startAnimation(animation);
    }

    /**
     * 根据宝箱数据组装底部提示文本
     */
    public void initGrabBoxDate(final GrabBoxBean bean) {
        if (bean == null) {
            return;
        }
        String dnk = bean.getDnk();
        String snk = bean.getSnk();
        String sl = bean.getSl();
        String luckKingMoney = sl + getResources().getString(R.string.yuwan);

        // Knock flags are checked from 4 down to 1 and the first true one wins, e.g. knock4 and
        // knock2 both true picks the knock4 text; with none true the knock1 text stays.
        String tips = getResources().getString(R.string.gift_box_tips_knock1);
        if (bean.isKnock4()) {
            tips = getResources().getString(R.string.gift_box_tips_knock4);
        } else if (bean.isKnock3()) {
            tips = getResources().getString(R.string.gift_box_tips_knock3);
        } else if (bean.isKnock2()) {
            tips = getResources().getString(R.string.gift_box_tips_knock2);
        } else if (bean.isKnock1()) {
            tips = getResources().getString(R.string.gift_box_tips_knock1);
        }

        String give = String.format(getResources().getString(R.string.gift_chat_give) + "，");

        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        // Lucky king takes priority over knocking; if neither flag is set the builder stays empty,
        // the text is cleared and the background is left unchanged.
        if (bean.isLuckKing()) {
            addText(mSpannableStringBuilder, getResources().getString(R.string.chat_msg_congratulations) + " ",
                    getResources().getColor(R.color.fc_03));
            // Nicknames use a fixed hard-coded color, joining words use fc_03, and the amount and
            // title use fc_10.
            addText(mSpannableStringBuilder, dnk, Color.parseColor("#ffae00"));
            addText(mSpannableStringBuilder, " " + getResources().getString(R.string.gift_chat_collected) + " ",
                    getResources().getColor(R.color.fc_03));
            addText(mSpannableStringBuilder, snk, Color.parseColor("#ffae00"));
            addText(mSpannableStringBuilder, " " + give, getResources().getColor(R.color.fc_03));
            addText(mSpannableStringBuilder, getResources().getString(R.string.gift_chat_obtain),
                    getResources().getColor(R.color.fc_03));
            addText(mSpannableStringBuilder, luckKingMoney, getResources().getColor(R.color.fc_10));
            addText(mSpannableStringBuilder, "，" + getResources().getString(R.string.gift_chat_become),
                    getResources().getColor(R.color.fc_03));
            addText(mSpannableStringBuilder, getResources().getString(R.string.gift_chat_lucky_king),
                    getResources().getColor(R.color.fc_10));
            chatTextView.setBackground(getResources().getDrawable(R.drawable.bg_gift_chat_lucky_king));
        } else if (bean.isKnocking()) {
            addText(mSpannableStringBuilder, getResources().getString(R.string.chat_msg_congratulations) + " ",
                    getResources().getColor(R.color.fc_03));
            // The knocking message uses a different fixed color for nicknames and puts the knock
            // tips before the amount.
            addText(mSpannableStringBuilder, dnk, Color.parseColor("#b5b5b5"));
            addText(mSpannableStringBuilder, " " + getResources().getString(R.string.gift_chat_collected) + " ",
                    getResources().getColor(R.color.fc_03));
            addText(mSpannableStringBuilder, snk, Color.parseColor("#b5b5b5"));
            addText(mSpannableStringBuilder, " " + give, getResources().getColor(R.color.fc_03));
            addText(mSpannableStringBuilder, getResources().getString(R.string.gift_lead_to),
                    getResources().getColor(R.color.fc_03));
            addText(mSpannableStringBuilder, tips, getResources().getColor(R.color.fc_10));
            addText(mSpannableStringBuilder, getResources().getString(R.string.gift_chat_obtain),
                    getResources().getColor(R.color.fc_03));
            addText(mSpannableStringBuilder, luckKingMoney, getResources().getColor(R.color.fc_10));
            chatTextView.setBackground(getResources().getDrawable(R.drawable.bg_gift_chat_knock));
        }

        chatTextView.setText(mSpannableStringBuilder);
    }

    /**
     * Other event kinds are ignored and leave the view untouched; the text is built before the
     * view is shown and slid in, so the slide carries the new message.
     */
    public void dealGrabBoxEvent(GrabBoxBean bean) {
        //表明完成敲击
        if (bean.isKnocking() || bean.isLuckKing()) {
            //更新面板数据
            initGrabBoxDate(bean);
            setVisibility(VISIBLE);
            chatBottomViewIn();
        }
    }
}
