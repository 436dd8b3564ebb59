package tv.douyu.nf.mzdomain;

import douyu.domain.BasePresenter;

/**
 * Presenter of an MZBaseView, loading through its repository (getRepository(args) asks the
 * repository's query).
 */
public abstract class MZBasePresenter<V extends MZBaseView, R> extends BasePresenter<V, R> {
}
