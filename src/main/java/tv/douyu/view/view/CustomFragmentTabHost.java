package tv.douyu.view.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import tv.douyu.model.bean.HotLiveTitleBean;
import tv.douyu.view.fragment.HotLiveChildFragment;

/**
 * The tab host of the hot live screen: one HotLiveChildFragment tab for each title bean. Its own
 * tab row stays hidden; the screen's segment control switches the tabs (setCurrentTab).
 */
public class CustomFragmentTabHost extends FragmentTabHost {

    public CustomFragmentTabHost(Context context) {
        super(context);
    }

    public CustomFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAllTab(List<HotLiveTitleBean> beans) {
        if (beans == null) {
            return;
        }
        for (int i = 0; i < beans.size(); i++) {
            addTab(newTabSpec("hot_live_tab_" + i).setIndicator(String.valueOf(i)), HotLiveChildFragment.class, null);
        }
        if (getTabWidget() != null) {
            getTabWidget().setVisibility(View.GONE);
        }
    }
}
