/*
 * Fills MZBaseFragment's hooks with fixed defaults: no params, channel type 1, no adverts (-1),
 * load-more on, empty initData and loadData, and one lazily created MZBasePresenter. Subclasses
 * still supply the adapter, repository, fetch id and releaseResources.
 */
package tv.douyu.nf.fragment.mz.base;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.presenter.mz.MZBasePresenter;

public abstract class MZBaseFragmentWrapper extends MZBaseFragment  {
    private MZBasePresenter presenter=null;
    @Override
    public void initData() {

    }

    @Override
    public void loadData(RefreshLayout refreshLayout) {

    }

    @Override
    public Object[] getParams() {
        return new Object[0];
    }

    @Override
    public int getChannelType() {
        return 1;
    }

    @Override
    public MZBaseContract.Presenter getPresenter() {
        // The presenter is created on the first call and reused, because MZBaseFragment binds it
        // once in onCreateView and fetches through it later.
        if (presenter==null){
            presenter=new MZBasePresenter();
        }
        return presenter;
    }

    @Override
    public int getAdvertiseId() {
        return -1;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

}
