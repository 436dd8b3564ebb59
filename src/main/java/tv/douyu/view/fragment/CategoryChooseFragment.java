/*
 * Builds its view in code: a SmartTabLayout above a ViewPager, with one AllSecondLevelFragment for
 * each top category in CustomHomeInfoManager's config. Each setter stores its value and pushes it
 * to the pages that already exist, and onCreateView applies the stored values to every page it
 * creates, so setters may be called before or after the view is built. addSelectedCategory and
 * removeSelectedCategory store nothing and only reach pages that exist at the time of the call.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.CustomHomeInfoManager;
import tv.douyu.model.bean.CustomHomeConfig;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.model.bean.TopCategory;
import tv.douyu.nf.view.smarttablayout.SmartTabLayout;

/**
 * Where categories are picked for the home page: a tab a top category, each with its second
 * categories (AllSecondLevelFragment). Picks, long presses, the picked list and the edit mode are
 * passed to every tab.
 */
public class CategoryChooseFragment extends Fragment {
    /**
     * Rebuilt on each onCreateView, with page i matching topCategories index i; the adapter relies
     * on this in both getItem and getPageTitle.
     */
    private final List<AllSecondLevelFragment> pages = new ArrayList<AllSecondLevelFragment>();
    private final List<TopCategory> topCategories = new ArrayList<TopCategory>();
    private AllSecondLevelFragment.ItemChooseListener itemChooseListener;
    private AllSecondLevelFragment.OnItemLongClickListener longClickListener;
    /**
     * Stays null until setSelectedCategories is called, and is then handed to each new page as
     * null.
     */
    private List<SecondCategory> selectedCategories;
    private boolean editMode;

    public void setItemChooseListener(AllSecondLevelFragment.ItemChooseListener listener) {
        itemChooseListener = listener;
        for (AllSecondLevelFragment page : pages) {
            page.setItemChooseListener(listener);
        }
    }

    public void setOnItemLongClickListener(AllSecondLevelFragment.OnItemLongClickListener listener) {
        longClickListener = listener;
        for (AllSecondLevelFragment page : pages) {
            page.setLongClickListener(listener);
        }
    }

    public void setSelectedCategories(List<SecondCategory> categories) {
        selectedCategories = categories;
        for (AllSecondLevelFragment page : pages) {
            page.setChosenCategories(categories);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (AllSecondLevelFragment page : pages) {
            page.setEditMode(editMode);
        }
    }

    /**
     * This fragment keeps no record of the pick, so pages built by a later onCreateView see only
     * what setSelectedCategories stored.
     */
    public void addSelectedCategory(SecondCategory category) {
        for (AllSecondLevelFragment page : pages) {
            page.selectCategory(category);
        }
    }

    public void removeSelectedCategory(SecondCategory category) {
        for (AllSecondLevelFragment page : pages) {
            page.deselectCategory(category);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        SmartTabLayout tabLayout = new SmartTabLayout(getActivity());
        root.addView(tabLayout);
        ViewPager viewPager = new ViewPager(getActivity());
        // FragmentPagerAdapter adds each page into the container by the pager's id, so the pager
        // needs a real id.
        viewPager.setId(View.generateViewId());
        // A height of 0 with weight 1 lets the pager fill whatever height the tab strip leaves.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Both lists are cleared first, so a recreated view does not append a second set of pages
        // and titles.
        pages.clear();
        topCategories.clear();
        CustomHomeConfig config = CustomHomeInfoManager.getInstance().getConfig();
        // A missing config or category list gives zero tabs instead of failing.
        if (config != null && config.getTopCategoryList() != null) {
            topCategories.addAll(config.getTopCategoryList());
        }
        for (TopCategory category : topCategories) {
            AllSecondLevelFragment page = AllSecondLevelFragment.newInstance(category);
            // Values from earlier setter calls are applied here, because those calls reached only
            // the pages that existed then.
            page.setItemChooseListener(itemChooseListener);
            page.setLongClickListener(longClickListener);
            page.setChosenCategories(selectedCategories);
            page.setEditMode(editMode);
            pages.add(page);
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return topCategories.get(position).getName();
            }
        });
        // Set after the adapter is in place, so the tab strip can read the page count and titles.
        tabLayout.setViewPager(viewPager);
        return root;
    }
}
