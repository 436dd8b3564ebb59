/*
 * Shows two tabs, labelled with the day and week characters, in a CustomFragmentTabHost that a
 * SegmentControl switches. onCreate sets the layout, injects the views and builds the tabs.
 * buildTitleBeans pairs each title with the category id at the same index, and a segment click
 * selects the tab at the clicked index. onPostCreate pads the toolbar below the status bar on
 * KitKat and later.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.model.bean.HotLiveTitleBean;
import tv.douyu.view.view.CustomFragmentTabHost;

@Deprecated
public class HotLiveActivity extends DYSoraActivity {

    @InjectView(R.id.toolbar)
    RelativeLayout action_layout;
    @InjectView(R.id.fth_tabhost)
    CustomFragmentTabHost fthTabhost;
    @InjectView(R.id.segment_control)
    SegmentControl segmentControl;

    /**
     * titles and cateIds are parallel arrays: entry i of each forms tab i, so both need as many
     * entries as the loop bound in buildTitleBeans.
     */
    private String[] titles = {"日", "周"};
    private String[] cateIds = {"1", "2"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_live);
        ButterKnife.inject(this);
        setupTabs();
    }

    private void setupTabs() {
        segmentControl.setIsCustomPage(true);
        segmentControl.setCheckItemColor(0xffff7700);
        segmentControl.setOnSegmentControlClickListener(new SegmentControl
                .OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // The clicked segment index is used as the tab index without conversion.
                fthTabhost.setCurrentTab(index);
            }
        });

        List<HotLiveTitleBean> beans = buildTitleBeans();
        // The host is set up with the fragment manager and the content container before any tab is
        // added.
        fthTabhost.setup(this, getSupportFragmentManager(), R.id.fl_tabcontent1);
        fthTabhost.addAllTab(beans);

    }

    private List<HotLiveTitleBean> buildTitleBeans() {
        List<HotLiveTitleBean> list = new ArrayList<>();
        // The loop bound of 2 matches the two entries in each array; for example, i=1 yields the
        // week title with cate id 2.
        for (int i = 0; i < 2; i++) {
            HotLiveTitleBean bean = new HotLiveTitleBean();
            bean.setCate_name(titles[i]);
            bean.setCate_id(cateIds[i]);
            list.add(bean);
        }
        return list;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The top padding equals the status bar height, so the toolbar content sits below the
            // status bar.
            action_layout.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    @Override
    protected void setToolBarInfo() {

    }


    @Override
    public void addToolBar(int height) {
    }

    @OnClick(R.id.back_img)
    public void back() {
        onBackPressed();
    }
}
