/*
 * Declares the calls UpSubManagerPresenter can make on the followed-authors screen: loading and
 * status states, edit mode, unfollow confirmation, paged list updates and selection state. The
 * view answers the presenter's questions about the list, such as item count, checked count and
 * selected ids.
 */
package com.evmeto.module.follow.subscribe;

import android.support.annotation.Nullable;
import android.view.View;

import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.module.follow.model.bean.SubscribeAuthorBean;

import java.util.List;

public interface IUpSubManagerView extends MvpView {

    void setSelectSumTextColor(int color);

    void setSelectSumText(String text);

    int getItemCount();

    void showToast(int id);

    void enterEditMode();

    void exitEditMode();

    void showCancelFollowDialog(String authorUid, String uid, String tip);

    void showLoading();

    void onLoadComplete();

    void showErrorView();

    void showEmptyView();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showAuthorList(List<SubscribeAuthorBean> authorList, boolean append);

    void retryLoad();

    void setItemChecked(int position, View itemView);

    /**
     * This can return null, so callers must check the result before using it.
     */
    @Nullable
    SubscribeAuthorBean getAuthor(int position);

    int getSelectedCount();

    void refreshAdapter();

    int getCheckedCount();

    String getSelectedAuthorIds();

    String getSelectedUserIds();
}
