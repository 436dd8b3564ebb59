/*
 * Drives a follow list screen. It pages the followed rooms from the follow API twenty at a time,
 * switches an edit mode for checking rows, cancels follows, and opens a room when a row is tapped.
 * Its state is three fields, editMode, loading and pageOffset; refresh and loadMore check loading
 * so only one page request runs at a time, and loadMore is also blocked in edit mode. Entry points
 * check isViewAttached before using the view, and replies arrive in APISubscriber callbacks that
 * are registered through addSubscription. Both providers come from the router and are checked for
 * null at each use.
 */
package com.evmeto.module.follow.livefollow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.DYDotUtils;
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
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.HashMap;
import java.util.List;

public class LiveFollowManagerPresenter extends MvpRxPresenter<ILiveFollowManagerView> {
    /**
     * True while rows can be checked for cancelling. toggleEditMode flips it, and loadMore does
     * nothing while it is set.
     */
    private boolean editMode;
    /**
     * Looked up once, when the presenter is built, and checked for null in getUserId.
     */
    IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
    IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
    private MFollowApi followApi;
    /**
     * Set when a page request is sent and cleared in both onNext and onError; refresh and loadMore
     * do nothing while it is true.
     */
    private boolean loading;
    /**
     * Offset of the last page asked for. It is 0 after refresh, grows by 20 per loadMore, and
     * moves back one page when an appended page fails.
     */
    private int pageOffset;

    LiveFollowManagerPresenter() {
    }

    /**
     * Creates the MFollowApi service on the first call and reuses it for every later request.
     */
    private MFollowApi getFollowApi() {
        if (this.followApi == null) {
            this.followApi = ServiceGenerator.create(MFollowApi.class);
        }
        return this.followApi;
    }

    /**
     * Offset 0 replaces the list, and on failure it shows the error view. Any other offset
     * appends, and on failure it toasts the message and steps the page offset back, so loaded
     * rows stay and the same page is asked for again. With no view
     * attached nothing is sent and loading is left unchanged.
     */
    private void loadFollows(final int offset, final int count, boolean needLoading) {
        if (isViewAttached()) {
            final ILiveFollowManagerView view = getView();
            if (needLoading) {
                view.showLoading();
            }
            // Set before subscribing, so a refresh or loadMore that arrives before the reply is
            // ignored.
            this.loading = true;
            APISubscriber subscriber = new APISubscriber() {
                @Override
                public void onNext(Object o) {
                    // The reply is cast, unchecked, to a list of FollowBean. showFollows is a
                    // plain method of the anonymous subscriber, not an override.
                    showFollows((List) o);
                }

                public void showFollows(List<FollowBean> list) {
                    LiveFollowManagerPresenter.this.loading = false;
                    view.finishLoading();
                    view.updateFollowList(list, offset != 0);
                }

                @Override
                protected void onError(int errorCode, String message, Throwable throwable) {
                    LiveFollowManagerPresenter.this.loading = false;
                    view.finishLoading();
                    if (offset != 0) {
                        // Example: loadMore moved pageOffset from 20 to 40 and that page failed.
                        // This line sets it to 40 - 20 = 20, so the next loadMore asks for offset
                        // 40 again.
                        LiveFollowManagerPresenter.this.pageOffset = offset - count;
                        ToastUtils.show((CharSequence) message);
                    } else {
                        view.showErrorView2();
                    }
                }
            };
            // The token from getUserId goes as the user argument, and the offset and count are
            // sent as strings. The subscriber is passed to addSubscription straight after
            // subscribing.
            getFollowApi().getRemindList(DYHostAPI.followListHost,
                    getUserId(),
                    String.valueOf(offset),
                    String.valueOf(count)).subscribe(subscriber);
            addSubscription(subscriber);
        }
    }

    private String getUserId() {
        // The requests name the user by the login token; empty when no user provider exists. The
        // request is still sent.
        return this.userProvider != null ? this.userProvider.getToken() : "";
    }

