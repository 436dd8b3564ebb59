package com.evmeto.message.presenter.iview;

import com.tencent.TIMGroupDetailInfo;

import java.util.List;

public interface GroupInfoView {
    /** The public info of the groups asked for. */
    void showGroupInfo(List<TIMGroupDetailInfo> detailInfos);
}
