/*
 * Builds and shows a one-line banner for gift-box events. initGrabBoxDate turns a GrabBoxBean into
 * colored text through addText and picks a background for the text view. chatBottomViewIn slides
 * the view in from the right, and chatBottomViewOut slides it out to the left. One Handler is
 * shared by the slide-in listener and onDetachedFromWindow. The listener posts a delayed call that
 * marks the text view selected 2000 ms after the slide-in ends, and detaching drops any such call
 * that is still pending.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

/**
 * 横幅信息
 */
public class GiftChatBottomView extends LinearLayout {

    private TextView chatBottomText;
    /**
     * Created once in initView. Its only posted work is the delayed setSelected(true) from
     * chatBottomViewIn, so detaching can cancel all of it with one call.
     */
    private Handler handler;
    private List boxList;

    public GiftChatBottomView(Context context) {
        super(context);
        initView();
    }

    public GiftChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_chat_bottom_view, this);
        chatBottomText = (TextView) findViewById(R.id.tv_gift_chat_bottom);
        handler = new Handler();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending callback and message on this handler, so the delayed
        // setSelected(true) never runs on a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Appends msg and colors only the appended range. Null or empty text is skipped, so no
     * zero-length span is added.
     */
    public void addText(SpannableStringBuilder style, String msg, int color) {
        if (!TextUtils.isEmpty(msg)) {
            style.append(msg);
            // The span runs from the old length to the new one. For example, with 5 chars already
            // present and msg "abc", the length becomes 8 and the span covers 5 to 8.
            // EXCLUSIVE_EXCLUSIVE keeps text added later at either edge from taking this color.
            style.setSpan(new ForegroundColorSpan(color), style.length() - msg.length(), style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 底部消息框进入
     */
    public void chatBottomViewIn() {
        // The X offset goes from one own width to the right (1) to the view's place (0), and Y is
        // unchanged, so the view slides in from the right.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Clears the selected state at each entry. It is set again only 2000 ms after the
                // slide ends.
                chatBottomText.setSelected(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted on the shared handler so onDetachedFromWindow can cancel it. Two quick
                // calls post two runnables.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatBottomText.setSelected(true);
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(translateAnimation);

    }

    /**
     * 底部消息框退出
     */
    public void chatBottomViewOut() {
        // Moves from the view's place to one width left over 200 ms. fillAfter is not set, so the
        // view is drawn at its layout position again once the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(new LinearInterpolator());
        startAnimation(translateAnimation);
    }

    /**
     * 根据宝箱数据生成横幅消息
     */
    public void initGrabBoxDate(GrabBoxBean bean) {
        if (bean != null) {
            String nn = bean.getDnk();
            String collectionNn = bean.getSnk();
            String gold = bean.getSl();

            // Starts from the knock1 text. The checks run from the highest level down, so the
            // highest true flag wins. For example, with isKnock2 and isKnock3 both true, the
            // knock3 text is used.
            String crit_name = getResources().getString(R.string.gift_box_tips_knock1);
            if (bean.isKnock4()) {
                crit_name = getResources().getString(R.string.gift_box_tips_knock4);
            } else if (bean.isKnock3()) {
                crit_name = getResources().getString(R.string.gift_box_tips_knock3);
            } else if (bean.isKnock2()) {
                crit_name = getResources().getString(R.string.gift_box_tips_knock2);
            } else if (bean.isKnock1()) {
                crit_name = getResources().getString(R.string.gift_box_tips_knock1);
            }

            // Format is called with no arguments, and a full-width comma is appended to join the
            // next clause.
            String give = String.format(getResources().getString(R.string.gift_chat_give) + "，");

            SpannableStringBuilder log = new SpannableStringBuilder();
            // Lucky king is checked before knocking, so if both are true only the lucky-king
            // wording and background are used. Names are shown in gold, and the amount and title
            // use fc_10.
            if (bean.isLuckKing()) {
                addText(log, getResources().getString(R.string.chat_msg_congratulations) + " ", getResources().getColor(R.color.fc_03));
                addText(log, nn, Color.parseColor("#ffae00"));
                addText(log, " " + getResources().getString(R.string.gift_chat_collected) + " ", getResources().getColor(R.color.fc_03));
                addText(log, collectionNn, Color.parseColor("#ffae00"));
                addText(log, " " + give, getResources().getColor(R.color.fc_03));
                addText(log, getResources().getString(R.string.gift_chat_obtain), getResources().getColor(R.color.fc_03));
                addText(log, gold + getResources().getString(R.string.yuwan), getResources().getColor(R.color.fc_10));
                addText(log, "，" + getResources().getString(R.string.gift_chat_become), getResources().getColor(R.color.fc_03));
                addText(log, getResources().getString(R.string.gift_chat_lucky_king), getResources().getColor(R.color.fc_10));
                chatBottomText.setBackground(getResources().getDrawable(R.drawable.bg_gift_chat_lucky_king));
            } else if (bean.isKnocking()) {
                addText(log, getResources().getString(R.string.chat_msg_congratulations) + " ", getResources().getColor(R.color.fc_03));
                addText(log, nn, Color.parseColor("#b5b5b5"));
                addText(log, " " + getResources().getString(R.string.gift_chat_collected) + " ", getResources().getColor(R.color.fc_03));
                addText(log, collectionNn, Color.parseColor("#b5b5b5"));
                addText(log, " " + give, getResources().getColor(R.color.fc_03));
                addText(log, getResources().getString(R.string.gift_lead_to), getResources().getColor(R.color.fc_03));
                addText(log, crit_name, getResources().getColor(R.color.fc_10));
                addText(log, getResources().getString(R.string.gift_chat_obtain), getResources().getColor(R.color.fc_03));
                addText(log, gold + getResources().getString(R.string.yuwan), getResources().getColor(R.color.fc_10));
                chatBottomText.setBackground(getResources().getDrawable(R.drawable.bg_gift_chat_knock));
            }
            // If neither flag is set, log stays empty and the text is cleared while the previous
            // background stays.
            chatBottomText.setText(log);
        }
    }
}
