package com.evmeto.live.liveagent.mvp;

/**
 * View side of a live room MVP presenter.
 */
public interface ILiveMvpView {
}
