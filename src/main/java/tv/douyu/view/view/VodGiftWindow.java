/*
 * Popup gift panel for a video, with a gift gallery, balance texts, a send button with a combo
 * animation, and a scrolling banner list. Construction inflates a portrait or landscape layout,
 * sizes the window, and fills the gallery and balances from UserInfoManger. Every showAtLocation
 * call also requests extra panel info, and its result replaces the balances and starts the banner
 * list; dismissing cancels that request and stops the list. Button taps go to the IVodGiftWindow
 * callback, gallery taps update the selection and go to itemClickListener, and the host reports
 * each send through onSendGiftResult, which adjusts the shown balances locally.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.zhy.http.okhttp.request.RequestCall;

import java.math.BigDecimal;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodGiftBean;
import tv.douyu.model.bean.VodGiftPannelExtraInfo;
import tv.douyu.model.bean.VodGiftReceivedInfo;
import tv.douyu.model.bean.VodPannelBalance;
import tv.douyu.model.bean.VodSendGiftResult;
import tv.douyu.vod.giftpanel.adapter.VodGiftPannelPollInfoAdapter;
import tv.douyu.vod.giftpanel.adapter.VodGiftRecyclerAdapter;
import tv.douyu.vod.giftpanel.view.VodGiftGridViewGallery;
import tv.douyu.vod.giftpanel.view.VodGiftSendBtn;
import tv.douyu.vod.widget.AverageLinearLayout;

/**
 * 点播礼物面板
 */

public class VodGiftWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, VodGiftRecyclerAdapter.OnGiftItemClickListener {
    /**
     * Matches strings made only of the digits 0-9, so signed, decimal or empty amounts fail it.
     */
    private static final String NUMBER_PATTERN = "^\\d+$";
    private AverageLinearLayout balanceLayout;
    private VodGiftGridViewGallery giftGallery;
    private AutoPollRecyclerView broadcastList;

    private TextView yuchiBalanceText, yuwanBalanceText;
    private VodGiftSendBtn sendButton;
    private boolean isPortrait;
    private View yuchiView, yuwanView;
    private View spaceView;
    /**
     * Null until the first successful extra-info response. onSendGiftResult chooses its branch by
     * whether this and its balance and received info are present.
     */
    private VodGiftPannelExtraInfo extraInfo;
    /**
     * The latest extra-info request, kept so onDismiss can cancel it.
     */
    private RequestCall requestCall;
    private VodGiftRecyclerAdapter.OnGiftItemClickListener itemClickListener;
    private IVodGiftWindow callback;
    private Activity activity;
    private VodDetailBean detail;
    private List<VodGiftBean> gifts;
    /**
     * Index into gifts of the chosen gift, negative when none is chosen; startComboAnimation reads
     * gifts at this index.
     */
    private int selectedIndex;
    private boolean noClipping;
    private boolean wrapContent;

    public VodGiftWindow(Activity activity, VodDetailBean detail, List<VodGiftBean> gifts, int selectedIndex, boolean noClipping, boolean wrapContent) {
        super(activity);
        this.activity = activity;
        this.detail = detail;
        this.gifts = gifts;
        this.selectedIndex = selectedIndex;
        this.noClipping = noClipping;
        this.wrapContent = wrapContent;
        initView(activity);
    }

