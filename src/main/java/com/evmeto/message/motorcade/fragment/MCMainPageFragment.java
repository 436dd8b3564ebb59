package com.evmeto.message.motorcade.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.message.fragment.MessageFragment;
import com.evmeto.message.presenter.GroupManagerPresenter;
import com.evmeto.message.presenter.iview.GroupInfoView;
import com.evmeto.message.motorcade.presenter.MCAutoJoinPresenter;
import com.evmeto.message.motorcade.view.MCAutoJoinView;
import com.evmeto.message.utils.ToastUtil;
import com.tencent.TIMGroupDetailInfo;

import java.util.List;

/**
 * 车队主页：参数group_id、share_token、is_start_from_guide；带分享token打开时自动加入该车队；车队的名称和成员数来自IM的群资料
 */
public class MCMainPageFragment extends MessageFragment implements MCAutoJoinView, GroupInfoView {

    private final MCAutoJoinPresenter mAutoJoinPresenter = new MCAutoJoinPresenter();
    private TextView mInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String groupId = args.getString("group_id");
        view.setText(groupId);
        mInfo = view;
        new GroupManagerPresenter(this).searchGroupByID(groupId);
        mAutoJoinPresenter.attachView(this);
        String shareToken = args.getString("share_token");
        if (!TextUtils.isEmpty(shareToken)) {
            mAutoJoinPresenter.autoJoinMC(groupId, shareToken);
        }
        return view;
    }

    @Override
    public void showGroupInfo(List<TIMGroupDetailInfo> detailInfos) {
        if (!detailInfos.isEmpty() && getView() != null) {
            TIMGroupDetailInfo info = detailInfos.get(0);
            mInfo.setText(info.getGroupName() + "\n成员 " + info.getMemberNum() + "/" + info.getMaxMemberNum());
        }
    }

    @Override
    public void onAutoJoinSuccess() {
        ToastUtil.showMessage("已加入车队");
    }

    @Override
    public void onAutoJoinFailed(int code, String msg) {
        ToastUtil.showMessage(msg);
    }

    @Override
    public void onDestroyView() {
        mAutoJoinPresenter.detachView();
        super.onDestroyView();
    }
}
