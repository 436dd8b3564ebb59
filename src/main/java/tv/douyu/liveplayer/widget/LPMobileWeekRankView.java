/*
 * Shows the room's weekly rank badge and a scrolling line of experience gained, fed by rank pushes
 * and EventBus contribution events. setRoomId flags a room change.
 * updateRankView(MemberRankInfoBean) then either resets everything to the new rank or queues the
 * bean, so startAnimIfRankChanged plays one slide-and-GIF transition per queued rank and chains to
 * the next from the animation's end callback. Contribution events are ignored until a current rank
 * exists, and showContribution keeps at most one waiting event, replacing it when a newer one
 * arrives. A click opens a rank dialog for the current index, and detaching unregisters from
 * EventBus.
 */
package tv.douyu.liveplayer.widget;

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
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.RankContributionBean;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import tv.douyu.liveplayer.dialog.LPFaceScoreRankLDialog;

/**
 * 移动端周排行View
 *
 */
public class LPMobileWeekRankView extends LinearLayout {

    private static final String TAG = "MobileWeekRankView";
    /**
     * Set by setRoomId; while true, each updateRankView call discards queued work and shows the
     * bean directly instead of animating.
     */
    private boolean roomChanged;
    // 周排行背景
    private GifImageView gifBg;
    /**
     * Last id passed to setRoomId; while it is empty, any id counts as no change.
     */
    private String roomId;
    private FrameLayout bottomLayout;
    // rankUpExp实时更新区域
    private TextView rankUpExpView;
    // 排行布局
    private FrameLayout rankLayout;
    // 动态的排行布局
    private FrameLayout rankAnimLayout;
    // 当前排名
    private MemberRankInfoBean currentRank;
    // 周排行排名队列 收到推送存起来，用于动画播放
    private Queue<MemberRankInfoBean> rankQueue = new LinkedList<>();
    // 收到的经验值队列 用于显示经验值
    private Queue<RankContributionBean> contributionQueue = new LinkedList<>();
    /**
     * True while a transition chain is running; only startAnimIfRankChanged clears it, when it
     * finds the queue empty, so queued beans are drained by animation callbacks rather than by new
     * calls.
     */
    private boolean animating;
    // 经验值动画
    private TranslateAnimation expAnimation;
    private Context context;
    // 弹框
    public Dialog mFaceScoreRankView;

    public LPMobileWeekRankView(Context context) {
        super(context);
        this.context=context;
    }

