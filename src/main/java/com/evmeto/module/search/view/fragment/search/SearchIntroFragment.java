/*
 * Builds the search intro screen: on creation it inflates the header layout, fills the history
 * tags from a comma-separated string kept in shared preferences, and requests today's hot terms,
 * styling the first three differently. Tag clicks are passed to the host activity through
 * IntroActionListener, which onAttach takes from the activity. requestYubaHotSearch starts a chain
 * of requests: the yuba result, then the rec favor rows, then an ad once the rec favor request
 * completes. Rec favor rows are each reported once as they scroll into view. Async callbacks check
 * getContext() and stop when the fragment is no longer attached.
 */
package com.evmeto.module.search.view.fragment.search;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.SoraFragment;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.provider.callback.ADCallback;
import com.evmeto.module.search.MSearchAPIHelper;
import com.evmeto.module.search.R;
import com.evmeto.module.search.model.bean.SearchRecFavorBean;
import com.evmeto.module.search.model.bean.SearchTodayHotBean;
import com.evmeto.module.search.model.bean.SearchYubaHotSearchBean;
import com.evmeto.module.search.view.SearchRecFavorLayout;
import com.evmeto.module.search.view.SearchYubaHotSearchLayout;
import com.evmeto.module.search.view.tagview.OnTagClickListener;
import com.evmeto.module.search.view.tagview.Tag;
import com.evmeto.module.search.view.tagview.TagView;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.view.view.CustomImageView;

/**
 * @description: 搜索页面简介
 **/

public class SearchIntroFragment extends SoraFragment {

    /**
     * View references looked up from mRootView in initView.
     */
    ScrollView scrollView;
    LinearLayout hotSearchTitleLayout;  // 热搜标题
    TagView hotSearchTags;   // 今日热搜
    TagView searchHistoryTags; // 搜索历史
    CustomImageView advertiseImage;  // 广告
    CustomImageView adLabelImage;
    LinearLayout searchHistoryLayout, yubaLayout, recFavorLayout, recFavorContainer;

