/*
 * Hosts two record pages, PK records first and link records second, in a ViewPager with a sliding
 * tab strip. The back view's tap is handed to the owning dialog. The pages are built once when the
 * view is created, and setLinkMicPkDialog must be called before the back view can be tapped.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.LinkedPkRecordAdapter;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;

public class LinkedPkRecordFragment extends BaseLazyFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private List<Fragment> pageFragments = null;
    private LinkedPkRecordAdapter pagerAdapter;
    private AnchorLinkMicPkDialog linkMicPkDialog;

    public void setLinkMicPkDialog(AnchorLinkMicPkDialog dialog) {
        linkMicPkDialog = dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates its own layout without attaching it to the container, since the caller attaches
        // the returned view.
        return inflater.inflate(R.layout.fragment_link_pk_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.pk_record_vp);
        view.findViewById(R.id.link_pk_back_tv).setOnClickListener(this);
        initPages();
    }

    /**
     * The order in which pages are added sets their tab order. They are managed by the child
     * fragment manager, so they live as nested fragments of this one.
     */
    private void initPages() {
        pageFragments = new ArrayList<Fragment>();
        PkRecordFragment pkRecordFrg = new PkRecordFragment();
        LinkRecordFragment linkRecordFrg = new LinkRecordFragment();
        pageFragments.add(pkRecordFrg);
        pageFragments.add(linkRecordFrg);
        pagerAdapter = new LinkedPkRecordAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is attached only after the pager has its adapter, so it has the two pages
        // to build tabs for.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.link_pk_back_tv:
                // Passes itself so the dialog can close this record page.
                linkMicPkDialog.closeRecordPage(this);
                break;
        }
    }
}