    /**
     * Sends a cancelFollow request for roomId under the current token, with a loading dialog shown
     * meanwhile. On success it hands over to unfollowAndRefresh; on failure it only closes the
     * dialog and toasts the message.
     */
    public void followAnchor(final Context context, final String ownerUid, final String roomId) {
        if (isViewAttached()) {
            final ILiveFollowManagerView view = getView();
            view.showLoadingDialog();
            APISubscriber subscriber = new APISubscriber() {
                @Override
                public void onNext(Object o) {
                    onFollowResult((String) o);
                }

                public void onFollowResult(String result) {
                    view.dismissLoadingDialog();
                    // The reply string is never read, so any onNext counts as success.
                    LiveFollowManagerPresenter.this.unfollowAndRefresh(context, ownerUid, roomId);
                }

                @Override
                protected void onError(int errorCode, String message, Throwable throwable) {
                    view.dismissLoadingDialog();
                    ToastUtils.show((CharSequence) message);
                }
            };
            getFollowApi().cancelFollow(DYHostAPI.cancelFollowHost, getUserId(), roomId).subscribe(subscriber);
            addSubscription(subscriber);
        }
    }

    /**
     * Logs a point with stat 1 as JSON. Then, if the view is still attached, it drops roomId from
     * the list, calls updateRemindTag with ownerUid as cateId and false, and resets the cancel
     * button to zero selected.
     */
    private void unfollowAndRefresh(Context context, String ownerUid, String roomId) {
        HashMap hashMap = new HashMap<>();
        hashMap.put("stat", "1");
        // The point is added before the attachment check, so it is logged even when the view is
        // gone.
        PointManager.getInstance().addPoint("click_follow_cancel_follow|page_follow", JSON.toJSONString(hashMap));
        if (isViewAttached()) {
            ILiveFollowManagerView view = getView();
            view.refreshFollowList(roomId);
            if (this.appProvider != null) {
                this.appProvider.updateRemindTag(roomId, ownerUid, false);
            }
            updateCancelButton(context, view, 0);
        }
    }

