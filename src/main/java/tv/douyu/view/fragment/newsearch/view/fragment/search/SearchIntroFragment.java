/*
 * Builds the search intro screen: when its view is created it shows the saved search history as
 * tags and requests today's hot keywords, which it then shows as a second tag list. Search history
 * is kept in the private SharedPreferences file "search_history" as one comma-separated string
 * under the same key; onBecameVisible reads it and onBecameInvisible empties it. Tag taps go to
 * the hosting Activity through IntroActionListener, which onAttach captures. loadAdvertise fills
 * an image view and its label from the first advert AdvertiseManager returns, and hides both when
 * there is nothing to show.
 */
package tv.douyu.view.fragment.newsearch.view.fragment.search;

import air.tv.douyu.comics.R;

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
import com.evmeto.module.base.SoraFragment;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.UserInfoManger;
import com.evmeto.module.base.model.AdvertiseBean;
import tv.douyu.view.fragment.newsearch.MSearchAPIHelper;
import com.evmeto.module.search.model.bean.SearchRecFavorBean;
import com.evmeto.module.search.model.bean.SearchTodayHotBean;
import tv.douyu.view.fragment.newsearch.view.SearchRecFavorLayout;
import com.evmeto.module.search.view.tagview.OnTagClickListener;
import com.evmeto.module.search.view.tagview.Tag;
import com.evmeto.module.search.view.tagview.TagView;
import tv.douyu.view.view.CustomImageView;

