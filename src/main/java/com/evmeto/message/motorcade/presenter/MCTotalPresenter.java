package com.evmeto.message.motorcade.presenter;

import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.module.subscriber.CustomSubscriber;
import com.evmeto.message.motorcade.bean.MCInfo;
import com.evmeto.message.motorcade.presenter.iview.IMCTotalView;
import com.evmeto.message.utils.TransformerUtil;
import com.evmeto.yuba.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部车队：分页加载，刷新时从第一页重新开始
 */
public class MCTotalPresenter extends BasePresenter<IMCTotalView> {

    public static final int PAGE_SIZE = 20;

    private final List<MCInfo> mTotalList = new ArrayList<>();
    private int mPage = 1;

    public List<MCInfo> getTotalList() {
        return mTotalList;
    }

    public void getData(final boolean isLoadMore) {
        if (mMvpView == null) {
            return;
        }
        final int page = isLoadMore ? mPage + 1 : 1;
        Map<String, String> data = new HashMap<>();
        data.put("page", String.valueOf(page));
        data.put("limit", String.valueOf(PAGE_SIZE));
        Map<String, String> headers = new HeaderHelper2().getHeaderMap("motorcade/list", data, "GET");
        mCompositeSubscription.add(DataManager.getApiHelper2()
                .getMCTotalList(headers, data)
                .compose(TransformerUtil.<List<MCInfo>>defaultScheduler())
                .subscribe(new CustomSubscriber<List<MCInfo>>() {
                    @Override
                    public void onSuccess(List<MCInfo> list) {
                        mPage = page;
                        if (!isLoadMore) {
                            mTotalList.clear();
                        }
                        if (list != null) {
                            mTotalList.addAll(list);
                        }
                        if (mMvpView != null) {
                            mMvpView.onGetMCTotalListSuccess(isLoadMore, list != null && list.size() >= PAGE_SIZE);
                        }
                    }

                    @Override
                    public void onFail(int code, String err) {
                        if (mMvpView != null) {
                            mMvpView.onGetMCTotalListFail(code, err, isLoadMore);
                        }
                    }
                }));
    }
}
