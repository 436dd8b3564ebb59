/*
 * Runs a subclass's onLazyLoad once, after onActivityCreated and the first visible hint have both
 * arrived, and turns later hint changes and resume/pause into onVisible and onInvisible calls.
 */
package tv.douyu.base;

import android.os.Bundle;

public class BaseLazyFragment extends DYSoraFragment {
    private final static String TAG = BaseLazyFragment.class.getSimpleName();
    private boolean mLoaded = false;
    private boolean mFirstResume = true;
    private boolean mFirstVisible = true;
    private boolean mFirstHidden = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadIfReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because first visibility is handled through
        // setUserVisibleHint and loadIfReady.
        if (mFirstResume) {
            mFirstResume = false;
        } else {
            if (getUserVisibleHint()) {
                onVisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment whose hint says visible reports going invisible.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    protected String getPageClsName() {
        return "";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mFirstVisible) {
                mFirstVisible = false;
                loadIfReady();
            } else {
                onVisible();
            }
        } else {
            // The first hide goes to onFirstHidden, later ones to onInvisible.
            if (mFirstHidden) {
                mFirstHidden = false;
                onFirstHidden();
            } else {
                onInvisible();
            }
        }
    }

    protected void onFirstHidden() {

    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    /**
     * 是否还未首次可见
     */
    public boolean isFirstVisible() {
        return mFirstVisible;
    }

    private boolean mViewCreated;

    // onActivityCreated 与首次可见都到达后才执行懒加载
    protected synchronized void loadIfReady() {
        // Each trigger calls this once, in either order. The first arrival only sets mViewCreated;
        // the second finds mFirstVisible false and loads. mLoaded stops any repeat.
        if (mViewCreated && !mFirstVisible && !mLoaded) {
            mLoaded = true;
            onLazyLoad();
        } else {
            mViewCreated = true;
        }
    }

    protected void onLazyLoad() {

    }

    /**
     * 是否已经懒加载过了
     */
    public boolean isLoaded() {
        return mLoaded;
    }
}
