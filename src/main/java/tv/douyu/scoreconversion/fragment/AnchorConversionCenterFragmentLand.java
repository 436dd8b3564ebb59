/*
 * Hosts a two-tab landscape page that pairs a store page with an exchange-record page in a
 * ViewPager bound to a TabLayout. The store bean passed to newInstance is kept in the arguments
 * and handed to the store page when the view is created, so that page can show its first page
 * without a request. Each time the fragment is un-hidden, both child pages reload. Taps on the
 * empty view go to the optional Listener.
 */
package tv.douyu.scoreconversion.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.scoreconversion.api.jsonbean.AnchorStoreGiftListBean;

public class AnchorConversionCenterFragmentLand extends Fragment {

    /**
     * Set by the host through setListener; while it is null, empty-view taps are dropped.
     */
    private Listener listener;
    /**
     * Page order here decides tab order: index 0 is the store page and index 1 the record page,
     * matching tabTitles by index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = new String[]{"我的店铺", "兑换记录"};
    private AnchorMyStoreFragment storeFragment;
    private AnchorMyConversionRecordFragment recordFragment;

    public static AnchorConversionCenterFragmentLand newInstance(AnchorStoreGiftListBean data) {
        AnchorConversionCenterFragmentLand fragment = new AnchorConversionCenterFragmentLand();
        Bundle args = new Bundle();
        // This is the same literal as AnchorMyStoreFragment.KEY_DATA, so onViewCreated can read
        // the bean back and forward it unchanged.
        args.putSerializable("KEY_FIRST_PAGE_DATA", data);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anchor_conversion_center_land, container,
                false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again. Both children are null until
        // onViewCreated builds them, so being shown before that skips the reload.
        if (hidden == false) {
            if (storeFragment != null) {
                storeFragment.reload();
            }
            if (recordFragment != null) {
                recordFragment.reload();
            }
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding equal to the status bar height keeps the content below the status bar.
        view.findViewById(com.evmeto.bridge.R.id.container).setPadding(0, DYWindowUtils.getStatusBarHeight(getActivity()), 0, 0);
        view.findViewById(R.id.empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmptyClick();
                }
            }
        });
        // The store page gets the prefetched bean and can render at once; the record page starts
        // empty and loads on its own.
        storeFragment = AnchorMyStoreFragment.newInstance(getArguments().getSerializable
                ("KEY_FIRST_PAGE_DATA"));
        fragments.add(storeFragment);
        recordFragment = new AnchorMyConversionRecordFragment();
        fragments.add(recordFragment);
        ViewPager viewPager = ((ViewPager) view.findViewById(com.evmeto.bridge.R.id.viewPager));
        // The child fragment manager makes this fragment, not the activity, the owner of the
        // pages.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        TabLayout tabs = ((TabLayout) view.findViewById(R.id.tabLayout));
        //关联ViewPager
        tabs.setupWithViewPager(viewPager);
        // The TabLayout's first child is the strip holding the tab views. It gets 8dp vertical
        // padding and a middle divider, so dividers appear only between tabs.
        LinearLayout linearLayout = (LinearLayout) tabs.getChildAt(0);
        int tabPadding = DYDensityUtils.dip2px(8);
        linearLayout.setPadding(0, tabPadding, 0, tabPadding);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable
                .tab_divide));
    }

    public interface Listener {
        void onEmptyClick();
    }
}
