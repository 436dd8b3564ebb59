/*
 * Shows a full-screen list of recommended anchors, passed in as a serialized list through show(),
 * and reacts to follow and cancel callbacks from FollowGuideAdapter. Each callback shows a guide
 * banner for three seconds using a restartable CountDownTimer. It also adds or removes that
 * callback's report beans in reportBeans. The beans are sent as analytics dots only in onDestroy,
 * so entries removed by a cancel before closing are not reported. Tapping the banner after a
 * follow posts FollowPopEvent and closes the popup.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.base.utils.DYStatusBarUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.FollowGuideAdapter;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.FollowAnchorRecBean;
import tv.douyu.model.bean.FollowAnchorRecDotBean;
import tv.douyu.view.eventbus.FollowPopEvent;

/**
 * 关注推荐的直播卡片列表弹出浮层
 */
public class FollowPopActivity extends DYSoraActivity {

    /**
     * How long the guide banner stays up after a follow or cancel. It is passed as both the
     * duration and the interval of the timer, because only onFinish does any work.
     */
    private static final long DISMISS_DELAY_MS = 3000L;

    private FrameLayout titleLayout;
    private TextView exitTv;
    private RecyclerView recyclerView;

    private RelativeLayout guideLayout;
    private TextView guideDescriptionTv, guideSubtitleTv;

    private FollowGuideAdapter adapter;
    /**
     * Shared by onFollow and onCancel. The old countdown is cancelled before a new one starts, so
     * a fresh message always gets the full three seconds and is not hidden early by an older
     * timer.
     */
    private CountDownTimer dismissTimer;

    private List<FollowAnchorRecBean> anchorRecBeans;
    /**
     * Beans added by follows minus those removed by cancels; they are emitted one dot each in
     * onDestroy.
     */
    private List<FollowAnchorRecDotBean> reportBeans;//需要上报的

    /**
     * Empty overrides replace the base toolbar methods; this popup's title bar comes from
     * layout_follow_pop instead.
     */
    @Override
    public void addToolBar(int LayoutID) {
    }

    @Override
    protected void setToolBarInfo() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_follow_pop);
        // The extra is dereferenced directly, so callers should start this activity through
        // show(), which always puts it. reportBeans is created before initViews wires the
        // callbacks that write to it.
        anchorRecBeans = (List<FollowAnchorRecBean>) this.getIntent().getExtras().getSerializable("anchorRecBeanList");
        reportBeans = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        titleLayout = (FrameLayout) findViewById(R.id.title_layout);
        // The title bar is moved below the status bar: the top padding and the extra height are
        // both the status bar height. For example, a 72px status bar with 45dp = 135px gives a
        // 207px bar whose content keeps 135px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleLayout.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.height = DYStatusBarUtil.getStatusBarHeight(getContext()) + DYDensityUtils.dip2px(45.0F);
        }

        guideLayout = (RelativeLayout) findViewById(R.id.follow_tab_guide_layout);
        guideDescriptionTv = (TextView) findViewById(R.id.follow_tab_guide_description_tv);
        guideSubtitleTv = (TextView) findViewById(R.id.follow_tab_guide_subtitle_tv);

        exitTv = (TextView) findViewById(R.id.exit_tv);
        exitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtitle visibility acts as state: onFollow shows it and onCancel hides it, so a
                // tap on the banner only does something after a follow.
                if (guideSubtitleTv.getVisibility() == View.VISIBLE) {
                    EventBus.getDefault().post(new FollowPopEvent());
                    finish();
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Adds 6dp above the first item and 6dp below the last; with five items, position 0 gets
        // the top gap and position 4 the bottom gap. With one item, only the top gap applies
        // because of the else-if. adapter is assigned below, which works because offsets are only
        // requested at layout time, after setAdapter.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getLayoutManager().getPosition(view);
                if (position == 0) {
                    outRect.set(0, DYDensityUtils.dip2px(6.0F), 0, 0);
                } else if (position == adapter.getItemCount() - 1) {
                    outRect.set(0, 0, 0, DYDensityUtils.dip2px(6.0F));
                }
            }
        });

        adapter = new FollowGuideAdapter(anchorRecBeans);
        adapter.setOnFollowEvent(new FollowGuideAdapter.OnFollowEvent() {
            @Override
            public void onFollow(List<FollowAnchorRecDotBean> list) {
                guideLayout.setVisibility(View.VISIBLE);
                guideDescriptionTv.setText(getString(R.string.follow_pop_guide_des_txt));
                guideSubtitleTv.setVisibility(View.VISIBLE);
                // A null or empty list still shows the banner and restarts the timer; it only
                // skips the report update.
                if (list != null && !list.isEmpty()) {
                    reportBeans.addAll(list);
                }
                if (dismissTimer != null) {
                    dismissTimer.cancel();
                }
                dismissTimer = new CountDownTimer(DISMISS_DELAY_MS, DISMISS_DELAY_MS) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        guideLayout.setVisibility(View.GONE);
                    }
                };
                dismissTimer.start();
            }

            @Override
            public void onCancel(String rName, List<FollowAnchorRecDotBean> list) {
                guideLayout.setVisibility(View.VISIBLE);
                // The cancel text is a format string filled with the anchor name rName, using the
                // device locale.
                guideDescriptionTv.setText(String.format(Locale.getDefault(), getString(R.string.follow_pop_guide_cancel_des_txt), rName));
                if (list != null && !list.isEmpty()) {
                    // removeAll drops every element equal to one in list, so a cancel takes back
                    // what the matching follow added.
                    reportBeans.removeAll(list);
                }
                // Hiding the subtitle also disables the banner tap in the guideLayout click
                // handler.
                guideSubtitleTv.setVisibility(View.GONE);

                if (dismissTimer != null) {
                    dismissTimer.cancel();
                }
                dismissTimer = new CountDownTimer(DISMISS_DELAY_MS, DISMISS_DELAY_MS) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        guideLayout.setVisibility(View.GONE);
                    }
                };
                dismissTimer.start();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The list is cast to Serializable, so the caller must pass a Serializable list such as
     * ArrayList. The page-init dot is sent before the activity starts.
     */
    public static void show(Context context, List<FollowAnchorRecBean> list) {
        PointManager.getInstance().dotInit("init_page_folrecom|page_folrecom");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("anchorRecBeanList", (Serializable) list);
        intent.setClass(context, FollowPopActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // One dot per remaining bean, carrying its category, room, rt, rpos, sub_rt and pos
        // values.
        if (reportBeans != null && reportBeans.size() > 0) {
            for (FollowAnchorRecDotBean bean : reportBeans) {
                PointManager.getInstance().dot("click_recommend_folrecom_author|page_folrecom", DotUtil.toJsonPairs(
                        "tid", bean.getCateId(), "rid", bean.getRoomId(), "rt", bean.getRt(), "rpos", bean.getrPos(), "sub_rt", bean.getSubRt(), "pos", bean.getPos()));
            }
        }

        // Cancelling here keeps onFinish from touching the banner of a destroyed activity.
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }

    }

    /**
     * Every close path goes through finish(), including the exit button, the banner tap and the
     * default back handling. Each one uses no enter animation and the alpha fade-out as the exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_follow_pop_alpha_out);
    }
}
