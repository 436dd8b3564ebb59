/*
 * Shows one category screen whose pager holds a "hot" page and, when the category's nearby flag is
 * "1", a second "near" page. onCreate reads the first-level bean, second-level bean and game from
 * the intent extras, registers with EventBus and builds the pager from those beans. onResume then
 * shows or hides the hot/near tab bar and sets the title from the same beans. Tab clicks, page
 * swipes and the NearEmpty2HotEvent all go through selectHotTab or selectNearTab, which also
 * record the chosen tab in the static currentPosition.
 */
package tv.douyu.nf.activity.mz;

import air.tv.douyu.comics.R;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.module.base.model.Game;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.nf.adapter.adapter.mz.firstLevel.MZActivityAdapter;
import tv.douyu.nf.core.bean.event.NearEmpty2HotEvent;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.fragment.mz.firstLevel.MZFirstLevelFragment;
import tv.douyu.nf.fragment.mz.firstLevel.MZFirstLevelNearFragment;
import tv.douyu.nf.fragment.mz.secondLevel.MZFaceScoreTitleFragment;
import tv.douyu.nf.fragment.mz.secondLevel.MZSecondLevelNearFragment;

/**
 * 颜值分类页
 * 01.展示标题文本框的内容；
 * 02.根据分类展示不同的分类布局（最热/附近）。
 */
public class MZDefaultActivity extends DYSoraActivity {