    public LPMobileWeekRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public LPMobileWeekRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation finishes, so the lookups and EventBus registration
        // happen here.
        initViews();
    }

    private void initViews() {
        // Pairs with the unregister in onDetachedFromWindow; EventBus delivers
        // RankContributionBean posts to onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        gifBg = (GifImageView) findViewById(R.id.gif_image_bg);
        bottomLayout = (FrameLayout) findViewById(R.id.layout_rank_bottom);
        rankUpExpView = (TextView) findViewById(R.id.tv_rank_up_exp);
        rankLayout = (FrameLayout) findViewById(R.id.layout_rank);
        rankAnimLayout = (FrameLayout) findViewById(R.id.layout_rank_anim);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentRank != null) {
                    PointManager.getInstance().trackEvent("click_weeklist_icon|page_studio_p");

                    // Non-numeric and non-positive indices become "0"; for example idx "-5" parses
                    // to -5 and the dialog receives "0".
                    int rank = DYNumberUtils.parseInt(currentRank.getIdx(), 0);
                    String rankStr = rank > 0 ? String.valueOf(rank) : "0";

                    // A new dialog is built only when none is showing, so repeated taps do not
                    // stack dialogs.
                    if (mFaceScoreRankView == null || !mFaceScoreRankView.isShowing()) {
                        mFaceScoreRankView=new LPFaceScoreRankLDialog(context, rankStr);
                        mFaceScoreRankView.show();
                    }
                }

            }
        });
    }

    /**
     * Contributions arriving before any rank is shown are dropped, because showContribution reads
     * the current rank's index.
     */
    public void onEventMainThread(RankContributionBean bean) {
        if (currentRank != null) {
            showContribution(bean);
        }
    }

    /**
     * 更新周排行
     */
    public void updateRankView(MemberRankInfoBean bean) {

        // On a room switch the queues and scrolling text belong to the previous room, so they are
        // cleared and the new rank is shown with no transition; the else path compares against
        // currentRank, so it requires that a rank was shown before.
        if (roomChanged) {
            rankQueue.clear();
            showWeeklyRankView(bean);
            contributionQueue.clear();
            rankUpExpView.clearAnimation();
            rankUpExpView.setText(context.getString(R.string.weekly_rank));
        } else {
            int newRank = DYNumberUtils.parseInt(bean.getIdx(), 0);
            int oldRank = DYNumberUtils.parseInt(currentRank.getIdx(), 0);
            // When both indices are negative, nothing is queued; for example -3 to -7 is skipped,
            // while 5 to 5 is still queued and later dropped by the equality check in
            // startAnimIfRankChanged.
            if (oldRank < 0 && newRank < 0) {
                // 新旧排名都小于0，不必更新
            } else {
                rankQueue.add(bean);
                if (!animating) {
                    // 开始播放排行动画，如果正在播放不必再次触发
                    startAnimIfRankChanged();
                }
            }
        }
    }

    /**
     * 显示周排行
     */
    public void showWeeklyRankView(MemberRankInfoBean bean) {
        if (bean != null) {
            currentRank = bean;

            int rank = DYNumberUtils.parseInt(currentRank.getIdx(), 0);

            // Ranks 1 to 3 get the top-three background; 0, negative, unparsable and 4 and above
            // get the other one.
            if (rank > 0 && rank <= 3) {
                gifBg.setBackgroundResource(R.drawable.bg_weekly_rank_top3);
            } else {
                gifBg.setBackgroundResource(R.drawable.bg_weekly_rank_top100);
            }

            updateRankView(rank, rankLayout);
        }
    }

    /**
     * 开始排行变化动画，如果有变化
     */
    public void startAnimIfRankChanged() {
        // An empty queue ends the chain, and this is the only place animating returns to false.
        if (rankQueue.isEmpty()) {
            animating = false;
            return;
        }
        animating = true;
        // 队列取排行，案例显示动画
        MemberRankInfoBean rankBean = rankQueue.poll();

        // currentRank still holds the last shown bean here; it is replaced only at the end, so
        // each step compares against the previous one.
        final int oldRank = DYNumberUtils.parseInt(currentRank.getIdx(), 0);
        final int newRank = DYNumberUtils.parseInt(rankBean.getIdx(), 0);

        // Equal indices skip to the next queued bean by recursion with no animation, one nested
        // call per unchanged bean.
        if (oldRank == newRank) {
            // 排行没有变化
            currentRank = rankBean;
            startAnimIfRankChanged();
            return;
        }
        // 排行变化，先更新排行

        // 重新计算排行变化
        boolean isUp;
        // Examples: 0 to 7 is up, -4 to 12 is up, 5 to -2 is down, 8 to 3 is up because a smaller
        // positive index is the better rank, 3 to 8 is down, and -4 to 0 falls through to the
        // numeric compare and is down.
        if (oldRank == 0) {
            // 当前0，up
            isUp = true;
        } else if (oldRank < 0 && newRank > 0) {
            // 当前排行小于0，新排行大于0，也是up
            isUp = true;
        } else if (oldRank > 0 && newRank < 0) {
            // 之前有排行 新排行小于0，down
            isUp = false;
        } else {
            // 之前的排行比现在的数值大，代表排名提升了
            isUp = oldRank > newRank;
        }

        // The resting layout shows the new rank at once while rankAnimLayout, filled with the old
        // rank, slides out over it; both layouts must contain children with the ids iv_top3 and
        // tv_top100.
        updateRankView(newRank, rankLayout);

        updateRankView(oldRank, rankAnimLayout);

        if (isUp) {
            // 向上运动
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                                                                           0, Animation.RELATIVE_TO_SELF,
                                                                           0, Animation.RELATIVE_TO_SELF,
                                                                           -1, Animation.RELATIVE_TO_SELF,
                                                                           0);
            // For a rise, the new rank drops in from one own-height above while the old copy
            // leaves downward, each over 2000 ms.
            translateAnimation.setDuration(2000);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the resting layout's animation continues the chain, so the next queued
                    // bean starts when this one lands.
                    LPMobileWeekRankView.this.startAnimIfRankChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rankLayout.startAnimation(translateAnimation);

            TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                                                                            0, Animation.RELATIVE_TO_SELF,
                                                                            0, Animation.RELATIVE_TO_SELF,
                                                                            0, Animation.RELATIVE_TO_SELF,
                                                                            1);
            translateAnimation2.setDuration(2000);
            translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A view animation snaps back to its start when it ends, so the outgoing copy
                    // is hidden, otherwise the old rank would cover the new one.
                    rankAnimLayout.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rankAnimLayout.setVisibility(VISIBLE);
            rankAnimLayout.startAnimation(translateAnimation2);

            try {
                // The GIF plays once, then its completion listener swaps in the static background
                // for the new rank and recycles the drawable; if decoding throws IOException it is
                // only printed and the slides still run.
                final GifDrawable gifDrawable = new GifDrawable(context.getResources(), R.drawable.bg_weekly_rank_up);
                gifBg.setImageDrawable(gifDrawable);

                gifDrawable.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        if (newRank > 0 && newRank <= 3) {
                            gifBg.setImageResource(R.drawable.bg_weekly_rank_top3);
                        } else {
                            gifBg.setImageResource(R.drawable.bg_weekly_rank_top100);
                        }
                        gifDrawable.recycle();
                    }
                });
                gifDrawable.setLoopCount(1);
                gifDrawable.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // 向下
            TranslateAnimation translateAnimatio = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                                                                          0, Animation.RELATIVE_TO_SELF,
                                                                          0, Animation.RELATIVE_TO_SELF,
                                                                          1, Animation.RELATIVE_TO_SELF,
                                                                          0);
            // For a drop, the new rank rises in from one own-height below while the old copy
            // leaves upward.
            translateAnimatio.setDuration(2000);
            translateAnimatio.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Same chaining as in the upward case.
                    LPMobileWeekRankView.this.startAnimIfRankChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rankLayout.startAnimation(translateAnimatio);

            TranslateAnimation translateAnimation23 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                                                                             0, Animation.RELATIVE_TO_SELF,
                                                                             0, Animation.RELATIVE_TO_SELF,
                                                                             0, Animation.RELATIVE_TO_SELF,
                                                                             -1);
            translateAnimation23.setDuration(2000);
            translateAnimation23.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rankAnimLayout.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rankAnimLayout.setVisibility(VISIBLE);
            rankAnimLayout.startAnimation(translateAnimation23);

            try {
                // Same one-shot GIF handling as in the upward case, using the downward resource.
                final GifDrawable gifDrawable = new GifDrawable(context.getResources(), R.drawable.bg_weekly_rank_down);
                gifBg.setImageDrawable(gifDrawable);

                gifDrawable.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        if (newRank > 0 && newRank <= 3) {
                            gifBg.setImageResource(R.drawable.bg_weekly_rank_top3);
                        } else {
                            gifBg.setImageResource(R.drawable.bg_weekly_rank_top100);
                        }
                        gifDrawable.recycle();
                    }
                });
                gifDrawable.setLoopCount(1);
                gifDrawable.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Updated after both animations start, so the next step of the chain compares against this
        // bean.
        currentRank = rankBean;
    }

    /**
     * layout 更新排行
     */
    public void updateRankView(int rank, View view) {

        // Children are looked up inside the given layout, so the same code renders either
        // rankLayout or rankAnimLayout.
        ImageView iv_top3 = (ImageView) view.findViewById(R.id.iv_top3);
        TextView tv_top100 = (TextView) view.findViewById(R.id.tv_top100);

        // Zero shows the not-on-rank text, 1 to 3 show a medal image, larger positives show
        // top_param with the number, and negatives show top_param2 with the absolute value, so -15
        // shows 15.
        if  (rank == 0) {
            // 未上榜
            iv_top3.setVisibility(GONE);
            tv_top100.setVisibility(VISIBLE);
            tv_top100.setText(context.getString(R.string.not_on_the_rank));
            // Paints the text with a vertical gradient from opaque white at y 0 to the parsed
            // colour at 25 dp, clamped beyond; the shader stays on the TextView's paint until it
            // is replaced.
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, DYDensityUtils.dip2px(25f),
                                                               0xffffffff,
                                                               Color.parseColor("#FFE58B"), Shader.TileMode.CLAMP);
            tv_top100.getPaint().setShader(linearGradient);
        } else if (rank > 0 && rank <= 3) {
            // top1~3
            if (rank == 1) {
                iv_top3.setImageResource(R.drawable.icon_weekly_rank_top1);
            } else if (rank == 2) {
                iv_top3.setImageResource(R.drawable.icon_weekly_rank_top2);
            } else if (rank == 3) {
                iv_top3.setImageResource(R.drawable.icon_weekly_rank_top3);
            }
            iv_top3.setVisibility(VISIBLE);
            tv_top100.setVisibility(GONE);
        } else if (rank > 0 && rank <= Math.abs(rank)) {
            // 排名大于3
            iv_top3.setVisibility(GONE);
            // For a positive rank, rank <= Math.abs(rank) always holds, so this branch takes every
            // rank from 4 upward; for example 57 shows top_param with 57.
            tv_top100.setVisibility(VISIBLE);
            tv_top100.setText(context.getString(R.string.top_param, rank));
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, DYDensityUtils.dip2px(25f),
                                                               0xffffffff,
                                                               Color.parseColor("#FFE58B"), Shader.TileMode.CLAMP);
            tv_top100.getPaint().setShader(linearGradient);
        } else if (rank < 0) {
            // 排名小于0，显示其绝对值
            iv_top3.setVisibility(GONE);
            tv_top100.setVisibility(VISIBLE);
            tv_top100.setText(context.getString(R.string.top_param2, Math.abs(rank)));
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, DYDensityUtils.dip2px(25f),
                                                               0xffffffff,
                                                               Color.parseColor("#FFE58B"), Shader.TileMode.CLAMP);
            tv_top100.getPaint().setShader(linearGradient);
        }

    }

    /**
     * 经验值
     */
    private void showContribution(final RankContributionBean bean) {
        // 如果正在播放中
        if (expAnimation != null && !expAnimation.hasEnded()) {
            // 如果当前正在播放
            contributionQueue.clear();
            // While a scroll is running, only the newest event is kept: the queue is emptied and
            // this bean is added, so at most one waits.
            contributionQueue.add(bean);
            // 如果当前没有在播放，直接播放
        } else {
            String message = "";
            // The local currentRank shadows the field and holds only its parsed index; the field
            // must be non-null, which onEventMainThread checks before the first call.
            int currentRank = DYNumberUtils.parseInt(this.currentRank.getIdx(), 0);

            if (currentRank <= 0) {
                // 未上榜, 清空 恢复未排名，不显示经验值
                contributionQueue.clear();
                rankUpExpView.clearAnimation();
                rankUpExpView.setText(context.getString(R.string.weekly_rank));
                return;
            } else if (currentRank == 1) {
                // 第一名
                int sc = DYNumberUtils.toInt(bean.getSctn());
                // Dividing by 100.0 keeps the fraction, so 12345 becomes 123.45 before formatting
                // to one decimal. First place uses getSctn with exp_rank_down; other ranks use
                // getSc with exp_rank_up.
                String updateNumber = DYNumberUtils.formatDecimal(sc / 100.0, 1);
                message = context.getString(R.string.exp_rank_down, updateNumber);
            } else {
                // 其他排名
                int sc = DYNumberUtils.toInt(bean.getSc());
                String updateNumber = DYNumberUtils.formatDecimal(sc / 100.0, 1);
                message = context.getString(R.string.exp_rank_up, updateNumber);
            }

            Paint paint = new Paint();
            paint.setTextSize(rankUpExpView.getTextSize());

            // The width is measured on the text with HTML tags stripped, using a fresh Paint with
            // the view's text size, and is set on the layout params so the scrolling view is
            // exactly as wide as its text.
            int width = (int) paint.measureText(Html.fromHtml(message).toString());

            rankUpExpView.setText(Html.fromHtml(message));

            rankUpExpView.getLayoutParams().width = width;

            // toXDelta is half the text width plus half the bottom layout width; for example, text
            // 200 px wide in a 300 px layout gives 250, so the text runs from 250 px right to 250
            // px left, 500 px in total.
            int toXDelta = width / 2 + bottomLayout.getWidth() / 2;

            expAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE,
                                                  toXDelta,
                                                  TranslateAnimation.ABSOLUTE, -toXDelta,
                                                  TranslateAnimation.RELATIVE_TO_SELF, 0,
                                                  TranslateAnimation.RELATIVE_TO_SELF, 0);
            expAnimation.setInterpolator(context, android.R.interpolator.linear);
            expAnimation.setDuration(6000);
            // A repeat count of 2 means three 6000 ms passes, 18 s in all, unless a waiting event
            // cancels it at a repeat.
            expAnimation.setRepeatCount(2);
            expAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After the last pass or a cancel, the waiting event runs through the whole
                    // method again, including the rank check; with nothing waiting, the label goes
                    // back to the weekly_rank text.
                    if (!contributionQueue.isEmpty()) {
                        showContribution(contributionQueue.poll());
                    } else {
                        rankUpExpView.setText(context.getString(R.string.weekly_rank));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // 使用队列缓存它来实现动画的连续，一直保有 1 个缓存的消息
                    if (!contributionQueue.isEmpty()) {
                        // Cancelling at a repeat ends the current pass and fires onAnimationEnd,
                        // which starts the waiting event; with nothing waiting, the text keeps
                        // scrolling.
                        expAnimation.cancel();
                    }
                }
            });
            rankUpExpView.startAnimation(expAnimation);
        }
    }

    public void hideRankDialog(){
        // Dismisses only a dialog that is showing; the field keeps the reference, and the next
        // click builds a fresh dialog because this one is no longer showing.
        if(mFaceScoreRankView!=null&&mFaceScoreRankView.isShowing()){
            mFaceScoreRankView.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration that initViews made once at inflation.
        EventBus.getDefault().unregister(this);
    }

    public void setRoomId(String roomId) {
        // The first id, or a repeat of the stored id, counts as unchanged: null to 101 gives
        // false, 101 to 101 gives false, 101 to 202 gives true. The flag holds until the next
        // call.
        if (TextUtils.isEmpty(this.roomId)
            || TextUtils.equals(this.roomId, roomId)) {
            // 相同 还没有 不需要更新
            roomChanged = false;
        } else {
            roomChanged = true;
        }

        this.roomId = roomId;
    }
}
