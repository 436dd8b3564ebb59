/*
 * Backs the comic-expo first-level pager: updateGames turns a parent game and its second-level
 * list into one fragment per tab, and the count, titles, fragments and tab clicks all read from
 * the shared secondLevelGames and fragments lists by position. Position 0 holds the all fragment
 * after any update. Every tab touch sends a tracking event that is built from the same lists.
 */
package tv.douyu.nf.adapter.adapter.old;

import air.tv.douyu.comics.R;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import com.evmeto.module.base.model.Game;
import tv.douyu.nf.fragment.old.OldMZSecondLevelAllFragment;
import tv.douyu.nf.fragment.old.OldMZSecondLevelFragment;
import tv.douyu.nf.view.TabAdapter;

/**
 * 漫展一级子栏目Adapter
 */
public class OldMZFirstLevelAdapter extends BasePagerAdapter implements TabAdapter {

	private static final String TAG = OldMZFirstLevelAdapter.class.getSimpleName();

	/**
	 * Starts as an immutable empty list so getCount and hasData work before the first update. Its
	 * indices line up with fragments and tab positions.
	 */
	private List<Game> secondLevelGames = Collections.emptyList();

	/**
	 * Set only when the second-level list is non-empty. Tab tracking for positions above 0 reads
	 * it.
	 */
	private Game parentGame; // 一级栏目对应的父节点（游戏）
	/**
	 * Created once in the constructor, then cleared and refilled by updateGames. getFragments
	 * hands out this same list.
	 */
	private List<Fragment> fragments;

	public OldMZFirstLevelAdapter(FragmentManager fm) {
		super(fm);
		fragments = new ArrayList<>();
	}

	/**
	 * 更新二级栏目数据
	 *
	 * @param game
	 * @param secondLevelGames
	 */
	public void updateGames(Game game, List<Game> secondLevelGames) {
		// Clearing first lets both branches rebuild from scratch, so no fragment from a previous
		// parent survives.
		fragments.clear();
		if (secondLevelGames != null && !secondLevelGames.isEmpty()) {
			MasterLog.debug("zhanglei-","secondGame1="+game.toString());
			this.secondLevelGames = secondLevelGames;
			// 记录当前栏目对应哪个游戏
			this.parentGame = game;
			// The first second-level entry gets no fragment of its own, so the loop starts at 1.
			// For example, three games yield [all, fragment(game, g1), fragment(game, g2)], which
			// matches getCount of 3.
			fragments.add(OldMZSecondLevelAllFragment.newInstance(game,false));
			for (int i = 1; i < secondLevelGames.size(); i++) {
				fragments.add(OldMZSecondLevelFragment.newInstance(game, secondLevelGames.get(i)));
			}
			notifyDataSetChanged();
		} else {
			// A one-element list holding the parent game keeps the count, the tab title and the
			// single fragment aligned. This branch passes true rather than false to the all
			// fragment.
			List<Game> list = new ArrayList<>();
			list.add(game);
			this.secondLevelGames = list;
			MasterLog.debug("zhanglei-","secondGame2="+game.toString());
			fragments.add(OldMZSecondLevelAllFragment.newInstance(game,true));
			notifyDataSetChanged();
		}
	}

	@Override
	public List<Fragment> getFragments() {
		return fragments;
	}

	public List<Game> getGames() {
		return secondLevelGames;
	}

	//-----------------------------------------------------------------
	// BasePagerAdapter 方法实现：
	//-----------------------------------------------------------------
	@Override
	public int getCount() {
		// The count comes from the game list, not from fragments; updateGames keeps both the same
		// size.
		return secondLevelGames.size();
	}

	@Override
	public Fragment getFragment(int position) {
		return fragments.get(position);
	}

	//-----------------------------------------------------------------
	// TabAdapter 方法实现：
	//-----------------------------------------------------------------
	@Override
	public CharSequence getPageTitle(int position) {
		// At position 0 this is the first list element, or the parent game in the fallback case.
		return secondLevelGames.get(position).getTag_name();
	}

	@Override
	public Drawable getPageIcon(int position) {
		return null;
	}

	@Override
	public View createTabView(ViewGroup parent, final int position) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nf_view_tab_live_column, parent, false);
		// Only reports taps, on ACTION_DOWN. It returns false so the touch still reaches normal
		// view handling.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击打点
					if (position == 0) {
						// Position 0 sends that element's tag id. Other positions send the parent
						// tag id, a one-based position and the child tag id; for example, tab 2
						// reports pos "3".
						PointManager.getInstance().sendEvent("click_tag_all|page_live", DotUtil.buildParams(new String[]{"tid",secondLevelGames.get(position).getTag_id()}));
					} else {
						PointManager.getInstance().sendEvent("click_tag_child|page_live", DotUtil.buildParams("tid", parentGame.getTag_id(), "pos", String.valueOf(position + 1), "child", secondLevelGames.get(position).getTag_id()));
					}

				}
				return false;
			}
		});
		return view;
	}

	@Override
	public boolean hasData() {
		// True once updateGames has run, because both branches leave at least one game.
		return !secondLevelGames.isEmpty();
	}
}
