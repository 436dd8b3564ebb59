/*
 * Top-level pendant panel for the event stage. initView stacks FansMainView and Fans3PKPannelView
 * in one FrameLayout as the first page of a looping pager, with Fans3HourRankView as the second
 * page. updateView sets the background and poison animation from the event and sets the zone
 * title. It picks which stacked view is visible from pks and passes the model to all three child
 * views. Countdown ticks are forwarded to the main and PK views. The inPoision flag is shared
 * between updateView and the animation listeners and controls whether the poison animations keep
 * looping.
 */
package tv.douyu.business.fansdays3.views;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.business.businessframework.pendant.base.INoticeView;
import tv.douyu.business.fansdays3.model.FansDay3Config;
import tv.douyu.business.fansdays3.model.FansDays3Model;
import tv.douyu.business.fansdays3.model.FansMarchMainAdapter;
import tv.douyu.business.fansdays3.model.beans.FanspdtEvent;
import tv.douyu.business.widget.LoopViewPager;
import tv.douyu.business.widget.ViewPagerDotIndicator;

public class Fans3MainPannelView extends LinearLayout implements INoticeView<FansDays3Model> {
    private ImageView poision1View;
    private ImageView poision2View;
    private ImageView poision3View;
    private TextView titleView;
    private FrameLayout container;
    private FansMainView mainView;
    private Fans3PKPannelView pkPanelView;
    private Fans3HourRankView hourRankView;

    private List<View> pages = new ArrayList<>();
    /**
     * Written by updateView and read in each animation's onAnimationEnd. While it is true, the
     * animations restart themselves; once it is false, each icon hides after its current run ends.
     */
    private boolean inPoision = false;

    public Fans3MainPannelView(Context context) {
        super(context);
        initView();
    }

    @Override
    public void updateView(FansDays3Model baseModel) {
        Context context = getContext();
        FanspdtEvent event = baseModel.getValue();

        // 中毒状态背景及动画
        if (event.isInPosion()) {
            setBackgroundResource(R.drawable.fans3_poision_bg);
            inPoision = true;
            // This runs on every update while poisoned, so each call reloads and restarts all
            // three animations.
            showPoisionAnim();
        } else {
            setBackgroundResource(R.drawable.fans3_pendant_bg);
            inPoision = false;
        }


        // 赛区标题
        String title = "";
        // lvl "2" uses the final-division string. lvl "1" looks up the zone name through
        // FansDay3Config, or uses blank when zone is empty. Any other lvl leaves the title blank.
        if ("2".equals(event.getLvl())) {
            title = context.getString(R.string.fans3_division_final);
        } else if ("1".equals(event.getLvl())) {
            title = TextUtils.isEmpty(event.getZone()) ? "" : FansDay3Config.getZoneName(event.getZone());
        }
        titleView.setText(title);

        // 默认积分板面
        mainView.updateView(baseModel);

        // pk板面是否显示
        if (TextUtils.equals(event.getPks(), "3") || TextUtils.equals(event.getPks(), "4")) {
            // When pks is "3" or "4", the PK panel replaces the main view inside the shared first
            // page. Both views are still updated below either way.
            pkPanelView.setVisibility(VISIBLE);
            mainView.setVisibility(GONE);
        } else {
            pkPanelView.setVisibility(GONE);
            mainView.setVisibility(VISIBLE);
        }

        // 时点赛积分板面
        hourRankView.updateView(baseModel);

        // 刷新pk面板
        pkPanelView.updateView(baseModel);
    }

    @Override
    public void updateCountDownView(int countDown) {
        // Both stacked views receive each tick, whichever one is visible.
        mainView.updateCountDownView(countDown);
        pkPanelView.updateCountDownView(countDown);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.fans_march_main_pannel_view, this);
        setOrientation(VERTICAL);
        titleView = (TextView) findViewById(R.id.fans_title);
        poision1View = (ImageView) findViewById(R.id.poision1_iv);
        poision2View = (ImageView) findViewById(R.id.poision2_iv);
        poision3View = (ImageView) findViewById(R.id.poision3_iv);
        // The two views overlap in one FrameLayout, so switching them through visibility keeps the
        // pager at two pages.
        container = new FrameLayout(getContext());
        mainView = new FansMainView(getContext());
        pkPanelView = new Fans3PKPannelView(getContext());
        container.addView(mainView);
        container.addView(pkPanelView);

        hourRankView = new Fans3HourRankView(getContext());
        pages.add(container);
        pages.add(hourRankView);

        ViewPagerDotIndicator vpi = (ViewPagerDotIndicator) findViewById(R.id.vp_indicator);
        LoopViewPager vp = (LoopViewPager) findViewById(R.id.fans_march_vp);
        // pages must be fully filled before the adapter is built; list order sets page order.
        vp.setAdapter(new FansMarchMainAdapter(pages));
        vpi.setCircleColor(Color.parseColor("#ffffff"));
        vpi.setViewPager(vp);
        vp.setLoopTime(10 * 1000L);
        vp.startLoop();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is attached to the pager view, not to this layout itself.
        findViewById(R.id.fans_march_vp).setOnClickListener(l);
    }

    public void showPoisionAnim() {
        // These fields come from findViewById in initView; the check guards against the layout
        // lacking those ids.
        if (poision1View != null && poision2View != null && poision3View != null) {
            poision1View.setVisibility(VISIBLE);
            poision2View.setVisibility(VISIBLE);
            poision3View.setVisibility(VISIBLE);
            // Each icon gets its own animation resource and a listener with the same shape.
            Animation anim1 = AnimationUtils.loadAnimation(getContext(), R.anim.fans3_anim1);
            anim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (inPoision) {
                        // Restarting the same Animation from its own end callback makes it loop
                        // for as long as inPoision stays true.
                        poision1View.startAnimation(animation);
                    } else {
                        poision1View.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            poision1View.startAnimation(anim1);
            Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.fans3_anim2);
            anim2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (inPoision) {
                        poision2View.startAnimation(animation);
                    } else {
                        poision2View.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            poision2View.startAnimation(anim2);

            Animation anim3 = AnimationUtils.loadAnimation(getContext(), R.anim.fans3_anim3);
            anim3.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (inPoision) {
                        poision3View.startAnimation(animation);
                    } else {
                        poision3View.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            poision3View.startAnimation(anim3);
        }
    }
}
