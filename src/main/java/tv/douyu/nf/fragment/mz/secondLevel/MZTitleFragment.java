/*
 * Shows one tag's live list with a horizontal strip of sub-category titles, placing a child
 * fragment in content_container that matches the selected title and the hot or nearby mode.
 * onAttach builds the first- and second-level beans from the Game in the arguments and binds the
 * presenter. Once the view exists and the page is visible, loadWhenVisible asks the presenter for
 * titles; onReceiveData rebuilds titleList with a leading "全部" entry and shows position 0. Clicks
 * from the strip, the drop-down popup and selectTitleById route into switchContent, which picks
 * the child from position and pageType and records lastPosition. selectHotMode and selectNearMode
 * set pageType, restyle both sets of tabs and re-show the selected position.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.Game;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.framework.plugin.DYPluginManager;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.activity.LiveBaseActivity;
import tv.douyu.nf.activity.LiveSecondaryActivity;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZThirdTitleAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.event.NearEmpty2HotEvent;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.core.repository.mz.secondLevel.MZThirdTitleRepository;
import tv.douyu.nf.fragment.BaseFragment;
import tv.douyu.nf.fragment.mz.thirdLevel.MZThirdLevelFragment;
import tv.douyu.nf.fragment.mz.thirdLevel.MZThirdLevelNearFragment;
import tv.douyu.nf.presenter.mz.MZThirdTitlePresenter;
import tv.douyu.view.view.MZVariableLengthTextViewContainer;

/**
 * Acts as the presenter's view through showView and onReceiveData, receives strip clicks from the
 * title adapter and passes header offsets from the host activity on to the current child.
 */
public class MZTitleFragment extends BaseFragment implements MZBaseContract.View, LiveBaseActivity.OnOffsetChangedListener, MZThirdTitleAdapter.ITitleItemClick {
    private static final String TAG = MZTitleFragment.class.getSimpleName();
    /**
     * Both beans are built in onAttach from the Game argument and stay null when the fragment has
     * no arguments.
     */
    protected MZSecondLevelBean secondLevelBean;
    protected MZFirstLevelBean firstLevelBean;

    /**
     * Set from titleList size in onReceiveData: false when only the "全部" entry exists, true when
     * sub-titles follow it.
     */
    protected boolean multiTitle;
    @InjectView(R.id.content_container)
    protected FrameLayout contentContainer;

    @InjectView(R.id.third_title_container)
    protected RelativeLayout titleContainer;

    @InjectView(R.id.title_recycle_view)
    protected RecyclerView titleRecycleView;


    @InjectView(R.id.rl_title_hot_near_container)
    protected RelativeLayout rlHotNearContainer;

    /**
     * These tabs live in the popup layout, so they stay null until showPopWindow first inflates
     * it; selectHotMode and selectNearMode check for that.
     */
    protected TextView hotTab;
    protected TextView nearTab;

    @InjectView(R.id.tv_title_hot)
    protected TextView tvTitleHot;
    @InjectView(R.id.tv_title_near)
    protected TextView tvTitleNear;

    protected Game game;

    /**
     * Created with the fragment, bound to it and given the repository in onAttach, and told to
     * destroy in onDetach.
     */
    MZThirdTitlePresenter presenter = new MZThirdTitlePresenter();
    /**
     * Guards setUserVisibleHint, which can arrive before the view exists; it becomes true in
     * onCreateView and is not set back to false anywhere.
     */
    boolean viewCreated = false;
    protected boolean vertical;


    /**
     * One list instance shared with the adapter through setData. After onReceiveData, index 0 is
     * the "全部" entry and the rest are third-level titles; switchContent, showPopWindow and
     * selectTitleById all cast each entry's object to MZThirdLevelBean.
     */
    protected List<WrapperModel> titleList = new ArrayList<>();

    /**
     * The child most recently put into content_container; onHeaderOffsetChanged forwards offsets
     * to it.
     */
    protected Fragment currentFragment;

