/*
 * Shows a dialog that asks the user to send an SMS from their own phone to a given number, then
 * confirm it. showWithParams stores the user's phone, the message text, the receiver number and
 * the resource, and initView displays them. btn_send opens the system message composer with the
 * text filled in. btn_has_sended asks the server through checkVerifyCode whether verification
 * passed, and a text response closes the dialog. All four string fields are saved and restored
 * across recreation.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraDialogFragment;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DotUtil;

/**
 * SafetyDialogSendMsgFragment.java
 *
 * Description:
 *  发送短信验证对话框
 */
public class SafetyDialogSendMsgFragment extends SoraDialogFragment implements View.OnClickListener {

    /**
     * 手机号码
     */
    private TextView phoneText;

    /**
     * 信息文本
     */
    private TextView msgText;

    /**
     * 接收验证短信的号码
     */
    private TextView receiverPhoneText;

    /**
     * Fills the analytics dots and the server check. phone, msg and receiverPhone only feed the
     * views and the SMS intent.
     */
    private String resource;
    private String phone;
    private String msg;
    private String receiverPhone;

    /**
     * 显示发送短信弹框
     * @param fManager fragmentManager
     * @param tag fragment tag
     */
    public void showWithParams(FragmentManager fManager, String tag, String phone, String msg, String receiverPhone, String resource) {
        // The fields set after show() are in place before initView reads them, because the show
        // transaction is queued.
        super.show(fManager, tag);

        this.phone = phone;
        this.msg = msg;
        this.receiverPhone = receiverPhone;
        this.resource = resource;

        PointManager.getInstance().dot("show_id_verify_sc|com_module", DotUtil.toJsonPairs("resouce", this.resource));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogNoSpeakInfoStyle);
        // Restores what showWithParams supplied, since it is not called again after recreation.
        if (savedInstanceState != null) {
            phone = savedInstanceState.getString("phone");
            msg = savedInstanceState.getString("msg");
            receiverPhone = savedInstanceState.getString("receiver_phone");
            resource = savedInstanceState.getString("resource");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phone", phone);
        outState.putString("msg", msg);
        outState.putString("receiver_phone", receiverPhone);
        outState.putString("resource", resource);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onCreateView2(inflater, container, null, R.layout.dialog_safety_send_msg);
        return rootView;
    }

    @Override
    protected void initView() {
        super.initView();

        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        msgText = (TextView) rootView.findViewById(R.id.tv_msg);
        receiverPhoneText = (TextView) rootView.findViewById(R.id.tv_dy_phone);

        // The user's number is formatted into a string resource, while msg and receiverPhone are
        // shown as given.
        phoneText.setText(getString(R.string.safety_dialog_verify_phone, phone));
        msgText.setText(msg);
        receiverPhoneText.setText(receiverPhone);
        rootView.findViewById(R.id.btn_send).setOnClickListener(this);
        rootView.findViewById(com.evmeto.bridge.R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.btn_has_sended).setOnClickListener(this);
    }

    @Override
    protected String getPageClsName() {
        return null;
    }

    /**
     * 调起系统发信界面，请求发送短信
     */
    void sendSmsIntent(String msg, String targetPhone) {
        // An smsto: URI with ACTION_SENDTO opens a composer addressed to targetPhone. The sms_body
        // extra fills in the text, but the user still has to send it.
        Uri smsToUri = Uri.parse("smsto:" + targetPhone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        // 发送短信字符信息,填充内容给intent
        intent.putExtra("sms_body", msg);

        // If no app can handle the intent, the method returns early, so the click dot is logged
        // only when a composer actually opened.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No messaging app is available to handle the intent.
            return;
        }
        PointManager.getInstance().dot("click_id_verify_sc_sms|com_module", DotUtil.toJsonPairs("resouce", resource));
    }

    /**
     * 检查是否已经发送短信
     */
    void onPageStart() {

        // No code is passed (null). The check is made with resource alone, and the server decides
        // whether verification passed.
        APIHelper.getInstance().checkVerifyCode(null, resource, new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onText(String text) {
                super.onText(text);
                ToastUtils.show(text);
                // Closing with state loss allowed lets a late answer dismiss the dialog even after
                // the activity has saved its state. The isAdded check skips it when the dialog is
                // already gone.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
                PointManager.getInstance().dot("show_id_verify_sc_succ|com_module", DotUtil.toJsonPairs("resouce", resource));
            }

            // On failure the dialog stays open, so the user can send the message again or retry
            // the check.
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show(msg);
                PointManager.getInstance().dot("show_id_verify_sc_fail|com_module", DotUtil.toJsonPairs("resouce", resource));
            }
        });
        // Logged for every tap on btn_has_sended, before the server answers.
        PointManager.getInstance().dot("click_id_verify_sc_ns|com_module", DotUtil.toJsonPairs("resouce", resource));
    }

    @Override
    public void onClick(View v) {
        // btn_send uses the stored msg and receiverPhone, not the text currently shown in the
        // views.
        switch (v.getId()) {
            case com.evmeto.bridge.R.id.iv_close:
                dismiss();
                break;

            case R.id.btn_send:
                sendSmsIntent(msg, receiverPhone);
                break;

            case R.id.btn_has_sended:
                onPageStart();
                break;

            default:
                break;
        }
    }
}