public class SearchIntroFragment extends SoraFragment {
    /**
     * Host Activity, cast in onAttach; it stays null when the Activity does not implement
     * IntroActionListener, and the hot-tag click handler checks for that.
     */
    private IntroActionListener actionListener;
    ScrollView scrollView;
    LinearLayout hotSearchTitleLayout;
    LinearLayout youMayAlsoLikeContainer;
    LinearLayout youMayAlsoLikeLayout;
    LinearLayout yubaLayout;
    LinearLayout searchHistoryLayout;
    CustomImageView advertiseImage;
    CustomImageView adLabel;
    TagView searchHistoryTags;
    TagView hotSearchTags;
    private List<SearchRecFavorLayout> favorLayouts = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // History and hot-tag loading run here, once per view creation, right after the layout is
        // created, because both write into views found under mRootView.
        createView(inflater, container, null, R.layout.search_intro_header);
        getSafePageName();
        return mRootView;
    }

    @Override
    protected void initView() {
        super.initView();
        // Every view the other methods touch is looked up here, and none is null-checked later, so
        // the layout must contain each of these ids.
        scrollView = (ScrollView) mRootView.findViewById(R.id.search_scroll_view);
        hotSearchTitleLayout = (LinearLayout) mRootView.findViewById(R.id.fl_hot_search_title);
        hotSearchTags = (TagView)mRootView.findViewById(R.id.tagview_hot_search);
        youMayAlsoLikeContainer = (LinearLayout) mRootView.findViewById(R.id.you_may_also_like_container);
        youMayAlsoLikeLayout = (LinearLayout) mRootView.findViewById(R.id.you_may_also_like_layout);
        yubaLayout = (LinearLayout) mRootView.findViewById(R.id.layout_search_yuba);
        searchHistoryTags = (TagView) mRootView.findViewById(R.id.tagview_search_history);
        searchHistoryLayout = (LinearLayout) mRootView.findViewById(R.id.ll_search_history);
        advertiseImage = (CustomImageView) mRootView.findViewById(R.id.advertise_img);
        adLabel = (CustomImageView) mRootView.findViewById(R.id.ad_label);
    }

    @Override
    public void onAttach(Activity activity) {
        // A failed cast is only logged, so attaching still succeeds and actionListener keeps its
        // previous value, which is null on first attach.
        try {
            actionListener = (IntroActionListener)activity;
        } catch (ClassCastException e) {
            MasterLog.info("activity must implement IntroActionListener");
        }

        super.onAttach(activity);
    }

    @Override
    protected String getPageName() {
        return "";
    }

    // 显示搜索历史
    public void onBecameVisible() {
        // Returns early when the fragment is not attached, since getActivity() and getResources()
        // below need an attached Activity.
        if (!isAdded()) {
            return;
        }
        SharedPreferences preferences = getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE);
        // The default "" means no saved history, which hides the whole history section.
        final String history = preferences.getString("search_history", "");
        if (TextUtils.isEmpty(history)) {
            searchHistoryLayout.setVisibility(View.GONE);
        } else {
            searchHistoryLayout.setVisibility(View.VISIBLE);
            // Example: the stored value "lol,,dota" splits into "lol", "" and "dota"; the empty
            // piece is skipped, giving two tags in stored order.
            String[] keywords = history.split(",");
            List<Tag> tags = new ArrayList<>();
            for (int i = 0; i < keywords.length; i++) {
                String word = keywords[i];
                if (TextUtils.isEmpty(word)) {
                    continue;
                }

                Tag tag = new Tag(word);
                tag.textColor = getResources().getColor(R.color.fc_02);
                tag.background = getResources().getDrawable(R.drawable.search_rect_rounded_left_right_arc);
                tags.add(tag);
            }

            // Old tags are removed first, so repeated calls replace the list instead of growing
            // it.
            searchHistoryTags.removeAllTags();
            searchHistoryTags.addTags(tags);
            searchHistoryTags.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(int i, Tag tag) {
                    String t = tag.text;
                    // Passes on the keyword text and the position that the tag view reports for
                    // the tapped tag.
                    actionListener.onSearchTextClick(t, i);
                }
            });

            // The clear button is wired only when history exists; it calls onBecameInvisible,
            // which empties the stored string and hides this section.
            mRootView.findViewById(R.id.tv_clear_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBecameInvisible();
                }
            });
        }
    }

    /**
     * Called from onCreateView: it fills the history tags from storage, then starts the
     * asynchronous hot-keyword request.
     */
    private void getSafePageName() {
        onBecameVisible();
        loadTodayHot();
    }

    private void loadTodayHot() {
        // Errors are ignored, so on failure no hot tags are added and the hot-search title is left
        // untouched.
        MSearchAPIHelper.getTodayHot(UserInfoManger.getInstance().getRequestParameters(), new DefaultListCallback<SearchTodayHotBean>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onSuccess(List<SearchTodayHotBean> data) {
                onTodayHotLoaded(data);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    private void onTodayHotLoaded(List<SearchTodayHotBean> data) {
        showHotSearchTags(data);
    }

    private void showHotSearchTags(final List<SearchTodayHotBean> data) {
        // The callback may arrive after the fragment has detached; getContext() is null then, and
        // the method stops before touching resources. A null or empty list also leaves the section
        // unchanged.
        if (getContext() == null || data == null || data.isEmpty()) {
            return;
        }

        // The title becomes visible only once there is at least one keyword.
        hotSearchTitleLayout.setVisibility(View.VISIBLE);

        List<Tag> tags = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            SearchTodayHotBean hot = data.get(i);
            Tag tag = new Tag(hot.kw);

            // Positions 0 to 2 get the highlight color fc_09 and the light background; from
            // position 3 on, tags use the same fc_02 style as history tags. With five keywords,
            // the first three are highlighted and the last two are plain.
            if (i < 3) {
                tag.textColor = getResources().getColor(R.color.fc_09);
                tag.background = getResources().getDrawable(R.drawable.search_light_rect_rounded_left_right_arc);
            } else {
                tag.textColor = getResources().getColor(R.color.fc_02);
                tag.background = getResources().getDrawable(R.drawable.search_rect_rounded_left_right_arc);
            }
            
            tags.add(tag);
        }

        // Tags are added to whatever the view already holds; loadTodayHot runs once per
        // onCreateView.
        hotSearchTags.addTags(tags);
        hotSearchTags.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(int i, Tag tag) {
                // data is the list captured when the tags were built, so a tap's position indexes
                // the matching keyword bean.
                if (i < 0 || i > data.size()) {
                    return;
                }

                if (SearchIntroFragment.this.actionListener != null) {
                    SearchIntroFragment.this.actionListener.onTodayHotClick(data.get(i), i);
                }
            }
        });
    }

    private void addDivider(ViewGroup parentView) {
        View divider = new View(getContext());
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundResource(R.color.background_new);
        parentView.addView(divider);
    }

    private void addScrollListener() {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Rect rect = new Rect();
                scrollView.getHitRect(rect);
                Iterator<SearchRecFavorLayout> iterator = favorLayouts.iterator();
                while (iterator.hasNext()) {
                    SearchRecFavorLayout layout = iterator.next();
                    if (layout.getLocalVisibleRect(rect)) {
                        layout.sendShowPoint();
                        iterator.remove();
                    } else {
                        break;
                    }
                }
            }
        });
    }

    // 清空搜索历史
    public void onBecameInvisible() {
        PointManager.getInstance().sendPoint("click_search_clear|page_search");

        SharedPreferences preferences = getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String history = "";
        preferences.edit().putString("search_history", history).commit();

        searchHistoryTags.removeAllTags();
        searchHistoryLayout.setVisibility(View.GONE);
    }

    private SearchRecFavorLayout addFavorLayout(ViewGroup parentView, SearchRecFavorBean bean, int index) {
        SearchRecFavorLayout layout = new SearchRecFavorLayout(getContext());
        int width = getView().getWidth();
        layout.bind(bean, index, width);
        parentView.addView(layout);
        return layout;
    }

    private void loadTopAdvertise() {
        loadAdvertise(getActivity(), new String[]{"800031"}, "0", advertiseImage);
    }

    /**
     * Asks AdvertiseManager for adverts matching codes and uses only the first result. imageView
     * and adLabel are hidden when the list is null or empty, when the first advert has no image
     * URL, or on failure; each hide is skipped once getContext() is null, which means the fragment
     * has detached.
     */
    public void loadAdvertise(final Activity activity, String[] codes, String editionid, final CustomImageView imageView) {
        AdvertiseManager.getInstance((Context) activity).loadAdvertise(activity, codes, "0", new AdvertiseManager.AdUICallBack() {
            @Override
            public void onSuccess(List<AdvertiseBean> list) {
                if (list == null || list.isEmpty()) {
                    if (getContext() != null) {
                        imageView.setVisibility(View.GONE);
                        adLabel.setVisibility(View.GONE);
                    }
                    return;
                }
                final AdvertiseBean bean = list.get(0);

                if (TextUtils.isEmpty(bean.getUrl())) {
                    if (getContext() != null) {
                        imageView.setVisibility(View.GONE);
                        adLabel.setVisibility(View.GONE);
                    }
                    return;
                }
                // The display is reported before the attach check below, so a result that arrives
                // after detach is still reported and still gets its click listener.
                AdvertiseManager.getInstance((Context) activity).reportDisplay(activity, bean, "0");
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For adverts whose isthird is 6, the view size and the press and release
                        // coordinates recorded by CustomImageView are copied onto the bean before
                        // clickAdvertise runs, so the click report carries them.
                        if (imageView != null && bean.isthird == 6) {
                            // 设置点击坐标
                            bean.v_width = imageView.getWidth();
                            bean.v_height = imageView.getHeight();
                            bean.v_downX = imageView.downX;
                            bean.v_downY = imageView.downY;
                            bean.v_upX = imageView.upX;
                            bean.v_upY = imageView.upY;
                        }

                        AdvertiseManager.getInstance((Context) activity).clickAdvertise(activity, bean);
                    }
                });
                // Views are made visible and loaded only while the fragment is attached.
                if (getContext() == null) {
                    return;
                }
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(imageView, bean.getUrl());
                // The label image from mkurl appears only when priority is 1; any other value
                // hides it, which clears a label left from an earlier load.
                if (bean.priority == 1) {
                    adLabel.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().load(adLabel, bean.mkurl);
                } else {
                    adLabel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String i, String msg) {
                if (getContext() != null) {
                    imageView.setVisibility(View.GONE);
                    adLabel.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Implemented by the host Activity; both methods receive the tapped tag's position in its tag
     * view.
     */
    public interface IntroActionListener {
        void onSearchTextClick(String text, int position);

        void onTodayHotClick(SearchTodayHotBean bean, int position);
    }
}
