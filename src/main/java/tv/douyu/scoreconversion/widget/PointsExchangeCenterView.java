/*
 * Shows a bottom-anchored, full-width popup for one room's points exchange center, with a header
 * view for online tasks and recent exchanges, the user's balance, and a paged grid of gifts.
 * show() starts four requests at once: balance, recent exchanges, the first gift page and the
 * online task. It keeps each RequestCall so dismiss() can cancel them, and it hides the loading
 * view once the completion counter reaches four. Tapping a gift opens a PointsExchangeDialog,
 * which reports the new balance back through onPointsUpdated. The header reports claimed awards
 * through onAwardReceived, and EventBus balance events arrive between show() and dismiss().
 * userPointsBean is the one balance copy that all these paths write and that each new dialog
 * reads.
 */
package tv.douyu.scoreconversion.widget;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.OnlineTaskNotifyBean;
import com.zhy.http.okhttp.request.RequestCall;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.scoreconversion.api.ScoreConversionApi;
import tv.douyu.scoreconversion.api.jsonbean.OnLineTaskCallBackBean;
import tv.douyu.scoreconversion.api.jsonbean.PointsExchangeNowBean;
import tv.douyu.scoreconversion.api.jsonbean.RoomPointsGift;
import tv.douyu.scoreconversion.api.jsonbean.RoomPointsGiftListBean;
import tv.douyu.scoreconversion.api.jsonbean.UserPointsBean;
import tv.douyu.scoreconversion.common.AutoLoadListener;
import tv.douyu.scoreconversion.event.ScoreBalanceUpdateEvent;
import tv.douyu.scoreconversion.history.ScoreHistoryActivity;
import tv.douyu.scoreconversion.model.adapter.PointsGiftGridAdpater;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.view.HeaderGridView;

/**
 * <p/>
 * 描述：展示积分中心PopupWindow
 */

