/*
 * Displays a weekly rank badge that animates rank changes and scrolls contribution text through a
 * side panel. updateRankView(bean) queues incoming ranks, and showNextRank plays them in order,
 * flashing the badge grey with chained alpha animations for some changes and updating it directly
 * for the rest. Contribution events arrive over EventBus and pass through showContribution,
 * toggleDescPanel and startMarquee, which open the panel, scroll the text once, then show a parked
 * event or close. A room change bumps rankChainId, stopping every pending callback, and empties
 * both queues. A tap opens a rank dialog or widget chosen by the host activity type.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import tv.douyu.liveplayer.dialog.LPFaceScoreRankLDialog;
import com.evmeto.lib.xdanmuku.bean.RankContributionBean;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.Queue;

import tv.douyu.view.activity.MobilePlayerActivity;

public class MobileWeekRankNewView extends LinearLayout {
    private static final String TAG = "MobileWeekRankNewView";
    private TextView rankText;
    private TextView descText;
    private LinearLayout descLayout;
    private View lineView;
    public Dialog faceScoreRankView;
    /**
     * Ranks waiting for the flash chain, taken in arrival order by showNextRank.
     */
    private Queue<MemberRankInfoBean> pendingRanks = new LinkedList<>();
    /**
     * Contribution event waiting for the current marquee or collapse to finish.
     */
    private Queue<RankContributionBean> pendingContributions = new LinkedList<>();
    private Context context;
    private TranslateAnimation marqueeAnimation;
    /**
     * Rank now on screen. Its idx string is parsed as an int: 0 means hidden, and a negative n is
     * shown as |n|+.
     */
    private MemberRankInfoBean currentRankInfo;
    private Paint paint;
    /**
     * True for the whole flash chain; while it is set, new ranks are only queued.
     */
    private boolean isAnimating;
    private String roomId;
    /**
     * Recomputed only in setRoomId, so every updateRankView call until the next setRoomId takes
     * the reset path.
     */
    private boolean roomChanged;
    /**
     * Generation counter: callbacks capture it and do nothing once it has moved on.
     */
    private int rankChainId;
    /**
     * True from the start of a collapse until its end; events that arrive meanwhile are parked.
     */
    private boolean isCollapsing;

    public MobileWeekRankNewView(Context context) {
        super(context);
        this.context = context;
    }

    public MobileWeekRankNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MobileWeekRankNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Registers with EventBus, so RankContributionBean events reach onEventMainThread from here
     * until detach.
     */
    private void initViews() {
        EventBus.getDefault().register(this);
        rankText = (TextView) findViewById(R.id.tv_rank);
        lineView = findViewById(com.evmeto.game.R.id.v_line);
        descText = (TextView) findViewById(com.evmeto.bridge.R.id.tv_desc);
        descLayout = (LinearLayout) findViewById(R.id.lly_desc);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps before any rank arrives and while the dialog is already showing.
                if (currentRankInfo == null || (faceScoreRankView != null && faceScoreRankView.isShowing())) {
                    return;
                }
                PointManager.getInstance().dot("click_weeklist_icon|page_studio_p");
                // Non-positive ranks, including the n+ form, are passed on as "0".
                int rank = DYNumberUtils.parseInt(currentRankInfo.getIdx(), 0);
                String strRank;
                if (rank > 0) {
                    strRank = String.valueOf(rank);
                } else {
                    strRank = "0";
                }
                // Portrait player and portrait recorder hosts get a new dialog on each tap; the
                // landscape recorder reuses its own widget, and other hosts do nothing.
                if (context instanceof MobilePlayerActivity || context instanceof RecorderCameraPortraitActivity) {
                    faceScoreRankView = new LPFaceScoreRankLDialog(context, strRank);
                    faceScoreRankView.show();
                } else if (context instanceof RecorderCameraLandActivity) {
                    FaceRankLayoutWidget faceRankLayoutWidget = ((RecorderCameraLandActivity) context).faceRankLayoutWidget;
                    if (faceRankLayoutWidget != null) {
                        faceRankLayoutWidget.setCurrentRank(strRank);
                        faceRankLayoutWidget.showRankLayout(true);
                    }
                }
            }
        });
    }

    /**
     * Events that arrive before the first rank are dropped, since showContribution reads the
     * current rank.
     */
    public void onEventMainThread(RankContributionBean event) {
        if (currentRankInfo != null) {
            showContribution(event);
        }
    }

    /**
     * A first id, or the same id again, is not a change; e.g. "1" then "2" sets roomChanged, and
     * "2" then "2" clears it.
     */
    public void setRoomId(String roomId) {
        if (TextUtils.isEmpty(this.roomId) || TextUtils.equals(this.roomId, roomId)) {
            roomChanged = false;
        } else {
            roomChanged = true;
        }
        this.roomId = roomId;
    }

    public void updateRankView(MemberRankInfoBean bean) {
        if (bean != null) {
            // Reset path: invalidates running chains, restores the normal backgrounds, empties
            // both queues, hides the panel and shows the new rank without animation.
            if (roomChanged) {
                rankChainId++;
                isAnimating = false;
                clearAnimation();
                setBackgroundResource(R.drawable.bg_mobile_week_rank);
                lineView.setBackgroundResource(R.color.pick_db3464);
                pendingRanks.clear();
                pendingContributions.clear();
                descLayout.setVisibility(GONE);
                descText.clearAnimation();
                isCollapsing = false;
                currentRankInfo = bean;
                updateRankView(DYNumberUtils.parseInt(currentRankInfo.getIdx(), 0));
            } else {
                // The first rank is shown at once instead of being queued.
                if (currentRankInfo == null) {
                    currentRankInfo = bean;
                    updateRankView(DYNumberUtils.parseInt(currentRankInfo.getIdx(), 0));
                } else {
                    int oldRank = DYNumberUtils.parseInt(currentRankInfo.getIdx(), 0);
                    int newRank = DYNumberUtils.parseInt(bean.getIdx(), 0);
                    // Compared with the rank on screen, not the last queued one; when both are of
                    // the n+ form, the update is dropped without being queued.
                    if (oldRank < 0 && newRank < 0) {
                        return;
                    }
                    pendingRanks.add(bean);
                    if (!isAnimating) {
                        showNextRank();
                    }
                }
            }
        }
    }

    /**
     * Compares each queued rank with the one currently shown. isAnimating stays true through the
     * whole chain and is cleared only once the queue is empty or the room changes.
     */
    private void showNextRank() {
        if (pendingRanks.isEmpty()) {
            isAnimating = false;
            return;
        }
        isAnimating = true;
        final int chainId = rankChainId;
        MemberRankInfoBean nextRankInfo = pendingRanks.poll();
        int oldRank = DYNumberUtils.parseInt(currentRankInfo.getIdx(), 0);
        final int newRank = DYNumberUtils.parseInt(nextRankInfo.getIdx(), 0);
        currentRankInfo = nextRankInfo;
        // Flashes only when the number grows and is either positive before or non-positive after:
        // 3 to 5 and -100 to -50 flash, while -100 to 5, 0 to 5 and 5 to 3 update directly.
        if (oldRank < newRank && (oldRank > 0 || newRank <= 0)) {
            // Chain: fade to 0.4, show the new rank on the grey background, fade in, hold 1000ms,
            // fade out, restore the normal background, fade in, then take the next rank; with
            // 500ms fades this is about 3 seconds per flash.
            startAlphaAnimation(1.0f, 0.4f, new AlphaAnimEndCallback() {
                @Override
                public void onFinished() {
                    updateRankView(newRank);
                    setBackgroundResource(R.drawable.bg_mobile_week_rank_grey);
                    lineView.setBackgroundResource(R.color.grey_818181);
                    startAlphaAnimation(0.4f, 1.0f, new AlphaAnimEndCallback() {
                        @Override
                        public void onFinished() {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The delayed step checks the chain id itself, since no
                                    // animation listener guards it.
                                    if (chainId != rankChainId) {
                                        return;
                                    }
                                    startAlphaAnimation(1.0f, 0.4f, new AlphaAnimEndCallback() {
                                        @Override
                                        public void onFinished() {
                                            setBackgroundResource(R.drawable.bg_mobile_week_rank);
                                            lineView.setBackgroundResource(R.color.pick_db3464);
                                            startAlphaAnimation(0.4f, 1.0f, new AlphaAnimEndCallback() {
                                                @Override
                                                public void onFinished() {
                                                    showNextRank();
                                                }
                                            });
                                        }
                                    });
                                }
                            }, 1000);
                        }
                    });
                }
            });
        } else {
            // A non-flashing rank is shown at once, and the queue keeps draining in the same call,
            // recursing once per such rank.
            updateRankView(DYNumberUtils.parseInt(currentRankInfo.getIdx(), 0));
            showNextRank();
        }

    }

    /**
     * Captures rankChainId at the start, so a room change made during the 500ms fade stops the
     * callback.
     */
    private void startAlphaAnimation(float start, float end, final AlphaAnimEndCallback callback) {
        final int chainId = rankChainId;
        final Animation animation = new AlphaAnimation(start, end);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null && chainId == rankChainId) {
                    callback.onFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }


    /**
     * 0 hides the text; a positive rank shows at 16sp, and a negative one shows as its absolute
     * value plus "+" at 15sp. The width is set to the measured text plus 5px, e.g. "12" measuring
     * 20px gets 25px.
     */
    public void updateRankView(int rank) {
        if (rank == 0) {
            rankText.setText("");
            rankText.setVisibility(GONE);
        } else if (rank > 0) {
            rankText.setText(rank + "");
            rankText.setVisibility(VISIBLE);
            rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (rank < 0) {
            rankText.setText(Math.abs(rank) + "+");
            rankText.setVisibility(VISIBLE);
            rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        // The Paint is created once and shared with startMarquee for measuring text.
        if (paint == null) {
            paint = new Paint();
        }
        paint.setTextSize(rankText.getTextSize());
        int borderLinePadding = 5;
        int rankTextWidth = (int) paint.measureText(rankText.getText().toString()) + borderLinePadding;
        LinearLayout.LayoutParams rankParams = (LinearLayout.LayoutParams) rankText.getLayoutParams();
        rankParams.width = rankTextWidth;
        rankText.setLayoutParams(rankParams);
    }


    private void showContribution(RankContributionBean event) {
        // While a marquee or the panel collapse runs only the newest event is kept, so the pending
        // queue holds at most one.
        if ((marqueeAnimation != null && !marqueeAnimation.hasEnded()) || isCollapsing) {
            pendingContributions.clear();
            pendingContributions.add(event);
        } else {
            int currenRank = DYNumberUtils.parseInt(currentRankInfo.getIdx(), 0);
            // Unranked or n+ ranks hide the panel and drop any parked event.
            if (currenRank <= 0) {
                pendingContributions.clear();
                descText.clearAnimation();
                descLayout.setVisibility(GONE);
            } else {
                String strContribution;
                // Rank 1 formats getSctn with exp_rank_down; any other positive rank formats getSc
                // with exp_rank_up.
                if (currenRank == 1) {
                    int param = DYNumberUtils.toInt(event.getSctn());
                    // Dividing by 100.0 keeps the fraction, e.g. 12345 becomes 123.45 before
                    // formatting to one decimal.
                    strContribution = context.getString(R.string.exp_rank_down, DYNumberUtils.formatDecimal(param / 100.0, 1));
                } else {
                    int param = DYNumberUtils.toInt(event.getSc());
                    strContribution = context.getString(R.string.exp_rank_up, DYNumberUtils.formatDecimal(param / 100.0, 1));
                }
                // An open panel goes straight to the marquee; a hidden one expands first and
                // starts the marquee when the expansion ends.
                if (descLayout.getVisibility() == VISIBLE) {
                    startMarquee(strContribution);
                } else {
                    toggleDescPanel(true, strContribution);
                }
            }
        }
    }

    /**
     * Animates the panel width between 0 and 90dp over 300ms; at interpolatedTime 0.5 both
     * directions give 45dp. Showing first sets the width to 0 and makes the panel visible, so it
     * grows from nothing.
     */
    private void toggleDescPanel(final boolean show, final String strContribution) {
        // Set before animating, so events that arrive during a collapse are parked instead of
        // starting a marquee.
        isCollapsing = !show;
        if (show) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descLayout.getLayoutParams();
            layoutParams.width = 0;
            descLayout.setLayoutParams(layoutParams);
            descLayout.setVisibility(VISIBLE);
        }
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                float initialDesc = 90;
                float newDesc = show ? 0 : 90;
                float widthDP = show ? newDesc + (initialDesc - newDesc) * interpolatedTime : initialDesc - initialDesc * interpolatedTime;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descLayout.getLayoutParams();
                layoutParams.width = DYDensityUtils.dip2px(widthDP);
                descLayout.setLayoutParams(layoutParams);
            }
        };
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (show) {
                    startMarquee(strContribution);
                } else {
                    // After the collapse, a parked event reopens the panel through
                    // showContribution.
                    isCollapsing = false;
                    descLayout.setVisibility(GONE);
                    if (!pendingContributions.isEmpty()) {
                        showContribution(pendingContributions.poll());
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        descLayout.startAnimation(animation);
    }

    /**
     * Sets the TextView to the measured text width so the RELATIVE_TO_SELF offsets equal that
     * width: the text starts one width to the right, ends one width to the left and scrolls
     * linearly over 6000ms.
     */
    private void startMarquee(String strContribution) {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setTextSize(descText.getTextSize());
        int lableTextWidth = (int) paint.measureText(Html.fromHtml(strContribution).toString());
        descText.setText(Html.fromHtml(strContribution));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descText.getLayoutParams();
        layoutParams.width = lableTextWidth;
        descText.setLayoutParams(layoutParams);
        marqueeAnimation = new TranslateAnimation(Animation
                .RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation
                .RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        marqueeAnimation.setInterpolator(context, android.R.interpolator.linear);
        marqueeAnimation.setDuration(6000);
        marqueeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A parked event replaces the text while the panel stays open; otherwise the panel
                // closes.
                if (!pendingContributions.isEmpty()) {
                    RankContributionBean event = pendingContributions.poll();
                    showContribution(event);
                } else {
                    toggleDescPanel(false, "");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (!pendingContributions.isEmpty()) {
                    marqueeAnimation.cancel();
                }
            }
        });
        descText.startAnimation(marqueeAnimation);
    }

    /**
     * Dismisses only the dialog; the landscape widget is not touched.
     */
    public void hideRankDialog() {
        if (faceScoreRankView != null && faceScoreRankView.isShowing()) {
            faceScoreRankView.dismiss();
        }
    }

    /**
     * Pairs with the register call in initViews.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Continuation for startAlphaAnimation, run only while the chain id it captured is unchanged.
     */
    interface AlphaAnimEndCallback {
        void onFinished();
    }
}
