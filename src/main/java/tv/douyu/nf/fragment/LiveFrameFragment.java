/*
 * A fragment for one live column that shows the column's categories as a horizontal title strip
 * and hosts a child fragment listing the whole column below it. A presenter, bound in onAttach,
 * loads categories when the fragment becomes visible and calls back through the contract methods
 * for loading, failure and showCategories. Taps on the strip or on the drop-down popup from the
 * menu button both go through openCategory by list position, opening a secondary activity, a web
 * page or a player. It also decides whether the column is a mobile-game or voice category, posts
 * that on EventBus, and starts a quick broadcast when a relaunch event arrives.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.Game;
import com.dy.live.common.MobileGameLiveLauncher;
import com.dy.live.common.VoiceLiveLauncher;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.framework.plugin.DYPluginManager;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.misc.helper.FastLiveHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.FragmentVisibleUtil;
import tv.douyu.nf.Contract.LiveFrameContract;
import tv.douyu.nf.activity.LiveSecondaryActivity;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.bean.CategoryWrapData;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.core.bean.SpecialCategory;
import tv.douyu.nf.core.repository.LiveColumnRepository;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.ReLaunchMobileGameLiveEvent;
import tv.douyu.view.eventbus.StartLiveShowEvent;
import tv.douyu.view.view.MZVariableLengthTextViewContainer;

/**
 * Acts as the presenter's view and as an app bar offset listener whose offsets are passed on to
 * the child fragment.
 */
public class LiveFrameFragment extends BindFragment implements AppBarLayout.OnOffsetChangedListener, LiveFrameContract.View {

    private static final String TAG = "LiveFrameFragment";

    /**
     * Argument key under which newInstance stores the Column; onAttach and onVisibleChanged read
     * it back.
     */
    private static final String COLUMN_KEY = "column";

    @InjectView(R.id.second_title_container)
    protected RelativeLayout titleContainer;
    @InjectView(R.id.title_recycle_view)
    protected RecyclerView titleRecycleView;

    @InjectView(com.evmeto.bridge.R.id.loading)
    View loading;

    @InjectView(R.id.load_failed)
    View loadFailed;

    @InjectView(R.id.error_message)
    TextView errorMessage;
    @InjectView(R.id.more)
    TextView more;
    @InjectView(R.id.retry)
    TextView retry;

    @InjectView(com.evmeto.bridge.R.id.content)
    View contentLayout;
    /**
     * Created in initViews and set to null in onDestroyView; showCategories and hasCategories
     * treat null as "no view to fill".
     */
    private SecondLevelCategoryAdapter adapter;
    /**
     * Last list passed to showCategories; the popup labels and popup clicks index into it, so its
     * order must match the adapter's.
     */
    private List<CategoryWrapData> categories;

    @InjectView(R.id.offset_view)
    View offsetView;

    @InjectView(R.id.empty_view_error_tip_tv)
    public TextView mErrorTipTv;
    /**
     * Connectivity recorded by the last showFailView; errorMore uses it to choose between the
     * diagnosis and the help page.
     */
    private boolean networkAvailable = true;

    @InjectView(R.id.drop_view)
    View dropView;

    protected PopupWindow popupWindow;

    protected MZVariableLengthTextViewContainer popupContainer;
    private Column column;

    /**
     * 0 selects the mobile-game launcher and 1 the voice launcher in startFastLive; set by
     * startLiveShow.
     */
    private int liveType;

    /**
     * Stores the column in the fragment arguments, which Android keeps across recreation, rather
     * than in a field.
     */
    public static LiveFrameFragment newInstance(Column column) {
        LiveFrameFragment liveSecondLevelCategoryFrameFragment = new LiveFrameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(COLUMN_KEY, column);
        liveSecondLevelCategoryFrameFragment.setArguments(bundle);
        return liveSecondLevelCategoryFrameFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_frame;
    }

