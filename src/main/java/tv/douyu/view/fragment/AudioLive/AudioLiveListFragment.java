/*
 * Shows the audio/FM live listing as a row of category titles above a content area, and swaps a
 * child fragment into that area for the chosen title. createPresenter supplies the presenter.
 * loadChannels runs on first visibility, on later visits while no titles have arrived, and on
 * retry. initTitleAdapter must run before onTitlesLoaded, which builds titleList with a "全部" entry
 * at index 0 and then shows position 0. Taps in the title row and in the drop-down popup lead to
 * switchFragment, which picks the fragment class from pageType (set by onHotSelected and
 * onNearSelected) and the matching titleList entry.
 */
package tv.douyu.view.fragment.AudioLive;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpFragment;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZThirdTitleAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.fragment.mz.firstLevel.MZFirstLevelFragment;
import tv.douyu.nf.fragment.mz.firstLevel.MZFirstLevelNearFragment;
import tv.douyu.nf.fragment.mz.thirdLevel.MZThirdLevelFragment;
import tv.douyu.nf.fragment.mz.thirdLevel.MZThirdLevelNearFragment;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.view.MZVariableLengthTextViewContainer;

public class AudioLiveListFragment extends MvpFragment<AudioLiveListView, AudioLiveListPresenter> implements View.OnClickListener,
        MZThirdTitleAdapter.ITitleItemClick, DYStatusView.ErrorEventListener, AudioLiveListView {

    /**
     * Built lazily on the first showTitlePopup call and reused after that; popupHot, popupNear and
     * textContainer stay null until then, so the selection callbacks must null-check them.
     */
    protected PopupWindow popupWindow;
    protected TextView popupHot;
    protected TextView popupNear;
    /**
     * After onTitlesLoaded, index 0 holds the "全部" entry and each later index matches the same
     * adapter position, so positions from the row or the popup index straight into this list in
     * switchFragment.
     */
    protected List<WrapperModel> titleList = new ArrayList<>();

    protected MZThirdTitleAdapter titleAdapter;
    protected MZVariableLengthTextViewContainer textContainer;

    /**
     * Placeholder created by initTitleAdapter; onClick, onTitlesLoaded and showTitlePopup
     * dereference it without a null check, so they depend on initTitleAdapter having run first.
     */
    protected MZSecondLevelBean secondLevelBean;
    // currPageType是1，表示“全部”热门
    // currPageType是2，表示“附近的人”
    protected int pageType = 1;

    @Override
    public AudioLiveListPresenter createPresenter() {
        return new AudioLiveListPresenter();
    }

    protected TextView hotTitle;
    protected TextView nearTitle;

    protected FrameLayout contentContainer;
    protected RelativeLayout thirdTitleContainer;
    protected RecyclerView titleRecyclerView;

    protected RelativeLayout hotNearContainer; // 热门、附近容器
    protected MZFirstLevelBean firstLevelBean;
    /**
     * Starts at -1 so the first switchFragment call, usually for position 0, never matches it; it
     * is updated before the branch checks, even when no fragment ends up being swapped.
     */
    protected int lastPosition = -1;

    protected Fragment currentFragment; // 当前显示的Fragment

    private DYStatusView statusView;
    private View dropView;
    private ImageView menuView;

    public static AudioLiveListFragment newInstance() {
        return new AudioLiveListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation goes through the MvpFragment overload with this layout id rather than
        // inflating here.
        return onCreateView(inflater, container, null, R.layout.fragment_audio_live_list);
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initView() {
        // Looks up every view used later; the hot, near and menu views all use this fragment as
        // their click listener, and onClick tells them apart by id.
        contentContainer = (FrameLayout) mRootView.findViewById(R.id.content_container);
        thirdTitleContainer = (RelativeLayout) mRootView.findViewById(R.id.third_title_container);
        titleRecyclerView = (RecyclerView) mRootView.findViewById(R.id.title_recycler_view);
        hotNearContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_title_hot_near_container);
        hotTitle = (TextView) mRootView.findViewById(R.id.tv_title_hot);
        nearTitle = (TextView) mRootView.findViewById(R.id.tv_title_near);
        statusView = (DYStatusView) mRootView.findViewById(R.id.dy_status_view);
        dropView = mRootView.findViewById(R.id.drop_view);
        menuView = (ImageView) mRootView.findViewById(R.id.menu);

        hotTitle.setOnClickListener(this);
        nearTitle.setOnClickListener(this);
        menuView.setOnClickListener(this);
        statusView.setErrorListener(this);

        // The RecyclerView must already have a LinearLayoutManager from the layout, because it is
        // cast and used directly; horizontal orientation makes the title row scroll sideways.
        LinearLayoutManager manager = (LinearLayoutManager) titleRecyclerView.getLayoutManager();
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    protected String getPageClsName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu:
                // Passes the field titleList (wrapper models, not strings) together with the
                // placeholder tag id; the presenter decides what the popup will list.
                getPresenter().showTagSelection(titleList, secondLevelBean.getTagId());
                break;
            case R.id.tv_title_hot:
                getPresenter().selectHot(titleAdapter);
                break;
            case R.id.tv_title_near:
                getPresenter().selectNear(titleAdapter);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        if (statusView != null) {
            statusView.showLoadingView();
        }
    }

    @Override
    public void showError() {
        if (statusView != null) {
            statusView.showErrorView();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void hideLoading() {
        if (statusView != null) {
            statusView.dismissLoadindView();
        }
    }

    @Override
    public void onTitlesLoaded(List<WrapperModel> wrapperModels) {
        // Clears every status overlay before rebuilding, so a retry that succeeds also removes the
        // error view.
        if (statusView != null) {
            statusView.dismissLoadindView();
            statusView.dismissEmptyView();
            statusView.dismissErrorView();
        }

        // Clearing first keeps a reload from appending a second "全部" entry and duplicate titles
        // after the old ones.
        if (titleList != null && titleList.size() > 0) {
            titleList.clear();
        }

        // The "全部" entry reuses the placeholder's tag id and the same wrapper type 2 that each
        // loaded title gets below.
        WrapperModel wrapperModel = new WrapperModel(2, new MZThirdLevelBean(secondLevelBean.getTagId(), "全部"));
        titleList.add(wrapperModel);

        if (wrapperModels != null && wrapperModels.size() > 0) {
            for (int i = 0; i < wrapperModels.size(); i++) {
                MasterLog.debug("zxz", "三级标题 title=" + ((MZThirdLevelBean) wrapperModels.get(i).getObject()).getName());
                // Each loaded object is rewrapped with type 2 instead of keeping the incoming
                // wrapper, so every entry shares one type; the cast in the log line assumes each
                // object is an MZThirdLevelBean.
                WrapperModel wrapperModelTemp = new WrapperModel(2, wrapperModels.get(i).getObject());
                titleList.add(wrapperModelTemp);
            }
        }

        // 二级页的三级标题大于等于两个才显示
        if (wrapperModels != null && wrapperModels.size() >= 2 && thirdTitleContainer != null) {
            // Example: three loaded titles give a titleList of four and show the row; with one or
            // none the row keeps the visibility the layout gave it, so a lone "全部" never appears
            // as a row here.
            thirdTitleContainer.setVisibility(View.VISIBLE);
        }

        MasterLog.debug("zxz", "titleList size=" + titleList.size());

        // 默认显示热门
        if ("1".equals(secondLevelBean.getPushNearby())) {
            // Size 1 means no titles came back, only "全部"; with pushNearby "1" the hot/near bar
            // then stands in for the title row and hot is selected first.
            if (titleList.size() == 1) {
                // 只有“全部”标题时显示热门和附近
                MasterLog.debug("zxz", "-----------------------------");
                hotNearContainer.setVisibility(View.VISIBLE);
                getPresenter().selectHot(titleAdapter);

                // 内容向下偏移 44dp
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The new MATCH_PARENT params replace whatever the layout set on contentContainer,
                // so any other layout rules on it are dropped along with adding the top margin.
                params.setMargins(0, DYDensityUtils.dip2px(44.0F), 0, 0);
                contentContainer.setLayoutParams(params);
            }
        }

        // Data is set before switchFragment(0) reads titleList; index 0 always exists here because
        // "全部" was just added, so the first content is always the all-category fragment for the
        // current pageType.
        titleAdapter.setData(titleList);
        // switchFragment does not stop on an equal position, so a reload with lastPosition already
        // 0 still replaces the content fragment.
        switchFragment(0);
        titleAdapter.setSelectedPosition(0);
    }

    @Override
    public void showTitlePopup(List<String> titleList) {
        if (popupWindow == null) {
            // The popup and all its listeners are built once; later calls skip to the show step
            // below and only reload the text views, so texts are handed to the container only
            // here, at creation.
            View popupRoot = LayoutInflater.from(dropView.getContext()).inflate(R.layout.nf_view_window_mz_second_level_next, null);

            popupRoot.findViewById(R.id.up_icon).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                        }
                    });

            popupHot = (TextView) popupRoot.findViewById(R.id.tv_hot);
            popupNear = (TextView) popupRoot.findViewById(R.id.tv_near);
            // Hot starts selected to match pageType's initial value 1; onHotSelected and
            // onNearSelected keep these two in step with the header titles afterwards.
            popupHot.setSelected(true);
            popupNear.setSelected(false);

            popupHot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().selectHot(titleAdapter);

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            popupNear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().selectNear(titleAdapter);

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            // This local shadows the field of the same name and refers to the bar inside the
            // popup, not the header bar.
            RelativeLayout hotNearContainer = (RelativeLayout) popupRoot.findViewById(R.id.rl_hot_near_container);
            if ("1".equals(secondLevelBean.getPushNearby())) {
                hotNearContainer.setVisibility(View.VISIBLE);
            } else {
                hotNearContainer.setVisibility(View.GONE);
            }

            // FM页面不需要 热门、附近
            hotNearContainer.setVisibility(View.GONE);

            // A tap on the background view dismisses the popup, just as the up icon does.
            popupRoot.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            textContainer = new MZVariableLengthTextViewContainer(dropView.getContext());
            textContainer.setOnItemClickListener(new MZVariableLengthTextViewContainer.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Keeps the header row in step with the popup: the adapter highlight and the
                    // scroll follow the tapped index, which is also the titleList index used by
                    // switchFragment.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        titleAdapter.setSelectedPosition(position);
                        titleRecyclerView.smoothScrollToPosition(position);

                        if (lastPosition != position) {
                            // 只有这次点击位置和上次点击位置不同的时候才需要切换Fragment
                            switchFragment(position);
                        }
                    }
                }
            });
            if (titleAdapter != null) {
                // Here titleList is the method's List<String> parameter, which shadows the field;
                // the popup opens on the adapter's current selection, or on 0 before the adapter
                // exists.
                textContainer.setTexts(titleList, titleAdapter.getSelectedPosition());
            } else {
                textContainer.setTexts(titleList, 0);
            }
            // Measuring with 0, 0 means an unspecified size, so the container reports its full
            // natural height.
            textContainer.measure(0, 0);
            int containerHeight = textContainer.getMeasuredHeight();
            // Example: a text block measuring 300dp tall gets a 220dp scroll view and scrolls,
            // while one of 150dp gets exactly 150dp; the width is the screen width minus 28dp.
            int height = DYDensityUtils.dip2px(220.0F);
            ScrollView scrollView = (ScrollView) popupRoot.findViewById(live.gl.R.id.scrollView);
            scrollView.addView(textContainer, -1, -1);
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(DYWindowUtils.getScreenWidth() - DYDensityUtils.dip2px(28.0F),
                    (containerHeight <= height) ? containerHeight : height));

            // The true argument makes the window focusable; together with outside touch and a
            // background drawable, taps outside the popup dismiss it.
            popupWindow = new PopupWindow(popupRoot, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nf_game_fragment_transparent)));

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            popupWindow.setOutsideTouchable(true);
        }

        if (!popupWindow.isShowing()) {

            // Reloading before each show redraws the texts at the current position, which
            // onTitleItemClick may have changed while the popup was closed.
            textContainer.reloadTextViews();

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                // Android 7.0 上改用 showAtLocation 显示在 dropView 下方
                int[] loc = new int[2];
                dropView.getLocationInWindow(loc);
                // dropView's context must be an Activity, since it is cast to reach the window's
                // decor view; x is 0 and y is dropView's bottom edge in window coordinates.
                popupWindow.showAtLocation(((Activity) dropView.getContext())
                        .getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, (loc[1] + dropView.getHeight()));
            } else {
                popupWindow.showAsDropDown(dropView);
            }
        }
    }

    @Override
    public void onHotSelected() {
        // pageType takes effect only on the next switchFragment call; setting it here does not by
        // itself replace the current fragment.
        pageType = 1;
        if (popupHot != null) {
            popupHot.setSelected(true);
        }
        if (popupNear != null) {
            popupNear.setSelected(false);
        }

        if (hotTitle != null) {
            hotTitle.setSelected(true);
            // Fake bold on the paint marks the active title, and the other title is un-bolded, so
            // only one looks active at a time.
            hotTitle.getPaint().setFakeBoldText(true);
        }
        if (nearTitle != null) {
            nearTitle.setSelected(false);
            nearTitle.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    public void onNearSelected() {
        // Mirrors onHotSelected with every flag inverted; the value 2 makes switchFragment pick
        // the near fragment classes.
        pageType = 2;
        if (popupHot != null) {
            popupHot.setSelected(false);
        }
        if (popupNear != null) {
            popupNear.setSelected(true);
        }

        if (hotTitle != null) {
            hotTitle.setSelected(false);
            hotTitle.getPaint().setFakeBoldText(false);
        }
        if (nearTitle != null) {
            nearTitle.setSelected(true);
            nearTitle.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void switchFragment(int position) {
        MasterLog.debug("zxz", "position=" + position + " , currPageType=" + pageType);

        // This check only logs and the method carries on to replace the fragment, so callers that
        // want to skip an unchanged position compare lastPosition themselves, as onTitleItemClick
        // and the popup listener do.
        if (lastPosition == position) {
            MasterLog.debug("zxz", "lastPosition = position and return not change fragment");
        }

        // Without the placeholder bean nothing happens and lastPosition stays unchanged.
        if (secondLevelBean != null) {
            lastPosition = position;
            // Position 0 is the "全部" entry and gets a first-level fragment built from
            // firstLevelBean; any other position gets a third-level fragment for that entry's
            // bean. A pageType other than 1 or 2 leaves the content as it was.
            if (position == 0) {
                if (pageType == 1) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    currentFragment = MZFirstLevelFragment.newInstance(firstLevelBean);
                    transaction.replace(R.id.content_container, currentFragment);
                    transaction.commit();
                } else if (pageType == 2) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    currentFragment = MZFirstLevelNearFragment.newInstance(firstLevelBean);
                    transaction.replace(R.id.content_container, currentFragment);
                    transaction.commit();
                }
            } else {
                // An entry whose object is not an MZThirdLevelBean is skipped, even though
                // lastPosition already points to it; a position past the end of titleList throws
                // here.
                if (titleList.get(position).getObject() instanceof MZThirdLevelBean) {
                    MZThirdLevelBean bean = (MZThirdLevelBean) titleList.get(position).getObject();

                    if (pageType == 1) {
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        currentFragment = MZThirdLevelFragment.newInstance(secondLevelBean, bean);
                        transaction.replace(R.id.content_container, currentFragment);
                        transaction.commit();
                    } else if (pageType == 2) {
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        currentFragment = MZThirdLevelNearFragment.newInstance(secondLevelBean, bean);
                        transaction.replace(R.id.content_container, currentFragment);
                        transaction.commit();
                    }
                }
            }
        }
    }

    @Override
    public void initTitleAdapter(String type) {
        // Placeholder with tag id "0"; its pushNearby value decides whether onTitlesLoaded and the
        // popup show the hot/near bar.
        secondLevelBean = new MZSecondLevelBean("0", "", "", false);

        // The type argument is carried by the first-level bean used for the position-0 fragment,
        // and both beans are flagged as audio FM pages.
        firstLevelBean = new MZFirstLevelBean("0", type, "");
        firstLevelBean.setAudioFmPage(true);
        secondLevelBean.setAudioFmPage(true);
        // The fragment is passed as the adapter's click callback, so taps in the title row arrive
        // in onTitleItemClick.
        titleAdapter = new MZThirdTitleAdapter(this, secondLevelBean, null);
        titleRecyclerView.setAdapter(titleAdapter);
    }

    @Override
    public void onRetryClick() {
        // An offline retry stops at a toast and leaves the error view in place; only with a
        // network available does the presenter load again.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
            return;
        }

        getPresenter().loadChannels();
    }

    @Override
    public void onTitleItemClick(int position) {
        // Keeps the popup's highlighted text in step with the row once the popup has been built;
        // before that there is nothing to update.
        if (textContainer != null) {
            textContainer.setmCurrentPosition(position);
            textContainer.reloadTextViews();
        }

        if (lastPosition != position) {
            // 只有这次点击位置和上次点击位置不同的时候才需要切换Fragment
            switchFragment(position);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        getPresenter().loadChannels();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Reloads on later visits only if titles never arrived, so a fragment that already has
        // titles keeps its current content.
        if (titleAdapter == null || titleAdapter.getData().isEmpty()) {
            getPresenter().loadChannels();
        }
    }

    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {

        private int itemSpacing = (int) getResources().getDimension(R.dimen.nf_dp_5);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Half the spacing on each side puts a full nf_dp_5 gap between neighbouring items and
            // half of it at the two ends of the row.
            outRect.set(itemSpacing / 2, 0, itemSpacing / 2, 0);
        }
    }

}
