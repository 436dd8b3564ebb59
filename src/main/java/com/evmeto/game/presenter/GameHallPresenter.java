/*
 * Runs the startup of the game hall: it fetches the app config, caches its parts, resolves the
 * game server's domain and opens the socket. It also loads the banners and the mini-game resource
 * info. getIPPath is the entry point. When the config asks for an upgrade or an announcement, it
 * only tells the view. Otherwise it stores the post id, domain and port, caches the game data and
 * calls domainResolution. domainResolution resolves the stored domain on a new thread, sets
 * ProtocolConst.IP and PORT on the main thread, and then changeIpConnect opens the socket. The
 * values are shared through static ProtocolConst fields and the helper keys game_domain and
 * game_port. A DyLoginBean bus subscription is made in the constructor and released in destroy.
 */
package com.evmeto.game.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.game.GameApplication;
import com.evmeto.game.bean.AppConfigBean;
import com.evmeto.game.bean.BannerImage;
import com.evmeto.game.bean.ResourceBean;
import com.evmeto.game.consts.ProtocolConst;
import com.evmeto.game.consts.UrlConst;
import com.evmeto.game.data.GameDataManager;
import com.evmeto.game.data.LittleDataManager;
import com.evmeto.game.log.DYLog;
import com.evmeto.game.module.HeaderHelper;
import com.evmeto.game.module.subscriber.DefaultSubscriber;
import com.evmeto.game.presenter.iview.DyLoginBean;
import com.evmeto.game.presenter.iview.GameHallView;
import com.evmeto.game.socket.Communication;
import com.evmeto.game.utils.AlertUtil;
import com.evmeto.game.utils.NetworkUtil;
import com.evmeto.game.utils.RxBusUtil;
import com.evmeto.game.utils.TransformerUtil;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 大厅逻辑处理类
 */
public class GameHallPresenter extends BasePresenter<GameHallView> {

    private static final String TAG = GameHallPresenter.class.getName();
    //抖鱼登录成功订阅
    private Subscription mDyLoginSubscription;

    /**
     * 注册登录成功订阅
     */
    public GameHallPresenter(){
        // The login subscription is active from construction onward, even before a view is
        // attached. Events that arrive while mMvpView is null are dropped.
        registerDyLogin();
    }

    /**
     * 注册抖鱼登录成功订阅
     */
    private void registerDyLogin(){
        mDyLoginSubscription = RxBusUtil.getInstance()
                .toObservable(DyLoginBean.class)
                .subscribe(new Action1<DyLoginBean>() {
                    @Override
                    public void call(DyLoginBean loginBean) {
                        if(mMvpView != null){
                            mMvpView.dyLoginSuccess();
                        }
                    }
                });
    }

    /**
     * 获取IP地址
     */
    public void getIPPath(Context context){
        // The loading dialog opened here is hidden on each early return, on failure, and in the
        // offline and error paths of domainResolution. On the successful connection path nothing
        // in this class hides it.
        AlertUtil.getInstance().showLoadingDialog(context);
        //获取请求头
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap();
        // The request is added to mCompositeSubscription, so destroy cancels it if it is still
        // pending.
        mCompositeSubscription.add(GameDataManager.getApiHelper()
                .getIPPath(headerMap, UrlConst.Game_Version)
                .compose(TransformerUtil.<AppConfigBean>defaultScheduler())
                .subscribe(new DefaultSubscriber<AppConfigBean>() {
                    @Override
                    public void onSuccess(AppConfigBean data) {
                        //是否需要更新版本
                        if(data.getUpgrade()){
                            AlertUtil.getInstance().hideLoadingDialog();
                            mMvpView.updateVersion();
                            return;
                        }
                        //是否显示公告
                        if(data.getEnabled()){
                            AlertUtil.getInstance().hideLoadingDialog();
                            mMvpView.showNoticeMsg(data.getAnnouncement());
                            return;
                        }
                        //记录PostID
                        ProtocolConst.POSTID = data.getPublicPostID();
                        //缓存域名与端口信息
                        GameDataManager.getSharePrefreshHelper().setString("game_domain", data.getDomain());
                        // The port is stored so that onNext in domainResolution can read it back
                        // after the domain resolves.
                        GameDataManager.getSharePrefreshHelper().setInt("game_port", data.getPort());
                        //域名解析
                        domainResolution();
                        //缓存礼物配置与分组
                        GameDataManager.getInstance().setmGiftConfigBeans(data.getGiftSetting());
                        GameDataManager.getInstance().setmGroupList(data.getGameGroupList());
                        //缓存配置表
                        GameDataManager.getInstance().setmAppConfigBean(data);
                        //缓存微游戏信息
                        LittleDataManager.getInstance().setmLittleGameBeans(data.getGameList());
                        LittleDataManager.getInstance().setmPorchinkiBean(data.getpCity());
                        //设置捕鱼信息
                        LittleDataManager.getInstance().setmDrawFishBean(data.getDrawFish());
                        //显示组件,包括分组
                        mMvpView.showGroup(data.getGameGroupList());
                    }

                    @Override
                    public void onFail(int code) {
                        DYLog.d("获取ip地址失败", TAG);
                        // On a failed config request the dialog is hidden and the view gets
                        // connectFail.
                        AlertUtil.getInstance().hideLoadingDialog();
                        mMvpView.connectFail();
                    }
                }));
    }

