/*
 * Keeps the MCAddSetting of one motorcade for a settings view, filled from two sources: the
 * motorcade/getAddSetting request in getMCAddWay and REFRESH_ADD_WAY notifications from the
 * MotorcadeEvent singleton. Both paths store the value in mMCAddSetting and then call
 * onGetAddWaySuccess, and the view reads the value back through getMCAddSetting. attachView
 * registers this presenter as an observer and detachView removes it, so each attach should be
 * paired with a detach.
 */
package com.evmeto.message.motorcade.presenter;

import com.evmeto.message.bean.RxBus;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.event.MotorcadeEvent;
import com.evmeto.message.module.subscriber.CustomSubscriber;
import com.evmeto.message.motorcade.bean.MCAddSetting;
import com.evmeto.message.motorcade.presenter.iview.IMCSettingView;
import com.evmeto.yuba.presenter.BasePresenter;
import com.evmeto.message.utils.TransformerUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * @描述 车队设置页面Presenter
 */
public class MCSettingPresenter extends BasePresenter<IMCSettingView> implements Observer {

    /**
     * Null until a request succeeds or a refresh event arrives.
     */
    private MCAddSetting mMCAddSetting;
    private String mMCId;

    public MCSettingPresenter(String mcId) {
        mMCId = mcId;
    }

    @Override
    public void attachView(IMCSettingView mvpView) {
        super.attachView(mvpView);
        // Without the matching deleteObserver in detachView, the singleton would keep a reference
        // to this presenter and keep notifying it.
        MotorcadeEvent.getInstance().addObserver(this);
    }

    public void getMCAddWay() {
        if (mMvpView != null) {
            Map<String,String> data = new HashMap<>();
            // The motorcade id given to the constructor is the only request parameter.
            data.put("motorcadeId",mMCId);
            Map<String, String> headers = new HeaderHelper2().getHeaderMap("motorcade/getAddSetting", data, "POST");
            mCompositeSubscription.add(DataManager.getApiHelper2()
                    .getMCAddSetting(headers, data)
                    .compose(TransformerUtil.defaultScheduler())
                    .subscribe(new CustomSubscriber<MCAddSetting>() {

                        @Override
                        public void onSuccess(MCAddSetting data) {
                            // The setting is stored before the view is told, so the view can read
                            // it with getMCAddSetting inside the callback.
                            mMCAddSetting = data;
                            mMvpView.onGetAddWaySuccess();
                        }

                        @Override
                        public void onFail(int code, String err) {
                            mMvpView.onGetAddWayFail(code, err);
                        }

                    }));
        }
    }

    public MCAddSetting getMCAddSetting() {
        return mMCAddSetting;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MotorcadeEvent) {
            // The cast expects every argument MotorcadeEvent sends to be an RxBus. Only
            // REFRESH_ADD_WAY changes state, and the setting is stored even when no view is
            // attached.
            RxBus rxBus = (RxBus) arg;
            if (rxBus.mcType == MotorcadeEvent.Type.REFRESH_ADD_WAY) {
                mMCAddSetting = rxBus.mcAddSetting;
                if (mMvpView != null) {
                    mMvpView.onGetAddWaySuccess();
                }
            }
        }
    }

    @Override
    public void detachView() {
        // The observer is removed before the base detach, so no later event reaches this
        // presenter.
        MotorcadeEvent.getInstance().deleteObserver(this);
        super.detachView();
    }

}
