/*
 * Fragment on ListReloadFragment holding an injected pull-to-refresh list; its onReload override
 * is empty.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HomeConfigurableFragment extends ListReloadFragment {

    @InjectView(R.id.main)
    public PullToRefreshListView list;

    @Override
    protected void onReload() {

    }
}
