/*
 * Scrolls lottery winners across the view as a three-lane barrage. The lanes are used in this
 * order: bindData stores the list, addWinnerItemView builds the three lane cards, then
 * startItemAnimation posts one message per lane for winners 0, 1 and 2. The listener set in
 * initHandler handles each message by sliding that lane's card from the right edge past the left
 * edge. When a slide ends, the lane is sent the winner three places further on, or wraps back to
 * its own first index. clearAnimation drops the message controller and cancels the three
 * animators, which ends the cycle.
 */
package cn.com.dalsano.zalrivik.norvarex.view.lottery;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.dalsano.zalrivik.norvarex.controller.HandlerMessageController;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryWinnerBean;
import cn.com.dalsano.zalrivik.norvarex.listener.HandleMessageListener;
import cn.com.norvarex.common.interf.IBindData;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.nineoldandroids.animation.Animator;
import cn.com.norvarex.nineoldandroids.animation.AnimatorListenerAdapter;
import cn.com.norvarex.nineoldandroids.animation.ObjectAnimator;

import java.util.List;
import java.util.Random;

public class LotteryBarrageView extends FrameLayout implements IBindData<List<LotteryWinnerBean>> {

    private final Context context;
    /**
     * There is one card per lane, and each card is reused for every winner in its lane. A winner
     * at index i is shown in lane i % 3.
     */
    private LotterWinnerItem firstItem;
    private LotterWinnerItem secondItem;
    private LotterWinnerItem thirdItem;
    /**
     * Set by addWinnerItemView. The width is the start point of every slide, so cards enter just
     * past the right edge.
     */
    private int containerHeight;
    private int containerWidth;

    public LotteryBarrageView(Context context) {
        super(context);
        this.context = context;
        this.initHandler();
    }

    private static final int MSG_FIRST_ITEM = 201;
    private static final int MSG_SECOND_ITEM = 202;
    private static final int MSG_THIRD_ITEM = 203;
    private HandlerMessageController messageController;
    private ObjectAnimator firstAnimator, secondAnimator, thirdAnimator;
    /**
     * Gives each slide its own duration; see onMessage.
     */
    private Random random = new Random(System.currentTimeMillis());

