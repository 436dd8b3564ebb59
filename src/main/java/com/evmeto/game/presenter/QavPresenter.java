/*
 * Passes audio-room requests, posted on the RxBus as QavBean events, to the QavView. It calls
 * enterRoom or switchRoom depending on the bean's type and drops events while no view is attached.
 * enterQavRoom configures AVManager with app settings and the current uid, starts its context, and
 * enters the room only if the start reports result 0.
 */
package com.evmeto.game.presenter;

import com.evmeto.game.GameApplication;
import com.evmeto.game.bean.QavBean;
import com.evmeto.game.consts.UrlConst;
import com.evmeto.game.presenter.iview.QavView;
import com.evmeto.game.utils.RxBusUtil;
import com.evmeto.localbridge.DyInfoBridge;
import com.evmeto.qavsdk.AVManager;
import com.tencent.av.sdk.AVCallback;

import rx.Subscription;
import rx.functions.Action1;

public class QavPresenter extends BasePresenter<QavView> {
    private Subscription mQavSubscription;

    public QavPresenter() {
        mQavSubscription = RxBusUtil.getInstance().toObservable(QavBean.class).subscribe(new Action1<QavBean>() {
            @Override
            public void call(QavBean qavBean) {
                if (mMvpView == null)
                    return;
                // Bean types other than ENTER and SWITCH are ignored.
                switch (qavBean.getType()) {
                    case ENTER:
                        mMvpView.enterRoom(qavBean);
                        break;
                    case SWITCH:
                        mMvpView.switchRoom(qavBean);
                        break;
                }
            }
        });
    }

    /**
     * The room is entered from the start callback, so this method returns before the room is
     * joined. On a nonzero start result nothing further happens and the caller is not told.
     */
    public void enterQavRoom(final int roomId, final boolean micOn, final boolean speakerOn) {
        AVManager.AppInfo appInfo = new AVManager.AppInfo();
        appInfo.sdkAppId = "YOUR_SDK_APP_ID";
        appInfo.accountType = "YOUR_ACCOUNT_TYPE";
        appInfo.appKey = "YOUR_APP_KEY";
        appInfo.identifier = DyInfoBridge.getUid();// uid
        appInfo.appVersion = UrlConst.Game_Version;

        AVManager.getInstance().setAppInfo(appInfo);
        // The application context is used, so the AV context does not depend on the lifetime of
        // any one screen.
        AVManager.getInstance().startContext(GameApplication.context, new AVCallback() {
            @Override
            public void onComplete(int result, String errMsg) {
                if (result == 0)
                    AVManager.getInstance().enterRoom(roomId, micOn, speakerOn);
            }
        });
    }

    @Override
    public void destroy() {
        if (mQavSubscription != null) {
            mQavSubscription.unsubscribe();
        }
    }
}
