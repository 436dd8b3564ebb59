/*
 * Shows noble chat messages as a floating stack of two TextView slots over the player, rolling
 * lines upward. Chat batches arrive through onEvent and are dropped on pages in states 1 and 3.
 * Otherwise each chat goes to addChat, which fills the first empty slot or queues the chat in
 * pendingChats. The ValueAnimator's update listener slides both slots up. On its last frame
 * shiftContent copies slot 1 into slot 0, and then a queued chat is added or the countdown timer
 * is started. When the timer finishes, the animator runs from 0 to 1 to push the last line out,
 * and the layout, animator and queue are created lazily on the first chat event.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.orhanobut.logger.MasterLog;

import java.util.LinkedList;
import java.util.List;

import tv.douyu.liveplayer.event.LPActPageStateChangeEvent;
import tv.douyu.liveplayer.event.LPFloatNobleDanmaEvent;
import tv.douyu.model.bean.ChatBean;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * @Description:贵族的悬浮弹幕
 */

public class LPNobleFloatLayer extends DYRtmpAbsLayer {

    private static final String TAG = LPNobleFloatLayer.class.getName();

    @InjectView(R.id.main_content)
    LinearLayout mMainContent;

    /**
     * Until ensureInflated sets this, mMainContent, pendingChats and animator are all null.
     */
    private boolean inflated; //是否拉去初始化
    /**
     * Chats that arrived while both slots held text; one is taken, oldest first, after each
     * finished roll.
     */
    private LinkedList<ChatBean> pendingChats;
    private ValueAnimator animator;
    /**
     * Every loop casts getChildAt(i) to TextView, so the layout must supply at least this many
     * TextView children.
     */
    private static final int CHILD_COUNT = 2; //child的个数
    /**
     * Last state reported by LPActPageStateChangeEvent; 1 and 3 suppress display, and a room
     * change restores 2.
     */
    private int pageState = 2;

