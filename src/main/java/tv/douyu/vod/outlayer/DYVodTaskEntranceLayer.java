/*
 * Shows a tappable task entry over the video player, plus a guide popup anchored to it that
 * appears at most once per day. For vertical videos, the entry fades in when the scroll offset
 * from VodViewScrollEvent reaches a quarter of the screen height, and fades out below that. For
 * other videos, the entry follows the config switch and the orientation, and is visible only in
 * portrait. The guideShown flag records whether the entry is currently shown; the fade methods and
 * the guide callback both check it, so any change to visibility must keep it in step. Tapping the
 * entry asks DYVodTaskPannelLayer to open the task panel.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.event.VodShowIntegeralEvent;
import tv.douyu.vod.event.VodViewScrollEvent;
import tv.douyu.vod.giftpanel.view.VodTaskGuideWindow;

public class DYVodTaskEntranceLayer extends DYVodAbsLayer implements View.OnClickListener {

    private TextView integralView;
    /**
     * Last offset from a scroll event. It is stored even before video info arrives, so
     * onVideoInfoConnect can fade the entry in at once if the user has already scrolled past the
     * threshold.
     */
    private int scrollOffset;
    private int showThreshold;
    private boolean vertical;
    private boolean guideShown;
    private VodTaskGuideWindow guideWindow;
    private boolean infoLoaded;
    private boolean configEnabled;

    public DYVodTaskEntranceLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.vod_integrallayer_layout, this);

        initViews();
    }

    @Override
    public void onCreate() {
        // A quarter of the screen height; for example, 1920 px gives 480 px. Offsets at or above
        // this reveal the entry for vertical videos.
        showThreshold = DYWindowUtils.getScreenHeight() / 4;
        // Read once here. When it is false, every path below keeps the entry hidden.
        configEnabled = NewStartConfigInfoManager.getInstance().isEnabled();
    }

    @Override
    public void onVideoChanged(boolean vertical) {
        super.onVideoChanged(vertical);

        // Each new video starts hidden, with no guide and zero scroll, so the previous video's
        // state cannot carry over.
        setVisibility(GONE);
        this.vertical = vertical;
        guideShown = false;
        dismissGuideWindow();
        scrollOffset = 0;
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean detail) {
        super.onVideoInfoConnect(detail);
        infoLoaded = true;

        // Vertical videos wait for scrolling, so the entry appears here only if the recorded
        // offset already meets the threshold.
        if (detail.isVertical()) {
            this.vertical = detail.isVertical();
            if (scrollOffset >= showThreshold) {
                fadeIn();
            }
        } else if (configEnabled) {
            // For other videos the entry shows only in portrait. guideShown mirrors the result,
            // and showGuideWindow returns early when the entry is hidden.
            setVisibility(DYWindowUtils.isLandscape() ? GONE : VISIBLE);
            guideShown = getVisibility() == VISIBLE;
            showGuideWindow();
        } else {
            setVisibility(GONE);
        }
    }

    private void initViews() {
        integralView = (TextView) findViewById(R.id.integral);

        integralView.setOnClickListener(this);
    }

    @Override
    public void onOrientationChange(boolean landscape) {
        super.onOrientationChange(landscape);

        if (configEnabled) {
            // Rotation re-derives visibility, so only non-vertical videos in portrait show the
            // entry. A vertical video's entry is hidden and guideShown becomes false, so the next
            // scroll past the threshold fades it in again.
            setVisibility(!vertical && !landscape ? VISIBLE : GONE);
            guideShown = getVisibility() == VISIBLE;
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.integral:
                // The click is routed as a layer event to the panel layer, which handles the login
                // check and the loading.
                sendLayerEvent(DYVodTaskPannelLayer.class, new VodShowIntegeralEvent());
                break;
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof VodViewScrollEvent) {
            handleScroll((VodViewScrollEvent) event);
        }
    }

    private void handleScroll(VodViewScrollEvent event) {
        // Scrolls are ignored for non-vertical videos. Before video info arrives, only the offset
        // is stored and nothing animates.
        if (vertical) {
            scrollOffset = event.getScrollOffset();
            if (infoLoaded) {
                if (scrollOffset >= showThreshold) {
                    fadeIn();
                } else {
                    fadeOut();
                }
            }
        }
    }

    private void fadeIn() {
        // guideShown stops the fade from restarting while the entry is already shown, and
        // configEnabled keeps the entry hidden when the feature is off.
        if (!guideShown && configEnabled) {
            guideShown = true;
            setVisibility(VISIBLE);

            AnimatorSet as = new AnimatorSet();
            as.setInterpolator(new DecelerateInterpolator());
            as.setDuration(200);
            as.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // 动画结束后显示引导
                    if (guideShown) {
                        showGuideWindow();
                    }
                }
            });
            as.play(ObjectAnimator.ofFloat(this, "alpha", 0F, 1F));
            as.start();
        }
    }

    private void fadeOut() {
        if (guideShown) {
            guideShown = false;
            // The guide is dismissed before fading so it does not outlast the entry. GONE is set
            // only after the fade so the alpha change stays visible; the alpha is then restored so
            // a later plain VISIBLE shows the entry.
            dismissGuideWindow();

            AnimatorSet as = new AnimatorSet();
            as.setInterpolator(new DecelerateInterpolator());
            as.setDuration(200);
            as.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // A fade-in started meanwhile keeps the entry shown.
                    if (!guideShown) {
                        setVisibility(GONE);
                    }
                    setAlpha(1F);
                }
            });
            as.play(ObjectAnimator.ofFloat(this, "alpha", 1F, 0F));
            as.start();
        }
    }

    private void showGuideWindow() {
        // Skipped while the entry is hidden, so the popup never points at an invisible anchor.
        if (getVisibility() == VISIBLE) {
            SpHelper sp = new SpHelper();
            int times = sp.getInt("key_vod_task_guide_times");
            long time = sp.getLong("key_vod_task_guide_time");
            // Shows only while the stored count is below 3 and the stored last-show time is not
            // today. For example, a count of 2 with a time from yesterday passes, but a count of 3
            // never does.
            if (times < 3 && !DYDateUtils.isSameDay(time, System.currentTimeMillis())) {
                guideWindow = new VodTaskGuideWindow(getPlayer().getActivity(), 1);
                // Showing is posted to this view's queue so it runs after the current pass, with
                // this view as the popup's anchor.
                post(new Runnable() {
                    @Override
                    public void run() {
                        guideWindow.showAtAnchor(DYVodTaskEntranceLayer.this);
                    }
                });
            }
        }
    }

    private void dismissGuideWindow() {
        // Does nothing when no popup has been created yet or it is already closed.
        if (guideWindow != null && guideWindow.isShowing()) {
            guideWindow.dismiss();
        }
    }
}
