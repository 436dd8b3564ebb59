package tv.douyu.vod;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

/**
 * An MVP fragment that lists videos and plays them inline through its VodListController: it
 * inflates getLayoutId, loads lazily when first shown (lazyLoad), and stops the inline player when
 * hidden.
 */
public abstract class VodBaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {
    /** Set by the subclass once its list is built. */
    protected VodListController listController;
    protected boolean autoPlay = true;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState, getLayoutId());
    }

    @Override
    protected void initButterKnife(Fragment fragment, View rootView) {
        ButterKnife.inject(fragment, rootView);
    }

    @Override
    protected void onFirstUserVisible() {
        lazyLoad();
    }

    @Override
    protected void onUserInvisible() {
        stopPlaying();
    }

    /** The first load, run when the fragment first shows. */
    protected void lazyLoad() {
    }

    protected String getPageCode() {
        return "";
    }

    public void stopPlaying() {
        if (listController != null) {
            listController.stopPlayback();
        }
    }

    public void pausePlayback() {
        stopPlaying();
    }

    public void resumePlayback() {
        if (listController != null) {
            listController.resumePlay();
        }
    }

    public void startPlay() {
        resumePlayback();
    }

    /** Plays the first video of the list when auto play is on. */
    public void playFirstVideo() {
        if (listController != null && autoPlay) {
            listController.playAt(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopPlaying();
    }
}
