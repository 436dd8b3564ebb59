package tv.douyu.view.fragment.AudioLive;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.control.manager.AudioLiveManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZThirdTitleAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;

/**
 * DESC：语音直播列表界面P
 */

public class AudioLiveListPresenter extends MvpRxPresenter<AudioLiveListView> {
    private boolean loading;
    private AudioLiveApi api;

    @Override
    public void detachView(boolean dropView) {
        super.detachView(dropView);
        // Dropping the service here makes the next attachView build a fresh one.
        if (api != null) {
            api = null;
        }
    }
    @Override
    public void attachView(AudioLiveListView view) {
        super.attachView(view);
        // Only created when absent, so repeated attaches reuse one service instance.
        if (api == null) {
            api = ServiceGenerator.create(AudioLiveApi.class);
        }
    }

    public void loadAudioLiveList(){
        // Any call made while a request is in flight is dropped, not queued; the flag is cleared
        // only in onNext or onError.
        if (loading) {
            return;
        }
        getView().showLoading();
        loading = true;
        addSubscription(
                AudioLiveManager.getInstance().getTagIds()
                        .flatMap(new Func1<List<String>, Observable<List<WrapperModel>>>() {
                            @Override
                            public Observable<List<WrapperModel>> call(List<String> tagIds) {
                                Observable<List<WrapperModel>> resultObservable;
                                if (tagIds == null || tagIds.size() == 0) {
                                    // The view still gets a first tag id when there are no tags,
                                    // so it never keeps one from an earlier load.
                                    getView().setFirstTagId("");
                                    // Emitting null rather than an empty stream makes onNext still
                                    // run, so the loading flag is cleared and the spinner hidden;
                                    // the view then receives a null list.
                                    resultObservable = Observable.just(null);
                                } else {
                                    getView().setFirstTagId((tagIds.get(0)));
                                    // 获取右侧直播列表需要第一个标签的id
                                    Observable<List<WrapperModel>> liveListObservable = api.getLiveList(tagIds.get(0), DYHostAPI.API_HOST).map(new Func1<List<MZThirdLevelBean>, List<WrapperModel>>() {
                                        @Override
                                        public List<WrapperModel> call(List<MZThirdLevelBean> mzThirdLevelBeen) {
                                            return wrapLiveItems(mzThirdLevelBeen);
                                        }
                                        /**
                                         * 包装成 to 网络返回类型对象，
                                         * 便于区分不同接口的同一对象
                                         * @param mzThirdLevelBeen
                                         * @return
                                         */
                                        public List<WrapperModel> wrapLiveItems(List<MZThirdLevelBean> mzThirdLevelBeen
                                        ) {
                                            List<WrapperModel> mLiveItemBeanList = null;
                                            // Null and empty responses both yield null, not an
                                            // empty list, so showLiveList must accept null.
                                            if (mzThirdLevelBeen == null || mzThirdLevelBeen
                                                    .isEmpty()) {
                                                return mLiveItemBeanList;
                                            }
                                            mLiveItemBeanList = new ArrayList<>();
                                            if (mzThirdLevelBeen.size() > 0) {
                                                for (int i = 0; i < mzThirdLevelBeen.size(); i++) {
                                                    // 指定当前是语音直播的item
                                                    mLiveItemBeanList.add(new WrapperModel(11, mzThirdLevelBeen.get(i)));
                                                }
                                            }
                                            return mLiveItemBeanList;
                                        }
                                    });
                                    // 显示右侧直播列表
                                    resultObservable = liveListObservable;
                                }
                                return resultObservable;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new APISubscriber<List<WrapperModel>>() {
                            @Override
                            public void onNext(List<WrapperModel> liveList) {
                                // Both callbacks reset the flag and hide loading, so the next call
                                // can start a new request whichever way this one ends.
                                loading = false;
                                getView().hideLoading();
                                getView().showLiveList(liveList);
                            }
                            @Override
                            protected void onError(int code, String message, Throwable throwable) {
                                loading = false;
                                getView().hideLoading();
                                getView().showLoadFailed();
                            }
                        }));
    }

    /**
     * 2级界面 点击 gridview （surrounding）入口
     * @param adpater MZ的二级标题列表适配器
     */
    public void onNearClick(MZThirdTitleAdapter adpater) {
        MasterLog.g("zxz","onNearClick");
        getView().showNearView();
        if (adpater != null) {
            // The grid index is passed as is here, including -1, unlike onFarClick which maps -1
            // to 0.
            getView().selectTag(adpater.getCurNumInGrid());
        }
    }
    /**
     * 2级界面 点击 gridview 的（全部语音直播）
     * @param adpater mz的二级标题列表适配器
     */
    public void onFarClick(MZThirdTitleAdapter adpater) {
        getView().showFarView();
        if (adpater != null) {
            // 如果点击的是 第0个 item，curNumInGrid 是 -1，所以当等于 -1 的时候，直接写成 0
            if (adpater.getCurNumInGrid() == -1) {
                getView().selectTag(0);
            } else {
                getView().selectTag(adpater.getCurNumInGrid());
            }
        }
    }


    /**
     * 展示标签View
     * @param dataList  MZ二级页面界面的数据列表
     * @param mSecondTagId mz二级界面标签的id
     */
    public void showTags(List<WrapperModel> dataList, String mSecondTagId) {
        // A null or empty list changes no tags and reports no click point.
        if (dataList == null || dataList.size() == 0) {
            MasterLog.g("zxz","adapterInstance is not MZSecondPageAdapter so return and do " +
                    "nothing");
            return;
        }
        // The click is reported before the tag names are built, and only for a non-empty list.
        PointManager.getInstance().reportPoint("click_tag_sel|page_live", DotUtil.buildParams(new String[]{"tid", mSecondTagId}));
        List<String> mSecondStringList = new ArrayList<>();
        for(int i=0; i<dataList.size() ; i++) {
            // Every item is cast to MZThirdLevelBean, so a list holding any other object type
            // throws ClassCastException.
            MZThirdLevelBean mz= (MZThirdLevelBean) dataList.get(i).getObject();
            mSecondStringList.add(mz.getName());
        }
        getView().setTags(mSecondStringList);

    }
}
