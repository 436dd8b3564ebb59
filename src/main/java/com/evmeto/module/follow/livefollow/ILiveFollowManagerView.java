/*
 * Defines the contract that LiveFollowManagerPresenter uses to drive the followed-rooms list
 * screen. It covers list data, the loading, empty and error states, and edit mode with
 * multi-selection. It also covers the confirmation dialog for cancelling a follow and reading back
 * the selected room ids and uids.
 */
package com.evmeto.module.follow.livefollow;

import android.support.annotation.Nullable;
import android.view.View;

import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.module.follow.model.bean.FollowBean;

import java.util.List;

public interface ILiveFollowManagerView extends MvpView {
    // 弹出Toast
    void showToast(int msg);

    // 切换点击的Item
    void toggleItemCheck(int position, View view);

    // 更新已选择主播数
    void setSelectSumText(String selectSum);

    // 获取Item总数
    int getItemCount();

    /**
     * The fragment's implementation ignores roomId and reloads the whole list with the presenter's
     * refresh(false), the same call a pull-down makes.
     */
    void refreshFollowList(String roomId);

    // 显示取消关注对话框
    void showCancelFollowDialog(String roomId, String uid, String msg);

    // 获取要删除的房间Id列表
    String getSelectedRoomIds();

    // 获取要删除的Uid列表
    String getSelectedUids();

    // 更新列表
    void updateFollowList(List<FollowBean> datas, boolean loadMore);

    // 编辑模式
    void showEditMode();

    // 关闭编辑模式
    void hideEditMode();

    // 获取所有关注数
    int getSelectableCount();

    // 刷新列表
    void refreshAdapter();

    // 获取已选关注数
    int getCheckedCount();

    // 设置已选择主播字体颜色
    void setSelectSumTextColor(int color);

    // 关闭Loading
    void finishLoading();

    // 显示加载错误
    void showErrorView2();

    // 显示空数据视图
    void showEmptyView2();

    // 显示加载
    void showLoading();

    // 显示加载对话框
    void showLoadingDialog();

    // 隐藏加载对话框
    void dismissLoadingDialog();

    // 获取Item
    @Nullable FollowBean getFollowBean(int position);
}
