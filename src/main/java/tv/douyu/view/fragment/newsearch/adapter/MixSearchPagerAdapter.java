/*
 * Feeds a ViewPager with a mutable list of search fragments and their tab titles, rebuilding the
 * pages on every change.
 */
package tv.douyu.view.fragment.newsearch.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evmeto.module.base.SoraFragment;

import java.util.ArrayList;
import java.util.List;

public class MixSearchPagerAdapter extends FragmentStatePagerAdapter {
	private List<SoraFragment> fragments;
	private List<String> titles;

	public MixSearchPagerAdapter(FragmentManager fm){
		super(fm);
		fragments = new ArrayList<>();
	}

	public MixSearchPagerAdapter(FragmentManager fm, List<SoraFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages,
		// so added, removed or cleared fragments appear instead of stale ones.
		return POSITION_NONE;
	}

	public void addFragment(SoraFragment fragment){
		// Duplicates, judged by equals, are skipped, but the pager is notified either way.
		if(!fragments.contains(fragment)){
			fragments.add(fragment);
		}
		notifyDataSetChanged();
	}

	public void removeFragment(SoraFragment fragment){
		if(fragments.contains(fragment)){
			fragments.remove(fragment);
		}
		notifyDataSetChanged();
	}

	public void clearFragments(){
		fragments.clear();
		notifyDataSetChanged();
	}

	public void setTitles(List<String> titles){
		this.titles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// setTitles must be called first; positions past the end of titles get no title.
		return position < titles.size() ? titles.get(position) : null;
	}
}
