/*
 * A first-level page for the nearby category, built on the same base wrapper as the plain
 * first-level fragment. It swaps in its own adapter, repository and MZNearBasePresenter. The
 * MZFirstLevelBean from the arguments is read in onAttach. getParams later turns that bean into
 * the single request parameter. The fetch id is a fixed second-level bean rather than the selected
 * entry. Adapter, repository and presenter are each created once on first request and cached.
 */
package tv.douyu.nf.fragment.mz.firstLevel;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.firstLevel.MZFirstLevelNearAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZNearIdBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.firstLevel.MZFirstLevelNearRepository;
import tv.douyu.nf.fragment.mz.base.MZBaseFragmentWrapper;
import tv.douyu.nf.presenter.mz.MZNearBasePresenter;

/**
 * Description : 一级页面fragment（附近）
 */
public class MZFirstLevelNearFragment extends MZBaseFragmentWrapper {

    private static final String logTag = MZFirstLevelNearFragment.class.getSimpleName();
    /**
     * Filled in onAttach; getParams dereferences it, so the fragment must come from newInstance
     * and be attached before parameters are requested.
     */
    private MZFirstLevelBean firstLevelBean = null;
    /**
     * Cached so every getPresenter call returns the same presenter.
     */
    private MZNearBasePresenter presenter2 = null;
    private MZFirstLevelNearRepository repository = null;
    private MZFirstLevelNearAdapter adapter;

    /**
     * 装载封面Fragment的实例化
     *
     * @param first_level 选中的第一级的实体类
     * @return fragment instance
     */
    public static MZFirstLevelNearFragment newInstance(MZFirstLevelBean first_level) {
        // first_level must be non-null, since toString is called on it during logging.
        MasterLog.debug(logTag, "MZFirstLevelNearFragment.newInstance firstLevelBean=" + first_level.toString());
        Bundle args = new Bundle();
        args.putSerializable("GET_FIRST_LEVEL", first_level);

        MZFirstLevelNearFragment fragment = new MZFirstLevelNearFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MasterLog.debug(logTag, "onAttach");
        Bundle bundle = getArguments();
        if (bundle != null) {
            firstLevelBean = (MZFirstLevelBean) getArguments().getSerializable("GET_FIRST_LEVEL");
        }
    }

    @Override
    public BaseAdapter<WrapperModel> getAdapter() {
        if (adapter == null) {
            // Unlike the plain first-level adapter, this one is not given the first-level bean;
            // the bean reaches requests only through getParams.
            adapter = new MZFirstLevelNearAdapter(null);
        }
        return adapter;
    }

    @Override
    public void releaseResources() {
        // Clearing the field lets getAdapter recreate the adapter the next time it is asked for.
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public BaseRepository<Observable<List<WrapperModel>>> getRepository() {
        if (repository == null) {
            repository = new MZFirstLevelNearRepository(getContext());
        }
        return repository;
    }

    @Override
    public Object getFetchId2() {
        // A new bean with id "1" and empty strings is created on every call, so the fetch id does
        // not depend on which first-level entry was chosen.
        return new MZSecondLevelBean("1", "", "", false);
    }

    /**
     * Returns a one-element array whose only entry is an MZNearIdBean.
     */
    @Override
    public Object[] getParams() {
        Object[] params = new Object[1];
        // Built from the category id plus two "0" strings; the first-level name is added
        // separately because the constructor does not take it.
        MZNearIdBean nearIdBean = new MZNearIdBean(firstLevelBean.getCateId(), "0", "0");
        nearIdBean.setFirstName(firstLevelBean.getName());
        params[0] = nearIdBean;
        return params;
    }

    @Override
    public MZBaseContract.Presenter getPresenter() {
        // Replaces the base presenter with the nearby variant, created on first call.
        if (presenter2 == null) {
            presenter2 = new MZNearBasePresenter();
        }
        return presenter2;
    }
}
