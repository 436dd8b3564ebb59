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

    /** The hot list is picked. */
    void onHotSelected();

    /** The nearby list is picked. */
    void onNearSelected();

    /** Shows the page of the title at position (0: all) in the list picked. */
    void switchFragment(int position);

    /** The titles' adapter for the first audio category type ("" when there is none). */
    void initTitleAdapter(String type);
}
