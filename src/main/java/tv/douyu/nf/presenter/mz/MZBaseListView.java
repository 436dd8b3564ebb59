package tv.douyu.nf.presenter.mz;

import tv.douyu.nf.adapter.adapter.BaseAdapter;

/**
 * A list page that shows its rows through a BaseAdapter.
 */
public interface MZBaseListView {

    BaseAdapter getListAdapter();
}