    /**
     * 1 picks the hot children and 2 the nearby ones in switchContent; onDetach sets it back to 1.
     */
    protected int pageType = 1;


    /**
     * The Game and orientation flag travel in the arguments bundle, and onAttach reads them back
     * under the same keys.
     */
    public static MZTitleFragment newInstance(Game game, boolean vertical) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("GET_GAME", game);
        bundle.putBoolean("IS_VERTICAL", vertical);
        MZTitleFragment fragment = new MZTitleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nf_mztitle_fragment, container, false);
        ButterKnife.inject(this, view);
        // onDestroyView drops the adapter, so a recreated view builds a new one over the same
        // titleList and already loaded titles reappear without a new request.
        if (adapter == null) {
            adapter = createTitleAdapter();
            adapter.setData(titleList);
        }
        viewCreated = true;
        // viewCreated is set first so later hint changes also load; the current hint covers a page
        // that was already visible before its view existed.
        loadWhenVisible(getUserVisibleHint());
        setupRecyclerView();
        return view;
    }

    /**
     * Builds the adapter that onCreateView restores after onDestroyView released it.
     */
    protected MZThirdTitleAdapter createTitleAdapter() {
        return new MZThirdTitleAdapter(this, secondLevelBean, null);
    }

    @InjectView(R.id.error_message)
    TextView errorMessage;

    @OnClick(R.id.more)
    public void errorMore() {
        // pluginState is "1" when the nettool plugin is disabled, else "0"; the page opened
        // depends on networkAvailable as last set by showView's failure case.
        Bundle bundle = new Bundle();
        bundle.putString("pluginState", DYPluginManager.getInstance().isPluginDisabledByName("nettool") ? "1" : "0");
        HybridActivity.start(getContext(), networkAvailable ? "/#/nav/n4/network-diagnosis" : "/#/nav/n4/network-anomaly-help", bundle);
    }


    @OnClick(R.id.retry)
    public void retry() {
        // When offline, a toast is shown and no request is made.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
            return;
        }
        // Reloads only while no titles are loaded; the result comes back through onReceiveData.
        if (titleList != null && titleList.size() == 0) {
            if (titleList != null) {
                titleList.clear();
            }

            presenter.loadTitles(secondLevelBean);
        }
    }


    @InjectView(R.id.more)
    TextView more;

    @InjectView(R.id.retry)
    TextView retry;

    MZThirdTitleRepository repository;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, game and both beans stay null and the adapter below receives a null
        // bean.
        if (getArguments() != null) {
            game = (Game) getArguments().getSerializable("GET_GAME");
            vertical = getArguments().getBoolean("IS_VERTICAL");

            // The Game's push-nearby flag goes into both beans; a value of "1" on the second-level
            // bean later shows the hot and nearby switch.
            firstLevelBean = new MZFirstLevelBean(game.getPush_nearby(), game.getCate_id(), "");
            secondLevelBean = new MZSecondLevelBean(game.getPush_nearby(), game.getTag_id(), game.getTag_name(), vertical);
            MasterLog.debug(TAG, "secondLevelBean=" + secondLevelBean.toString());
        }

        // Built here only once; onCreateView rebuilds it after onDestroyView has cleared it.
        if (adapter == null) {
            adapter = new MZThirdTitleAdapter(this, secondLevelBean, null);
        }

        if (repository == null) {
            repository = new MZThirdTitleRepository(getContext());
        }
        // The isRegistered check keeps a repeated attach from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The presenter must have this view and the repository before any loadTitles call from
        // loadWhenVisible or retry.
        presenter.bindView(this);
        presenter.setRepository(repository);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != presenter) {
            presenter.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Returning to hot mode here means the next attach starts with the hot children.
        pageType = 1;
    }


    @Override
    public void onDestroyView() {
        // Any presenter response that arrives while the adapter is null is ignored by
        // onReceiveData.
        super.onDestroyView();
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before the view exists only the hint is recorded; onCreateView picks it up through
        // getUserVisibleHint.
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            loadWhenVisible(isVisibleToUser);
        }
    }

    /**
     * Requests titles only when the page becomes visible and the list is still empty, so
     * revisiting a loaded page makes no new request.
     */
    public void loadWhenVisible(boolean isVisible) {
        if (isVisible) {
            MasterLog.debug(TAG, "isVisible" + isVisible);
            if (titleList != null && titleList.size() == 0) {
                if (titleList != null) {
                    titleList.clear();
                }

                presenter.loadTitles(secondLevelBean);
            }
        }
    }

    @Override
    public void onReceiveData(int code, List<WrapperModel> data) {
        // A response that arrives after onDestroyView is dropped.
        if (adapter == null) {
            return;
        }
        // The list is cleared in place because the adapter holds this same instance.
        if (titleList != null && titleList.size() > 0) {
            titleList.clear();
        }
        // Index 0 is always "全部" carrying the second-level tag id, so selectTitleById maps the
        // tag's own id to position 0.
        WrapperModel entity = new WrapperModel(2
                , new MZThirdLevelBean(secondLevelBean.getTagId(), "全部"));

        titleList.add(entity);

        // Each item is rewrapped with its MZThirdLevelBean; for example, three items give a
        // titleList of size 4.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                MasterLog.debug(TAG, "三级标题 title=" + ((MZThirdLevelBean) data.get(i).getObject()).getName());

                WrapperModel entity2 = new WrapperModel(2
                        , (MZThirdLevelBean) data.get(i).getObject());
                titleList.add(entity2);
            }
        }
        // The strip is made visible only when there are at least two sub-titles; otherwise its
        // visibility is left as it was.
        if (data != null && data.size() >= 2) {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.VISIBLE);
            }

        }

        MasterLog.debug(TAG, "titleList size=" + titleList.size());

        // Applies when nearby is enabled and there are no sub-titles: the hot and nearby bar is
        // shown, hot mode is selected, and the content gets a 44dp top margin so it sits below the
        // bar.
        if ("1".equals(secondLevelBean.getPushNearby()) && titleList.size() == 1) {
            // 更改UI
            MasterLog.debug(TAG, "-----------------------------");
            // 显示顶部hot和near切换
            rlHotNearContainer.setVisibility(View.VISIBLE);
            // 更改UI 更改title
            onClickHotTitle();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, DYDensityUtils.dip2px(44), 0, 0);
            contentContainer.setLayoutParams(lp);
        }

        // An empty titleList cannot occur here, because the "全部" entry was added above.
        if (titleList.size() == 1) {
            multiTitle = false;
        } else if (titleList.size() > 1) {
            multiTitle = true;
        }

        adapter.setData(titleList);

        // Position 0 always shows a second-level child, hot or nearby according to pageType, and
        // the strip marks it as selected.
        switchContent(0);


        adapter.setSelectedPosition(0);
    }

    /**
     * Requires the RecyclerView's layout manager, set by the layout, to be a LinearLayoutManager;
     * the adapter is attached after onCreateView has made it.
     */
    public void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) titleRecycleView.getLayoutManager();
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecycleView.setAdapter(adapter);
    }

    protected MZThirdTitleAdapter adapter;

    /**
     * 当前的显示Fragment在adapter中的Position
     */
    protected int lastPosition = -1;

    /**
     * Reached from the popup. The strip is updated and the click is reported on every call, but
     * the child is replaced only when the position changes.
     */
    protected void onTitleSelected(final int position) {
        adapter.setSelectedPosition(position);
        titleRecycleView.smoothScrollToPosition(position);
        reportTitleClick(position);
        if (lastPosition != position) {
            switchContent(position);
        }
    }

    /**
     * Position 0 reports the tag id alone; other positions add the child id and a 1-based
     * position, so index 2 reports pos "3".
     */
    protected void reportTitleClick(int position) {
        if (position == 0) {
            PointManager.getInstance().report("click_tag_sel_all|page_live", DotUtil.toJsonPairs("tid", game.getTag_id()));
        } else {
            if (titleList != null) {
                MZThirdLevelBean bean = (MZThirdLevelBean) titleList.get(position).getObject();
                PointManager.getInstance().report("click_tag_sel_child|page_live", DotUtil.toJsonPairs("tid", game.getTag_id(), "child", bean.getId(), "pos", String.valueOf(position + 1)));
            }
        }
    }

    /**
     * Reached from the strip. It keeps the popup's highlight in step when the popup exists, and
     * replaces the child only when the position changes.
     */
    @Override
    public void onTitleItemClick(int position) {
        MasterLog.debug(TAG, "onTitleItemClick=" + position);
        if (null != textContainer) {
            textContainer.setmCurrentPosition(position);
            textContainer.reloadTextViews();
        }
        if (lastPosition != position) {
            switchContent(position);
        }


    }

    @OnClick(R.id.tv_title_hot)
    public void onClickHotTitle() {
        selectHotMode();
    }

    @OnClick(R.id.tv_title_near)
    public void onClickNearTitle() {
        selectNearMode();
    }

    /**
     * Position 0 gets a second-level child built from both beans; any other position gets a
     * third-level child built from the bean at that index, only when that object is an
     * MZThirdLevelBean. Each call that replaces creates a new child. lastPosition is updated even
     * when no branch ran.
     */
    protected void switchContent(final int position) {
        MasterLog.debug(TAG, "position=" + position + " , currPageType=" + pageType);

        if (lastPosition == position) {
            MasterLog.debug(TAG, "lastPosition = position and return not change fragment");
        }


        // 点击全部类目，始终切换的都是 热门 或 附近 页面，不需要关心是三级还是二级分类

        if (position == 0) {
            // 点击((全部))标题
            if (pageType == 1) {// 热门页面
                MasterLog.debug(TAG, "1111111111");
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

                currentFragment = MZSecondLevelFragment.newInstance(firstLevelBean, secondLevelBean);
                fragmentTransaction.replace(R.id.content_container, currentFragment);
                // commitAllowingStateLoss lets this replacement go through after the host has
                // saved its state, where the commit used by the other branches throws.
                fragmentTransaction.commitAllowingStateLoss();

            } else if (pageType == 2) {// 附近页面
                MasterLog.debug(TAG, "222222222");

                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

                currentFragment = MZSecondLevelNearFragment.newInstance(firstLevelBean, secondLevelBean);
                fragmentTransaction.replace(R.id.content_container, currentFragment);
                fragmentTransaction.commit();
            }
        } else {
            // 点击三级分类标题
            if (titleList.get(position).getObject() instanceof MZThirdLevelBean) {
                MasterLog.debug(TAG, "333333333");
                MZThirdLevelBean categoryBean = (MZThirdLevelBean) titleList.get(position).getObject();


                if (pageType == 1) {// 热门页面
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    currentFragment = MZThirdLevelFragment.newInstance(secondLevelBean, categoryBean);
                    fragmentTransaction.replace(R.id.content_container, currentFragment);
                    fragmentTransaction.commit();


                } else if (pageType == 2) {// 附近页面
                    MasterLog.debug(TAG, "44444444");

                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    currentFragment = MZThirdLevelNearFragment.newInstance(secondLevelBean, categoryBean);
                    fragmentTransaction.replace(R.id.content_container, currentFragment);
                    fragmentTransaction.commit();
                }

                // The host activity records the selected third-level id and name, but only for
                // positions after 0.
                if (getActivity() instanceof LiveSecondaryActivity) {
                    ((LiveSecondaryActivity) getActivity()).currentCate3 = categoryBean.getId();
                    ((LiveSecondaryActivity) getActivity()).currentCateName3 = categoryBean.getName();
                }
            }

        }
        lastPosition = position;
    }

    @InjectView(R.id.drop_view)
    View dropView;
    /**
     * Both are created on the first showPopWindow call and reused afterwards.
     */
    protected PopupWindow popupWindow;
    protected MZVariableLengthTextViewContainer textContainer;


    /**
     * Styles the popup tabs and the bar tabs, making hot bold, then shows the current selection
     * again as a hot child and reports the switch.
     */
    public void selectHotMode() {
        // 切换到 热门(第一个tab)
        MasterLog.debug(TAG, "onHotClick");

        pageType = 1;
        if (hotTab != null) {
            hotTab.setSelected(true);
        }
        if (nearTab != null) {
            nearTab.setSelected(false);
        }
        if (tvTitleHot != null) {
            tvTitleHot.setSelected(true);
            tvTitleHot.getPaint().setFakeBoldText(true);
        }
        if (tvTitleNear != null) {
            tvTitleNear.setSelected(false);
            tvTitleNear.getPaint().setFakeBoldText(false);
        }

        // With no selection (-1), position 0 is shown and reported as the "all" case.
        if (adapter != null) {
            if (adapter.getSelectedPosition() == -1) {
                switchContent(0);
                PointManager.getInstance().report("click_tag_nearbytype|page_live", DotUtil.toJsonPairs("tid", game.getTag_id(), "n_type", "1"));
            } else {
                switchContent(adapter.getSelectedPosition());

                if (adapter.getSelectedPosition() == 0) {
                    PointManager.getInstance().report("click_tag_nearbytype|page_live", DotUtil.toJsonPairs("tid", game.getTag_id(), "n_type", "1"));
                } else {
                    // The reported position is 1-based, so the selection at index 1 is sent as
                    // "2".
                    PointManager.getInstance().report("click_cate_tag_nearbytype|page_live", DotUtil.toJsonPairs("cid", game.getCate_id(), "tid", game.getTag_id(), "pos", String.valueOf(adapter.getSelectedPosition() + 1), "n_type", "1"));
                }
            }
        }
    }


    /**
     * Mirrors selectHotMode with pageType 2, but passes the adapter's selection to switchContent
     * as it is.
     */
    public void selectNearMode() {
        // 切换到 附近(第二个tab)
        MasterLog.debug(TAG, "onNearClick");

        pageType = 2;
        if (hotTab != null) {
            hotTab.setSelected(false);
        }
        if (nearTab != null) {
            nearTab.setSelected(true);
        }
        if (tvTitleHot != null) {
            tvTitleHot.setSelected(false);
            tvTitleHot.getPaint().setFakeBoldText(false);
        }
        if (tvTitleNear != null) {
            tvTitleNear.setSelected(true);
            tvTitleNear.getPaint().setFakeBoldText(true);
        }

        if (adapter != null) {
            switchContent(adapter.getSelectedPosition());

            if (adapter.getSelectedPosition() == 0) {
                PointManager.getInstance().report("click_tag_nearbytype|page_live", DotUtil.toJsonPairs("tid", game.getTag_id(), "n_type", "2"));
            } else {
                PointManager.getInstance().report("click_cate_tag_nearbytype|page_live", DotUtil.toJsonPairs("cid", game.getCate_id(), "tid", game.getTag_id(), "pos", String.valueOf(adapter.getSelectedPosition() + 1), "n_type", "2"));
            }
        }
    }

    /**
     * EventBus calls this on the main thread; any non-null event switches to hot mode.
     */
    public void onEventMainThread(NearEmpty2HotEvent event) {
        if (event != null) {
            selectHotMode();
        }
    }


    /**
     * Does nothing until titles are loaded. The first call builds the popup, a title grid in a
     * ScrollView plus optional hot and nearby tabs, and later calls only show it again.
     */
    @OnClick(R.id.menu)
    void showPopWindow() {

        if (titleList == null || titleList.size() == 0) {
            MasterLog.debug(TAG, "adapterInstance is not MZSecondPageAdapter so return and do nothing");
            return;
        }

        PointManager.getInstance().report("click_tag_sel|page_live", DotUtil.toJsonPairs("tid", game.getTag_id()));


        // Names are taken in titleList order, so a popup index equals the strip position passed to
        // onTitleSelected.
        List<String> titleBigList = new ArrayList<String>();
        for (int i = 0; i < titleList.size(); i++) {
            titleBigList.add(((MZThirdLevelBean) titleList.get(i).getObject()).getName());
        }
        ViewUtil.hideSoftInput(dropView.getContext());
        if (popupWindow == null) {
            View popWindowView = LayoutInflater.from(dropView.getContext()).inflate(R.layout.nf_view_window_mz_second_level_next, null);
            popWindowView.findViewById(R.id.up_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            hotTab = (TextView) popWindowView.findViewById(R.id.tv_hot);
            nearTab = (TextView) popWindowView.findViewById(R.id.tv_near);
            hotTab.setSelected(true);
            nearTab.setSelected(false);

            hotTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectHotMode();
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            nearTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectNearMode();
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            // This local is the popup's own row, not the field of the same name; it is shown only
            // when the second-level bean's push-nearby flag is "1".
            RelativeLayout rlHotNearContainer = (RelativeLayout) popWindowView.findViewById(R.id.rl_hot_near_container);
            if ("1".equals(secondLevelBean.getPushNearby())) {
                rlHotNearContainer.setVisibility(View.VISIBLE);
            } else {
                rlHotNearContainer.setVisibility(View.GONE);
            }


            popWindowView.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            // A grid click closes the popup and then selects the title at the same index.
            textContainer = new MZVariableLengthTextViewContainer(dropView.getContext());
            textContainer.setOnItemClickListener(new MZVariableLengthTextViewContainer.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        onTitleSelected(position);
                    }
                }
            });
            // The grid starts highlighted at the adapter's selection, or at 0 when there is no
            // adapter.
            if (adapter != null) {
                textContainer.setTexts(titleBigList, adapter.getSelectedPosition());
            } else {
                textContainer.setTexts(titleBigList, 0);
            }

            // Measuring with 0, which is UNSPECIFIED, gives the grid's natural height; the scroll
            // area uses it up to 220dp, so a 300dp grid gets a 220dp scroll area.
            textContainer.measure(0, 0);
            int viewHeight = textContainer.getMeasuredHeight();
            int maxHeight = DYDensityUtils.dip2px(220);

            ScrollView scrollView = (ScrollView) popWindowView.findViewById(live.gl.R.id.scrollView);
            scrollView.addView(textContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(DYWindowUtils.getScreenWidth() - DYDensityUtils.dip2px(28),
                    viewHeight > maxHeight ? maxHeight : viewHeight));

            // The popup is focusable and outside-touchable; the transparent background drawable is
            // set together with outside touch.
            popupWindow = new PopupWindow(popWindowView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nf_game_fragment_transparent)));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            popupWindow.setOutsideTouchable(true);
        }
        // reloadTextViews refreshes the grid's highlight before each show, since the popup is
        // reused.
        if (!popupWindow.isShowing()) {
            textContainer.reloadTextViews();
            // On API level 24 exactly, the popup is placed at the window position just below
            // dropView's bottom edge; other levels anchor it with showAsDropDown.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                dropView.getLocationInWindow(location);
                popupWindow.showAtLocation(((Activity) dropView.getContext()).getWindow().getDecorView(), 0, 0, location[1] + dropView.getHeight());
            } else {
                popupWindow.showAsDropDown(dropView);
            }
        }
    }

    /**
     * Gives each strip item half of nf_dp_5 on both sides, so neighbours end up a full nf_dp_5
     * apart; with 10px that is 5px per side.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SimpleItemDecoration() {
            spacing = (int) getResources().getDimension(R.dimen.nf_dp_5);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(spacing / 2, 0, spacing / 2, 0);
        }
    }

    /**
     * Passes the offset only to a child that implements AppBarLayout's listener; other children
     * ignore header movement.
     */
    @Override
    public void onHeaderOffsetChanged(AppBarLayout appBarLayout, int offset, int maxOffset) {
        if (currentFragment != null) {
            if (currentFragment instanceof AppBarLayout.OnOffsetChangedListener) {
                ((AppBarLayout.OnOffsetChangedListener) currentFragment).onOffsetChanged(appBarLayout, offset);
            }
        }
    }




    // 头部加载的三个页面的容器
    @InjectView(com.evmeto.bridge.R.id.loading)
    View loadingView;
    @InjectView(R.id.load_failed)
    View loadFailedView;
    @InjectView(R.id.load_empty)
    View loadEmptyView;

    /**
     * Each view is checked for null, so this also works after reset has cleared the fields.
     */
    private void hideAllViews() {
        MasterLog.debug(TAG, "hideAllViews");
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (loadFailedView != null) loadFailedView.setVisibility(View.GONE);
        if (loadEmptyView != null) loadEmptyView.setVisibility(View.GONE);
    }


    /**
     * Starts true and is updated only when the failure view is shown; errorMore reads it to pick
     * the help page.
     */
    private boolean networkAvailable = true;


    @InjectView(R.id.empty_view_error_tip_tv)
    public TextView mErrorTipTv;

    /**
     * Code 1 shows loading, 2 shows failure, 3 shows the empty view and 6 hides all three; other
     * codes leave the views as they are. Each case hides the others first, so at most one of them
     * is visible.
     */
    @Override
    public void showView(int code, Object... obj) {
        switch (code) {
            case 1:
                hideAllViews();
                if (loadingView != null) {
                    MasterLog.debug(TAG, "showLoading");
                    loadingView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                hideAllViews();
                if (loadFailedView != null) {
                    MasterLog.debug(TAG, "showFailView");
                    loadFailedView.setVisibility(View.VISIBLE);
                    // The connectivity check at the moment of failure chooses both the tip text
                    // and the label of the more button.
                    networkAvailable = NetUtil.isConnected(loadFailedView.getContext());
                    if (mErrorTipTv != null) {
                        mErrorTipTv.setText(networkAvailable ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
                    }
                    if (more != null) {
                        more.setText(networkAvailable ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
                    }
                }
                break;
            case 3:
                hideAllViews();
                if (loadEmptyView != null) {
                    MasterLog.debug(TAG, "showEmpty");
                    loadEmptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                hideAllViews();
                break;
        }
    }

    @Override
    public Context mzGetContext() {
        return getContext();
    }

    @Override
    public BaseAdapter getAdapter() {
        return null;
    }

    /**
     * Searches the adapter's titles by id, and the first match becomes the selected, visible
     * child. The strip jumps to it without animation. With no match or no adapter, a toast is
     * shown and false is returned.
     */
    public boolean selectTitleById(String titleId) {
        boolean selectSucc = false;
        if (null != adapter) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                MZThirdLevelBean itemData = (MZThirdLevelBean) adapter.getItem(i).getObject();
                if (TextUtils.equals(itemData.getId(), titleId)) {
                    // switchContent is called without comparing to lastPosition, so selecting the
                    // current title again replaces the child with a new one.
                    switchContent(i);
                    adapter.setSelectedPosition(i);
                    titleRecycleView.scrollToPosition(i);
                    selectSucc = true;
                    break;
                }
            }
            if (!selectSucc) {
                ToastUtils.showRes(R.string.toast_err_slider_intent);
            }
        } else {
            ToastUtils.showRes(R.string.toast_err_slider_intent);
        }
        return selectSucc;
    }
}
