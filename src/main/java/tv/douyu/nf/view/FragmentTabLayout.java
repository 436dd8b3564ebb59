/*
 * Extends TabLayout so that, when the pager's adapter is a TabAdapter, each tab gets a custom
 * view, an optional icon and a title from that adapter, and the tabs are rebuilt whenever that
 * adapter reports a data change. The observer and the adapter it is registered on are held as a
 * pair, so a later setup call can detach it before attaching to a new pager.
 */
package tv.douyu.nf.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class FragmentTabLayout extends TabLayout {

    private PagerAdapter mObservedAdapter;
    private DataSetObserver mAdapterObserver;

    public FragmentTabLayout(Context context) {
        super(context);
    }

    public FragmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Final, so subclasses cannot override it; it only delegates to TabLayout.
     */
    @Deprecated
    @Override
    public final void setTabsFromPagerAdapter(@Nullable PagerAdapter adapter) {
        super.setTabsFromPagerAdapter(adapter);
    }

    @Override
    public void setupWithViewPager(@Nullable final ViewPager pager) {
        // Detaching the old observer first keeps a previous adapter from rebuilding these tabs
        // after the pager changes.
        if (mObservedAdapter != null && mAdapterObserver != null) {
            mObservedAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mObservedAdapter = null;
        mAdapterObserver = null;
        if (pager == null) {
            super.setupWithViewPager(null);
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        // Only a TabAdapter is observed here; other adapters get the default tabs of TabLayout.
        if (adapter instanceof TabAdapter) {
            mAdapterObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    bindTabs(pager);
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                    bindTabs(pager);
                }
            };
            mObservedAdapter = adapter;
            adapter.registerDataSetObserver(mAdapterObserver);
        }
        bindTabs(pager);
    }


    private void bindTabs(@Nullable ViewPager pager) {
        // The base setup recreates the tabs from the adapter, so the custom views, icons and
        // titles below are reapplied after every rebuild.
        super.setupWithViewPager(pager);

        PagerAdapter adapter = pager.getAdapter();
        if (adapter instanceof TabAdapter) {
            TabAdapter tabAdapter = (TabAdapter) adapter;
            int count = getTabCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    Tab tab = getTabAt(i);
                    tab.setCustomView(tabAdapter.createTabView(this, i));

                    if (tabAdapter.getPageIcon(i) != null) {
                        tab.setIcon(tabAdapter.getPageIcon(i));
                    }

                    tab.setText(tabAdapter.getPageTitle(i));
                }

                // the tab of the pager's current page should be selected
                int current = pager.getCurrentItem();
                // A current item outside 0 to count minus one leaves every tab's custom view
                // unmarked.
                if (current >= 0 && current < count) {
                    getTabAt(current).getCustomView().setSelected(true);
                }
            }
        }
    }

}
