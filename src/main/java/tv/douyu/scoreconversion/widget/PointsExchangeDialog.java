/*
 * Shows one gift in a full-width popup and carries out its points exchange. The constructor fills
 * both an exchange page and a success page from the gift, and hides the success page. The exchange
 * button compares the balance passed in against the price. It then either offers a way to earn
 * points or asks for confirmation, after which it sends the exchange request behind a cancelable
 * loading dialog. On success it switches to the success page, reports the new balance and gift id
 * to the OnPointsUpdateListener, and updates the stored gold value. The listener and the follow
 * flag are read at click time, so they must be set before the user taps exchange.
 */
package tv.douyu.scoreconversion.widget;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.scoreconversion.api.ScoreConversionApi;
import tv.douyu.scoreconversion.api.jsonbean.RoomPointsGift;
import tv.douyu.scoreconversion.api.jsonbean.UserPointsBean;
import tv.douyu.scoreconversion.task.ScoreTaskActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * 兑换Dialog
 */
public class PointsExchangeDialog extends PopupWindow implements View.OnClickListener {

    private ImageView backBtn;

    private View exchangeView;
    private TextView titleTv;
    private CustomImageView previewImage;
    private TextView giftTitle2Tv;
    private TextView priceTv;
    private TextView stockTv;
    private TextView medalTipOneTv;
    private TextView medalTipTwoTv;
    private TextView medalTipThreeTv;
    private TextView exchangeButton;

    private View exchangeSuccessView;
    private TextView successTipsTv;
    private CustomImageView successPreviewImage;
    private TextView successTitleTv;
    private TextView successPriceTv;

    private Activity activity;
    private RoomPointsGift gift;
    private int popupHeight;
    private String roomId;
    private OnPointsUpdateListener updateListener;
    /**
     * The exchange request currently in flight. It is cancelled by dismiss() or by cancelling the
     * loading dialog.
     */
    private RequestCall exchangeRequest;
    /**
     * The balance string given at construction. It is compared with the gift price in
     * showExchangeConfirm().
     */
    private String points;
    /**
     * Created on the first exchange and reused for later ones.
     */
    private LoadingDialog loadingDialog;

    /**
     * 用户是否操作过关注主播行为
     */
    private boolean followed;

    public PointsExchangeDialog(Activity activity, RoomPointsGift gift, String
            currentPoints, int popupHeight, String roomId) {
        super();
        this.activity = activity;
        this.gift = gift;
        this.popupHeight = popupHeight;
        this.roomId = roomId;
        this.points = currentPoints;
        initPopup();
    }

    public void setUpdateListener(OnPointsUpdateListener listener) {
        this.updateListener = listener;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    private void initPopup() {
        View view = LayoutInflater.from(activity).inflate(R.layout
                .dialog_points_exchange, null);
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(false);
        setAnimationStyle(R.style.point_center_style);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(-1);
        setHeight(popupHeight);
        bindViews(view);
        // bindGift() relies on every view having been found by bindViews() first.
        bindGift();
    }

    private void bindViews(View view) {
        titleTv = (TextView) view.findViewById(R.id.gift_title);
        backBtn = (ImageView) view.findViewById(com.evmeto.bridge.R.id.back);
        exchangeView = view.findViewById(R.id.exchange_view);
        previewImage = (CustomImageView) view.findViewById(R.id.preview_iv);
        giftTitle2Tv = (TextView) view.findViewById(R.id.gift_title2);
        priceTv = (TextView) view.findViewById(R.id.price);
        stockTv = (TextView) view.findViewById(R.id.stock);

        medalTipOneTv = (TextView) view.findViewById(R.id.integral_medal_tips_one);
        medalTipTwoTv = (TextView) view.findViewById(R.id.integral_medal_tips_two);
        medalTipThreeTv = (TextView) view.findViewById(R.id.integral_medal_tips_three);

        exchangeButton = (TextView) view.findViewById(R.id.exchange_button);

        exchangeSuccessView = view.findViewById(R.id.exchange_success_view);
        successTipsTv = (TextView) view.findViewById(R.id.exchange_success_tips);
        successPreviewImage = (CustomImageView) view.findViewById(R.id
                .success_preview_iv);
        successTitleTv = (TextView) view.findViewById(R.id.success_title);
        successPriceTv = (TextView) view.findViewById(R.id.success_price);

        backBtn.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
    }

    private void bindGift() {
        // Both pages are filled now, so a successful exchange only has to swap their visibility.
        exchangeView.setVisibility(View.VISIBLE);
        exchangeSuccessView.setVisibility(View.GONE);
        titleTv.setText(gift.getName());
        giftTitle2Tv.setText(gift.getName());
        priceTv.setText(gift.getPoint());
        stockTv.setText(activity.getString(R.string.room_point_gift_stock,
                gift.getRemainNumber()));
        successTitleTv.setText(gift.getName());
        successPriceTv.setText(activity.getString(R.string.success_price, gift
                .getPoint()));
        // The success tip text depends on whether the gift is an anchor gift.
        if (gift.isAnchorGift()) {
            successTipsTv.setText(activity.getString(R.string
                    .exchange_success_anchor_gift_tips));
        } else {
            successTipsTv.setText(activity.getString(R.string
                    .exchange_success_offices_gift_tips));
        }

        // The three medal tips are shown together, and only for medal gifts.
        boolean isMedalGift = gift.isMedalGift();
        medalTipOneTv.setVisibility(isMedalGift ? View.VISIBLE : View.GONE);
        medalTipTwoTv.setVisibility(isMedalGift ? View.VISIBLE : View.GONE);
        medalTipThreeTv.setVisibility(isMedalGift ? View.VISIBLE : View.GONE);

        // Each image gets its own hierarchy because a Fresco drawee hierarchy can be attached to
        // only one view. The same loading image serves as both placeholder and failure image.
        GenericDraweeHierarchy ghier = new GenericDraweeHierarchyBuilder
                (activity.getResources()).setPlaceholderImage(ContextCompat
                .getDrawable(activity, R.drawable.image_points_gift_loading),
                ScalingUtils.ScaleType.FIT_XY).setFailureImage(ContextCompat
                .getDrawable(activity, R.drawable.image_points_gift_loading),
                ScalingUtils.ScaleType.FIT_XY).build();
        previewImage.setHierarchy(ghier);
        previewImage.setImageURI(gift.getPic());

        GenericDraweeHierarchy smHier = new GenericDraweeHierarchyBuilder
                (activity.getResources()).setPlaceholderImage(ContextCompat
                .getDrawable(activity, R.drawable.image_points_gift_loading),
                ScalingUtils.ScaleType.FIT_XY).setFailureImage(ContextCompat
                .getDrawable(activity, R.drawable.image_points_gift_loading),
                ScalingUtils.ScaleType.FIT_XY).build();
        successPreviewImage.setHierarchy(smHier);
        successPreviewImage.setImageURI(gift.getPic());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button closes the dialog, which also cancels any exchange that is still
            // running.
            case com.evmeto.bridge.R.id.back:
                dismiss();
                break;
            case R.id.exchange_button:
                showExchangeConfirm();
                break;
            default:
                break;
        }
    }