    /**
     * 域名解析操作
     */
    public void domainResolution(){

        // With no network the dialog is hidden and nothing is resolved. In this case connectFail
        // is not reported to the view.
        if(!NetworkUtil.checkNetworkState(GameApplication.context)){
            AlertUtil.getInstance().hideLoadingDialog();
            return;
        }else {
            // InetAddress.getByName blocks, so the lookup runs on a new thread and the results are
            // delivered on the Android main thread.
            mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<InetAddress>() {
                @Override
                public void call(Subscriber<? super InetAddress> subscriber) {
                    resolveDomain(subscriber);
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<InetAddress>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            AlertUtil.getInstance().hideLoadingDialog();
                            DYLog.d("域名解析失败", TAG);
                            // Unlike getIPPath, the error and banner callbacks check for a null
                            // view first.
                            if(null != mMvpView){
                                mMvpView.connectFail();
                            }
                        }

                        @Override
                        public void onNext(InetAddress address) {
                            // A null address leaves IP and PORT unchanged, but changeIpConnect
                            // still runs.
                            if (null != address) {
                                ProtocolConst.IP = address.getHostAddress();
                                ProtocolConst.PORT = GameDataManager.getSharePrefreshHelper().getInt("game_port");
                            }
                            changeIpConnect();
                        }
                    }));
        }
    }

    /**
     * 对域名进行解析
     * @param subscriber
     */
    static void resolveDomain(Subscriber<? super InetAddress> subscriber) {
        try {
            // Reads the domain that getIPPath stored. Any exception, such as an unknown host, goes
            // to onError. onCompleted is never signalled, so only onNext or onError fires.
            InetAddress address = InetAddress.getByName(GameDataManager.getSharePrefreshHelper().getString("game_domain"));
            subscriber.onNext(address);
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * 获取banner图
     */
    public void getBannerImage(){
        // The banner results go to the view only while a view is attached.
        GameDataManager.getApiHelper()
                .getBannerImages(UrlConst.Game_Version)
                .compose(TransformerUtil.<List<BannerImage>>defaultScheduler())
                .subscribe(new DefaultSubscriber<List<BannerImage>>() {
                    @Override
                    public void onSuccess(List<BannerImage> data) {
                        if(null != mMvpView){
                            mMvpView.onBannerSuccess(data);
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        if(null != mMvpView){
                            mMvpView.onBannerFail(code);
                        }
                    }
                });
    }

    /**
     * 直连IP地址
     */
    public void changeIpConnect(){
        // In non-release builds, a non-empty editIp value overrides the resolved address. editPort
        // must then hold a numeric string, because Integer.parseInt is applied to it.
        if(!UrlConst.IS_RELEASE){
            String ip = GameDataManager.getSharePrefreshHelper().getString("editIp");
            String port = GameDataManager.getSharePrefreshHelper().getString("editPort");
            if(!TextUtils.isEmpty(ip)){
                ProtocolConst.IP = ip;
                ProtocolConst.PORT = Integer.parseInt(port);
            }
        }
        // initSocket runs in every case and uses whatever IP and PORT ProtocolConst holds at this
        // point.
        Communication.getInstance().initSocket();
    }

    /**
     * 获取微游戏资源文件
     */
    public void getResourcePath(final boolean showView){

        // showView decides whether the view hears about the result. A failure hides the loading
        // dialog whatever the flag is.
        mCompositeSubscription.add(GameDataManager.getApiHelper()
                .getResourcePath(UrlConst.Game_Version, 1)
                .compose(TransformerUtil.<ResourceBean>defaultScheduler())
                .subscribe(new DefaultSubscriber<ResourceBean>() {
                    @Override
                    public void onSuccess(ResourceBean data) {
                        if(showView){
                            mMvpView.onDownloadResourceMsg(data);
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        AlertUtil.getInstance().hideLoadingDialog();
                        if(showView){
                            mMvpView.onResFail();
                        }
                    }
                }));
    }

    /**
     * 在退出时做相应资源处理
     */
    @Override
    public void destroy() {
        //取消订阅
        if (mDyLoginSubscription != null)
            mDyLoginSubscription.unsubscribe();
        //结束订阅
        mCompositeSubscription.unsubscribe();
    }
}
