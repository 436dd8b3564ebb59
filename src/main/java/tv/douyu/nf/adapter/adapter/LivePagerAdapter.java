/*
 * Builds the tab pages of the live screen from a list of category columns and supplies titles,
 * category ids and tab views for them. updateColumns rebuilds the fragment list in a fixed shape:
 * a classification page, an all page, one page per column, and a sports page last, then notifies
 * the pager. The title and category id lookups depend on that shape, mapping each position p
 * between the fixed pages to column p - 2.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.module.base.model.Game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.fragment.LiveAllFragment;
import tv.douyu.nf.fragment.LiveFaceScoreFragment;
import tv.douyu.nf.fragment.LiveFrameFaceScoreFragment;
import tv.douyu.nf.fragment.LiveFrameFragment;
import tv.douyu.nf.fragment.LiveSecondLevelFragment;
import tv.douyu.nf.fragment.LiveSportsFragment;
import tv.douyu.nf.fragment.NewLiveTypeFragment;
import tv.douyu.nf.view.TabAdapter;

public class LivePagerAdapter extends BasePagerAdapter implements TabAdapter {

    public static final String DEFAULT_TAB_TITLE = "分类";
    private static final String TAG = LivePagerAdapter.class.getSimpleName();

    /**
     * Starts empty, so hasData is false until updateColumns receives a non-empty list. An empty
     * list keeps whatever columns were stored by an earlier call.
     */
    private List<Column> columns = Collections.emptyList();
    private List<Fragment> fragments = new ArrayList<>();
    private static final String FACE_SCORE_CATE_NAME = "颜值";

    public LivePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Requires a non-null list. Fragments are rebuilt from scratch on each call, in the same order
     * as the columns.
     */
    public void updateColumns(List<Column> columns) {
        fragments.clear();
        fragments.add(NewLiveTypeFragment.newInstance());
        fragments.add(LiveAllFragment.newInstance());
        if (columns.size() > 0) {
            this.columns = columns;
            for (int i = 0; i < this.columns.size(); i++) {
                final Column column = columns.get(i);
                // A column whose name equals FACE_SCORE_CATE_NAME gets a face-score page. A
                // push_nearby of "1" selects the framed variant, and any other value selects the
                // plain one.
                if (TextUtils.equals(FACE_SCORE_CATE_NAME, column.getCate_name())) {
                    if (TextUtils.equals(column.getPush_nearby(), "1")) {
                        fragments.add(LiveFrameFaceScoreFragment.newInstance(column));
                    } else {
                        fragments.add(LiveFaceScoreFragment.newInstance(column));
                    }
                } else {
                    // Other columns at level "2" get a second-level page built from a Game made by
                    // toGame; every other level gets the framed page for the column.
                    if (TextUtils.equals(SECOND_LEVEL, column.getLevel())) {
                        fragments.add(LiveSecondLevelFragment.newInstance(toGame(column)));
                    } else {
                        fragments.add(LiveFrameFragment.newInstance(column));
                    }
                }
            }
        }
        // The sports page is always added last, which is why the title and id lookups treat the
        // final position as sports.
        fragments.add(LiveSportsFragment.newInstance());
        notifyDataSetChanged();
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public boolean hasData() {
        return !columns.isEmpty();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With three columns there are six fragments: positions 2, 3 and 4 map to columns 0, 1 and
        // 2, and position 5 is sports. Positions 0 and 1 are checked first, so they always return
        // the fixed titles.
        final int max = fragments.size() - 1;
        if (position == 0) {
            return DEFAULT_TAB_TITLE;
        } else if (position == 1) {
            return "全部";
        } else if (position == max) {
            return "体育直播";
        } else {
            return columns.get(position - 2).getCate_name();
        }
    }

    /**
     * Positions 0 and 1 return an empty string. The last position returns the sports title text
     * instead of an id, and the others return the column's cate_id.
     */
    public String getCateId(int position) {
        String cateId = "";
        int fragmentsSize = fragments.size() - 1;
        if (position == 0) {

        } else if (position == 1) {

        } else if (position == fragmentsSize) {
            cateId = "体育直播";
        } else {
            cateId = columns.get(position - 2).getCate_id();
        }
        return cateId;
    }

    @Override
    public Drawable getPageIcon(int position) {
        return null;
    }

    @Override
    public View createTabView(ViewGroup parent, int position) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nf_live_tab_text, parent, false);
    }

    private static final String SECOND_LEVEL = "2";

    /**
     * Both the tag id and the category id of the Game are taken from the column's cate_id.
     */
    private static Game toGame(@NonNull Column column) {
        Game game = new Game();
        game.setTag_id(column.getCate_id());
        game.setTag_name(column.getCate_name());
        game.setShort_name(column.getShort_name());
        game.setPush_nearby(column.getPush_nearby());
        game.setCate_id(column.getCate_id());
        return game;
    }
}