public class PointsExchangeCenterView extends PopupWindow implements View
        .OnClickListener, AdapterView.OnItemClickListener, PointsCenterHeaderView
        .OnAwardReceivedListener, PointsExchangeDialog.OnPointsUpdateListener {

    private View descriptionIcon;
    private View descriptionView;

    private TextView myPointsTv;
    private View exchangeRecordsView;

    private HeaderGridView giftGridView;
    private View emptyGiftView;

    private DYStatusView statusView;

    /**
     * Every request this popup starts is added here so that dismiss() can cancel the ones still
     * running. Entries are only ever added.
     */
    private List<RequestCall> requestCalls = new ArrayList<>();

    private Activity activity;
    /**
     * Used as the popup height and also passed to each exchange dialog, so the dialog opens at the
     * same height.
     */
    private int popupHeight;
    private String roomId;
    private PointsCenterHeaderView headerView;

    private PointsGiftGridAdpater giftAdapter;
    private PointsExchangeDialog exchangeDialog;

    /**
     * Backs the grid adapter directly. Each gift page is appended to it, and its size is sent as
     * the offset of the next page request.
     */
    private List<RoomPointsGift> gifts = new ArrayList<>();
    /**
     * Holds the last gift page received. Its total bounds paging in loadMoreGifts(), and while it
     * is null (no page yet) paging is blocked.
     */
    private RoomPointsGiftListBean roomGiftListBean;
    private List<PointsExchangeNowBean> exchangeNowList;
    private UserPointsBean userPointsBean;

    /**
     * True while a load-more request is in flight, so further scroll callbacks do not start a
     * second request for the same offset.
     */
    private boolean loadingMore;
    // 已完成的初始请求数（用户积分、最新兑换、礼物列表、在线任务），全部完成后隐藏加载视图
    private int loadedRequestCount;
    // 领取积分接口请求成功回调
    private PointsCenterHeaderView.OnAwardReceivedListener awardListener;
    /**
     * Holds the last state passed to setFollow(). It is copied into each exchange dialog for its
     * earn-points path.
     */
    private boolean followStatus;
    private OnlineTaskNotifyBean onlineTaskBean;

    /**
     * Builds all views and the header right away, so setFollow() and setOnAwardReceivedListener()
     * can reach them before show() is called.
     */
    public PointsExchangeCenterView(Activity activity, String roomId, int
            popupHeight, OnlineTaskNotifyBean onlineTaskBean) {
        super();
        this.activity = activity;
        this.roomId = roomId;
        this.popupHeight = popupHeight;
        this.onlineTaskBean = onlineTaskBean;
        initPopup();
    }

    public void setOnAwardReceivedListener(PointsCenterHeaderView.OnAwardReceivedListener listener) {
        this.awardListener = listener;
    }

    private void initPopup() {
        // Inflated with a null parent, so the popup's size comes from setWidth and setHeight below
        // rather than from layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout
                .popup_points_layout, null);
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(false);
        setAnimationStyle(R.style.point_center_style);
        // A non-null background, together with setOutsideTouchable, lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        // -1 is MATCH_PARENT, so the popup spans the full screen width.
        setWidth(-1);
        setHeight(popupHeight);
        bindViews(view);
    }

    private void bindViews(View view) {
        descriptionIcon = view.findViewById(R.id.description_icon);
        descriptionView = view.findViewById(R.id.description);

        myPointsTv = (TextView) view.findViewById(R.id.my_points);
        exchangeRecordsView = view.findViewById(R.id.exchange_records);

        giftGridView = (HeaderGridView) view.findViewById(R.id.gift_gridview);
        emptyGiftView = view.findViewById(R.id.empty_gift_view);

        statusView = (DYStatusView) view.findViewById(R.id.dy_status_view);

        descriptionIcon.setOnClickListener(this);
        descriptionView.setOnClickListener(this);
        exchangeRecordsView.setOnClickListener(this);

        initHeader();

        giftAdapter = new PointsGiftGridAdpater(gifts);
        giftGridView.setAdapter(giftAdapter);

        giftGridView.setOnItemClickListener(this);
        // AutoLoadListener's load-more callback goes to loadMoreGifts(), which decides whether
        // another page is actually due.
        giftGridView.setOnScrollListener(new AutoLoadListener(new AutoLoadListener
                .AutoLoadCallBack() {
            @Override
            public void onLoadMore() {
                loadMoreGifts();
            }
        }));
    }

    private void initHeader() {
        // The header gets the room id and the task bean given to the constructor. It reports
        // claimed awards back to this popup.
        headerView = new PointsCenterHeaderView(activity, roomId, onlineTaskBean);
        headerView.setAwardReceivedListener(this);
        giftGridView.setHeaderUseParentPadding(false);
        giftGridView.addHeaderView(headerView);
    }

    /**
     * 当主播关注状态改变时调用此方法更新主页关注状态
     *
     * @param followed 当前关注状态
     */
    public void setFollow(boolean followed) {
        this.followStatus = followed;
        if (headerView != null) {
            headerView.updateFollowStatus(followed);
        }
    }

    public void show() {
        // A finishing activity gets no requests, no EventBus registration and no popup.
        if (!activity.isFinishing()) {
            loadData();
            // Registering lets onEventMainThread receive balance updates while the popup is open.
            // dismiss() unregisters it.
            EventBus.getDefault().register(this);
            showAtLocation(activity.getWindow().getDecorView(), Gravity
                    .BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        // Pending requests are cancelled before the window itself is dismissed.
        if (requestCalls != null && !requestCalls.isEmpty()) {
            for (RequestCall call : requestCalls) {
                call.cancel();
            }
        }
        super.dismiss();
        // An exchange dialog that is still open is closed along with the popup, and its own
        // dismiss() cancels its exchange request.
        if (exchangeDialog != null && exchangeDialog.isShowing()) {
            exchangeDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {
        // The loading view stays up until hideLoadingIfDone() finds that the counter has reached
        // four.
        statusView.showLoadingView();
        // Passing initial=true makes these calls count toward loadedRequestCount. Later gift pages
        // pass false and do not count.
        requestUserPoints(true);
        requestExchangeNow(true);
        requestGifts(true);
        requestOnlineTask();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.description_icon:
            case R.id.description:
                // Both the icon and the description text open the same instruction page in a web
                // activity.
                H5WebActivity.start(activity, activity.getString(R.string
                        .points_center_instruction), ScoreConversionApi
                        .getGuideUrl(false));
                break;
            case R.id.exchange_records:
                ScoreHistoryActivity.show(activity, roomId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPointsUpdated(String points, String gid) {
        myPointsTv.setText(points);
        if (userPointsBean == null) {
            userPointsBean = new UserPointsBean();
        }
        // The balance is also stored in userPointsBean, so the next dialog opened starts from it.
        userPointsBean.setPoint(points);
        if (gifts == null || gifts.isEmpty()) {
            return;
        }
        // Each gift whose gid matches has its remaining count lowered by one, for example "5"
        // becomes "4", and the grid is then redrawn.
        for (RoomPointsGift gift : gifts) {
            if (TextUtils.equals(gid, gift.getGid())) {
                gift.setRemainNumber(String.valueOf(DYNumberUtils.parseInt(gift
                        .getRemainNumber()) - 1));
                giftAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long
            id) {
        // The dialog receives the current balance string, or an empty string when no balance has
        // arrived yet.
        RoomPointsGift gift = gifts.get(position);
        exchangeDialog = new PointsExchangeDialog(activity, gift, userPointsBean
                == null ? "" : userPointsBean.getPoint(), popupHeight, roomId);
        exchangeDialog.setFollowed(followStatus);
        exchangeDialog.setUpdateListener(this);
        exchangeDialog.show();
    }

    /**
     * Called from the success and failure callbacks of the initial requests. The loading view is
     * dismissed only once the counter holds four or more.
     */
    private void hideLoadingIfDone() {
        if (loadedRequestCount >= 4) {
            statusView.dismissLoadindView();
        }
    }

    /**
     * Sent only from loadData(), so unlike the other requests it increments the counter without
     * checking an initial flag.
     */
    private void requestOnlineTask() {
        RequestCall call = ScoreConversionApi.getTaskList(roomId, new
                DefaultCallback<OnLineTaskCallBackBean>() {

                    @Override
                    public void onSuccess(OnLineTaskCallBackBean bean) {
                        super.onSuccess(bean);
                        if (bean != null) {
                            // The bean is parsed twice: once to refresh the header's watch task,
                            // and once for the outer award listener together with the point value.
                            updateTask(bean.parseOnlineTaskNotifyBean());
                        }
                        if (awardListener != null && bean != null) {
                            awardListener.onAwardReceived(bean
                                    .parseOnlineTaskNotifyBean(), bean.getPoint());
                        }
                        hideLoadingIfDone();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadedRequestCount++;
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        hideLoadingIfDone();
                    }

                });
        requestCalls.add(call);
    }

    private void requestUserPoints(final boolean initial) {
        RequestCall call = ScoreConversionApi.getUserPoint(roomId, new
                DefaultCallback<UserPointsBean>() {

                    @Override
                    public void onSuccess(UserPointsBean bean) {
                        super.onSuccess(bean);
                        userPointsBean = bean;
                        refreshUserPoints();
                        if (initial) {
                            hideLoadingIfDone();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (initial) {
                            loadedRequestCount++;
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        // On failure, the previously stored balance, if there is one, is drawn
                        // again.
                        refreshUserPoints();
                        if (initial) {
                            hideLoadingIfDone();
                        }
                    }

                });
        requestCalls.add(call);
    }

    private void requestExchangeNow(final boolean initial) {
        RequestCall call = ScoreConversionApi.getExchangeDynamicTop10(roomId, new
                DefaultListCallback<PointsExchangeNowBean>() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (initial) {
                            loadedRequestCount++;
                        }
                    }

                    @Override
                    public void onSuccess(List<PointsExchangeNowBean> list) {
                        super.onSuccess(list);
                        // The received list is passed to the header. On failure, whatever list was
                        // stored before is passed again.
                        exchangeNowList = list;
                        refreshExchangeDynamic();
                        if (initial) {
                            hideLoadingIfDone();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        refreshExchangeDynamic();
                        if (initial) {
                            hideLoadingIfDone();
                        }
                    }
                });
        requestCalls.add(call);
    }

    private void requestGifts(final boolean initial) {
        if (!initial) {
            loadingMore = true;
        }
        // The current gift count is the offset: with 20 gifts loaded, the next page starts at 20.
        RequestCall call = ScoreConversionApi.getAnchorStoreGiftList(roomId, gifts.size(), new
                DefaultCallback<RoomPointsGiftListBean>() {

                    @Override
                    public void onSuccess(RoomPointsGiftListBean bean) {
                        super.onSuccess(bean);
                        roomGiftListBean = bean;
                        // Gifts are appended and never replaced. A null bean or null list adds
                        // nothing, but the view is still refreshed.
                        if (bean != null && bean.getGiftList() != null) {
                            gifts.addAll(bean.getGiftList());
                        }
                        refreshGifts();
                        if (initial) {
                            hideLoadingIfDone();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Cleared when the request completes, so paging can resume.
                        loadingMore = false;
                        if (initial) {
                            loadedRequestCount++;
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        refreshGifts();
                        if (initial) {
                            hideLoadingIfDone();
                        }
                    }
                });
        requestCalls.add(call);
    }

    public void loadMoreGifts() {
        if (loadingMore || roomGiftListBean == null) {
            return;
        }
        // Another page is requested only while fewer gifts are held than the server's total. With
        // a total of "45", holding 40 gifts asks for more and holding 45 does not.
        if (gifts.size() < DYNumberUtils.parseInt(roomGiftListBean.getTotal())) {
            requestGifts(false);
        }
    }

    private void refreshUserPoints() {
        if (userPointsBean != null) {
            myPointsTv.setText(userPointsBean.getPoint());
        }
    }

    private void refreshExchangeDynamic() {
        if (headerView != null) {
            headerView.loadExchangeDynamicData(exchangeNowList);
        }
    }

    private void refreshGifts() {
        // An empty list shows the empty-gift view.
        if (gifts == null || gifts.isEmpty()) {
            emptyGiftView.setVisibility(View.VISIBLE);
        } else {
            // The cast expects the grid's parent to be a LinearLayout. Weight 1 lets the grid take
            // the space left in that layout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout
                    .LayoutParams) giftGridView.getLayoutParams();
            layoutParams.weight = 1.0f;
            giftGridView.setLayoutParams(layoutParams);
            giftAdapter.notifyDataSetChanged();
        }
    }

    public void updateTask(OnlineTaskNotifyBean task) {
        // A null task leaves both the stored bean and the header unchanged.
        if (task != null) {
            onlineTaskBean = task;
            headerView.updateWatchTask(onlineTaskBean);
        }
    }

    @Override
    public void onAwardReceived(OnlineTaskNotifyBean bean, String point) {
        myPointsTv.setText(point);
        if (userPointsBean == null) {
            userPointsBean = new UserPointsBean();
        }
        userPointsBean.setPoint(point);

        if (awardListener != null) {
            awardListener.onAwardReceived(bean, point);
        }
    }

    // 积分余额更新
    public void onEventMainThread(ScoreBalanceUpdateEvent event) {
        // EventBus calls this on the main thread for each ScoreBalanceUpdateEvent while the popup
        // is registered. The balance is stored the same way as in the other update paths.
        if (userPointsBean == null) {
            userPointsBean = new UserPointsBean();
        }
        userPointsBean.setPoint(event.getBalance());
        myPointsTv.setText(event.getBalance());
    }
}
