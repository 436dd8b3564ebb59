/*
 * Shows a weekly rank badge (a medal icon or rank text over a GIF background) and a contribution
 * tip that scrolls across the bottom of the badge. setRankInfo either binds a rank at once, after
 * setRoomId has reported a room change, or queues it. showNextRankAnimation plays queued ranks one
 * at a time, sliding the new rank in and the old one out while an up or down GIF plays.
 * RankContributionBean events arrive through EventBus on the main thread and feed
 * showContributionTip, which keeps at most one waiting tip. The view registers with EventBus after
 * inflation and unregisters on detach; a click opens a rank UI chosen by the hosting activity.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import tv.douyu.liveplayer.dialog.LPFaceScoreRankLDialog;
import com.evmeto.lib.xdanmuku.bean.RankContributionBean;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

public class MobileWeekRankView extends LinearLayout {
    private static final String TAG = "MobileWeekRankView";
    private GifImageView gifBackground;
    private FrameLayout bottomLayout;
    private FrameLayout rankLayout;
    private FrameLayout rankAnimLayout;
    private TextView rankUpExpView;
    private Context context;
    /**
     * Rank currently shown, or the last one animated to; while it is null, clicks and contribution
     * events are ignored, and the queued path of setRankInfo reads it, so updateCurrentRank has to
     * run first.
     */
    private MemberRankInfoBean currentRankInfo;

    private String roomId;

    /** 用户离开房间的标志位量度量 */
    private boolean roomChanged;
    /**
     * True while a queued rank transition is playing; setRankInfo starts the chain only when this
     * is false, so later calls just enqueue.
     */
    private boolean animating;
    /**
     * FIFO of rank updates waiting for the running slide animation to end.
     */
    private Queue<MemberRankInfoBean> pendingRankInfos = new LinkedList<>();
    /**
     * Holds at most one waiting tip, because showContributionTip clears it before each add.
     */
    private Queue<RankContributionBean> pendingContributions = new LinkedList<>();
    /**
     * Tip animation currently scrolling; whether it has ended decides between queueing a new tip
     * and starting it.
     */
    private TranslateAnimation expAnimation;
    /**
     * Kept so that a second click while the dialog is showing does not open another one, and so
     * dismissRankDialog can close it.
     */
    public Dialog rankDialog;

    public MobileWeekRankView(Context context) {
        super(context);
        this.context = context;
    }

    public MobileWeekRankView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    public MobileWeekRankView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Runs from onFinishInflate, so the child views looked up by id here already exist; EventBus
     * registration here is paired with unregister in onDetachedFromWindow.
     */
    private void initViews() {
        EventBus.getDefault().register(this);
        gifBackground = (GifImageView) findViewById(R.id.gif_image_bg);
        bottomLayout = (FrameLayout) findViewById(R.id.layout_rank_bottom);
        rankUpExpView = (TextView) findViewById(R.id.tv_rank_up_exp);
        rankLayout = (FrameLayout) findViewById(R.id.layout_rank);
        rankAnimLayout = (FrameLayout) findViewById(R.id.layout_rank_anim);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentRankInfo != null) {
                    PointManager.getInstance().reportEvent("click_weeklist_icon|page_studio_p");
                    // A missing or unparsable idx becomes 0, and any non-positive rank is passed
                    // on as "0"; for example "-5" yields "0".
                    int rank = NumberUtils.parseInt(currentRankInfo.getIdx(), 0);
                    String strRank;

                    if (rank > 0) {
                        strRank = String.valueOf(rank);
                    } else {
                        strRank = "0";
                    }
                    if (rankDialog == null || !rankDialog.isShowing()) {
                        // The host activity decides the UI: the player and portrait recorder
                        // activities get a dialog, the landscape recorder gets its embedded rank
                        // widget, and any other context gets nothing.
                        if (context instanceof MobilePlayerActivity || context instanceof RecorderCameraPortraitActivity || context instanceof PlayerActivity) {
                            rankDialog = new LPFaceScoreRankLDialog(context, strRank);
                            rankDialog.show();
                        } else if (context instanceof RecorderCameraLandActivity) {
                            FaceRankLayoutWidget faceRankLayout = ((RecorderCameraLandActivity) context).faceRankLayoutWidget;
                            if (faceRankLayout != null) {
                                faceRankLayout.setCurrentRank(strRank);
                                faceRankLayout.showRankLayout(true);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * EventBus delivers each posted RankContributionBean here on the main thread; tips are dropped
     * until a rank is known.
     */
    public void onEventMainThread(RankContributionBean contributionBean) {
        if (currentRankInfo != null) {
            showContributionTip(contributionBean);
        }
    }

    /**
     * 设置排名信息，如果房间变化就立刻更新，否则就放到到队列中
     *
     * @param memberRankInfo
     */
    public void setRankInfo(MemberRankInfoBean memberRankInfo) {
        // After a room switch the new rank is bound without animation, and any tip from the old
        // room is dropped and its scrolling stopped.
        if (roomChanged) {
            updateCurrentRank(memberRankInfo);
            pendingContributions.clear();
            rankUpExpView.clearAnimation();
            rankUpExpView.setText(context.getString(R.string.weekly_rank));
        } else {
            // The update is queued unless both the current and the new idx are negative; for
            // example current "-3" and new "-1" is dropped, while current "5" and new "-1" is
            // queued.
            int idx = NumberUtils.parseInt(memberRankInfo.getIdx(), 0);
            if (NumberUtils.parseInt(currentRankInfo.getIdx(), 0) >= 0 || idx >= 0) {
                pendingRankInfos.add(memberRankInfo);
                // Only an idle view starts the chain; a running chain polls the queue itself when
                // its front animation ends.
                if (!animating) {
                    showNextRankAnimation();
                }
            }
        }
    }

    /**
     * Binds without animation. Ranks 1 to 3 get the top-3 background, while 0, negative and larger
     * ranks get the top-100 one; a null argument leaves everything unchanged.
     */
    public void updateCurrentRank(MemberRankInfoBean rankInfo) {
        if (rankInfo != null) {
            currentRankInfo = rankInfo;
            int rank = NumberUtils.parseInt(currentRankInfo.getIdx(), 0);
            if (rank > 0 && rank <= 3) {
                gifBackground.setBackgroundResource(R.drawable.bg_weekly_rank_top3);
            } else {
                gifBackground.setBackgroundResource(R.drawable.bg_weekly_rank_top100);
            }
            bindRankView(rank, rankLayout);
        }
    }

    /**
     * Each call consumes one queued item. The front slide's onAnimationEnd calls back here, so
     * items play in order, and an empty queue clears the animating flag to end the chain.
     */
    public void showNextRankAnimation() {
        if (pendingRankInfos.isEmpty()) {
            animating = false;
        } else {
            animating = true;
            MemberRankInfoBean nextRankInfo = pendingRankInfos.poll();
            int currentRank = NumberUtils.parseInt(currentRankInfo.getIdx(), 0);
            final int nextRank = NumberUtils.parseInt(nextRankInfo.getIdx(), 0);

            // An unchanged rank needs no animation: adopt the new bean and move straight to the
            // next item.
            if (currentRank == nextRank) {
                currentRankInfo = nextRankInfo;
                showNextRankAnimation();
            } else {
                // Going from 0 always counts as up, negative to positive as up, positive to
                // negative as down; otherwise a smaller number is up. For example, 10 to 4 is up
                // and 4 to 10 is down.
                boolean isUp = currentRank == 0 ? true : currentRank < 0 && nextRank > 0 ? true : currentRank > 0 && nextRank < 0 ? false : currentRank > nextRank;

                // The new rank goes into the main layout and the old one into the overlay, so the
                // two can slide past each other.
                bindRankView(nextRank, rankLayout);
                bindRankView(currentRank, rankAnimLayout);
                if (isUp) {
                    // Up: the new rank drops in from one view-height above while the old one
                    // slides down and out, both over 2000 ms.
                    TranslateAnimation upAnimationFront = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
                    );
                    upAnimationFront.setDuration(2000);
                    upAnimationFront.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            showNextRankAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Only this front animation continues the queue; the back animation just hides
                    // the overlay when it ends.
                    rankLayout.startAnimation(upAnimationFront);

                    TranslateAnimation upAnimationBack = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f
                    );
                    upAnimationBack.setDuration(2000);
                    upAnimationBack.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            rankAnimLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    rankAnimLayout.setVisibility(View.VISIBLE);
                    rankAnimLayout.startAnimation(upAnimationBack);

                    try {
                        // The up GIF plays a single loop; on completion the static background for
                        // the new rank replaces it. If the GIF fails to load, the trace is printed
                        // and the slide still runs.
                        final GifDrawable gifDrawable = new GifDrawable(context.getResources(), R.drawable.bg_weekly_rank_up);
                        gifBackground.setImageDrawable(gifDrawable);
                        gifDrawable.addAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationCompleted(int loopNumber) {
                                if (nextRank > 0 && nextRank <= 3) {
                                    gifBackground.setImageResource(R.drawable.bg_weekly_rank_top3);
                                } else {
                                    gifBackground.setImageResource(R.drawable.bg_weekly_rank_top100);
                                }
                                gifDrawable.stop();
                            }
                        });
                        gifDrawable.setLoopCount(1);
                        gifDrawable.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Down mirrors the up case: the new rank rises in from one height below while
                    // the old one slides up and out.
                    TranslateAnimation downAnimationFront = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
                    );
                    downAnimationFront.setDuration(2000);
                    downAnimationFront.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            showNextRankAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    rankLayout.startAnimation(downAnimationFront);

                    TranslateAnimation downAnimationBack = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f
                    );
                    downAnimationBack.setDuration(2000);
                    downAnimationBack.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            rankAnimLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    rankAnimLayout.setVisibility(View.VISIBLE);
                    rankAnimLayout.startAnimation(downAnimationBack);

                    try {
                        // Same single-loop GIF handling as the up case, using the down GIF.
                        final GifDrawable gifDrawable = new GifDrawable(context.getResources(), R.drawable.bg_weekly_rank_down);
                        gifBackground.setImageDrawable(gifDrawable);
                        gifDrawable.addAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationCompleted(int loopNumber) {
                                if (nextRank > 0 && nextRank <= 3) {
                                    gifBackground.setImageResource(R.drawable.bg_weekly_rank_top3);
                                } else {
                                    gifBackground.setImageResource(R.drawable.bg_weekly_rank_top100);
                                }
                                gifDrawable.stop();
                            }
                        });
                        gifDrawable.setLoopCount(1);
                        gifDrawable.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The current rank is replaced at once, before the animations finish, so the next
                // queued item is compared with this one.
                currentRankInfo = nextRankInfo;
            }
        }
    }

    /**
     * The view must contain iv_top3 and tv_top100. 0 shows the not-ranked text, 1 to 3 show a
     * medal image, larger ranks show the top_param text, and negative ranks show top_param2 with
     * the absolute value (for example, -7 shows 7).
     */
    public void bindRankView(int rank, View view) {
        ImageView iv_rank = (ImageView) view.findViewById(R.id.iv_top3);
        TextView tv_rank = (TextView) view.findViewById(R.id.tv_top100);
        if (rank == 0) {
            iv_rank.setVisibility(View.GONE);
            tv_rank.setVisibility(View.VISIBLE);
            tv_rank.setText(context.getString(R.string.not_on_the_rank));
            // A vertical gradient over 25 dp, clamped beyond that, is set on the text paint so the
            // glyphs are drawn in gradient colors.
            LinearGradient lg = new LinearGradient(0f, 0f, 0f, DisPlayUtil.dip2px(context, 25),
                    Color.WHITE, Color.parseColor("#FFE58B"), Shader.TileMode.CLAMP);
            tv_rank.getPaint().setShader(lg);
        } else if (rank > 0 && rank <= 3) {
            if (rank == 1) {
                iv_rank.setImageResource(R.drawable.icon_weekly_rank_top1);
            } else if (rank == 2) {
                iv_rank.setImageResource(R.drawable.icon_weekly_rank_top2);
            } else if (rank == 3) {
                iv_rank.setImageResource(R.drawable.icon_weekly_rank_top3);
            }
            iv_rank.setVisibility(View.VISIBLE);
            tv_rank.setVisibility(View.GONE);
        } else if (rank > 0 && rank <= Math.abs(rank)) {
            iv_rank.setVisibility(View.GONE);
            tv_rank.setVisibility(View.VISIBLE);
            tv_rank.setText(context.getString(R.string.top_param, rank));
            LinearGradient lg = new LinearGradient(0f, 0f, 0f, DisPlayUtil.dip2px(context, 25),
                    Color.WHITE, Color.parseColor("#FFE58B"), Shader.TileMode.CLAMP);
            tv_rank.getPaint().setShader(lg);

        } else if (rank < 0) {
            iv_rank.setVisibility(View.GONE);
            tv_rank.setVisibility(View.VISIBLE);
            tv_rank.setText(context.getString(R.string.top_param2, Math.abs(rank)));
            LinearGradient lg = new LinearGradient(0f, 0f, 0f, DisPlayUtil.dip2px(context, 25),
                    Color.WHITE, Color.parseColor("#FFE58B"), Shader.TileMode.CLAMP);
            tv_rank.getPaint().setShader(lg);
        }
    }

    /**
     * 显示用户贡献值
     *
     * @param contribution
     */
    private void showContributionTip(RankContributionBean contribution) {
        // While a tip is still scrolling, the new contribution replaces any waiting one, so only
        // the latest tip survives.
        if (expAnimation != null && !expAnimation.hasEnded()) {
            pendingContributions.clear();
            pendingContributions.add(contribution);
        } else {
            int rank = NumberUtils.parseInt(currentRankInfo.getIdx(), 0);
            // Tips are shown only for a positive rank; otherwise the default label is restored.
            if (rank <= 0) {
                pendingContributions.clear();
                rankUpExpView.clearAnimation();
                rankUpExpView.setText(context.getString(R.string.weekly_rank));
            } else {
                String text;
                // First place shows the sctn value with the rank-down string; other ranks show sc
                // with the rank-up string. Both use integer division by 100, so 12345 becomes 123.
                if (rank == 1) {
                    int sctn = NumberUtils.parseInt(contribution.getSctn());
                    text = context.getString(R.string.exp_rank_down, NumberUtils.formatNumber(sctn / 100));
                } else {
                    int sc = NumberUtils.parseInt(contribution.getSc());
                    text = context.getString(R.string.exp_rank_up, NumberUtils.formatNumber(sc / 100));
                }

                // Measures the plain text of the rendered HTML at the view's text size, so the
                // view width matches the text exactly.
                Paint p = new Paint();
                //reset text size
                p.setTextSize(rankUpExpView.getTextSize());
                int width = (int) p.measureText(Html.fromHtml(text).toString());
                rankUpExpView.setText(Html.fromHtml(text));
                rankUpExpView.getLayoutParams().width = width;
                // Scrolls from half the text width plus half the bottom layout width to the
                // negative of that; for example, text 200 px wide and layout 300 px gives a move
                // from 250 to -250 px.
                expAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, width / 2 + bottomLayout.getWidth() / 2, Animation.ABSOLUTE, -(width / 2 + bottomLayout.getWidth() / 2),
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
                );
                expAnimation.setInterpolator(context, android.R.interpolator.linear);
                expAnimation.setDuration(6000);
                // A repeat count of 2 means three linear passes of 6000 ms each.
                expAnimation.setRepeatCount(2);
                expAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When the tip ends, a waiting contribution starts next; otherwise the
                        // default label returns.
                        if (!pendingContributions.isEmpty()) {
                            showContributionTip(pendingContributions.poll());
                        } else {
                            rankUpExpView.setText(context.getString(R.string.weekly_rank));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        //播放当前动画结束后执行结束处理
                        if (!pendingContributions.isEmpty()) {
                            // Cancelling ends the animation, and its onAnimationEnd then starts
                            // the waiting tip. A newer tip therefore cuts the repeats short but
                            // never a pass in progress.
                            expAnimation.cancel();
                        }
                    }
                });
                rankUpExpView.startAnimation(expAnimation);
            }
        }
    }

    /**
     * Does nothing if no dialog was created or it is already hidden.
     */
    public void dismissRankDialog() {
        if (rankDialog != null && rankDialog.isShowing()) {
            rankDialog.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Counts as a room change only when a previous non-empty id differs from the new one. For
     * example, null to "100" is false, "100" to "100" is false and "100" to "200" is true. The
     * flag holds until the next call.
     */
    public void setRoomId(String roomId) {
        if (TextUtils.isEmpty(this.roomId) || TextUtils.equals(this.roomId, roomId)) {
            this.roomChanged = false;
        } else {
            this.roomChanged = true;
        }
        this.roomId = roomId;
    }
}
