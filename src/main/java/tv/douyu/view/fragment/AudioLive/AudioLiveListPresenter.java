/*
 * Presenter that, while a view is attached, reads the audio first-category ids and passes the
 * first id to the view's title adapter. It then requests that id's third-level categories on an io
 * thread and gives them back to the view as wrapped list items. attachView creates the API service
 * and detachView drops it, so loadChannels does work only between those calls. A loading flag
 * blocks overlapping loads. Hot/near switching and the title popup call the view directly.
 */
package tv.douyu.view.fragment.AudioLive;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import tv.douyu.control.manager.AudioLiveManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZThirdTitleAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;

/**
 * DESC：语音直播列表界面P: loads the audio channels (the third categories of the first audio
 * category) as the page's titles, switches between the hot and the nearby lists, and opens the
 * title picker.
 */
public class AudioLiveListPresenter extends MvpRxPresenter<AudioLiveListView> {
    /**
     * True from the start of loadChannels until its subscriber gets a result or an error; while it
     * is true, later loadChannels calls return at once.
     */
    private boolean loading;
    private AudioLiveApi api;

    @Override
    public void detachView(boolean dropView) {
        super.detachView(dropView);
        // With the service gone, loadChannels returns early until the next attachView creates it
        // again.
        api = null;
    }

    @Override
    public void attachView(AudioLiveListView view) {
        super.attachView(view);
        // The service is created once and kept across repeated attachView calls that have no
        // detach in between.
        if (api == null) {
            api = ServiceGenerator.create(AudioLiveApi.class);
        }
    }

    /** Loads the channel titles; a call while one load runs is dropped. */
    public void loadChannels() {
        if (loading || getView() == null || api == null) {
            return;
        }
        getView().showLoading();
        loading = true;
        addSubscription(AudioLiveManager.getInstance().getAudioCate1Ids()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> cate1Ids) {
                        // An empty or null id list gives the empty type; otherwise the first id is
                        // used, e.g. ["5","7"] gives "5".
                        String type = cate1Ids == null || cate1Ids.isEmpty() ? "" : cate1Ids.get(0);
                        if (getView() != null) {
                            getView().initTitleAdapter(type);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<List<String>, Observable<List<MZThirdLevelBean>>>() {
                    @Override
                    public Observable<List<MZThirdLevelBean>> call(List<String> cate1Ids) {
                        // Repeats the rule from doOnNext, so the adapter and the request use the
                        // same type.
                        String type = cate1Ids == null || cate1Ids.isEmpty() ? "" : cate1Ids.get(0);
                        return api.fetchThirdLevelCates(type, DYHostAPI.API_HOST);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APISubscriber<List<MZThirdLevelBean>>() {
                    @Override
                    public void onNext(List<MZThirdLevelBean> titles) {
                        // The flag is cleared before the view check, so a detached view does not
                        // leave later loads blocked.
                        loading = false;
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        List<WrapperModel> models = new ArrayList<>();
                        // A null result still reaches the view, as an empty list.
                        if (titles != null) {
                            for (MZThirdLevelBean title : titles) {
                                // 指定当前是语音直播的item
                                models.add(new WrapperModel(11, title));
                            }
                        }
                        getView().onTitlesLoaded(models);
                    }

                    @Override
                    protected void onError(int code, String message, Throwable throwable) {
                        loading = false;
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().showError();
                        }
                    }
                }));
    }

    /** The hot list of the title picked in the adapter (0 when none is picked). */
    public void selectHot(MZThirdTitleAdapter adapter) {
        // Expects an attached view, since getView() is used here without a check.
        getView().onHotSelected();
        getView().switchFragment(selectedPosition(adapter));
    }

    /** The nearby list of the title picked in the adapter (0 when none is picked). */
    public void selectNear(MZThirdTitleAdapter adapter) {
        getView().onNearSelected();
        getView().switchFragment(selectedPosition(adapter));
    }

    private static int selectedPosition(MZThirdTitleAdapter adapter) {
        // A missing adapter or no selection (e.g. -1) gives 0; a selection of 3 gives 3.
        return adapter == null || adapter.getSelectedPosition() < 0 ? 0 : adapter.getSelectedPosition();
    }

    /**
     * 展示标签View: the picker with the titles' names; an empty list opens nothing.
     */
    public void showTagSelection(List<WrapperModel> titleList, String secondTagId) {
        if (titleList == null || titleList.isEmpty()) {
            return;
        }
        // The click is reported with the given tid before the popup opens.
        PointManager.getInstance().reportPoint("click_tag_sel|page_live", DotUtil.toJsonPairs(new String[]{"tid", secondTagId}));
        List<String> names = new ArrayList<>();
        for (WrapperModel model : titleList) {
            // Each model is cast to MZThirdLevelBean, matching the items built in loadChannels;
            // names keep list order, so a popup index is also a title index.
            names.add(((MZThirdLevelBean) model.getObject()).getName());
        }
        getView().showTitlePopup(names);
    }
}
