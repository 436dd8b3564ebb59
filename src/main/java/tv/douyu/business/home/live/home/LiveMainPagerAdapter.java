/*
 * Builds and owns the home pager's page list: three fixed pages (category, recommend, all), then
 * one page per column, then a sports page last. Each updatePages call rebuilds the whole list,
 * detaches old pages that listen to app bar offsets, attaches the new ones and notifies the pager.
 * Titles and category ids are derived from the same layout, so column n sits at pager index n + 3.
 * The recommend page type depends on whether a header ad exists.
 */
package tv.douyu.business.home.live.home;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.module.base.model.AdvertiseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.douyu.business.home.HomeDataTransUtil;
import tv.douyu.business.home.live.rec.LiveRecFragment;
import tv.douyu.business.home.live.rec.bean.HomeRecAdvertise;
import tv.douyu.business.home.live.recact.LiveRecActFragment;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.fragment.LiveAllFragment;
import tv.douyu.nf.fragment.LiveFaceScoreFragment;
import tv.douyu.nf.fragment.LiveFrameFaceScoreFragment;
import tv.douyu.nf.fragment.LiveFrameFragment;
import tv.douyu.nf.fragment.LiveSecondLevelFragment;
import tv.douyu.nf.fragment.LiveSportsFragment;
import tv.douyu.nf.fragment.NewLiveTypeFragment;
import tv.douyu.nf.view.TabAdapter;

/**
 * Home主页面Adapter
 */

public class LiveMainPagerAdapter extends BasePagerAdapter implements TabAdapter {
    /**
     * Fixed page indices; the sports page is identified as the last index rather than by a
     * constant.
     */
    private static final int CATEGORY_PAGE_INDEX = 0;
    public static final int RECOMMEND_PAGE_INDEX = 1;
    private static final int ALL_PAGE_INDEX = 2;
    private static final int FIRST_COLUMN_INDEX = 3;

    /**
     * Column level value that marks a second-level column.
     */
    private static final String SECOND_LEVEL_VALUE = "2";

    private List<Fragment> fragments;
    /**
     * Starts empty so hasData is false before the first update; an update with an empty column
     * list keeps the previous columns.
     */
    private List<Column> columns = Collections.emptyList();
    private Context context;
    private LiveSecondLevelFragment.ILiveSecondListener secondLevelListener;


    LiveMainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.context = context;
    }

    public void setSecondLevelListener(LiveSecondLevelFragment.ILiveSecondListener secondLevelListener) {
        this.secondLevelListener = secondLevelListener;
    }

    /**
     * columns must not be null because its size is read directly. A column whose name equals the
     * localized face-live string becomes a face-score page, in its frame variant when push_nearby
     * is "1"; a level "2" column becomes a second-level page, and any other column becomes a frame
     * page.
     */
    public void updatePages(List<Column> columns, AdvertiseBean.HomeHeaderAd headerAd, HomeRecAdvertise advertise, AppBarLayout appBarLayout) {
        // Old pages must stop receiving offsets before the list is cleared, because afterwards
        // they can no longer be found.
        if (appBarLayout != null) {
            for (Fragment old : this.fragments) {
                if (old instanceof AppBarLayout.OnOffsetChangedListener) {
                    appBarLayout.removeOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) old);
                }
            }
        }
        this.fragments.clear();
        this.fragments.add(NewLiveTypeFragment.newInstance());
        if (headerAd == null) {
            this.fragments.add(LiveRecFragment.newInstance(advertise));
        } else {
            this.fragments.add(LiveRecActFragment.newInstance(advertise));
        }
        this.fragments.add(LiveAllFragment.newInstance());

        if (columns.size() > 0) {
            this.columns = columns;
            Column column;
            for (int i = 0; i < this.columns.size(); i++) {
                column = columns.get(i);
                if (TextUtils.equals(context.getString(R.string.face_live), column.getCate_name())) {
                    if (TextUtils.equals(column.getPush_nearby(), "1")) {
                        this.fragments.add(LiveFrameFaceScoreFragment.newInstance(column));
                    } else {
                        this.fragments.add(LiveFaceScoreFragment.newInstance(column));
                    }
                } else if (TextUtils.equals(SECOND_LEVEL_VALUE, column.getLevel())) {
                    //第二层级数据
                    LiveSecondLevelFragment fragment = LiveSecondLevelFragment.newInstance(HomeDataTransUtil.toGame(column));
                    fragments.add(fragment);
                    // Pages get the listener set at creation time; a later setSecondLevelListener
                    // call does not reach existing pages.
                    fragment.setLiveSecondListener(secondLevelListener);
                } else {
                    this.fragments.add(LiveFrameFragment.newInstance(column));
                }
            }
        }

        // Sports is appended after the columns, so it is always the last page even with no
        // columns, which gives 4 pages in total.
        this.fragments.add(LiveSportsFragment.newInstance());
        bindOffsetListeners(appBarLayout, this.fragments);

        this.notifyDataSetChanged();

    }

    private void bindOffsetListeners(AppBarLayout appBarLayout, List<Fragment> fragments) {
        if (appBarLayout == null) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof AppBarLayout.OnOffsetChangedListener) {
                appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) fragment);
            }
        }
    }

    @Override
    public List<Fragment> getFragments() {
        return this.fragments;
    }

    @Override
    public Fragment getFragment(int position) {
        // Returns null only for an empty list; an out-of-range position still throws from
        // List.get.
        return (this.fragments == null || this.fragments.size() == 0)
                ? null : this.fragments.get(position);
    }

    @Override
    public boolean hasData() {
        return !this.columns.isEmpty();
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With 5 columns there are 9 pages: index 8 is sports and index 4 shows the name of the
        // column at index 1.
        return position == CATEGORY_PAGE_INDEX ? context.getString(R.string.category)
                : position == RECOMMEND_PAGE_INDEX ? context.getString(R.string.home_recom)
                : position == ALL_PAGE_INDEX ? context.getString(R.string.all)
                : position == fragments.size() - 1 ? context.getString(R.string.sports_live)
                : columns.get(position - FIRST_COLUMN_INDEX).getCate_name();
    }

    //获取指定page的一级二级分类ID
    public String getCateIdForPage(int pagePosition, boolean isFirstCate) {
        // Fixed tabs give an empty string, and the sports page gives its localized title rather
        // than an id. A first-level column gives its cate id only when isFirstCate is true, and a
        // second-level column only when it is false; for page 3 holding a level-2 column with
        // cate_id 15, the call returns "" for the first level and "15" for the second.
        String cateId = "";
        if (pagePosition < FIRST_COLUMN_INDEX) {
            //前3各为固定tab
            cateId = "";
        } else if (pagePosition == fragments.size() - 1) {
            //最后一个是体育
            cateId = context.getString(R.string.sports_live);
        } else {
            Column column = columns.get(pagePosition - FIRST_COLUMN_INDEX);
            if (TextUtils.equals(SECOND_LEVEL_VALUE, column.getLevel())) {
                //第二级
                if (isFirstCate) {
                    cateId = "";
                } else {
                    cateId = column.getCate_id();
                }
            } else {
                if (isFirstCate) {
                    cateId = column.getCate_id();
                } else {
                    cateId = "";
                }
            }
        }
        return cateId;
    }

    /**
     * No tab has an icon; every tab is inflated from the same text layout.
     */
    @Override
    public Drawable getPageIcon(int index) {
        return null;
    }

    @Override
    public View createTabView(ViewGroup parent, int index) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.nf_live_tab_text, parent, false);
    }
}
