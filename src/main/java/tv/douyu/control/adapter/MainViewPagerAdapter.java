/*
 * Supplies a view pager with a list of fragments and their tab titles, and answers the tab strip's
 * showMark query from a list of HomeTitleBean categories. Titles default to two strings read from
 * the application's resources. Both the titles and the category list can be replaced. The
 * needRefresh flag decides how existing pages are treated when the data set changes.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.lib.ui.pagertab.DYIPagerShowHot;
import tv.douyu.model.bean.HomeTitleBean;
import tv.douyu.view.view.lazyviewpager.LazyFragmentPagerAdapter;

public class MainViewPagerAdapter extends LazyFragmentPagerAdapter implements DYIPagerShowHot {
    private String[] titles = {SoraApplication.getInstance().getString(R.string.already_living), SoraApplication.getInstance().getString(R.string.not_living)};
    private List<Fragment> fragments;
    private boolean needRefresh = false;
    private List<HomeTitleBean> homeTitles;

    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    protected Fragment getItem(ViewGroup container, int position) {
        // While fragments is null getCount returns 0, so the pager asks for no items.
        return fragments.get(position);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setHomeTitles(List<HomeTitleBean> homeTitles) {
        this.homeTitles = homeTitles;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When there are more fragments than titles, the extra tabs get a null title.
        return position < titles.length ? titles[position] : null;
    }

    public String[] getTitles() {
        return titles;
    }

    @Override
    public int getItemPosition(Object object) {
        // True keeps every page in place with POSITION_UNCHANGED. False, the default, returns
        // POSITION_NONE for every page, so the pager discards and rebuilds them on
        // notifyDataSetChanged.
        if (needRefresh) {
            return POSITION_UNCHANGED;
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public int showMark(int position) {
        // 100 is the fallback for any tab with no matching category. 101 takes precedence over 102
        // when both flags are set.
        int result = 100;
        if (titles == null || homeTitles == null || homeTitles.size() == 0) {
            return result;
        }
        // Offset from tab positions to category indexes. With 6 titles and 5 categories it is 1,
        // so tab 3 reads category 2, while tab 0 reads index -1, which throws and is caught below
        // as 100.
        int hideHotCount = titles.length - homeTitles.size();
        // 标题数比分类数多 0 或 1 个时才按偏移取分类
        if (hideHotCount != 0 && hideHotCount != 1) {
            result = 100;
        } else {
            try {
                if ("1".equals(homeTitles.get(position - hideHotCount).isShowHot)) {
                    result = 101;
                } else if (homeTitles.get(position - hideHotCount).isNeedShowRedDotFlag()) {
                    result = 102;
                }
            } catch (Exception e) {
                result = 100;
            }
        }


        return result;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

}