    private void initHandler() {
        messageController = new HandlerMessageController();
        messageController.setMessageListener(new HandleMessageListener() {
            @Override
            public void onMessage(Message msg) {
                // nextInt(501) yields 0 to 500, so each pass lasts 2500 to 3000 ms. The lanes
                // therefore drift out of step instead of moving as one row.
                int delayTime = random.nextInt(501) + 2500;
                switch (msg.what) {
                    case MSG_FIRST_ITEM:
                        final int index = msg.arg1;
                        // The card's measured width sets the end point. The slide runs from
                        // containerWidth to minus this width, so it finishes only once the card's
                        // right edge has passed the left side.
                        final int width = NorvarexUIUtil.measureWidth(firstItem);
                        firstItem.setVisibility(View.VISIBLE);
                        firstAnimator = ObjectAnimator.ofFloat(LotteryBarrageView.this.firstItem, "translationX", containerWidth, -width);
                        firstAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The card is hidden between passes, because sendItemMessage,
                                // called just below, writes the next winner's icon and name into
                                // it before it is shown again.
                                LotteryBarrageView.this.firstItem.setVisibility(View.INVISIBLE);
                                int nextIndex;
                                // The lane stride is 3. With 7 winners this lane shows 0, 3 and 6,
                                // then returns to 0 because 6 + 3 = 9 is at least 7.
                                if (index + 3 >= winners.size()) {
                                    nextIndex = 0;
                                } else {
                                    nextIndex = index + 3;

                                }
                                sendItemMessage(nextIndex);
                            }
                        });
                        firstAnimator.setDuration(delayTime);
                        firstAnimator.start();
                        break;
                    case MSG_SECOND_ITEM:
                        final int index1 = msg.arg1;
                        final int secondW = NorvarexUIUtil.measureWidth(secondItem);
                        secondItem.setVisibility(View.VISIBLE);
                        secondAnimator = ObjectAnimator.ofFloat(LotteryBarrageView.this.secondItem, "translationX", containerWidth, -secondW);
                        secondAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                LotteryBarrageView.this.secondItem.setVisibility(View.INVISIBLE);
                                int secondNextIndex;
                                // Same stride as the first lane, but this lane wraps to 1. With 7
                                // winners it shows 1 and 4, then 4 + 3 = 7 sends it back to 1.
                                // This lane only starts when there are at least two winners, so
                                // index 1 exists.
                                if (index1 + 3 >= winners.size()) {
                                    secondNextIndex = 1;
                                } else {
                                    secondNextIndex = index1 + 3;

                                }
                                sendItemMessage(secondNextIndex);
                            }
                        });
                        secondAnimator.setDuration(delayTime);
                        secondAnimator.start();
                        break;
                    case MSG_THIRD_ITEM:
                        final int index2 = msg.arg1;
                        thirdItem.setVisibility(View.VISIBLE);
                        final int thirdW = NorvarexUIUtil.measureWidth(thirdItem);
                        thirdAnimator = ObjectAnimator.ofFloat(LotteryBarrageView.this.thirdItem, "translationX", containerWidth, -thirdW);
                        thirdAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                LotteryBarrageView.this.thirdItem.setVisibility(View.INVISIBLE);
                                int thirdNextIndex;
                                // Wraps to 2. This lane is started only when there are three or
                                // more winners.
                                if (index2 + 3 >= winners.size()) {
                                    thirdNextIndex = 2;
                                } else {
                                    thirdNextIndex = index2 + 3;

                                }
                                sendItemMessage(thirdNextIndex);
                            }
                        });
                        thirdAnimator.setDuration(delayTime);
                        thirdAnimator.start();
                        break;

                    default:
                        break;

                }
            }
        });
    }

    /**
     * Takes height before width. Must run before startItemAnimation, because sendItemMessage
     * writes into the three cards and the handler animates them.
     */
    public void addWinnerItemView(int height, int width) {
        containerHeight = height;
        containerWidth = width;
        int topMargin = NorvarexUIUtil.dip2px(context, 35);
        // The lanes sit at one third, two thirds and the full height, each raised by 35 dp. For a
        // height of 363 px, with 35 dp as 105 px, itemTopM is 121 and the top margins are 16, 137
        // and 258 px.
        int itemTopM = containerHeight / 3;
        /*first item*/
        firstItem = new LotterWinnerItem(context);
        // The cast needs the card to already carry FrameLayout params. Its margin is edited in
        // place and the same params are passed to addView.
        FrameLayout.LayoutParams firstParams = (FrameLayout.LayoutParams) firstItem.getLayoutParams();
        firstParams.topMargin = itemTopM - topMargin;
        // Cards start hidden and appear only when their lane's first message is handled.
        firstItem.setVisibility(INVISIBLE);
        addView(firstItem, firstParams);
        /*second item*/
        secondItem = new LotterWinnerItem(context);
        FrameLayout.LayoutParams secondParams = (FrameLayout.LayoutParams) secondItem.getLayoutParams();
        secondParams.topMargin =itemTopM * 2-topMargin;
        secondItem.setVisibility(INVISIBLE);
        addView(secondItem, secondParams);
        thirdItem = new LotterWinnerItem(context);
        /*third item*/
        FrameLayout.LayoutParams thirdParams = (FrameLayout.LayoutParams) thirdItem.getLayoutParams();
        thirdParams.topMargin = containerHeight-topMargin;
        thirdItem.setVisibility(INVISIBLE);
        addView(thirdItem, thirdParams);
    }


    private int visibleCount = 3;

    /**
     * 启动弹幕的动画效果
     */
    public void startItemAnimation() {
        // Starts min(size, 3) lanes: with 2 winners only the first two lanes run, and an empty
        // list starts none. winners must already be bound, because size() is read here.
        if (winners.size() >= visibleCount) {
            for (int i = 0; i < visibleCount; i++) {
                sendItemMessage(i);
            }
        } else {
            for (int i = 0; i < winners.size(); i++) {
                sendItemMessage(i);
            }
        }
    }

    /**
     * 发送消息给相应的Item
     */
    private void sendItemMessage(int index) {
        // arg1 carries the winner index to the handler, which reads it back to compute the lane's
        // next index.
        Message message = Message.obtain();
        message.arg1 = index;
        // The card content is filled before the message is posted, so the card is ready when the
        // handler shows it. index must be a valid position in winners.
        LotteryWinnerBean winnerBean = winners.get(index);
        // Maps the index to a lane: 0 goes to the first card, 1 to the second, 2 to the third, 3
        // back to the first, and so on.
        switch ((index + 1) % 3) {
            case 0:
                thirdItem.setUserIcon(winnerBean.userIcon);
                thirdItem.setUserName(winnerBean.userName);
                message.what = MSG_THIRD_ITEM;
                break;
            case 1:
                firstItem.setUserIcon(winnerBean.userIcon);
                firstItem.setUserName(winnerBean.userName);
                message.what = MSG_FIRST_ITEM;
                break;
            case 2:
                secondItem.setUserIcon(winnerBean.userIcon);
                secondItem.setUserName(winnerBean.userName);
                message.what = MSG_SECOND_ITEM;
                break;
            default:
                break;
        }
        // The controller is null after clearAnimation. End callbacks that still reach this point
        // fill the card but post nothing, so the loop stops.
        if (messageController != null) {
            messageController.sendMessage(message);
        }
    }

    private List<LotteryWinnerBean> winners;

    @Override
    public void bindData(List<LotteryWinnerBean> data) {
        // Only stores the reference; nothing starts here. startItemAnimation and the end callbacks
        // read the list by index.
        winners = data;
    }


    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Cleared before the animators are cancelled, so no end callback that runs during the
        // cancel can queue another pass.
        messageController = null;
        if (firstAnimator != null) {
            firstAnimator.cancel();
        }
        if (secondAnimator != null) {
            secondAnimator.cancel();
        }
        if (thirdAnimator != null) {
            thirdAnimator.cancel();
        }
    }
}