    private static final String logTag = MZDefaultActivity.class.getSimpleName();
    /**
     * Because it is static, every instance shares it. 1 means the hot tab and 2 the near tab, and
     * it is written only while the tab bar is visible.
     */
    public static int currentPosition = 1;
    @InjectView(R.id.toolbar)
    RelativeLayout actionLayout;
    @InjectView(R.id.ll_hot_near_container)
    LinearLayout llHotNearContainer;
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.tv_hot)
    TextView tvHot;
    @InjectView(R.id.tv_near)
    TextView tvNear;
    @InjectView(com.evmeto.bridge.R.id.tv_title)
    TextView tvTitle;
    private List<Fragment> fragments = null;
    private List<String> titles = null;
    private MZActivityAdapter adapter = null;
    private MZFirstLevelBean firstLevelBean = null;
    private MZSecondLevelBean secondLevelBean = null;
    private Game game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nf_mzbase_activity);

        if (getIntent() != null) {
            // Extras are read by fixed keys. A missing key yields null, and the matching branches
            // below and in setupViewPager are then skipped.
            firstLevelBean = (MZFirstLevelBean) getIntent().getExtras().getSerializable("GET_FIRST_LEVEL");
            secondLevelBean = (MZSecondLevelBean) getIntent().getExtras().getSerializable("GET_SECOND_LEVEL");
            game = (Game) getIntent().getExtras().getSerializable("GET_GAME");
            if (firstLevelBean != null) {
                MasterLog.debug(logTag, "firstLevelBean=" + firstLevelBean.toString());
            }
            if (secondLevelBean != null) {
                tvTitle.setText(secondLevelBean.getName());
                // This replaces the bean name with the game's tag name, and onResume later sets
                // the title again from the bean name.
                tvTitle.setText(game.getTag_name());
                MasterLog.debug(logTag, "secondLevelBean=" + secondLevelBean.toString());
            }
            if (game != null) {
                MasterLog.debug(logTag, "game=" + game.toString());
            }

        }
        // The check avoids registering the same subscriber twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupViewPager();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so tab bar visibility and the title are reapplied each time
        // the screen returns. If both beans are present, the second-level block runs last and its
        // values win.
        if (firstLevelBean != null) {
            // "1".equals avoids dereferencing a null flag. Any other value, null included, hides
            // the tab bar.
            if ("1".equals(firstLevelBean.getPushNearby())) {
                showHotNearTV(true);
            } else {
                showHotNearTV(false);
            }
            tvTitle.setText(firstLevelBean.getName());
        }
        if (secondLevelBean != null) {
            if ("1".equals(secondLevelBean.getPushNearby())) {
                showHotNearTV(true);
            } else {
                showHotNearTV(false);
            }
            tvTitle.setText(secondLevelBean.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        // Both lists are reused and emptied rather than replaced, so the adapter, created only
        // once below, keeps pointing at the same list objects.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if (titles == null) {
            titles = new ArrayList<>();
        }
        if (fragments.size() > 0) {
            fragments.clear();
        }
        if (titles.size() > 0) {
            titles.clear();
        }
        if (firstLevelBean != null) {

            // Page order matters: hot is page 0 and near is page 1, and the page listener and
            // click handlers rely on that mapping.
            if ("1".equals(firstLevelBean.getPushNearby())) {
                fragments.add(MZFirstLevelFragment.newInstance(firstLevelBean));
                fragments.add(MZFirstLevelNearFragment.newInstance(firstLevelBean));
            } else {
                fragments.add(MZFirstLevelFragment.newInstance(firstLevelBean));
            }
        }
        if (secondLevelBean != null) {
            if ("1".equals(secondLevelBean.getPushNearby())) {
                fragments.add(MZFaceScoreTitleFragment.newInstance2(game, true));
                // This local bean shadows the field. It is built from the game's nearby flag and
                // category id, so the near fragment gets category data from the game rather than
                // from the intent's first-level bean.
                MZFirstLevelBean firstLevelBean = new MZFirstLevelBean(game.getPush_nearby(), game.getCate_id(), "");
                fragments.add(MZSecondLevelNearFragment.newInstance(firstLevelBean, secondLevelBean));
            } else {
                fragments.add(MZFaceScoreTitleFragment.newInstance2(game, true));
            }
        }

        if (adapter == null) {
            adapter = new MZActivityAdapter(getSupportFragmentManager(), fragments, titles);
        }
        viewPager.setAdapter(adapter);
        //滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions beyond 1 leave the tab state unchanged.
                if (position == 0) {
                    selectHotTab();
                } else if (position == 1) {
                    selectNearTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The hot tab is marked selected only if the tab bar is already visible. onResume sets
        // that visibility after this runs, so the outcome here depends on the layout's initial
        // visibility.
        selectHotTab();
    }

    /**
     * 切换到最热点击监听
     */
    @OnClick(R.id.tv_hot)
    public void hotClick() {
        selectHotTab();
        // Because the tab is selected before the pager moves, the page listener's later
        // selectHotTab call just repeats the same state.
        viewPager.setCurrentItem(0);
    }

    /**
     * 切换到附近点击监听
     */
    @OnClick(R.id.tv_near)
    public void nearClick() {
        selectNearTab();
        viewPager.setCurrentItem(1);
    }


    /**
     * 无附近数据时，展示最热
     */
    public void onEventMainThread(NearEmpty2HotEvent event) {
        // EventBus delivers this on the main thread because of the method name, so the handler can
        // touch views directly. It falls back to page 0 when the near list has no data.
        if (event != null) {
            selectHotTab();
            viewPager.setCurrentItem(0);
        }
    }

    @OnClick(R.id.back_img)
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // From KitKat on, the toolbar gets top padding equal to the status bar height, which
        // pushes its content below the status bar. Earlier versions keep the layout's padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DYStatusBarUtil.getStatusBarHeight(getContext());
            actionLayout.setPadding(0, statusBarHeight, 0, 0);
        }
    }


    /**
     * The empty override means the base implementation does not run; this screen uses the toolbar
     * from its own layout.
     */
    @Override
    public void addToolBar(int appBarVisibility) {
    }

    @Override
    protected void setToolBarInfo() {

    }

    private void selectHotTab() {
        // When the bar is hidden, selection does nothing and currentPosition keeps its previous
        // value.
        if (llHotNearContainer.getVisibility() == View.VISIBLE) {

            if (tvHot != null) {
                tvHot.setSelected(true);
            }
            if (tvNear != null) {
                tvNear.setSelected(false);
            }
            currentPosition = 1;
        }
    }

    private void selectNearTab() {
        if (llHotNearContainer.getVisibility() == View.VISIBLE) {

            if (tvHot != null) {
                tvHot.setSelected(false);
            }
            if (tvNear != null) {
                tvNear.setSelected(true);
            }
            currentPosition = 2;
        }
    }

    /**
     * The null check covers calls made before injection or after reset.
     */
    public void showHotNearTV(boolean isShow) {
        if (isShow) {
            if (llHotNearContainer != null) {
                llHotNearContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (llHotNearContainer != null) {
                llHotNearContainer.setVisibility(View.GONE);
            }
        }
    }

}
