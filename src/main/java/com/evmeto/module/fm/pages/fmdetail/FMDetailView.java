package com.evmeto.module.fm.pages.fmdetail;

import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.module.fm.bean.Album;
import com.evmeto.module.fm.bean.Show;

import java.util.List;

/**
 * The album page as its presenter sees it.
 */
public interface FMDetailView extends MvpView {

    /** The playing show changed; null when nothing plays. */
    void onChange(String playingShowId);

    void setAlbumData(Album album);

    void setShowData(List<Show> shows);

    void showAlbumEmptyOrError();

    void showItemEmptyOrError();

    void showLoading();
}
