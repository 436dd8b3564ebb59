/*
 * Drives a screen listing the authors the user subscribes to. It loads them in pages of 20 by
 * offset, toggles an edit mode for selecting rows, and cancels follows. pageOffset and requesting
 * are shared by refresh, loadNextPage and the request callbacks, so only one page request runs at
 * a time and a failed append rolls the offset back. A cancel starts when confirmCancelFollow or
 * onDeleteClick opens a dialog on the view, and cancelFollow then calls the service. On success it
 * records a tracking event, asks the view to reload, clears the per-author flag in the app
 * provider and resets the header.
 */
package com.evmeto.module.follow.subscribe;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.follow.MFollowApi;
import com.evmeto.module.follow.R;
import com.evmeto.module.follow.model.bean.FollowBean;
import com.evmeto.module.follow.model.bean.SubscribeAuthorBean;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpSubManagerPresenter extends MvpRxPresenter<IUpSubManagerView> {
    /** Authors per page; a shorter page is the last one. */
    static final int PAGE_SIZE = 20;


    /**
     * Both providers come from the router when the presenter is built and may be null, so each use
     * checks for null first.
     */
    IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
    IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
    /**
     * Created by getFollowApi on the first request and reused after that.
     */
    private MFollowApi followApi;
    /**
     * True while rows are selectable. It blocks paging in loadNextPage and turns row clicks into
     * check toggles.
     */
    private boolean editMode;
    /**
     * Offset of the last page requested. It moves in steps of 20 and goes back one step when an
     * appended page fails.
     */
    private int pageOffset;
    /**
     * Set before a page request and cleared in both callbacks. refresh and loadNextPage return
     * early while it is true.
     */
    private boolean requesting;

    UpSubManagerPresenter() {
    }

    private MFollowApi getFollowApi() {
        if (followApi == null) {
            followApi = ServiceGenerator.create(MFollowApi.class);
        }
        return followApi;
    }

    /**
     * Loads one page of subscribed authors. A non-zero offset means an appended page: the rows are
     * added to the list, and a failure shows a toast and steps the page offset back. A failure at offset 0 shows the error
     * view instead.
     */
    private void loadAuthors(final int offset, int limit, boolean showLoading) {
        // Without an attached view there is nothing to report to, so no request is made and
        // requesting stays unchanged.
        if (!isViewAttached()) {
            return;
        }

        final IUpSubManagerView view = getView();
        if (showLoading) {
            view.showLoading();
        }

        requesting = true;
        APISubscriber<List<SubscribeAuthorBean>> subscriber = new APISubscriber<List<SubscribeAuthorBean>>() {

            @Override
            public void onNext(List<SubscribeAuthorBean> subscribeAuthorBeen) {
                onLoaded(subscribeAuthorBeen);
            }

            @Override
            protected void onError(int errorCode, String msg, Throwable e) {
                requesting = false;
                view.onLoadComplete();
                // An appended page failed. For example, offset 40 sets pageOffset back to 20, so
                // the next loadNextPage asks for 40 again, and the rows already shown are kept.
                if (offset != 0) {
                    pageOffset = offset - 20;
                    ToastUtils.show((CharSequence) msg);
                } else {
                    view.showErrorView();
                }
            }

            public void onLoaded(List<SubscribeAuthorBean> beanList) {
                requesting = false;
                view.onLoadComplete();
                // The second argument is true for any page after the first, so the view appends
                // the rows instead of replacing them.
                view.showAuthorList(beanList, offset != 0);
            }
        };
        // The offset and limit are sent as strings. With no user provider the user id is an empty
        // string.
        getFollowApi().getSubscribeAuthors(DYHostAPI.FOLLOW_HOST, getUserId(), String.valueOf(offset), String.valueOf(limit)).subscribe(subscriber);
        // Registered with the presenter so the request is managed together with its other
        // subscriptions.
        addSubscription(subscriber);
    }

    public void cancelFollow(final Context context, String uid, final String key) {
        if (!isViewAttached()) {
            return;
        }

        final IUpSubManagerView view = getView();
        // Both outcomes below dismiss this dialog, on success and on error.
        view.showLoadingDialog();

        APISubscriber<String> subscriber = new APISubscriber<String>() {

            @Override
            public void onNext(String s) {
                onFollowSuccess(s);
            }

            @Override
            protected void onError(int errorCode, String msg, Throwable e) {
                view.dismissLoadingDialog();
                ToastUtils.show((CharSequence) msg);
            }

            public void onFollowSuccess(String message) {
                view.dismissLoadingDialog();// 取关成功隐藏dialog
                // key, not uid, is passed on, and it becomes the key of the boolean cleared in the
                // app provider.
                onUnfollowSuccess(context, key);
            }
        };
        getFollowApi().cancelVideoFollow(DYHostAPI.FOLLOW_HOST, getUserId(), uid).subscribe(subscriber);
        addSubscription(subscriber);
    }

    private String getUserId() {
        return userProvider != null ? userProvider.getUid() : "";
    }

    /**
     * Runs only after a successful cancel. The tracking event is sent even when no view is
     * attached, while the reload and the header reset need one.
     */
    private void onUnfollowSuccess(Context context, String authorUid) {
        Map<String, String> param = new HashMap<>();
        param.put("stat", "1");
        PointManager.getInstance().trackEvent("click_follow_cancel_follow|page_follow", JSON.toJSONString(param));
        if (isViewAttached()) {
            IUpSubManagerView view = getView();
            // The list is reloaded from the service rather than having the unfollowed rows removed
            // here.
            view.retryLoad();

            if (appProvider != null) {
                appProvider.setBooleanValue(authorUid, false);
            }

            int count = 0;
            // With a count of 0, updateHeader shows the grey, plain cancel text.
            updateHeader(context, view, count);
        }
    }

    /**
     * Picks a route in a fixed order: a non-empty jump URL wins, then room type "1", then room
     * type "0", where isVertical "1" opens with the vertical source. Any other room type, or a
     * null app provider, opens nothing.
     */
    public void jumpToRoom(Activity context, FollowBean bean) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.follow_mod_network_disconnect);
            return;
        }

        String jumpUrl = bean.getJumpUrl();
        String isVertical = bean.getIsVertical();
        if (appProvider != null) {
            if (!TextUtils.isEmpty(jumpUrl)) {
                appProvider.openRouteWithExtra(context, bean.getRoomName(), jumpUrl, bean.getRoomSrc());
            } else if (TextUtils.equals(bean.getRoomType(), "1")) {
                appProvider.openTypeOneRoom(context, bean.getRoomId());
            } else if (TextUtils.equals(bean.getRoomType(), "0")) {
                if ("1".equals(isVertical)) {
                    // 竖直
                    appProvider.openRouteWithParam(context, bean.getRoomId(), bean.getVertical_src());
                } else {
                    appProvider.openRoute(context, bean.getRoomId());
                }
            }
        }
    }

    void onEditClick(Context context) {
        if (!isViewAttached()) return;

        IUpSubManagerView view = getView();
        // An empty list may not enter edit mode, but leaving edit mode is allowed even with no
        // rows.
        if (view.getItemCount() == 0 && !editMode) {
            view.showToast(R.string.follow_mod_no_followed_up);
            return;
        }

        // The header is reset to the grey zero-count text on every toggle, so no selection count
        // carries over.
        updateHeader(context, view, 0);

        editMode = !editMode;
        if (editMode) {
            // 编辑
            PointManager.getInstance().trackClick("click_follow_edit|page_follow");
            view.enterEditMode();
        } else {
            // 取消
            PointManager.getInstance().trackClick("click_follow_cancel|page_follow");
            view.exitEditMode();
        }
    }

    private void updateHeader(Context context, IUpSubManagerView view, int count) {
        int color;
        String text;
        if (count > 0) {
            // For example, count 3 formats "3" into the cancel-some text and colours it blue.
            color = context.getResources().getColor(R.color.lib_text_color_blue);
            text = String.format(context.getResources().getString(R.string
                    .follow_mod_cancel_some_follow), String.valueOf(count));
        } else {
            color = context.getResources().getColor(R.color.lib_text_color_grey);
            text = context.getResources().getString(R.string.follow_mod_cancel_follow);
        }
        view.setSelectSumTextColor(color);
        view.setSelectSumText(text);
    }

    void updateHeaderCount(Context context, int count) {
        if (isViewAttached()) {
            updateHeader(context, getView(), count);
        }
    }

    boolean isEditMode() {
        return editMode;
    }

    void loadNextPage() {
        // Paging is off in edit mode and while any request is pending, so scrolling cannot stack
        // requests.
        if (editMode || requesting) {
            return;
        }

        // The offset is advanced before the request, for example from 20 to 40, and a failure in
        // loadAuthors steps it back to 20.
        pageOffset += 20;
        loadAuthors(pageOffset, 20, false);// 加载下一页数据不用重新loading
    }

    void refresh(boolean showLoading) {
        // A new refresh is dropped, not queued, while the previous request has not finished.
        if (requesting) {
            // 有请求上次还没完成直接丢弃
            return;
        }

        pageOffset = 0;
        loadAuthors(pageOffset, 20, showLoading);
    }

    void onAuthorClick(Context context, View itemView, int position) {
        if (!isViewAttached()) return;

        IUpSubManagerView upView = getView();
        if (!DYNetUtils.isNetworkAvailable()) {
            upView.showToast(R.string.follow_mod_network_disconnect);
            return;
        }

        // The author is read at position minus one. A null result shows the data-error toast
        // instead of acting.
        SubscribeAuthorBean authorBean = upView.getAuthor(position - 1);
        if (authorBean == null) {
            upView.showToast(R.string.follow_mod_error_data);
        } else if (editMode) {
            upView.setItemChecked(position, itemView);
        } else if (appProvider != null) {
            appProvider.openAuthorPage(context, authorBean.getAuthorUid(), authorBean.getAuthorName());
        }
    }

    // 只能取消的一个，然后从 dialog 再确定
    void confirmCancelFollow(Context context, int position) {
        if (!isViewAttached()) return;

        IUpSubManagerView view = getView();
        // Uses the same position-minus-one lookup as onAuthorClick. The dialog carries the
        // author's uid and the bean's uid for the later cancel.
        SubscribeAuthorBean authorBean = view.getAuthor(position - 1);
        if (authorBean == null) {
            view.showToast(R.string.follow_mod_error_data);
            return;
        }
        view.showCancelFollowDialog(authorBean.getAuthorUid(), authorBean.getUid(), context.getResources()
                .getString(R.string.follow_mod_is_cancel_follow));
    }

    void onSelectAllClick(Context context) {
        if (isViewAttached()) {
            PointManager.getInstance().trackClick("click_follow_selall|page_follow");

            IUpSubManagerView view = getView();
            // The header shows the view's selected count, then the adapter is refreshed to draw
            // the new check states.
            int count = view.getSelectedCount();
            updateHeaderCount(context, count);
            view.refreshAdapter();
        }
    }

    void onDeleteClick(Context context) {
        if (!isViewAttached()) return;

        IUpSubManagerView view = getView();

        // With nothing checked only a toast appears. Otherwise one dialog covers all selected
        // authors.
        int count = view.getCheckedCount();
        if (count > 0) {
            view.showCancelFollowDialog(view.getSelectedAuthorIds(), view.getSelectedUserIds(), context.getResources().getString(R.string.follow_mod_del_up_subs));
        } else {
            ToastUtils.showRes(R.string.follow_mod_please_select_up);
        }
    }

}