    public LPNobleFloatLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onRoomChange() {
        // pendingChats stays null until the first chat event inflates the layer.
        if (pendingChats != null) {
            pendingChats.clear();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        pageState = 2;
        if (inflated) {
            resetChildren();
        }
    }


    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof LPFloatNobleDanmaEvent) {
            // Inflation must come first because addChat reads mMainContent, animator and
            // pendingChats.
            ensureInflated();
            showChats(((LPFloatNobleDanmaEvent) event).getChats());
            MasterLog.debug(TAG, "show noble float danmu");
        } else if (event instanceof LPActPageStateChangeEvent) {
            // Only recorded here; it is checked when the next chat batch arrives.
            pageState = ((LPActPageStateChangeEvent) event).getState();
        }
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (animator != null) {
            animator.cancel();
        }
    }

    private void showChats(List<ChatBean> chats) {
        // Chats arriving in these states are discarded, not queued for later.
        if (pageState == 1 || pageState == 3) {
            MasterLog.debug("devlog-", "专题页房间，不显示贵族悬浮弹幕...");
            return;
        }
        if (chats != null && chats.size() > 0) {
            for (ChatBean chat : chats) {
                addChat(chat);
            }
        }
    }

    private void ensureInflated() {
        if (!inflated) {
            inflate(getContext(), R.layout.lp_noble_float_danmu, this);
            ButterKnife.inject(this);
            initAnimator();
            inflated = true;
        }
    }

    private void initAnimator() {
        pendingChats = new LinkedList<>();
        // The range -2..1 gives each run a hold phase, because the listener ignores negative
        // values. With the decelerating interpolator, 1-(1-t)^2 reaches 2/3 at t ≈ 0.42, so lines
        // start moving about 508 ms into the 1200 ms run.
        animator = ValueAnimator.ofFloat(-2, 1);
        animator.setDuration(1200).addUpdateListener(updateListener);
        animator.setInterpolator(new DecelerateInterpolator());
        setMinimumWidth(DYWindowUtils.getScreenWidth());
    }


    //重置child
    private void resetChildren() {
        // Empties each slot, collapses it to zero height and undoes any translation left by an
        // interrupted roll.
        for (int i = 0; i < CHILD_COUNT; i++) {
            TextView child = (TextView) mMainContent.getChildAt(i);
            child.setText("");
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = 0;
            child.setLayoutParams(params);
            child.setTranslationY(0);
        }
    }


    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            if (value >= 0) { //上移
                // Example: with a 60 px top line, value 0.5 lifts both slots 30 px, and value 1
                // puts slot 1 exactly where slot 0 was.
                int shift = mMainContent.getChildAt(0).getHeight();
                for (int i = 0; i < CHILD_COUNT; i++) {
                    View child = mMainContent.getChildAt(i);
                    // Every line moves up by the laid-out height of the top slot.
                    child.setTranslationY(-1 * value * shift);
                }
            }

            // Only the final frame carries exactly the end value 1. shiftContent then moves the
            // text and clears translation, so the swap is not visible.
            if (value == 1) { //移动完毕
                shiftContent();
                animator.cancel();
                // After the shift, roll again if slot 1 still has text. Otherwise fill it from the
                // queue, where addChat posts a new roll, or else wait 3 s to roll the remaining
                // top line out.
                if (!TextUtils.isEmpty(((TextView) mMainContent.getChildAt(1)).getText())) {
                    animator.start();
                } else if (pendingChats.size() > 0) {
                    addChat(pendingChats.poll());
                } else if (!TextUtils.isEmpty(((TextView) mMainContent.getChildAt(0)).getText())) {
                    countDownTimer.start();
                }
            }
        }
    };

    /**
     * Only onFinish does work: 3 s after being started it triggers a roll that pushes the lines
     * up.
     */
    CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The start is posted and isRunning is checked again in the posted code, so a roll
            // already in progress is not restarted.
            post(new Runnable() {

                @Override
                public void run() {
                    if (!animator.isRunning()) {
                        MasterLog.debug(TAG, "coundDownTimer onFinish...");
                        // The range 0..1 skips the hold phase so the line leaves at once; addChat
                        // sets the range back to -2..1.
                        animator.setFloatValues(0, 1);
                        animator.setDuration(1200);
                        animator.start();
                    }
                }
            });

        }
    };

    /**
     * Moves each slot's text and background colour up by one and clears the last slot. Each slot
     * is then sized by whether it now has text, so empty slots collapse to zero height.
     */
    private void shiftContent() {
        for (int i = 0; i < CHILD_COUNT; i++) {
            TextView child = (TextView) mMainContent.getChildAt(i);
            if (i == CHILD_COUNT - 1) {
                child.setText("");
                // The tag carries the background colour int so it can follow the text into the
                // slot above.
                child.setTag(ContextCompat.getColor(getContext(), R.color.fc_02));
            } else {
                View nextChild = mMainContent.getChildAt(i + 1);
                child.setText(((TextView) nextChild).getText());
                // A null tag falls back to the fc_02 colour.
                child.setBackgroundColor(nextChild.getTag() == null ? ContextCompat.getColor(getContext(), R.color.fc_02) : ((int) nextChild.getTag()));
                child.setTag(nextChild.getTag());
                MasterLog.debug("abc", i + "内容：" + ((TextView) nextChild).getText());
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (TextUtils.isEmpty(child.getText())) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = 0;
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            child.setLayoutParams(params);
            // Resetting translation together with the content move keeps the text visually in
            // place.
            child.setTranslationY(0);
        }
    }


    /**
     * Example: with both slots empty, chat A goes to slot 0 and only the 3 s countdown starts.
     * Chat B then fills slot 1, which cancels the countdown and posts a hold-then-roll. Chat C,
     * arriving while both slots hold text, is queued.
     */
    private void addChat(ChatBean chat) {
        // Null entries in a batch are skipped.
        if (chat == null) return;
        boolean shouldCatch = false;
        boolean childEmpty = false;
        for (int i = 0; i < CHILD_COUNT; i++) {
            TextView child = (TextView) mMainContent.getChildAt(i);
            if (TextUtils.isEmpty(child.getText())) { //child为空
                childEmpty = true;
                child.setText(buildText(child, chat));
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                child.setLayoutParams(layoutParams);
                int bgColor = ContextCompat.getColor(getContext(), R.color.fc_08);
                // Pinned is checked first, so a pinned noble chat gets the pinned colour.
                if (chat.isPinned()) {
                    bgColor = Color.parseColor("#f7d1bb");
                } else if (chat.isNoble()) {
                    bgColor = Color.parseColor("#efddf7");
                }
                child.setBackgroundColor(bgColor);
                // The tag stores the colour so shiftContent can carry it along with the text.
                child.setTag(bgColor);
                // A filled second slot means two lines are showing, so the pending roll-out is
                // replaced by a full roll.
                if (i > 0) {
                    countDownTimer.cancel();
                    shouldCatch = true;
                }
                break;
            }
        }
        // all children are occupied: queue the chat
        if (!childEmpty) {
            pendingChats.add(chat);
        }
        // The start is posted because addChat can run inside the animator's own update callback,
        // and the posted code checks isRunning again.
        if (shouldCatch && !animator.isRunning()) {
            post(new Runnable() {

                @Override
                public void run() {
                    if (!animator.isRunning()) {
                        MasterLog.debug(TAG, "coundDownTimer onFinish...");
                        animator.setFloatValues(-2, 1);
                        animator.setDuration(1200);
                        animator.start();
                    }
                }
            });
        } else {
            countDownTimer.start();
        }
    }


    /**
     * Changes and returns the chat's own spannable. It removes every foreground colour span,
     * colours the whole text with fc_02, then passes it to both applyEffects overloads with the
     * target view.
     */
    private SpannableStringBuilder buildText(TextView textView, ChatBean chatBean) {
        SpannableStringBuilder stringBuilder = chatBean.getSpannableContent();
        ForegroundColorSpan[] spans = stringBuilder.getSpans(0, stringBuilder.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans) stringBuilder.removeSpan(span);  // 仅留一个span
        stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.fc_02)), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        chatBean.applyEffects(getContext(), 1.0F, stringBuilder, textView, null);
        chatBean.applyEffects(getContext(), textView, null);

        return stringBuilder;
    }
}