    /**
     * With no network it toasts and stops. A non-empty jump url always goes to openRouteWithExtra.
     * Otherwise room type 1 uses openTypeOneRoom; type 0 uses openRouteWithParam when isVertical
     * is "1" and openRoute when it is not; any other type opens nothing. With no app provider,
     * nothing opens.
     */
    public void jumpToRoom(Activity context, FollowBean info) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.follow_mod_network_disconnect);
            return;
        }
        String url = info.getJumpUrl();
        String isVertical = info.getIsVertical();
        if (this.appProvider != null) {
            if (TextUtils.isEmpty(url)) {
                if (TextUtils.equals(info.getRoomType(), "1")) {
                    this.appProvider.openTypeOneRoom(context, info.getRoomId());
                    return;
                } else if (!TextUtils.equals(info.getRoomType(), "0")) {
                    return;
                } else {
                    if ("1".equals(isVertical)) {
                        this.appProvider.openRouteWithParam(context, info.getRoomId(), info.getVertical_src());
                        return;
                    } else {
                        this.appProvider.openRoute((Context) context, info.getRoomId());
                        return;
                    }
                }
            }
            this.appProvider.openRouteWithExtra((Context) context, info.getRoomName(), url, info.getRoomSrc());
        }
    }

    /**
     * With an empty list, entering edit mode is refused with a toast, but leaving it is always
     * allowed. The cancel button is reset to zero selected before the flip, in either direction.
     */
    void toggleEditMode(Context context) {
        if (isViewAttached()) {
            ILiveFollowManagerView view = getView();
            if (view.getItemCount() == 0 && !this.editMode) {
                view.showToast(R.string.follow_mod_no_followed_anchor);
                return;
            }
            updateCancelButton(context, view, 0);
            this.editMode = !this.editMode;
            if (this.editMode) {
                PointManager.getInstance().addClickPoint("click_follow_edit|page_follow");
                view.showEditMode();
                return;
            }
            PointManager.getInstance().addClickPoint("click_follow_cancel|page_follow");
            view.hideEditMode();
        }
    }

    /**
     * Example: a selectCount of 3 colours the text blue and fills the cancel-some string's format
     * argument with "3". A count of 0 or less gives grey and the plain cancel string.
     */
    private void updateCancelButton(Context context, ILiveFollowManagerView view, int selectCount) {
        String text;
        view.setSelectSumTextColor(selectCount > 0 ? context.getResources().getColor(R.color.lib_text_color_blue) : context.getResources().getColor(R.color.lib_text_color_grey));
        if (selectCount > 0) {
            text = String.format(context.getResources().getString(R.string.follow_mod_cancel_some_follow),
                    String.valueOf(selectCount));
        } else {
            text = context.getResources().getString(R.string.follow_mod_cancel_follow);
        }
        view.setSelectSumText(text);
    }

    void refreshCancelButton(Context context, int selectCount) {
        if (isViewAttached()) {
            updateCancelButton(context, getView(), selectCount);
        }
    }

    boolean isEditMode() {
        return this.editMode;
    }

    /**
     * Advances the offset by one page of 20 before the request, and takes it back only if that
     * request fails.
     */
    void loadMore() {
        if (!this.editMode && !this.loading) {
            this.pageOffset += 20;
            loadFollows(this.pageOffset, 20, false);
        }
    }

    /**
     * Resets the offset to 0 so the reply replaces the list. A refresh asked for while a page is
     * loading is dropped, not queued.
     */
    void refresh(boolean needLoading) {
        if (!this.loading) {
            this.pageOffset = 0;
            loadFollows(this.pageOffset, 20, needLoading);
        }
    }

    void onItemClick(Context context, View view, int position) {
        if (isViewAttached()) {
            ILiveFollowManagerView managerView = getView();
            if (!DYNetUtils.isNetworkAvailable()) {
                managerView.showToast(R.string.follow_mod_network_disconnect);
                return;
            }
            // position - 1 turns the clicked position into the bean index, so position 1 reads the
            // first bean. toggleItemCheck and the logged pos still get the unshifted position.
            FollowBean followBean = managerView.getFollowBean(position - 1);
            if (followBean == null) {
                managerView.showToast(R.string.follow_mod_error_data);
            } else if (this.editMode) {
                PointManager.getInstance().addClickPoint("click_follow_item|page_follow");
                managerView.toggleItemCheck(position, view);
            } else {
                PointManager.getInstance().addPoint("click_follow_my_room|page_follow", DYDotUtils.buildParams("rid", followBean.getRoomId(), "tid", followBean.getGameTagId(), "pos", String.valueOf(position)));
                // A Context that is not an Activity still logs the click but opens nothing.
                if (context instanceof Activity) {
                    jumpToRoom((Activity) context, followBean);
                }
            }
        }
    }

    void confirmCancelItem(Context context, int position) {
        if (isViewAttached()) {
            ILiveFollowManagerView view = getView();
            // Applies the same position - 1 shift as onItemClick, and the dialog gets this one
            // room's id and owner uid.
            FollowBean info = view.getFollowBean(position - 1);
            if (info == null) {
                view.showToast(R.string.follow_mod_error_data);
                return;
            }
            view.showCancelFollowDialog(info.getRoomId(), info.getOwnerUid(), context.getResources().getString(R.string.follow_mod_is_cancel_follow));
        }
    }

    void selectAll(Context context) {
        if (isViewAttached()) {
            PointManager.getInstance().addClickPoint("click_follow_selall|page_follow");
            ILiveFollowManagerView view = getView();
            // Sets the button from the view's selectable count, then asks the view to refresh its
            // adapter.
            refreshCancelButton(context, view.getSelectableCount());
            view.refreshAdapter();
        }
    }

    /**
     * Opens one confirm dialog for all checked rows, passing the selected room ids, the selected
     * uids and the count in the message. With none checked, it only shows a toast.
     */
    void cancelSelected(Context context) {
        if (isViewAttached()) {
            ILiveFollowManagerView view = getView();
            int selectCount = view.getCheckedCount();
            if (selectCount > 0) {
                view.showCancelFollowDialog(view.getSelectedRoomIds(), view.getSelectedUids(), String.format(context.getResources().getString(R.string.follow_mod_confirm_cancel_follows), String.valueOf(selectCount)));
                return;
            }
            ToastUtils.showRes(R.string.follow_mod_please_select_author);
        }
    }
}
