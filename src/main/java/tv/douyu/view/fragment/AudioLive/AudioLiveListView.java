package tv.douyu.view.fragment.AudioLive;

import com.evmeto.module.base.mvp.MvpView;

import java.util.List;

import tv.douyu.nf.core.WrapperModel;

/**
 * The audio live list: loading, error and empty states, the channel titles once loaded, and the
 * popup to pick a title.
 */
public interface AudioLiveListView extends MvpView {
    void showLoading();

    void hideLoading();

    void showError();

    void showEmpty();

    void onTitlesLoaded(List<WrapperModel> wrapperModels);

    void showTitlePopup(List<String> titleList);
}
