/*
 * A tabbed pager fragment for one live column, built from a game, a type and a column short name
 * passed in its arguments. The pages are built the first time the fragment becomes visible with
 * valid arguments. Page selection posts dots for types 8 and 9. App bar offset changes are passed
 * on to the page shown at the time, and a LiveToHotPage event switches back to the first tab.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.model.Game;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.adapter.adapter.LiveColumnChildPagerAdapter;
import tv.douyu.view.eventbus.LiveToHotPage;

public class LiveColumnChildFragment extends TablayoutFragment implements AppBarLayout.OnOffsetChangedListener {


    @InjectView(R.id.tabframe)
    View tabFrame;

    private LiveColumnChildPagerAdapter pagerAdapter;

    private int currentPage = 0;

    private int type = -1;
    private Game game;
    private String columnShortName;

    /**
     * The parameter named firstId is stored under the "game" key; onAttach reads back the same
     * three keys.
     */
    public static LiveColumnChildFragment newInstance(Game firstId, int type, String columnShortName) {
        LiveColumnChildFragment childFragment = new LiveColumnChildFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("game", firstId);
        bundle.putInt("type", type);
        bundle.putString("columnShortName", columnShortName);
        childFragment.setArguments(bundle);
        return childFragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            game = (Game) getArguments().getSerializable("game");
            // Type stays -1 only when there are no arguments. Without a type or a game,
            // onVisibleChanged never builds the pages.
            type = getArguments().getInt("type");
            columnShortName = getArguments().getString("columnShortName");
        }
        // Registered on attach and unregistered in onDetach, so tab switch events arrive for the
        // whole attached lifetime.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(LiveToHotPage event) {
        if(viewPager!=null){
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    BasePagerAdapter createPagerAdapter() {
        pagerAdapter =  new LiveColumnChildPagerAdapter(getChildFragmentManager());
        return pagerAdapter;
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // The pages are built once, when the fragment is visible and the pager has no data yet.
        // The tab frame then replaces the loading view, and the tab strip is told to rebuild its
        // tabs.
        if(isVisibleToUser&&!hasPagerData()&&game!=null&&type!=-1) {
            MasterLog.debug("nemo-","LiveColumnChildFragment visible");
            ((LiveColumnChildPagerAdapter)getPagerAdapter()).updatePages(columnShortName,game,type);
            tabFrame.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            if(mSlidingTabLayout!=null){
                mSlidingTabLayout.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page is tracked for offset forwarding. Dots carry a 1-based n_type:
                // type 8 sends the tag id as cid, and type 9 sends both the category id and the
                // tag id.
                currentPage = position;
                if(type== 8) {
                    PointManager.getInstance().postDot("click_cate_nearbytype|page_live",DotUtil.toJsonPairs("cid",game.getTag_id(),"n_type",String.valueOf(position+1)));
                }else if(type==9) {
                    PointManager.getInstance().postDot("click_cate_tag_nearbytype|page_live",DotUtil.toJsonPairs("cid",game.getCate_id(),"tid",game.getTag_id(),"n_type",String.valueOf(position+1)));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_column_child;
    }

    @Override
    public Context nfGetContext() {
        return getActivity();
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int i) {
        if (pagerAdapter!=null) {
            Fragment currentFragment = pagerAdapter.getFragment(currentPage);
            if(currentFragment!=null && currentFragment instanceof AppBarLayout.OnOffsetChangedListener)
                ((AppBarLayout.OnOffsetChangedListener)currentFragment).onOffsetChanged(layout,i);
        }
    }


}
