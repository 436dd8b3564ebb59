/*
 * Feeds a vertical banner with subscribe-activity items, inflating each row and binding it through
 * a view holder cached in the view's tag. Each row shows the name, start time and subscriber
 * count, plus a button whose label, look and click action follow the activity status. The button
 * subscribes or unsubscribes, opens a room or web page, or does nothing once the activity has
 * ended. Subscription changes go to the API on an IO thread and return on the main thread, where
 * they update the item and push tags and then redraw the row. The constructor registers on the
 * default EventBus so that UpdateSubscribeStatus events can update matching items.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.dy.live.utils.DialogUtil;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.ApiException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NotificationUtils;
import tv.douyu.nf.core.bean.SubscribeActivity;
import tv.douyu.nf.core.bean.event.UpdateSubscribeStatus;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.nf.core.service.utils.APICallback;
import tv.douyu.nf.view.BaseBannerAdapter;
import tv.douyu.nf.view.VerticalBannerView;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.SubscribeWebActivity;

public class SubscribeBannerAdapter extends BaseBannerAdapter<SubscribeActivity> {


    /**
     * Host activity, used to launch screens, read resources, show the login dialog and reach the
     * fragment manager for the notification dialog.
     */
    private Activity activity;

    public SubscribeBannerAdapter(List<SubscribeActivity> data, Activity activity) {
        super(data);
        // Registering at construction means the owner must call unregister to stop receiving
        // events; register skips a second registration.
        EventBus.getDefault().register(this);
        this.activity = activity;
    }

    @Override
    public View createView(VerticalBannerView bannerView) {
        // Inflated without a parent, so the root layout params from the XML are not applied.
        return LayoutInflater.from(bannerView.getContext()).inflate(R.layout.nf_subscribe_activity_item, null);
    }

    @Override
    public void bindView(View convertView, SubscribeActivity item) {
        BannerItemViewHolder holder;
        // Banner views are reused, so each view gets one holder, found again through its tag; each
        // bind replaces the row's click listeners.
        if (convertView.getTag() != null && convertView.getTag() instanceof BannerItemViewHolder) {
            holder = (BannerItemViewHolder) convertView.getTag();
        } else {
            holder = new BannerItemViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.bind(item);
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check keeps a repeat call from registering twice.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Call this when the banner goes away so the default EventBus no longer holds the adapter.
     */
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * update subscribe status
     */
    public void onEventMainThread(UpdateSubscribeStatus event) {
        // Events missing an id or a status are dropped.
        if (event == null
                || TextUtils.isEmpty(event.getId())
                || TextUtils.isEmpty(event.getSubscribeStatus())) {
            return;
        }
        MasterLog.debug("SubscribeBannerAdapter, UpdateSubscribeStatus = ", event.toString());
        if (items == null || items.isEmpty()) {
            return;
        }
        // Only the first item with a matching id is updated, then the whole banner is redrawn and
        // the loop stops.
        for (SubscribeActivity activity : items) {
            if (TextUtils.equals(activity.getId(), event.getId())) {
                activity.updateSubscribeStatus(event.getSubscribeStatus());
                notifyDataChanged();
                return;
            }
        }
    }

    /**
     * Holds one row's views; activityId records the item bound last, so a late network reply for
     * another item does not repaint this recycled row.
     */
    private class BannerItemViewHolder {
        private View itemView;
        private TextView titleView;
        private TextView timeView;
        private TextView countView;
        private TextView buttonView;

        private String activityId;

        public BannerItemViewHolder(View itemView) {
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.subscribe_title);
            timeView = (TextView) itemView.findViewById(R.id.subscribe_time);
            countView = (TextView) itemView.findViewById(R.id.subscribe_count);
            buttonView = (TextView) itemView.findViewById(R.id.subscribe_button);
        }


        public void bind(final SubscribeActivity activity) {
            if (activity != null) {
                // Recorded so the subscribe and unsubscribe replies can check that the row still
                // shows this item.
                activityId = activity.getId();
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row tap opens the web page built from the activity's cid2 and logs a
                        // click dot with the activity id and cid2.
                        String url = APIHelper.getInstance().getSubscribeActivityUrl(activity.getCid2());
                        SubscribeWebActivity.start(SubscribeBannerAdapter.this.activity, url, activity.getCid2());
                        MasterLog.debug("SubscribeBannerAdapter, H5=", url);
                        PointManager.getInstance().addDot("click_recom_act|page_home"
                                , DotUtil.toJsonPairs("active_id", activity.getId()
                                        , "tid", activity.getCid2()));
                    }
                });
                titleView.setText(activity.getAct_name());
                updateTimeText(activity);
                updateCountText(activity);
                updateButton(activity);
            }
        }

        private void updateCountText(SubscribeActivity activity) {
            // Status 1 replaces the count with an in-progress HTML string; other statuses show the
            // formatted count, or hide the view when there is none.
            if (activity.getActualSubscribeStatus() == 1) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(Html.fromHtml(SubscribeBannerAdapter.this.activity.getResources().getString(R.string.subscribe_activity_in_progress_txt)));
            } else {
                String countStr = formatSubscribeCount(activity.getSub_num());
                if (TextUtils.isEmpty(countStr)) {
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                    // The count string is followed by the subscribed label wrapped in a grey font
                    // tag, then the whole string is parsed by Html.fromHtml.
                    countStr += "<font color='#999999'>" + SubscribeBannerAdapter.this.activity.getResources().getString(R.string.subscribe_activity_subscribed_num_txt) + "</font>";
                    countView.setText(Html.fromHtml(countStr));
                }
            }
        }

        private void updateTimeText(SubscribeActivity activity) {
            // An unparsable start time is logged and left at 0, and a 0 start time leaves the time
            // view's text untouched.
            long startTime = 0;
            try {
                startTime = Long.parseLong(activity.getAct_start_time());
            } catch (NumberFormatException e) {
                MasterLog.info("SubscribeBannerAdapter", e.getMessage());
            }
            if (startTime != 0) {
                // Formatted in the device's default locale and time zone as month, day, hours and
                // minutes, with the start label appended.
                SimpleDateFormat sdf = new SimpleDateFormat("M月dd日  HH:mm");
                // The value is read as seconds, so it is multiplied by 1000 to get the
                // milliseconds Date expects.
                Date date = new Date(startTime * 1000);
                String dateStr = sdf.format(date);
                timeView.setText(dateStr + "开始");
            }
        }

        private void updateButton(final SubscribeActivity activity) {
            // Captured at bind time, so the click handler toggles on the state shown when the
            // button was last drawn.
            final boolean isSubscribed = isSubscribed(activity);
            // Status values other than 0, 1 and 2 leave the button as it was.
            switch (activity.getActualSubscribeStatus()) {
                case 0: {//报名中
                    buttonView.setText(isSubscribed ? SubscribeBannerAdapter.this.activity.getResources().getString(R.string.subscribe_activity_has_subscribed_txt) :
                            SubscribeBannerAdapter.this.activity.getResources().getString(R.string.subscribe_activity_subscribe_txt));
                    // Subscribed and unsubscribed pick different label, background and text-color
                    // resources.
                    buttonView.setBackgroundResource(isSubscribed ? R.drawable.bg_gray_stroke_radius_2 : R.drawable.bg_orange_red_radius_2);
                    buttonView.setTextColor(SoraApplication.getInstance().getResources().getColor(isSubscribed ? R.color.gray_5c : com.evmeto.scan.R.color.white));
                    buttonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logged-out users get the login dialog and no request is sent;
                            // logged-in clicks log a dot with stat 0 for unsubscribe and 1 for
                            // subscribe.
                            if (!UserInfoManger.getInstance().isLogin()) {
                                LoginDialogManager.getInstance().showLoginDialog(SubscribeBannerAdapter.this.activity, SubscribeBannerAdapter.this.activity.getClass().getName(), "click_micgroup");
                            } else {
                                if (isSubscribed) {
                                    unsubscribe(activity);
                                } else {
                                    subscribe2(activity);
                                }
                                PointManager.getInstance().addDot("click_recom_act_res|page_home"
                                        , DotUtil.toJsonPairs("stat"
                                                , isSubscribed ? "0" : "1"
                                                , "active_id"
                                                , activity.getId(), "tid", activity.getCid2()));
                            }
                        }
                    });
                }
                break;
                case 1: {//查看
                    buttonView.setText(SubscribeBannerAdapter.this.activity.getResources().getString(R.string.subscribe_activity_check_txt));
                    buttonView.setBackgroundResource(R.drawable.bg_orange_red_radius_2);
                    buttonView.setTextColor(SoraApplication.getInstance().getResources().getColor(com.evmeto.scan.R.color.white));
                    buttonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A missing or "0" room id means there is no room, so the activity URL
                            // opens in a web page if present. Otherwise room type "1" opens the
                            // audio player, type "0" opens the vertical or standard video player
                            // by isVertical, and any other type does nothing.
                            if (TextUtils.isEmpty(activity.getRoomId())
                                    || TextUtils.equals("0", activity.getRoomId())) {
                                if (!TextUtils.isEmpty(activity.getActUrl())) {
                                    H5WebActivity.start(SubscribeBannerAdapter.this.activity, activity.getActUrl());
                                }
                            } else {
                                if (TextUtils.equals(activity.getRoomType(), "1")) {
                                    AudioPlayerActivity.show(SubscribeBannerAdapter.this.activity, activity.getRoomId());
                                } else if (TextUtils.equals(activity.getRoomType(), "0")) {
                                    //视频
                                    if (TextUtils.equals(activity.getIsVertical(), "1")) {
                                        MobilePlayerActivity.show(SubscribeBannerAdapter.this.activity, activity.getRoomId(), activity.getVerticalSrc());
                                    } else {
                                        PlayerActivity.show(SubscribeBannerAdapter.this.activity, activity.getRoomId());
                                    }
                                }
                            }
                        }
                    });
                }
                break;
                case 2: {//已结束
                    buttonView.setText(SubscribeBannerAdapter.this.activity.getResources().getString(R.string.subscribe_activity_end_txt));
                    buttonView.setTextColor(SoraApplication.getInstance().getResources().getColor(R.color.gray_d6));
                    buttonView.setBackgroundResource(R.drawable.bg_gray_eb_stroke_radius_2);
                    // The listener is cleared so a reused row from an earlier status stops
                    // reacting.
                    buttonView.setOnClickListener(null);
                }
                break;
            }
        }

        private boolean isSubscribed(SubscribeActivity activity) {
            // SUBSCRIBE_STATUS_SELECT is the value a successful subscribe stores on the item.
            return TextUtils.equals(activity.getSubscribeStatus(), SubscribeActivity.SUBSCRIBE_STATUS_SELECT);
        }

        private void subscribe2(final SubscribeActivity activity) {
            // A service is built for each call, sent the token and activity id on an IO thread,
            // and answered on the main thread.
            MobileAPIDouyu douyuServiceAPI = (MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(SoraApplication.getInstance()));
            douyuServiceAPI.addSubscription(UserInfoManger.getInstance().getTokenString(), activity.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new APICallback() {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((String) o);
                        }

                        @Override
                        protected void handleApiException(ApiException e) {
                            MasterLog.debug("doSubscribe: ApiException=", e.getCode() + " msg=" + e.getDisplayMessage());
                            if (!TextUtils.isEmpty(e.getDisplayMessage())) {
                                ToastUtils.show(e.getDisplayMessage());
                            }
                        }

                        public void handleResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The reply is JSON with an integer error code and a data field
                                // whose text is the message; a missing key or bad JSON falls into
                                // the catch and shows the failure toast.
                                int code = jsonObject.getInt("error");
                                String msg = jsonObject.get("data").toString();
                                MasterLog.debug("doSubscribe: error=", code + " msg=" + msg);
                                // Only error 0 marks the item subscribed and sets the push
                                // activity tag.
                                if (code == 0) {
                                    activity.updateSubscribeStatus(SubscribeActivity.SUBSCRIBE_STATUS_SELECT);
                                    DYPushManager.getInstance().setActivityTag(SubscribeBannerAdapter.this.activity.getApplicationContext(), activity.getId(), true);
                                }
                                // After a successful subscribe with notifications off, the
                                // settings dialog replaces the message toast; in every other case
                                // a non-empty message is toasted.
                                if (code == 0 && !NotificationUtils.isNotificationEnabled()) {
                                    showNotificationDialog();
                                } else {
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtils.show(msg);
                                    }
                                }
                            } catch (Exception e) {
                                ToastUtils.show(SubscribeBannerAdapter.this.activity.getResources().getString(R.string.subscribe_activity_subscribe_failed_toast));
                                MasterLog.info("doSubscribe: ", response);
                            }
                            // Repainted only if this holder still shows the item, since it may
                            // have been rebound to another item while the request ran.
                            if (TextUtils.equals(activityId, activity.getId())) {
                                updateButton(activity);
                                updateCountText(activity);
                            }
                        }
                    });
        }

        /**
         * Same flow as subscribe2 but through cancelSubscription: error 0 stores the unselected
         * status and clears the push activity tag, a non-empty message is toasted, and no
         * notification dialog is shown.
         */
        private void unsubscribe(final SubscribeActivity activity) {
            MobileAPIDouyu douyuServiceAPI = (MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(SoraApplication.getInstance()));
            douyuServiceAPI.cancelSubscription(UserInfoManger.getInstance().getTokenString(), activity.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new APICallback() {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((String) o);
                        }

                        @Override
                        protected void handleApiException(ApiException e) {
                            MasterLog.debug("doSubscribe: ApiException=", e.getCode() + " msg=" + e.getDisplayMessage());
                            if (!TextUtils.isEmpty(e.getDisplayMessage())) {
                                ToastUtils.show(e.getDisplayMessage());
                            }
                        }

                        public void handleResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("error");
                                String msg = jsonObject.get("data").toString();
                                MasterLog.debug("doUnSubscribe: error=", code + " msg=" + msg);
                                if (code == 0) {
                                    activity.updateSubscribeStatus(SubscribeActivity.SUBSCRIBE_STATUS_UN_SELECT);
                                    DYPushManager.getInstance().setActivityTag(SubscribeBannerAdapter.this.activity.getApplicationContext(), activity.getId(), false);
                                }
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.show(msg);
                                }
                            } catch (Exception e) {
                                ToastUtils.show(SubscribeBannerAdapter.this.activity.getResources().getString(R.string.subscribe_activity_un_subscribe_failed_toast));
                                MasterLog.info("doUnSubscribe: ", response);
                            }
                            if (TextUtils.equals(activityId, activity.getId())) {
                                updateButton(activity);
                                updateCountText(activity);
                            }
                        }
                    });
        }

        /**
         * Empty input gives an empty string, which hides the count. Values of 10000 or more are
         * divided by 10000.0 and passed to the nf_online_num format, e.g. "25000" passes 2.5.
         * Smaller values, and unparsable text that parses as 0, return the original string.
         */
        private String formatSubscribeCount(String numStr) {
            String ret = "";
            if (TextUtils.isEmpty(numStr)) {
                ret = "";
            } else {
                long number = 0;
                try {
                    number = Long.parseLong(numStr);
                } catch (NumberFormatException e) {
                    MasterLog.info("getSubscribeCount ", e.getMessage());
                }
                if (number >= 10000) {
                    ret = SubscribeBannerAdapter.this.activity.getString(R.string.nf_online_num, number / 10000.0);
                } else {
                    ret = numStr;
                }
            }
            return ret;
        }

        /**
         * Offers to open the system notification settings; cancel does nothing.
         */
        private void showNotificationDialog() {
            MasterLog.debug("showNotificationDialog");
            DialogUtil.showTwoButtonDialog(SubscribeBannerAdapter.this.activity.getFragmentManager(),
                    SubscribeBannerAdapter.this.activity.getResources().getString(R.string.subscribe_activity_notify_dialog_title),
                    SubscribeBannerAdapter.this.activity.getResources().getString(R.string.subscribe_activity_notify_dialog_content),
                    SubscribeBannerAdapter.this.activity.getResources().getString(R.string.subscribe_activity_notify_dialog_positive_btn),
                    SubscribeBannerAdapter.this.activity.getResources().getString(R.string.subscribe_activity_notify_dialog_negative_btn), new ITwoButtonListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            NotificationUtils.openNotificationSettings(SubscribeBannerAdapter.this.activity);
                        }
                    }
            );
        }

    }
}
