/*
 * Declares the presenter contract of the featured audio page for an IFeaturedAudioView. Only
 * loadShows and onRefresh are public; the other steps are package-private, so only classes in this
 * package can call or implement them.
 */
package com.evmeto.module.fm.pages.featured;

import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.fm.bean.Show;

import java.util.List;

/** What the featured audio page asks of its presenter. */
public abstract class AbsFeaturedAudioPresenter extends MvpRxPresenter<IFeaturedAudioView> {

    abstract void registerPlayerListener();

    abstract void unregisterPlayerListener();

    public abstract void loadShows();

    abstract void onShowsLoaded(List<Show> shows);

    abstract void playAll();

    abstract void playShow(int position);

    abstract void retry();

    abstract void closePage();

    public abstract void onRefresh();

    abstract void onSlide(float offset);
}
