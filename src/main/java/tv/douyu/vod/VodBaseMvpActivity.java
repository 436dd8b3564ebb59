package tv.douyu.vod;

import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;

/** The video section's MVP screens. */
public abstract class VodBaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> {

    @Override
    protected void initViewPre() {
        initButterKnife();
    }

    /** Binds the page's injected views; runs right after setContentView, before initView. */
    protected void initButterKnife() {
    }
}
