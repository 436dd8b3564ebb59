/*
 * Shows a centered, dimmed popup that answers a motorcade call. It plays a Lottie header animation
 * and fills in a formatted fish-ball count, the anchor's room name and the call's flag text. The
 * user can close it or jump to the live room. Callers use show(MCCallInfo), which stores the call
 * info and calls show(); the first show() runs onCreate to inflate the portrait or landscape
 * layout, and only then is the data written into the views. The group name is filled in
 * separately: setResponseData hands this dialog to a GroupManagerPresenter as its GroupInfoView,
 * and showGroupInfo matches incoming group details against the stored call's group id.
 */
package com.evmeto.message.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.evmeto.message.Message;
import com.evmeto.message.MessageHelper;
import com.evmeto.message.R;
import com.evmeto.message.motorcade.bean.MCCallInfo;
import com.evmeto.message.presenter.GroupManagerPresenter;
import com.evmeto.message.presenter.iview.GroupInfoView;
import com.tencent.TIMGroupDetailInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class McResponseCallDialog extends AlertDialog implements View.OnClickListener, GroupInfoView {
    private Context mContext;
    private TextView mResponseName,mResponseLogo;
    private TextView mResonseAnthorName;
    private TextView mResonseNumber;
    private TextView mResonseUnite;//单位
    private TextView mResonseReceive;//领取
    private ImageView mResponseClose;
    private LottieAnimationView mResponseHeader;
    /**
     * Unit text for the count. The unit label is only made visible when this is non-empty.
     */
    private String mResNumberUnite = "";
    /**
     * Set from the screen orientation during onCreate. It picks which of the two layouts is
     * inflated.
     */
    private boolean mIsVertical = true;
    /**
     * Stored by show(MCCallInfo). onClick and showGroupInfo both read it, so they rely on that
     * call having happened first.
     */
    private MCCallInfo mcCallInfo;
    private String mTag = "";



    public McResponseCallDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public McResponseCallDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Uses the FullDialog style. The tag is only read back through getTag.
     */
    public McResponseCallDialog(@NonNull Context context, String tag) {
        this(context, R.style.FullDialog);
        mTag = tag;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        init();
        initView();
        initListener();
    }

    private void init() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        layoutParams.dimAmount = 0.4f;
        window.setAttributes(layoutParams);
        // Orientation is read once, at creation, so a dialog built in portrait keeps the portrait
        // layout for its whole life.
        mIsVertical = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(mIsVertical ? R.layout.im_response_dialog_root_v : R.layout.im_response_dialog_root_h, null);
        setContentView(view);
        if (mIsVertical) {
            // Only the portrait layout is stretched to full screen width; the landscape one keeps
            // the size the theme and layout give it.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mResponseClose = view.findViewById(R.id.yuwan_response_close);
        // Looked up on the dialog rather than on the inflated view. This finds the view because
        // setContentView has already run.
        mResponseHeader = findViewById(R.id.yuwan_response_header);
        mResponseLogo = view.findViewById(R.id.yuwan_response_element_logo);
        mResponseName = view.findViewById(R.id.yuwan_response_element_name);//群组名称,调群组接口获取
        mResonseAnthorName = view.findViewById(R.id.yuwan_response_anchor_name);
        mResonseNumber = view.findViewById(R.id.yuwan_response_number);
        mResonseUnite = view.findViewById(R.id.yuwan_respons_unit);
        mResonseReceive = view.findViewById(R.id.yuwan_response_receive);

        startAnim();
    }
    private void startAnim() {
        // The composition is loaded from assets asynchronously, and playback starts only once the
        // callback delivers it.
        LottieComposition.Factory.fromAssetFileName(getContext(), "mccall/head.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                // The image folder is set before the composition so the animation's image layers
                // resolve from assets under that folder.
                mResponseHeader.setImageAssetsFolder("mccall/");
                mResponseHeader.setComposition(composition);
                mResponseHeader.playAnimation();
            }
        });
    }

    private void initListener() {
        mResponseClose.setOnClickListener(this);
        mResonseReceive.setOnClickListener(this);
    }

    public void show(MCCallInfo info) {
        if (info != null){
            mcCallInfo = info;
            // show() must come before setResponseData. The first show runs onCreate, which
            // inflates the views; before that they are null and setResponseData would return
            // without doing anything.
            show();
            setResponseData(info.fishBall,info.anchorName,info.groupId,info.mcFlag);
        }
    }

    /**
     * 设置响应页面的数据
     */
    private void setResponseData(String fishBall,String authorName,String groupID,String mccal) {
        // Guards against being called before onCreate has inflated the views.
        if (mResonseReceive == null || mResonseNumber == null || mResonseUnite == null){
            return;
        }
        mResonseNumber.setText(fromatNumber(fishBall));
        if (!TextUtils.isEmpty(mResNumberUnite)){
            mResonseUnite.setVisibility(View.VISIBLE);
            mResonseUnite.setText(mResNumberUnite);
        }
        mResonseAnthorName.setText(authorName + "的直播间");
        // Clears any group name left from an earlier call until group details arrive in
        // showGroupInfo.
        mResponseName.setText("");
        mResponseLogo.setText(mccal);
        // The presenter gets this dialog as its GroupInfoView; group details are handled in
        // showGroupInfo below.
        new GroupManagerPresenter(this).searchGroupByID(groupID);
    }

    /**
     * 格式化鱼丸数：五位数及以上以万为单位显示，保留一位小数。
     *
     * @param fishBall 鱼丸数
     */
    private String fromatNumber(String fishBall) {
        String result = "";
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(fishBall)) {
            return result;
        }
        result = fishBall;
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        //五位数及以上
        if (fishBall.length() >= 5) {
            // The input must parse as an int, otherwise Integer.valueOf throws
            // NumberFormatException. The value is divided by 10000.0, formatted with two decimals,
            // and then its last character is cut, leaving one decimal: "123456" gives 12.3456,
            // then "12.35", then "12.3万".
            String revertApplyRIToString1 = decimalFormat.format(Integer.valueOf(fishBall) / 10000.0);
            result = revertApplyRIToString1.substring(0, revertApplyRIToString1.length() - 1) + "万";

            // A zero first decimal is dropped: "100000" gives "10.00", then "10.0万", then "10万".
            if (result.contains(".0")) {
                //去掉.0这种情况
                result = result.replace(".0", "");
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.yuwan_response_close){
            dismiss();
        }else if (id == R.id.yuwan_response_receive){
            Map<String, String> maps = new HashMap<>();
            // Needs mcCallInfo from show(MCCallInfo). The click is logged with the call's id
            // before the live room is opened and the dialog closed.
            maps.put("mc_id",mcCallInfo.mcId);
            MessageHelper.handleEvent("click_studio_respcall|com_module",maps);
            Message.startCallLivingRoom(mcCallInfo.roomId,mcCallInfo.callId,mcCallInfo.roomType);
            McResponseCallDialog.this.dismiss();
        }
    }

    public String getTag() {
        // A null tag is reported as an empty string.
        return mTag == null ? "" : mTag;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void showGroupInfo(List<TIMGroupDetailInfo> detailInfos) {
        // A null or empty result leaves the name label as it is.
        if (detailInfos != null && detailInfos.size() > 0){
            String mResponseTitleContent = "" ;
            for (int i = 0 ; i < detailInfos.size() ; i++){
                // The first group whose id equals the stored call's group id wins. If none match,
                // the label is set to an empty string.
                if (detailInfos.get(i).getGroupId().equals(mcCallInfo.groupId)){
                    mResponseTitleContent = detailInfos.get(i).getGroupName();
                    break;
                }
            }
            mResponseName.setText(mResponseTitleContent);
        }
    }
}
