/*
 * Base for presenters that bind a value of type T and place ad views on the manager's root view.
 * The constructor copies the context and location helper from the manager so that subclasses can
 * build views from them. The controller callbacks are empty defaults that subclasses override as
 * needed.
 */
package cn.com.dalsano.zalrivik.norvarex.presenter;

import android.content.Context;
import android.view.View;

import cn.com.dalsano.zalrivik.norvarex.helper.LocationHelper;
import cn.com.norvarex.common.interf.IBindData;
import cn.com.norvarex.common.interf.ILiveAdsControllerListener;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

public abstract class NorvarexAdsBasePresenter<T> implements IBindData<T>, ILiveAdsControllerListener {

    protected LiveOsManager manager;
    protected LocationHelper locationHelper;
    protected Context context;

    NorvarexAdsBasePresenter(LiveOsManager liveOsManager) {
        manager = liveOsManager;
        context = manager.getContext();
        locationHelper = manager.getLocalModel();
    }

    abstract void showAd();


    void addVoteView(String channelId, View view) {
        view.setTag(channelId);
        manager.addVote2RootView(channelId, view);
    }

    /**
     * Only the view is passed to add2RootView, so the channel id reaches the manager through the
     * view's tag. addVoteView also passes it explicitly.
     */
    void addView(String channelId, View view) {
        view.setTag(channelId);
        manager.add2RootView(view);
    }

    void removeView(String channelId) {
        manager.remove4RootView(channelId);
    }

    /**
     * Returns 0 in landscape and 1 otherwise; views receive it through setLocation.
     */
    int getLocationValue() {
        return NorvarexUIUtil.isLandscape(context) ? 0 : 1;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onClick(String url) {
    }


    @Override
    public void onLongClick() {
    }

    @Override
    public void onFinish() {

    }
}
