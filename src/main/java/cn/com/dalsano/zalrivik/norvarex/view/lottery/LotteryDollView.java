/*
 * Runs the conveyor of dolls inside the crane machine: a 148x82dp box split into three rows, each
 * with one LotteryDollItemView sliding from the right edge until it is fully past the left. When a
 * row's slide ends, its listener posts a message carrying the row number, and the message listener
 * gives that row's doll a random picture and starts a fresh slide, so the rows loop independently
 * with passes of 2.5 to 3 seconds. A separate call sends one extra doll across the bottom row
 * once, and clearAnimation stops the rows and cancels the controller.
 */
package cn.com.dalsano.zalrivik.norvarex.view.lottery;

import android.content.Context;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import cn.com.dalsano.zalrivik.norvarex.controller.HandlerMessageController;
import cn.com.dalsano.zalrivik.norvarex.listener.HandleMessageListener;
import cn.com.norvarex.common.interf.NorvarexAnimationListener;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

import java.util.Random;

public class LotteryDollView extends FrameLayout {
    /**
     * Row numbers carried in Message.arg1 from each slide's end to the message listener.
     */
    private static final int DOLL_1 = 1, DOLL_2 = 2, DOLL_3 = 3;

    private final Context context;
    private LotteryDollItemView firstDoll;
    private LotteryDollItemView secondDoll;
    private LotteryDollItemView thirdDoll;
    private int firstRowTop, secondRowTop, thirdRowTop;
    private int viewHeight, viewWidth, dollSize;
    private HandlerMessageController messageController;

    /**
     * Shared by the slide durations and the picture choices.
     */
    private Random random = new Random();



    public LotteryDollView(Context context) {
        super(context);
        this.context = context;

        // initSize must run before computeRowTops, which divides the height it sets; the handler
        // is set up before the first slide can end.
        initSize();
        setBackgroundColor(0x00000000);

        computeRowTops();
        initMessageHandler();
        startDolls();
    }

    private void startDolls() {
        firstDoll = new LotteryDollItemView(context);
        LayoutParams firstParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        firstParams.topMargin = firstRowTop;
        addView(firstDoll, firstParams);
        firstDoll.startAnimation(createMoveAnimation(DOLL_1));

        secondDoll = new LotteryDollItemView(context);
        LayoutParams secondParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        secondParams.topMargin = secondRowTop;
        addView(secondDoll, secondParams);
        secondDoll.startAnimation(createMoveAnimation(DOLL_2));


        thirdDoll = new LotteryDollItemView(context);
        LayoutParams thirdParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        thirdParams.topMargin = thirdRowTop;
        addView(thirdDoll, thirdParams);
        thirdDoll.startAnimation(createMoveAnimation(DOLL_3));

    }

    public void getItemWinnerAnimation(boolean isFirst) {
        final LotteryDollItemView doll = new LotteryDollItemView(context);
        FrameLayout.LayoutParams topDollLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        topDollLayoutParams.topMargin = thirdRowTop;
        addView(doll, topDollLayoutParams);

        // A single 1000ms pass along the bottom row; the doll is hidden when it ends and, unlike
        // the row dolls, not restarted.
        TranslateAnimation translateAnimation = new TranslateAnimation(viewWidth, -dollSize, 0, 0);
        translateAnimation.setDuration(1000);

        translateAnimation.setAnimationListener(new NorvarexAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                doll.setVisibility(GONE);
            }
        });
        doll.startAnimation(translateAnimation);
    }

    private Animation createMoveAnimation(final int dollIndex) {
        // fromX is the box width and toX minus the doll width, so the doll enters just past the
        // right edge and leaves fully off the left; at density 2 it moves from 296px to -106px.
        TranslateAnimation translateAnimation = new TranslateAnimation(viewWidth, -dollSize, 0, 0);
        // nextInt(501) gives 0 to 500, so each pass lasts 2500 to 3000ms, which keeps the rows out
        // of step.
        translateAnimation.setDuration(2500 + random.nextInt(501));

        translateAnimation.setAnimationListener(new NorvarexAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

                Message message = Message.obtain();
                // Only arg1, the row number, is set; the listener in initMessageHandler switches
                // on it.
                message.arg1 = dollIndex;
                messageController.sendObject(message);

            }
        });

        return translateAnimation;
    }

    private void initMessageHandler() {
        messageController = new HandlerMessageController();
        messageController.setMessageListener(new HandleMessageListener() {
            @Override
            public void onMessage(Message message) {
                // nextInt(4) + 1 picks picture 1 to 4, the same range as LotteryDollItemView; an
                // arg1 outside the three rows is ignored.
                int icon = random.nextInt(4) + 1;
                switch (message.arg1) {
                    case DOLL_1:
                        firstDoll.setItemIcon(icon);
                        firstDoll.startAnimation(createMoveAnimation(DOLL_1));
                        break;
                    case DOLL_2:
                        secondDoll.setItemIcon(icon);
                        secondDoll.startAnimation(createMoveAnimation(DOLL_2));
                        break;
                    case DOLL_3:
                        thirdDoll.setItemIcon(icon);
                        thirdDoll.startAnimation(createMoveAnimation(DOLL_3));
                        break;
                }
            }
        });
    }

    private void computeRowTops() {
        firstRowTop = 0;
        // Integer division: at density 2 the height is 164px, so the rows start at 0, 54 and
        // 108px.
        secondRowTop = viewHeight / 3;
        thirdRowTop = viewHeight / 3 * 2;
    }

    private void initSize() {
        viewWidth = NorvarexUIUtil.dip2px(context, 148);
        viewHeight = NorvarexUIUtil.dip2px(context, 82);
        dollSize = NorvarexUIUtil.dip2px(context, 53);

        // LotteryDollMachineView casts and adjusts these FrameLayout params when adding this view.
        setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Clears each row's current slide, then calls cancelAll on the controller that every row
        // restart passes through.
        thirdDoll.clearAnimation();
        secondDoll.clearAnimation();
        firstDoll.clearAnimation();
        messageController.cancelAll();
    }

}
