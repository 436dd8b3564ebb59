/*
 * A dialog that shows a group's call settings and sends a call request for it. show(MCCallInfo)
 * stores the group and shows the dialog. onCreate then sizes the window, inflates the portrait or
 * landscape layout, starts the header animation and subscribes to MCCallSettingInfo events on
 * RxBus. After that, getCallInfo fetches the settings, and showCallInfo fills the views and
 * decides whether the confirm button is enabled. The info row opens MCCallSettingActivity, whose
 * results come back over RxBus and replace the message and amount. The confirm button runs call().
 * Every change to the button's look and clickability goes through showSureButton.
 */
package com.evmeto.message.motorcade.widget;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.evmeto.message.MessageHelper;
import com.evmeto.message.R;
import com.evmeto.message.bean.MCCallInfoBean;
import com.evmeto.message.bean.MCCallSettingInfo;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.module.subscriber.CustomSubscriber;
import com.evmeto.message.motorcade.activity.MCCallSettingActivity;
import com.evmeto.message.motorcade.bean.MCCallInfo;
import com.evmeto.message.utils.RxBusUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.utils.TransformerUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.MCCallOnlineView;
import com.evmeto.message.widget.dialog.OneButtonConfirmDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class MCCaptainCallDialog extends AlertDialog implements View.OnClickListener {

    /**
     * The four states of the confirm button, read only by showSureButton: clickable or not, each
     * showing either the text or the loading animation.
     */
    public static final int BT_NO_CLICKABLE_TEXT = 1;
    public static final int BT_NO_CLICKABLE_LOADING = 2;
    public static final int BT_CLICKABLE_TEXT = 3;
    public static final int BT_CLICKABLE_LOADING = 4;
    /**
     * Set in onCreate from the current orientation. It chooses the layout, the window size and
     * every button background.
     */
    private boolean isVertical = true;
    private ImageView mClose;
    private TextView mCallDanmu;
    private TextView mYuawanNum;
    private TextView mYuwanNotEnough;
    private TextView mCallNum;
    private TextView mCallNow;
    private RelativeLayout mCallInfoRl;
    private RelativeLayout mSureRl;
    /**
     * The balance, minimum amount, message and selected amount start from the server response in
     * showCallInfo. The last two are replaced by RxBus updates. All four are passed to the
     * settings screen.
     */
    private int mAccountYuwanNum = 0;
    private int mMinYuwanNum = 0;
    private String mDanmuStr = "";
    private int mSelectedYuwanNum = 0;
    /**
     * Only show(MCCallInfo) sets this, and getCallInfo, onClick and call() read its fields.
     */
    private MCCallInfo mcCallInfo;
    /**
     * Created in initRxBus and released in dismiss.
     */
    private Subscription mCallInfoSubscribe;
    private ImageView mLoading;
    private AnimationDrawable mLoadingAnim;
    private MCCallOnlineView online;
    private LottieAnimationView mHeader;

    public MCCaptainCallDialog(Context context) {
        super(context, R.style.FullDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isVertical = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        setCanceledOnTouchOutside(false);
        initWindow();
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(isVertical ? R.layout
                .im_dialog_mc_call_v :
                R.layout.im_dialog_mc_call_h, null);
        setContentView(view);
        mHeader = (LottieAnimationView) view.findViewById(R.id.mc_call_header);
        mClose = (ImageView) view.findViewById(R.id.iv_mc_call_close);
        mCallInfoRl = (RelativeLayout) view.findViewById(R.id.rl_mc_call_info);
        mCallDanmu = (TextView) view.findViewById(R.id.tv_mc_call_danmu);
        mYuawanNum = (TextView) view.findViewById(R.id.tv_mc_call_yuwan_num);
        mYuwanNotEnough = (TextView) view.findViewById(R.id.tv_yuwan_not_enough);
        mCallNow = (TextView) view.findViewById(R.id.tv_mc_call_sure);
        mSureRl = (RelativeLayout) view.findViewById(R.id.rl_mc_call_sure);
        mCallNum = (TextView) view.findViewById(R.id.tv_call_num);
        mLoading = (ImageView) view.findViewById(R.id.iv_mc_call_loading);
        online = (MCCallOnlineView) view.findViewById(R.id.online);

        // The button starts disabled with the loading animation until the settings request
        // finishes. mLoadingAnim must be assigned before showSureButton, because every branch of
        // it starts or stops that animation.
        mCallNow.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        mLoadingAnim = (AnimationDrawable) mLoading.getBackground();
        showSureButton(BT_NO_CLICKABLE_LOADING);

        mClose.setOnClickListener(this);
        mCallInfoRl.setOnClickListener(this);
        mSureRl.setOnClickListener(this);

        // The info row stays disabled until showCallInfo receives a non-null response.
        mCallInfoRl.setClickable(false);

        startAnim();
        initRxBus();
    }

    /**
     * Plays the header animation and, when it ends, starts the online view's own animation, so the
     * two run one after the other.
     */
    private void startAnim() {
        //header
        mHeader.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                online.startCallInfoAnim();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The composition loads asynchronously. The images folder is set before the composition so
        // that its image assets resolve under "mccall/".
        LottieComposition.Factory.fromAssetFileName(getContext(), "mccall/head.json", new
                OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition lottieComposition) {
                        mHeader.setImageAssetsFolder("mccall/");
                        mHeader.setComposition(lottieComposition);
                        mHeader.playAnimation();
                    }
                });
    }

    /**
     * Receives the values picked in MCCallSettingActivity. It overwrites the message and amount,
     * reformats the amount and enables the button without checking the balance or the remaining
     * calls again.
     */
    private void initRxBus() {
        mCallInfoSubscribe = RxBusUtil.getInstance().toObservable(MCCallSettingInfo.class)
                .subscribe(new Action1<MCCallSettingInfo>() {
                    @Override
                    public void call(MCCallSettingInfo info) {
                        MCCaptainCallDialog.this.mDanmuStr = info.getDanmuStr();
                        MCCaptainCallDialog.this.mSelectedYuwanNum = info.getYuwanNum();
                        mCallDanmu.setText(mDanmuStr);
                        mYuawanNum.setText(formatYunwanNum(mSelectedYuwanNum + "") + "鱼丸");
                        showSureButton(BT_CLICKABLE_TEXT);
                    }
                });
    }

    /**
     * Centers and dims the window. In portrait the width is 380dp when the screen is at least
     * 380dp wide, otherwise full width, and the height is 506dp. In landscape the width is 340dp
     * and the height is full.
     */
    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);    //添加动画

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        if (isVertical) {
            params.width = Util.px2dip(getContext(), screenWidth) >= 380 ? (int) Util.dip2px(getContext(), 380f) : WindowManager.LayoutParams.MATCH_PARENT;
            params.height = (int) Util.dip2px(getContext(), 506f);
        } else {
            params.width = (int) Util.dip2px(getContext(), 340f);
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        params.dimAmount = 0.4f;
        window.setAttributes(params);

        // On Lollipop and later the content is laid out under a transparent status bar; on older
        // versions a translucent status bar is used. The fullscreen flag below then hides the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A null argument is ignored and the dialog is not shown. show() runs first so that onCreate
     * has built the views that the request callbacks update.
     */
    public void show(MCCallInfo mcCallInfo) {
        if (mcCallInfo != null) {
            this.mcCallInfo = mcCallInfo;
            this.show();
            getCallInfo();
        }
    }

    /**
     * Ending the subscription stops settings events from reaching a closed dialog. Stopping the
     * frame animation covers a dismiss that happens while a request is loading.
     */
    @Override
    public void dismiss() {
        if (!mCallInfoSubscribe.isUnsubscribed()) {
            mCallInfoSubscribe.unsubscribe();
        }
        if (mLoadingAnim != null && mLoadingAnim.isRunning()) {
            mLoadingAnim.stop();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_mc_call_close) {
            dismiss();
        } else if (id == R.id.rl_mc_call_info) {
            Intent intent = new Intent(getContext(), MCCallSettingActivity.class);
            intent.putExtra("min_yuwan", mMinYuwanNum);
            intent.putExtra("account_yuwan", mAccountYuwanNum);
            intent.putExtra("select_yuwan", mSelectedYuwanNum);
            intent.putExtra("last_danmu", mDanmuStr);
            getContext().startActivity(intent);

        } else if (id == R.id.rl_mc_call_sure) {
            // A click event carrying the group id is logged before the request is sent.
            Map<String, String> extra = new HashMap<>();
            extra.put("mc_id", mcCallInfo.mcId);
            MessageHelper.handleEvent("click_studio_mccall_call|page_studio_l", extra);
            call();
        }
    }

    /**
     * Requests the group's call settings with a GET carrying group_id. The header map is built
     * from the path, the parameters and the method.
     */
    private void getCallInfo() {
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("group_id", mcCallInfo.mcId);
        Map<String, String> header = new HeaderHelper2().getHeaderMap("motorcade/call/setting",
                bodyParams, "GET");

        DataManager.getApiHelper2().getMCCallSettingInfo(header, bodyParams)
                .compose(TransformerUtil.<MCCallInfoBean>defaultScheduler())
                .subscribe(new CustomSubscriber<MCCallInfoBean>() {
                    @Override
                    public void onSuccess(MCCallInfoBean mccallInfoBean) {
                        showCallInfo(mccallInfoBean);
                    }

                    // The error code -1000 shows a fixed network-error message; any other code
                    // shows the server's message. The button and the info row stay disabled.
                    @Override
                    public void onFail(int i, String s) {
                        showSureButton(BT_NO_CLICKABLE_TEXT);
                        mCallInfoRl.setClickable(false);
                        ToastUtil.showMessage(i == -1000 ? "网络连接异常" : s);
                    }
                });
    }

    /**
     * A non-null response fills the views and enables the info row even when the button stays
     * disabled, so the user can still change the message or amount. A null response disables both
     * and shows a toast.
     */
    private void showCallInfo(MCCallInfoBean bean) {
        if (bean != null) {
            mMinYuwanNum = bean.getMin_fish_ball();
            mAccountYuwanNum = bean.getAmount_fish_ball();
            mDanmuStr = bean.getLast_barrage();
            // The selected amount starts at the server minimum until the user picks another value.
            mSelectedYuwanNum = mMinYuwanNum;//默认就是最低费的全部选择

            // A negative remaining-call count is shown as 0.
            mCallNum.setText(String.format("今日剩余%d次", bean.getCall_num() > 0 ? bean.getCall_num() : 0));

            mCallDanmu.setText(TextUtils.isEmpty(mDanmuStr) ? "未设置" : mDanmuStr);//默认是未设置
            mYuawanNum.setText(formatYunwanNum(mMinYuwanNum + "") + "鱼丸");

            online.setMaxNum(bean.getMax_member_count());
            online.setOnlineNum(bean.getOnline_member());

            // For example, with a minimum of 100 and a balance of 50, the not-enough label is
            // shown, the amount turns red and the button is disabled.
            if (bean.getAmount_fish_ball() < bean.getMin_fish_ball()) {
                mYuwanNotEnough.setVisibility(View.VISIBLE);
                mYuawanNum.setTextColor(getContext().getResources().getColor(R.color.im_red_ef2c2c));
            } else {
                mYuwanNotEnough.setVisibility(View.GONE);
                mYuawanNum.setTextColor(getContext().getResources().getColor(R.color.im_gray_333333));
            }

            // The button is enabled only when the balance covers the minimum, a message exists and
            // at least one call remains today.
            if (bean.getAmount_fish_ball() < bean.getMin_fish_ball() || TextUtils.isEmpty(mDanmuStr) || bean.getCall_num() <= 0) {
                showSureButton(BT_NO_CLICKABLE_TEXT);
            } else {
                showSureButton(BT_CLICKABLE_TEXT);
            }
            mCallInfoRl.setClickable(true);
        } else {
            showSureButton(BT_NO_CLICKABLE_TEXT);
            mCallInfoRl.setClickable(false);
            ToastUtil.showMessage("未请求到数据");
        }
    }

    /**
     * 发起召唤
     */
    private void call() {
        // An empty message or a zero amount returns silently and leaves the button as it is.
        if (TextUtils.isEmpty(mDanmuStr)) {
            return;
        }

        if (mSelectedYuwanNum == 0) {
            return;
        }

        // showSureButton sets the disabled background for the loading state. The next line
        // replaces it so that the button keeps its active look while the request runs.
        showSureButton(BT_NO_CLICKABLE_LOADING);
        mSureRl.setBackgroundResource(isVertical ? R.drawable.im_bt_mc_call_now_v : R.drawable.im_bt_mc_call_now_h);

        // The call is a POST with the group, room, anchor id and name, the selected amount and the
        // message.
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("groupId", mcCallInfo.mcId);
        bodyParams.put("roomId", mcCallInfo.roomId);
        bodyParams.put("anchorId", mcCallInfo.anchorId);
        bodyParams.put("anchorNn", mcCallInfo.anchorName);
        bodyParams.put("fish_ball", mSelectedYuwanNum + "");
        bodyParams.put("barrage", mDanmuStr);

        Map<String, String> header = new HeaderHelper2().getHeaderMap("motorcade/call",
                bodyParams, "POST");

        DataManager.getApiHelper2().mcCall(header, bodyParams)
                .compose(TransformerUtil.<Object>defaultScheduler())
                .subscribe(new CustomSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // A successful call shows a toast and closes the dialog.
                        ToastUtil.showMessage("召唤成功");
                        MCCaptainCallDialog.this.dismiss();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // For code 1004 the message appears in a confirm dialog and this dialog
                        // stays open. Codes 1004 and 1012 re-enable the button so the user can
                        // retry. Every other failure closes the dialog.
                        if (code == 1004) {
                            String[] content = {msg, "我知道了"};
                            new OneButtonConfirmDialog(MCCaptainCallDialog.this.getContext(), R.style.im_lian_mai_dialog, content).show();
                            showSureButton(BT_CLICKABLE_TEXT);

                        } else if (code == 1012) {
                            ToastUtil.showMessage(msg);
                            showSureButton(BT_CLICKABLE_TEXT);
                        } else {
                            ToastUtil.showMessage(msg);
                            MCCaptainCallDialog.this.dismiss();
                        }
                    }
                });
    }

    /**
     * The two text states stop the loading animation and hide it; the two loading states show it
     * and start it. The disabled states use the forbid background and the enabled states use the
     * active one. An unknown value changes nothing.
     */
    private void showSureButton(int bt_info) {
        switch (bt_info) {
            case BT_NO_CLICKABLE_TEXT:
                mSureRl.setClickable(false);
                mCallNow.setVisibility(View.VISIBLE);
                mLoadingAnim.stop();
                mLoading.setVisibility(View.GONE);
                mSureRl.setBackgroundResource(isVertical ? R.drawable.im_bt_mc_call_forbid_v : R.drawable.im_bt_mc_call_forbid_h);
                break;

            case BT_NO_CLICKABLE_LOADING:
                mSureRl.setClickable(false);
                mCallNow.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                mLoadingAnim.start();
                mSureRl.setBackgroundResource(isVertical ? R.drawable.im_bt_mc_call_forbid_v : R.drawable.im_bt_mc_call_forbid_h);
                break;

            case BT_CLICKABLE_TEXT:
                mSureRl.setClickable(true);
                mCallNow.setVisibility(View.VISIBLE);
                mLoadingAnim.stop();
                mLoading.setVisibility(View.GONE);
                mSureRl.setBackgroundResource(isVertical ? R.drawable.im_bt_mc_call_now_v : R.drawable.im_bt_mc_call_now_h);
                break;

            case BT_CLICKABLE_LOADING:
                mSureRl.setClickable(true);
                mCallNow.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                mLoadingAnim.start();
                mSureRl.setBackgroundResource(isVertical ? R.drawable.im_bt_mc_call_now_v : R.drawable.im_bt_mc_call_now_h);
                break;
        }
    }

    /**
     * 格式化展示的鱼丸数量
     */
    private String formatYunwanNum(String yuwanNum) {
        // Values with five or more digits are shown in units of ten thousand. The quotient is
        // formatted to two decimals, the last digit is dropped and 万 is appended. For example,
        // "12345" becomes 1.2345, then "1.23", then "1.2万"; "10000" becomes "1.00", then "1.0万",
        // and the ".0" is removed to give "1万". Shorter values are returned unchanged.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        if (yuwanNum.length() >= 5) {
            yuwanNum = decimalFormat.format(Integer.valueOf(yuwanNum) / 10000.0);
            yuwanNum = yuwanNum.substring(0, yuwanNum.length() - 1) + "万";
            yuwanNum = yuwanNum.contains(".0") ? yuwanNum.replace(".0", "") : yuwanNum;
        }
        return yuwanNum;
    }
}
