/*
 * Calls the presenter makes on the featured audio page: deliver the show list, toggle loading,
 * fade and fill the date header, open the player, react to music changes, show toasts and close
 * the page.
 */
package com.evmeto.module.fm.pages.featured;

import android.content.Context;

import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.module.fm.bean.Show;

import java.util.List;

public interface IFeaturedAudioView extends MvpView {
    void onGotShowListData(List<Show> shows);

    void showRefresh(boolean refreshing);

    void finishAct();

    void modDateWidgetAlpha(float alpha);

    void updateDate(String monthText, String dayText);

    Context getPageContext();

    void animToPlayer();

    void onMusicChange(String loadedShowId);

    void showToast(int resId);
}
