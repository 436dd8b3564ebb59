/*
 * A first-level page shown as a list fragment on top of MZBaseFragmentWrapper. The selected
 * MZFirstLevelBean travels through the fragment arguments and is read back in onAttach. From there
 * it feeds both the adapter and getFetchId2. The adapter and repository are built lazily on first
 * request and cached in fields, so onAttach must have run before getAdapter for the adapter to
 * receive the bean.
 */
package tv.douyu.nf.fragment.mz.firstLevel;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.firstLevel.MZFirstLevelAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.firstLevel.MZFirstLevelRepository;
import tv.douyu.nf.fragment.mz.base.MZBaseFragmentWrapper;

/**
 * Description : 一级页面fragment
 */
public class MZFirstLevelFragment extends MZBaseFragmentWrapper {

    private static final String logTag = MZFirstLevelFragment.class.getSimpleName();

    /**
     * Null until onAttach finds arguments; a fragment built without newInstance keeps it null.
     */
    private MZFirstLevelBean firstLevelBean = null;
    private MZFirstLevelRepository repository = null;
    private MZFirstLevelAdapter adapter = null;

    /**
     * 装载封面Fragment的实例化
     *
     * @param first_level 选中的第一级的实体类
     * @return fragment instance
     */
    public static MZFirstLevelFragment newInstance(MZFirstLevelBean first_level) {
        // first_level must be non-null, because toString is called on it before anything is
        // stored.
        MasterLog.debug(logTag, "MZFirstLevelFragment.newInstance firstLevelBean=" + first_level.toString());
        Bundle args = new Bundle();
        // The "GET_FIRST_LEVEL" key must match the one read back in onAttach.
        args.putSerializable("GET_FIRST_LEVEL", first_level);

        MZFirstLevelFragment fragment = new MZFirstLevelFragment();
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
    public void releaseResources() {
        // Dropping the reference makes the next getAdapter call build a fresh adapter.
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public BaseAdapter<WrapperModel> getAdapter() {
        if (adapter == null) {
            adapter = new MZFirstLevelAdapter(null, firstLevelBean);
        }
        return adapter;
    }

    @Override
    public Object getFetchId2() {
        // The same bean passed to newInstance is handed back as the fetch id, so requests are
        // keyed by the selected first-level entry.
        return firstLevelBean;
    }

    @Override
    public BaseRepository<Observable<List<WrapperModel>>> getRepository() {
        if (repository == null) {
            repository = new MZFirstLevelRepository(getContext());
        }
        return repository;
    }

}