    @Override
    protected void initViews() {
        categories = new ArrayList<>();
        EventBus.getDefault().register(this);
        ((LinearLayoutManager) titleRecycleView.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter starts with no data; showCategories fills it later.
        adapter = new SecondLevelCategoryAdapter(null);
        adapter.setOnItemListener(new SecondLevelCategoryAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position, BaseViewHolder holder, CategoryWrapData data) {
                openCategory(position, data);
            }
        });
        titleRecycleView.setAdapter(adapter);
        // Loading and failure views are hidden here only when the adapter already reports items.
        if (hasCategories()) {
            hideLoading();
            hideFailView();
        }
    }

    /**
     * Special entries (type 2) open their link; others go through launchCategory.
     */
    private void openCategory(int position, CategoryWrapData data) {
        if (data.getCategoryType() == 2) {
            launchSpecialCategory(data);
        } else {
            launchCategory(position, data);
        }
    }

    /**
     * Reports the click with category id, tag id and a 1-based position (adapter position 0 is
     * sent as "1") before launching; the report is sent even when the fragment is detached and
     * nothing opens.
     */
    private void launchCategory(int position, CategoryWrapData data) {
        Game categoryData = (Game) data.getCategoryData();
        PointManager.getInstance().report("click_cate_tag|page_live",
                DotUtil.toJsonPairs("cid", categoryData.getCate_id(), "tid", categoryData.getTag_id(), "pos", String.valueOf(position + 1)));
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LiveSecondaryActivity.launch(activity, categoryData);
        }
    }

    /**
     * H5 links open a web page titled with the entry name; live-room links open the audio player
     * for room type "1", and for room type "0" the mobile player when is_vertical is "1", else the
     * normal player. Other room types do nothing, and other link types are only logged.
     */
    private void launchSpecialCategory(CategoryWrapData data) {
        SpecialCategory categoryData = (SpecialCategory) data.getCategoryData();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (TextUtils.equals(categoryData.getType(), SpecialCategory.LINK_TYPE_H5)) {
                H5WebActivity.start(activity, categoryData.getName(), categoryData.getLink());
            } else if (TextUtils.equals(categoryData.getType(), SpecialCategory.LINK_TYPE_LIVE_ROOM)) {
                if (TextUtils.equals(categoryData.getRoomType(), "1")) {
                    AudioPlayerActivity.show(activity, categoryData.getLink());
                } else if (TextUtils.equals(categoryData.getRoomType(), "0")) {
                    if (TextUtils.equals("1", categoryData.getIs_vertical())) {
                        MobilePlayerActivity.show(activity, categoryData.getLink(), categoryData.getRoom_src());
                    } else {
                        PlayerActivity.show(activity, categoryData.getLink());
                    }
                }
            } else {
                MasterLog.info(TAG, "invalid special category:" + categoryData.getType());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        adapter = null;
    }

    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Half of this spacing goes on each side of an item, so neighbours sit one full spacing
         * apart; for example 10px gives 5px left and 5px right, and integer halving drops a pixel
         * when the value is odd.
         */
        private int spacing = (int) getResources().getDimension(R.dimen.nf_dp_5);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.set(spacing / 2, 0, spacing / 2, 0);
        }
    }

    /**
     * One presenter per fragment instance: bound to this view in onAttach and released in
     * onDetach.
     */
    private LiveFrameContract.Presenter presenter = new LiveFrameContract.Presenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fresh repository is built from the attaching context on each attach, before bindView
        // lets the presenter call back.
        presenter.setRepository(new LiveColumnRepository(context));
        presenter.bindView(this);
        // Only fills column when it is still null, so a column already held survives re-attach.
        if (getArguments() != null && column == null) {
            column = getArguments().getParcelable(COLUMN_KEY);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with bindView in onAttach so the presenter stops calling back into a detached
        // fragment.
        presenter.onDestroy();
    }

    /**
     * True only when the adapter exists and holds at least one item; this guard keeps categories
     * from being reloaded once shown.
     */
    private boolean hasCategories() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            if (categories != null && categories.size() == 0 && categories != null) {
                categories.clear();
            }
            if (getArguments() != null && column == null) {
                column = getArguments().getParcelable(COLUMN_KEY);
            }
            if (FragmentVisibleUtil.isFragmentVisible(this)) {
                startLiveShow();
            }

        }
        if (visible && !hasCategories() && column != null) {
            if (!TextUtils.isEmpty(column.getShort_name()))
                presenter.loadCategories(column);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void showCategories(List<CategoryWrapData> categories) {
        if (adapter == null) {
            return;
        }
        int size = categories.size();
        if (categories != null && !categories.isEmpty() && size > 1) {
            titleContainer.setVisibility(View.VISIBLE);
        } else {
            titleContainer.setVisibility(View.GONE);
        }
        if (size >= 0) {
            contentLayout.setVisibility(View.VISIBLE);
            this.categories = categories;
            adapter.setData(categories);
            showChildFragment(column);
        }

    }

    private Fragment childFragment;

    /**
     * Builds a Game that stands for the whole column (tag id equal to the column's cate id) and
     * picks the child type from push_nearby: "1" gives LiveColumnChildFragment, anything else
     * LiveThirdLevelFragment. commitNowAllowingStateLoss runs the replace at once and does not
     * throw after state is saved, and each call replaces the previous child, so childFragment
     * always refers to the one shown.
     */
    private void showChildFragment(Column column) {
        Game game = new Game();
        game.setTag_name("全部");
        game.setTag_id(column.getCate_id());
        game.setCate_id(column.getCate_id());
        game.setPush_nearby(column.getPush_nearby());

        boolean isNearType = TextUtils.equals(game.getPush_nearby(), "1");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        childFragment = null;
        if (isNearType) {
            childFragment = LiveColumnChildFragment.newInstance(game, 8, column.getShort_name());
            transaction.replace(R.id.fragment_layout, childFragment).commitNowAllowingStateLoss();
        } else {
            childFragment = LiveThirdLevelFragment.newInstance(game, 8, column.getShort_name());
            transaction.replace(R.id.fragment_layout, childFragment).commitNowAllowingStateLoss();
        }
    }

    /**
     * Uses a single item type and one title layout; a click on an item reports the position and
     * data it was bound with.
     */
    private static class SecondLevelCategoryAdapter extends BaseAdapter<CategoryWrapData> {

        interface OnItemListener {
            void onItemClick(int position, BaseViewHolder holder, CategoryWrapData data);
        }

        private OnItemListener listener;

        public SecondLevelCategoryAdapter(List<CategoryWrapData> data) {
            super(R.layout.nf_view_mz_third_title, data);
        }

        @Override
        protected void onHolderCreated(BaseViewHolder holder, int position) {

        }

        @Override
        protected int getItemType(int position) {
            return 0;
        }

        @Override
        protected void convert(final int position, final BaseViewHolder holder, final CategoryWrapData data) {
            TextView textView = (TextView) holder.getView(R.id.title_text);
            textView.setText(getCategoryName(data));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, holder, data);
                    }
                }
            });
        }

        public void setOnItemListener(OnItemListener listener) {
            this.listener = listener;
        }

        /**
         * Type 2 entries are SpecialCategory and use their name; all others are cast to Game and
         * use the tag name, the same rule showPopWindow uses for its labels.
         */
        private String getCategoryName(CategoryWrapData wrapData) {
            return wrapData.getCategoryType() == 2 ?
                    ((SpecialCategory) wrapData.getCategoryData()).getName() :
                    ((Game) wrapData.getCategoryData()).getTag_name();
        }
    }

    @Override
    public void showLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailView(String msg) {
        if (loadFailed != null) {
            loadFailed.setVisibility(View.VISIBLE);
            networkAvailable = NetUtil.isConnected(loadFailed.getContext());
            if (mErrorTipTv != null) {
                mErrorTipTv.setText(networkAvailable ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
            }
            if (more != null) {
                more.setText(networkAvailable ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
            }

        }
    }

    @Override
    public void hideFailView() {
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
    }

    @Override
    public Context nfGetContext() {
        return getActivity();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (childFragment != null && childFragment instanceof AppBarLayout.OnOffsetChangedListener) {
            ((AppBarLayout.OnOffsetChangedListener) childFragment).onOffsetChanged(appBarLayout, verticalOffset);
        }
    }

    /**
     * Only a first category of type 1 supplies the launch bundle: its tag id becomes cId, its tag
     * name is passed, and tId is fixed at "-1"; any other first entry leaves the bundle null. The
     * adapter must exist, which holds while the EventBus registration that delivers the relaunch
     * event is active.
     */
    public void startFastLive() {
        String tId = null;
        String cId = null;
        List<CategoryWrapData> data = adapter.getData();
        MobileGameLiveLauncher.FastLiveBundle bundle = null;
        if (data != null && data.size() > 0) {
            if (data != null && data.get(0) != null) {
                int categoryType = data.get(0).getCategoryType();
                if (categoryType == 1) {
                    Game game = (Game) data.get(0).getCategoryData();
                    cId = game.getTag_id();
                    String tName = game.getTag_name();
                    tId = "-1";
                    bundle = new MobileGameLiveLauncher.FastLiveBundle(cId, tName, tId, "");
                }
            }
        }
        if (liveType == 0) {
            MobileGameLiveLauncher launcher = new MobileGameLiveLauncher(MobileGameLiveLauncher.FromType.COMMON, bundle);
            launcher.launch(getActivity());
        } else {
            //语音直播打开
            new VoiceLiveLauncher().launch(getActivity());
        }
        MasterLog.info("xiaoming-", "\n【一键开播-直播tab】" + "二级分类id：: " + cId);
        MasterLog.info("xiaoming-", "\n【一键开播-直播tab】" + "三级分类id：: " + tId);
    }

    @OnClick(R.id.more)
    public void errorMore() {
        Bundle b = new Bundle();
        b.putString("pluginState", DYPluginManager.getInstance().isPluginDisabledByName("nettool")
                ? "1" : "0");
        HybridActivity.start(getContext(), networkAvailable ? "/#/nav/n4/network-diagnosis" :
                "/#/nav/n4/network-anomaly-help", b);
    }

    @OnClick(R.id.retry)
    public void retry() {
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
        } else {
            if (categories != null && categories.size() == 0 && categories != null) {
                categories.clear();
            }
            if (!hasCategories() && column != null) {
                if (!TextUtils.isEmpty(column.getShort_name()))
                    presenter.loadCategories(column);
            }
        }
    }

    boolean isInitialized = true;

    @OnClick(R.id.menu)
    void showPopWindow() {
        if (categories == null || categories.size() == 0) {
            MasterLog.debug(TAG, "adapterInstance is not MZSecondPageAdapter so return and do nothing");
            return;
        }
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            CategoryWrapData wrapData = categories.get(i);
            if (wrapData.getCategoryType() == 2) {
                items.add(((SpecialCategory) wrapData.getCategoryData()).getName());
            } else {
                items.add(((Game) wrapData.getCategoryData()).getTag_name());
            }
        }
        if (popupWindow == null) {
            // Both the up arrow and the background area close the popup.
            View containerView = LayoutInflater.from(dropView.getContext()).inflate(R.layout.nf_view_window_mz_second_level_next, null);

            containerView.findViewById(R.id.up_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            containerView.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            popupContainer = new MZVariableLengthTextViewContainer(dropView.getContext());
            popupContainer.setOnItemClickListener(new MZVariableLengthTextViewContainer.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Dismisses first, then opens the category at the same index as the tapped
                    // label.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        openCategory(position, categories.get(position));
                    }
                }
            });
            popupContainer.setShouldHighlight(false);

            if (adapter != null) {
                popupContainer.setTexts(items, 0);
            }
            // Measuring with unspecified specs gives the container's natural height; the scroll
            // view is capped at 220dp and sized to the screen width minus 28dp, so 300dp of labels
            // scroll inside 220dp while 150dp of labels show at 150dp.
            popupContainer.measure(0, 0);
            int measuredHeight = popupContainer.getMeasuredHeight();
            int maxHeight = DYDensityUtils.dip2px(220);
            ScrollView scrollView = (ScrollView) containerView.findViewById(live.gl.R.id.scrollView);
            scrollView.addView(popupContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DYWindowUtils.getScreenWidth() - DYDensityUtils.dip2px(28), measuredHeight <= maxHeight ? measuredHeight : maxHeight);
            scrollView.setLayoutParams(params);
            // Focusable, outside-touchable and given a background drawable, so taps outside close
            // the popup.
            popupWindow = new PopupWindow(containerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nf_game_fragment_transparent)));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            popupWindow.setOutsideTouchable(true);
        }
        // A tap while the popup is already open changes nothing.
        if (!popupWindow.isShowing()) {
            popupContainer.setTexts(items, 0);

            // On API 24 only, the popup is placed by window coordinates at x 0 and y equal to
            // dropView's top plus its height; a top of 200px and a height of 48px give y 248.
            // Other versions anchor it with showAsDropDown.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] locations = new int[2];
                dropView.getLocationInWindow(locations);
                popupWindow.showAtLocation(((Activity) dropView.getContext()).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, locations[1] + dropView.getHeight());
            } else {
                popupWindow.showAsDropDown(dropView);
            }
        }
    }

    /**
     * Mobile-game categories set liveType 0 and post at once; otherwise the voice check runs
     * through a callback, setting 1 only for a voice category, so a non-voice result keeps the
     * previous liveType. column must be non-null here.
     */
    public void startLiveShow() {
        if (FastLiveHelper.isMgliveCategory(column.getCate_id(), null, null)) {
            liveType = 0;
            EventBus.getDefault().post(new StartLiveShowEvent(liveType, true));
        } else {
            FastLiveHelper.checkCate2Listed(column.getCate_id(), new FastLiveHelper.OnAudioListener() {
                @Override
                public void onResult(boolean isVoiceCategory) {
                    if (isVoiceCategory) {
                        liveType = 1;
                    }
                    EventBus.getDefault().post(new StartLiveShowEvent(liveType, isVoiceCategory));
                }
            });
        }
    }

    /**
     * EventBus delivers events to this on the main thread, and only while registered between
     * initViews and onDestroyView.
     */
    public void onEventMainThread(ReLaunchMobileGameLiveEvent event) {
        startFastLive();
    }
}
