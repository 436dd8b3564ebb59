package com.evmeto.message.presenter;

import com.evmeto.message.presenter.iview.GroupInfoView;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.Collections;
import java.util.List;

/**
 * Looks up IM groups for a view. A failed lookup hands the view nothing.
 */
public class GroupManagerPresenter {
    private final GroupInfoView view;

    public GroupManagerPresenter(GroupInfoView view) {
        this.view = view;
    }

    /** Asks the IM service for the public info of the group groupId. */
    public void searchGroupByID(String groupId) {
        TIMGroupManager.getInstance().getGroupPublicInfo(Collections.singletonList(groupId), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> infos) {
                view.showGroupInfo(infos);
            }
        });
    }
}