    public void show() {
        if (!activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity
                    .BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        // A running exchange request is cancelled before the window is dismissed.
        if (exchangeRequest != null) {
            exchangeRequest.cancel();
        }
        super.dismiss();
    }

    private void showExchangeConfirm() {
        MyAlertDialog dialog = new MyAlertDialog(activity);
        // Both values are parsed as integers. With a balance of "80" and a price of "100" the
        // insufficient branch runs; with a balance of "120" the confirm branch runs.
        if (DYNumberUtils.parseInt(points) < DYNumberUtils.parseInt(gift.getPoint())) {
            //积分不够
            dialog.setMessage(activity.getResources().getString(R.string
                    .exchange_insufficient_points));
            dialog.showPositiveButton(activity.getResources().getString(R.string
                    .earn_points));
            dialog.setNegativeText(activity.getResources().getString(R.string.i_know));
            dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    //赚积分
                    ScoreTaskActivity.show(activity, followed, roomId);
                }

                @Override
                public void negativeEvent() {
                }
            });
        } else {
            //积分够,直接弹出确认弹窗
            dialog.setMessage(activity.getResources().getString(R.string
                    .exchange_confirm, gift.getPoint()));
            dialog.showPositiveButton(activity.getResources().getString(R.string
                    .confirm));
            // Confirming here is the only path that reaches doExchange().
            dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    doExchange();
                }

                @Override
                public void negativeEvent() {

                }
            });
        }
        dialog.show();
    }

    private void doExchange() {
        // The cancel listener is attached only once. Cancelling the loading dialog cancels
        // whichever request exchangeRequest holds at that moment.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface
                    .OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (exchangeRequest != null) {
                        exchangeRequest.cancel();
                    }
                }
            });
        }
        loadingDialog.showLoading();
        // Each call replaces exchangeRequest, so dismiss() and the cancel listener act on the
        // latest request.
        exchangeRequest = ScoreConversionApi.exchangeGift(gift
                .getGid(), roomId, new
                DefaultCallback<UserPointsBean>() {
                    @Override
                    public void onSuccess(UserPointsBean
                                                     bean) {
                        super.onSuccess(bean);
                        // The success page and the result title replace the exchange page within
                        // the same popup.
                        exchangeSuccessView.setVisibility(View
                                .VISIBLE);
                        exchangeView.setVisibility(View.GONE);
                        titleTv.setText(R.string.exchange_result);
                        if (updateListener != null) {
                            // bean.getPoint() is the balance after the exchange. The center popup
                            // uses it together with the gid to update its balance and the gift's
                            // stock.
                            updateListener
                                    .onPointsUpdated(bean.getPoint(),
                                            gift.getGid());
                        }
                        // Gold is updated only when the reply carries a non-empty silver value.
                        if (!TextUtils.isEmpty(bean.getSilver())) {
                            UserInfoManger.getInstance().setGold(bean.getSilver());
                        }


                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The loading dialog is closed when the request completes.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String errorCode,
                                             String msg) {
                        super.onFailure(errorCode, msg);
                        // The server's message is shown as a toast, and the exchange page stays
                        // visible.
                        ToastUtils.show((CharSequence) msg);
                    }
                });
    }

    /**
     * Implemented by the points center popup to receive the new balance and the id of the
     * exchanged gift.
     */
    public interface OnPointsUpdateListener {
        void onPointsUpdated(String point, String gid);
    }

}