    /**
     * Host activity cast in onAttach; stays null when the activity does not implement the
     * interface, and the hot tag click checks for that.
     */
    private IntroActionListener actionListener;
    /**
     * Rec favor rows not yet reported as shown, kept in top-to-bottom order; the scroll listener
     * removes each row once it reports it.
     */
    private List<SearchRecFavorLayout> visibleRecFavorLayouts = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base-class overload inflates search_intro_header into mRootView; initData runs after
        // it because loading history and hot tags writes into views held under mRootView.
        onCreateView(inflater, container, null, R.layout.search_intro_header);
        initData();
        return mRootView;
    }

    @Override
    protected void initView() {
        super.initView();
        scrollView = mRootView.findViewById(R.id.search_scroll_view);
        hotSearchTitleLayout = mRootView.findViewById(R.id.fl_hot_search_title);
        hotSearchTags = mRootView.findViewById(R.id.tagview_hot_search);
        recFavorContainer = mRootView.findViewById(R.id.you_may_also_like_container);
        recFavorLayout = mRootView.findViewById(R.id.you_may_also_like_layout);
        yubaLayout = mRootView.findViewById(R.id.layout_search_yuba);
        searchHistoryTags = mRootView.findViewById(R.id.tagview_search_history);
        searchHistoryLayout = mRootView.findViewById(R.id.ll_search_history);
        advertiseImage = mRootView.findViewById(R.id.advertise_img);
        adLabelImage = mRootView.findViewById(R.id.ad_label);
    }


    @Override
    public void onAttach(Activity activity) {
        try {
            actionListener = (IntroActionListener) activity;
        } catch (ClassCastException e) {
            // The cast failure is only logged, so attaching still succeeds with a null listener.
            MasterLog.info("activity must implement IntroActionListener");
        }
        super.onAttach(activity);
    }

    @Override
    protected String getPageClsName() {
        return "";
    }

    /**
     * 从sp 中读取历史记录数据
     */
    public void loadSearchHistory() {
        // Public, so it may be called while the fragment is detached; isAdded keeps getActivity()
        // from being null below.
        if (isAdded()) {
            SharedPreferences sp = getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE);
            String history = sp.getString("search_history", "");
            if (TextUtils.isEmpty(history)) {  // 为空直接隐藏历史区域，不展示
                searchHistoryLayout.setVisibility(View.GONE);
            } else {
                searchHistoryLayout.setVisibility(View.VISIBLE);
                // Empty entries are dropped at the next check, e.g. "a,,b" splits to ["a","","b"]
                // and yields two tags.
                String[] arr = history.split(",");

                List<Tag> tags = new ArrayList<>();
                for (int i = 0; i < arr.length; i++) {
                    if (!TextUtils.isEmpty(arr[i])) {
                        Tag tag = new Tag(arr[i]);
                        tag.textColor = getResources().getColor(R.color.fc_02);
                        tag.background = getResources().getDrawable(R.drawable.search_rect_rounded_left_right_arc);
                        tags.add(tag);
                    }
                }
                // Old tags are removed first so reloading the history does not duplicate them.
                searchHistoryTags.removeAllTags();
                searchHistoryTags.addTags(tags);
                searchHistoryTags.setOnTagClickListener(new OnTagClickListener() {
                    @Override
                    public void onTagClick(final int position, Tag tag) {
                        String searchKey = tag.text;
                        actionListener.onTagClick(searchKey, position);
                    }
                });
                // The clear button listener is only set when history exists, since otherwise the
                // whole section is hidden.
                mRootView.findViewById(R.id.tv_clear_search).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 直接删除sp 中的历史搜索信息
                        clearSearchHistory();
                    }
                });

            }
        }
    }

    /**
     * History is read synchronously from preferences, while today's hot terms arrive later through
     * a callback.
     */
    private void initData() {
        loadSearchHistory();
        requestTodayHotSearch();
    }


    /**
     * 请求今日热搜数据
     */
    private void requestTodayHotSearch() {
        IModuleUserProvider iModuleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // The router may return null; then no request is made and the hot section keeps its layout
        // visibility.
        if (iModuleUserProvider != null) {

            MSearchAPIHelper.getTodayHot(iModuleUserProvider.getUserParams(), new DefaultListCallback<SearchTodayHotBean>() {
                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onSuccess(List<SearchTodayHotBean> data) {
                    onTodayHotLoaded(data);
                }

                @Override
                public void onError(Call call, Exception e) {
                }

            });
        }
    }

    /**
     * 今日热搜数据加载回调
     */
    private void onTodayHotLoaded(final List<SearchTodayHotBean> searchTodayHotList) {
        bindTodayHotTags(searchTodayHotList);
    }

    private void bindTodayHotTags(final List<SearchTodayHotBean> searchTodayHotList) {
        // The response may arrive after the fragment detached; getResources() below would then
        // fail.
        if (getContext() == null) {
            return;
        }
        // Returns before the title is shown, so an empty result leaves the hot section as the
        // layout set it.
        if (searchTodayHotList == null || searchTodayHotList.isEmpty()) {
            return;
        }
        hotSearchTitleLayout.setVisibility(View.VISIBLE);
        List<Tag> tags = new ArrayList<>(); // 用来直接添加到标签内
        for (int i = 0; i < searchTodayHotList.size(); i++) {
            // 在绑定数据的时候就知道前三名 是热搜
            Tag tag = new Tag(searchTodayHotList.get(i).kw);
            // Index decides the style: with five terms, indexes 0 to 2 get fc_09 and the light
            // background, 3 and 4 get fc_02 and the plain background.
            if (i < 3) {
                tag.textColor = getResources().getColor(R.color.fc_09);
                tag.background = getResources().getDrawable(R.drawable.search_light_rect_rounded_left_right_arc);
            } else {
                // 普通热搜，选用普通背景
                tag.textColor = getResources().getColor(R.color.fc_02);
                tag.background = getResources().getDrawable(R.drawable.search_rect_rounded_left_right_arc);
            }
            tags.add(tag);
        }
        // Unlike the history tags, nothing is removed first, so each call appends to the existing
        // hot tags.
        hotSearchTags.addTags(tags);
        hotSearchTags.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(int position, Tag tag) {
                // Checks position and listener before handing the host the full bean at that
                // index, not just the tag text.
                if (position >= 0 && position <= searchTodayHotList.size() && actionListener != null) {
                    actionListener.onHotSearchClick(searchTodayHotList.get(position), position);
                }
            }
        });
    }

    /**
     * 猜你喜欢
     */
    private void requestRecFavor() {
        MSearchAPIHelper.getRecFavor(DYRouter.getInstance().navigation(IModuleUserProvider.class).getUserParams(), new DefaultListCallback<SearchRecFavorBean>() {
            @Override
            public void onComplete() {
                // Skips the ad once detached, because loadAd uses getActivity() and the ad views.
                if (getContext() == null) {
                    return;
                }
                // The ad is requested after the rec favor request completes, so it follows the rec
                // favor rows.
                loadAd();
            }

            @Override
            public void onSuccess(List<SearchRecFavorBean> data) {
                showRecFavor(data);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    /**
     * 展示猜你喜欢数据
     */
    private void showRecFavor(List<SearchRecFavorBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        recFavorLayout.setVisibility(View.VISIBLE);

        // Dividers go only between rows: three beans give row, divider, row, divider, row.
        for (int i = 0; i < data.size(); i++) {
            SearchRecFavorLayout layout = createRecFavorLayout(recFavorContainer, data.get(i), i);
            if (i != data.size() - 1) {
                addDivider(recFavorContainer);
            }
            visibleRecFavorLayouts.add(layout);
        }

        //注册scrollView滚动事件
        registerScrollReport();
    }

    /**
     * 分割线
     */
    private void addDivider(ViewGroup container) {
        View view = new View(getContext());
        // A one-pixel-high line across the full container width.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundResource(R.color.background_new);
        container.addView(view);
    }

    /**
     * 注册 猜你喜欢 的曝光
     */
    private void registerScrollReport() {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // getHitRect fills rect with the scroll view's bounds, then each
                // getLocalVisibleRect call overwrites it with that row's visible part and returns
                // whether any of the row is visible.
                Rect rect = new Rect();
                scrollView.getHitRect(rect);
                Iterator<SearchRecFavorLayout> iterator = visibleRecFavorLayouts.iterator();
                while (iterator.hasNext()) {
                    SearchRecFavorLayout layout = iterator.next();
                    if (layout.getLocalVisibleRect(rect)) {
                        layout.reportShow();
                        iterator.remove();
                    }else {
                        // Rows are in screen order, so the first row not visible ends the scan;
                        // once all rows have been reported the list is empty and the listener does
                        // nothing.
                        break;
                    }
                }
            }
        });
    }

    /**
     * clear search history
     */
    public void clearSearchHistory() {
        // The click is reported before the stored history is wiped.
        PointManager.getInstance().sendDot("click_search_clear|page_search");
        // commit writes synchronously, so a following loadSearchHistory reads the empty string and
        // hides the section.
        getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE)
                .edit().putString("search_history", "").commit();
        searchHistoryTags.removeAllTags();
        searchHistoryLayout.setVisibility(View.GONE);
    }


    /**
     * @param recFavorBean 展示的数据
     * @param index        第n个bean
     */
    private SearchRecFavorLayout createRecFavorLayout(ViewGroup container, SearchRecFavorBean recFavorBean, int index) {
        SearchRecFavorLayout recFavorLayout = new SearchRecFavorLayout(getContext());
        // Passes the fragment root's current width, which is zero if the view has not been laid
        // out yet.
        recFavorLayout.setData(recFavorBean, index, getView().getWidth());
        container.addView(recFavorLayout);
        return recFavorLayout;
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // The callback either shows the ad image, and a label when requested, or hides both views
        // on failure.
        DYRouter.getInstance().navigation(IModuleAppProvider.class).loadAdImage(getActivity(), new String[]{"800031"}, "0", advertiseImage, new ADCallback() {
            @Override
            public void onAdLoaded(ADCallback.ADBean adBean) {
                super.onAdLoaded(adBean);
                if (getContext() == null) {
                    return;
                }
                advertiseImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(advertiseImage, adBean.imageUrl);
                // Only a showLabel of exactly 1 shows the label; any other value hides it, so a
                // label from an earlier load does not stay visible.
                if (adBean.showLabel == 1) {
                    adLabelImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(adLabelImage, adBean.labelUrl);
                } else {
                    adLabelImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdFailed() {
                super.onAdFailed();
                // Without this check a failure after detach would still touch the ad views.
                if (getContext() == null) {
                    return;
                }
                advertiseImage.setVisibility(View.GONE);
                adLabelImage.setVisibility(View.GONE);
            }
        });

    }

    private void requestYubaHotSearch() {
        MSearchAPIHelper.getHotSearch(new DefaultListCallback<SearchYubaHotSearchBean>() {
            @Override
            public void onSuccess(List<SearchYubaHotSearchBean> data) {
                if (getContext() == null) {
                    return;
                }
                //仅在正好5个时展示
                if (data != null && data.size() == 5) {
                    yubaLayout.setVisibility(View.VISIBLE);
                    ((SearchYubaHotSearchLayout) yubaLayout.findViewById(R.id.search_yuba_hot_search)).setData(data);
                }
                // Called on success and on error, so the rec favor rows and ad follow in both
                // cases; only the detached return above stops the chain.
                requestRecFavor();
            }

            @Override
            public void onError(Call call, Exception e) {
                requestRecFavor();
            }
        });
    }


    /**
     * Implemented by the host activity; onAttach casts the activity to it.
     */
    public interface IntroActionListener {
        /**
         * tag 点击事件
         *
         * @param tagText  tag 绘制的文案，作为本次search key
         * @param position tag 在列表中的位置
         */
        void onTagClick(String tagText, int position);

        /**
         * 热搜 点击事件
         *
         * @param searchTodayHot 服务器返回的 代表含义更加丰富的 today hot obj
         * @param position       列表中的位置
         */
        void onHotSearchClick(SearchTodayHotBean searchTodayHot, int position);

    }
}
