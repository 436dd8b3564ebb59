package com.evmeto.message.presenter;

import com.evmeto.message.bean.YuwanBackDetail;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.module.subscriber.CustomSubscriber;
import com.evmeto.message.presenter.iview.YuwanBackRecordView;
import com.evmeto.message.utils.TransformerUtil;
import com.evmeto.yuba.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 鱼丸退还记录详情
 */
public class YuwanBackRecordPresent extends BasePresenter<YuwanBackRecordView> {

    public void getYuwanRecordData(String id) {
        if (mMvpView == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("id", id);
        Map<String, String> headers = new HeaderHelper2().getHeaderMap("yuwan/back/detail", data, "GET");
        mCompositeSubscription.add(DataManager.getApiHelper2()
                .getYuwanBackDetail(headers, data)
                .compose(TransformerUtil.<YuwanBackDetail>defaultScheduler())
                .subscribe(new CustomSubscriber<YuwanBackDetail>() {
                    @Override
                    public void onSuccess(YuwanBackDetail detail) {
                        if (mMvpView != null) {
                            mMvpView.getYuwanSuccess(detail);
                        }
                    }

                    @Override
                    public void onFail(int code, String err) {
                        if (mMvpView != null) {
                            mMvpView.getYuwanFail(code);
                        }
                    }
                }));
    }
}
