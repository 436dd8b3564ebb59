/*
 * Builds the second-level category tabs. updateGames stores the games, removes the previous
 * fragments from the FragmentManager and creates one fragment per game, while page count and
 * titles come from the games list. Games whose push_nearby is "1" get a LiveColumnChildFragment,
 * and the rest get a LiveThirdLevelFragment. Each tab view reports a click event when touched, and
 * POSITION_NONE makes the pager recreate its pages after each update.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.model.Game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.fragment.LiveColumnChildFragment;
import tv.douyu.nf.fragment.LiveThirdLevelFragment;
import tv.douyu.nf.view.TabAdapter;

//第二级分区 - ViewPagerAdapter
public class LiveColumnPagerAdapter extends BasePagerAdapter implements TabAdapter {
    private static final String TAG = LiveColumnPagerAdapter.class.getSimpleName();
    private FragmentManager fragmentManager;
    /**
     * Starts as an empty list, so getCount is 0 and hasData is false until updateGames receives a
     * non-empty list.
     */
    private List<Game> games = Collections.emptyList();

    private List<Fragment> fragments = new ArrayList<>();

    public LiveColumnPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public void updateGames(Column column, List<Game> games) {
        // A null or empty list is ignored, keeping the current games and fragments.
        if (games == null || games.isEmpty()) return;

        this.games = games;

        for (int i = 0; i < fragments.size(); i++) {
            // Old fragments are removed with commitNowAllowingStateLoss, which runs at once even
            // after state has been saved, so they are gone before the new list is built.
            fragmentManager.beginTransaction().remove(fragments.get(i)).commitNowAllowingStateLoss();
        }
        fragments.clear();

        // The first game's fragment is created with type 8 and every later one with type 9; for
        // three games, the types are 8, 9, 9.
        Game firstGame = this.games.get(0);

        if (TextUtils.equals(firstGame.getPush_nearby(), "1")) {
            fragments.add(LiveColumnChildFragment.newInstance(firstGame, 8, column.getShort_name()));
        } else {
            fragments.add(LiveThirdLevelFragment.newInstance(firstGame, 8, column.getShort_name()));
        }

        for (int i = 1; i < this.games.size(); i++) {
            Game game = this.games.get(i);
            if (TextUtils.equals(game.getPush_nearby(), "1")) {
                fragments.add(LiveColumnChildFragment.newInstance(game, 9, column.getShort_name()));
            } else {
                fragments.add(LiveThirdLevelFragment.newInstance(game, 9, column.getShort_name()));
            }
        }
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
        return !games.isEmpty();
    }

    public List<Game> getGames() {
        return games;
    }

    @Override
    public int getCount() {
        // The count comes from games; after updateGames it equals the fragment count, since one
        // fragment is made per game.
        return games.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return games.get(position).getTag_name();
    }

    @Override
    public Drawable getPageIcon(int position) {
        return null;
    }

    @Override
    public View createTabView(ViewGroup parent, final int position) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nf_view_tab_live_column, parent, false);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                // Only ACTION_DOWN reports. The first tab sends click_cate_all with the category
                // id, and the others send click_cate_tag with the tag id and a 1-based pos, so
                // position 2 reports pos 3.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (position == 0) {
                        PointManager.getInstance().reportEvent("click_cate_all|page_live", DotUtil.toJsonPairs("cid", games.get(position).getCate_id()));
                    } else {
                        PointManager.getInstance().reportEvent("click_cate_tag|page_live", DotUtil.toJsonPairs("cid", games.get(position).getCate_id(), "pos", String.valueOf(position + 1), "tid", games.get(position).getTag_id()));
                    }
                }
                // Returning false leaves the touch unconsumed, so the tab's normal click and
                // selection handling still runs.
                return false;
            }
        });
        return view;
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