    public void setItemClickListener(VodGiftRecyclerAdapter.OnGiftItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCallback(IVodGiftWindow callback) {
        this.callback = callback;
    }

    private void initView(Context context) {
        View currentView;
        isPortrait = DYWindowUtils.isPortrait();
        if (isPortrait) {
            // The layout and animation style are fixed by the orientation at construction; show
            // reads the orientation again only to pick the gravity.
            currentView = LayoutInflater.from(context).inflate(R.layout.vod_gift_window, null);
            setAnimationStyle(tv.douyu.lib.ui.R.style.popup_bottom_in_out);
        } else {
            currentView = LayoutInflater.from(context).inflate(R.layout.vod_gift_window_land, null);
            setAnimationStyle(tv.douyu.lib.ui.R.style.popup_right_in_out);
        }
        balanceLayout = (AverageLinearLayout) currentView.findViewById(R.id.balance);
        giftGallery = (VodGiftGridViewGallery) currentView.findViewById(R.id.gift_gallery);

        broadcastList = (AutoPollRecyclerView) currentView.findViewById(R.id.gift_broadcast);

        yuchiBalanceText = (TextView) currentView.findViewById(R.id.balance_yuchi);
        yuwanBalanceText = (TextView) currentView.findViewById(R.id.yuwan_info_yuwan_txt);

        sendButton = (VodGiftSendBtn) currentView.findViewById(R.id.send_gift);
        spaceView = currentView.findViewById(R.id.space);
        yuchiView = currentView.findViewById(R.id.yuchi_view);
        yuwanView = currentView.findViewById(R.id.yuwan_view);
        // 自适应高度或竖版视频时，空白区域背景透明
        if (wrapContent || (detail!=null&&detail.isVertical()) ) {
            spaceView.setBackgroundColor(ContextCompat.getColor(activity,com.evmeto.scan.R.color.transparent));
        }
        yuchiView.setOnClickListener(this);
        yuwanView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        spaceView.setOnClickListener(this);
        // The visible display frame of the activity window gives the space the panel can use.
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (wrapContent) {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // In portrait the panel fills the visible frame minus a 16:9 box as wide as the frame.
            // With a 1080 px wide frame and bottom 1920, integer division gives 1080/16 = 67,
            // times 9 = 603, so the height is 1920 - 603 = 1317. Landscape fills the parent.
            setHeight(isPortrait ? rect.bottom - rect.width() / 16 * 9 : ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Clipping stays on only in portrait and only when noClipping is false; landscape windows
        // are never clipped.
        setClippingEnabled(isPortrait && !noClipping);
        
        setContentView(currentView);
        // Not focusable, so key input stays with the activity. Outside touches are still passed to
        // the window.
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(this);
        giftGallery.initData(gifts, selectedIndex, this);
        // The send button is enabled only once a gift is chosen, and the combo animation runs only
        // then, because it indexes gifts with selectedIndex.
        sendButton.setEnabled(selectedIndex < 0 ? false : true);
        if (selectedIndex >= 0) {
            startComboAnimation();
        }
        yuchiBalanceText.setText(UserInfoManger.getInstance().getYuCiFormatted());
        yuwanBalanceText.setText(UserInfoManger.getInstance().getGoldDisplay());
        balanceLayout.averageChild();
    }

    @Override
    public void onDismiss() {
        // Cancels any pending extra-info request and stops the banner auto-scroll.
        if (requestCall != null) {
            requestCall.cancel();
        }
        broadcastList.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the space view closes the window. The other taps are ignored when no
            // callback is set.
            case R.id.space:
                dismiss();
                break;
            case R.id.send_gift:
                if (callback != null) {
                    callback.onSendGiftClick();
                }
                break;
            case R.id.yuwan_view:
                if (callback != null) {
                    callback.onSliverClick();
                }
                break;
            case R.id.yuchi_view:
                if (callback != null) {
                    callback.onRechargeClick();
                }
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Overridden so that every way of showing the window, show() included, also loads fresh
        // extra info.
        super.showAtLocation(parent, gravity, x, y);
        loadExtraInfo();
    }

    @Override
    public void onItemClick(int selectedIndex) {
        // The new index is stored before anything else, so startComboAnimation below uses the
        // tapped gift.
        this.selectedIndex = selectedIndex;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(selectedIndex);
        }
        sendButton.setEnabled(true);
        startComboAnimation();
    }

    public void show() {
        if (DYWindowUtils.isPortrait()) {
            if (!isShowing()) {
                showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }else{
            if (!isShowing()) {
                showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            }
        }
    }

    public void onSendGiftResult(VodSendGiftResult result) {
        // Assumes a gift is selected, since startComboAnimation reads gifts at selectedIndex.
        startComboAnimation();

        // Without a full extra-info response, the balances come straight from the send result. A
        // yuchi digit string is divided by 100 to two places, rounding half up, so "12345" becomes
        // 123.45 and "5" becomes 0.05. The yuwan amount is applied only when yuchi was empty or
        // not all digits.
        if (extraInfo == null || extraInfo.getReceivedInfo() == null || extraInfo.getBalance() == null) {
            String yuchi = result.getBalance();
            String yuwan = result.getSliver();
            if (!TextUtils.isEmpty(yuchi) && yuchi.matches(NUMBER_PATTERN)) {
                BigDecimal yuchiDecimal = new BigDecimal(yuchi).divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP);
                yuchi = yuchiDecimal.toString();
                yuchiBalanceText.setText(yuchi);
                UserInfoManger.getInstance().putStringPref("yu_ci", yuchi);
            } else if (!TextUtils.isEmpty(yuwan) && yuwan.matches(NUMBER_PATTERN)) {
                yuwanBalanceText.setText(yuwan);
                UserInfoManger.getInstance().putStringPref("gold1", yuwan);
            }
            balanceLayout.averageChild();
        } else {
            // With extra info loaded, non-empty result amounts replace the stored raw balances and
            // the received gift count goes up by one, "5" to "6". updateExtraInfo then reformats
            // the view without rebuilding the banners.
            VodPannelBalance balance = extraInfo.getBalance();
            if (!TextUtils.isEmpty(result.getBalance())) {
                balance.setYcBalance(result.getBalance());
            }
            if (!TextUtils.isEmpty(result.getSliver())) {
                balance.setYwBalance(result.getSliver());
            }
            extraInfo.setBalance(balance);
            VodGiftReceivedInfo receivedInfo = extraInfo.getReceivedInfo();
            int tempCount = DYNumberUtils.parseInt(receivedInfo.getGiftCount()) + 1;
            receivedInfo.setGiftCount(String.valueOf(tempCount));
            extraInfo.setReceivedInfo(receivedInfo);
            updateExtraInfo(extraInfo, false);
        }
    }

    private void startComboAnimation() {
        VodGiftBean giftBean = gifts.get(selectedIndex);
        sendButton.release();
        // The hit interval is parsed as a long. The server time in seconds is multiplied by 1000L,
        // so the product is computed in long milliseconds.
        sendButton.startComboAnim(DYNumberUtils.parseLong(giftBean.getHitInterval()), giftBean.getRefreshComboTime(), DYNetTime.getServerTimeSeconds() * 1000L);
    }

    private void loadExtraInfo() {
        // Showing the window requires a non-null detail, because its hash id keys the request.
        requestCall = APIHelper.getInstance().requestVodGiftExtraInfo(detail.getHashId(), new DefaultCallback<VodGiftPannelExtraInfo>() {
            @Override
            public void onSuccess(VodGiftPannelExtraInfo extraInfo) {
                super.onSuccess(extraInfo);
                // A null response leaves the current balances and banners as they are.
                if (extraInfo == null) {
                    return;
                }
                updateExtraInfo(extraInfo, true);
            }
        });
    }

    private void updateExtraInfo(VodGiftPannelExtraInfo extraInfo, boolean showBanners) {
        this.extraInfo = extraInfo;
        if (extraInfo.getReceivedInfo() != null) {
            String giftCount = extraInfo.getReceivedInfo().getGiftCount();
        }
        // Both amounts default to "0" when no balance is present; "0" passes the digit check and
        // shows as 0.00.
        String yuchi = "0";
        if (extraInfo.getBalance() == null) {

        } else {
            yuchi = extraInfo.getBalance().getYcBalance();
        }
        // A yuchi value that is not all digits leaves the shown text and the stored preference
        // unchanged.
        if (!TextUtils.isEmpty(yuchi) && yuchi.matches(NUMBER_PATTERN)) {
            BigDecimal yuchiDecimal = new BigDecimal(yuchi).divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP);
            yuchi = yuchiDecimal.toString();
            yuchiBalanceText.setText(yuchi);
            UserInfoManger.getInstance().putStringPref("yu_ci", yuchi);
        }
        String yuwan = "0";
        if (extraInfo.getBalance() == null) {

        } else {
            yuwan = extraInfo.getBalance().getYwBalance();
        }
        // Unlike yuchi, yuwan is shown and stored as given, without the digit check or the
        // division.
        yuwanBalanceText.setText(yuwan);
        UserInfoManger.getInstance().putStringPref("gold1", yuwan);
        balanceLayout.averageChild();

        // Banners are set up only on a fresh load with a non-empty list. Each such load creates a
        // new layout manager and adapter and restarts the auto-scroll.
        if (showBanners && extraInfo.getGiftBannerInfo() != null && !extraInfo.getGiftBannerInfo().isEmpty()) {
            broadcastList.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            // Horizontal, so banners scroll sideways.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            broadcastList.setLayoutManager(layoutManager);
            broadcastList.setAdapter(new VodGiftPannelPollInfoAdapter(activity, extraInfo.getGiftBannerInfo(), isPortrait));
            broadcastList.start();
        }
    }

    /**
     * Host callbacks for the panel buttons: yuchi_view calls onRechargeClick, yuwan_view calls
     * onSliverClick, and send_gift calls onSendGiftClick.
     */
    public interface IVodGiftWindow {
        void onRechargeClick();
        void onSliverClick();
        void onSendGiftClick();
    }
}
