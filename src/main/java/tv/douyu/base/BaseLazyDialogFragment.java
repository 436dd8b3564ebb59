package tv.douyu.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A dialog fragment that binds its views once (createView then initViews) and tells its subclass
 * when it is first shown (onFirstUserVisible) and when it is shown again (onUserVisible).
 */
public abstract class BaseLazyDialogFragment extends DYSoraDialogFragment {
    private boolean prepared;
    private boolean firstVisibleDone;

    /** Inflates layoutId once, injects the views and calls initViews. */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        return onCreateView2(inflater, container, savedInstanceState, layoutId);
    }

    @Override
    protected void initButterKnife(Fragment fragment, View rootView) {
        ButterKnife.inject(fragment, rootView);
    }

    @Override
    protected void initView() {
        initViews();
    }

    protected void initViews() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepared = true;
        if (getUserVisibleHint()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && prepared) {
            dispatchVisible();
        }
    }

    private void dispatchVisible() {
        if (firstVisibleDone) {
            onUserVisible();
        } else {
            firstVisibleDone = true;
            onFirstUserVisible();
        }
    }

    protected void onFirstUserVisible() {
    }

    protected void onUserVisible() {
    }

    @Override
    protected String getPageClsName() {
        return getClass().getSimpleName();
    }
}
