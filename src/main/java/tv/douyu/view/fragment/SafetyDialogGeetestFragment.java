/*
 * Shows a dialog in which the user starts a captcha check for the given resource. Tapping
 * iv_geetest calls onPageStart, which fetches captcha parameters from the server. startGeeTest
 * then runs GeeTest3Manager with those parameters and shows a loading dialog. When the manager
 * reports validation, submitSecondValidate sends the result to the server, and a text response
 * closes the dialog. The resource field is the only shared state: it is sent with every analytics
 * dot and with the submit, and it survives recreation through the saved-state bundle.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.bridge.R;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraDialogFragment;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.GeeTest3Manager;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GeeTest3SecondValidateBean;

/**
 * SafetyDialogGeetestFragment.java
 *
 * geetest验证码fragment
 *
 * 作用：
 * 1、geetest验证弹框界面
 */
public class SafetyDialogGeetestFragment extends SoraDialogFragment implements View.OnClickListener {

    private String resource;
    private LoadingDialog loadingDialog;

    /**
     * 显示验证弹框
     * @param fManager fragmentManager
     * @param tag fragment tag
     */
    public void showWithResource(FragmentManager fManager, String tag, String resource) {
        // resource is assigned after show() but still before the dialog's lifecycle runs, because
        // the fragment transaction that show() commits is queued rather than run at once.
        super.show(fManager, tag);
        this.resource = resource;
        PointManager.getInstance().dot("show_id_verify_geetest|com_module", DotUtil.toJsonPairs("resouce", this.resource));
    }

    @Override
    protected void initView() {
        super.initView();
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(air.tv.douyu.comics.R.id.iv_geetest).setOnClickListener(this);
    }

    @Override
    protected String getPageClsName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built; setting it later would not
        // apply to the window.
        setStyle(DialogFragment.STYLE_NORMAL, air.tv.douyu.comics.R.style.MyDialogNoSpeakInfoStyle);
        // After recreation showWithResource is not called again, so the bundle is the only source
        // of resource.
        if (savedInstanceState != null) {
            resource = savedInstanceState.getString("resource");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("resource", resource);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on onCreateView2 to inflate the layout into rootView, which is then returned as
        // the dialog content.
        onCreateView2(inflater, container, null, air.tv.douyu.comics.R.layout.dialog_safety_geetest);

        return rootView;
    }

    /**
     * 开始验证流程
     * 1、请求geetest参数，打开geetest界面，等待验证
     * 2、初始化成功回调，可打开geetest界面
     */
    void onPageStart() {

        // onSuccess casts the result and forwards it to onText, so both success paths reach
        // startGeeTest. The isAdded check skips the captcha when the answer arrives after the
        // dialog has gone, when getContext would have no context to give.
        APIHelper.getInstance().getGeeStatus(new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onText(String text) {
                super.onText(text);
                if (isAdded()) {
                    startGeeTest(text);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * 开始具体的geetest流程
     */
    void startGeeTest(String param) {

        // A new manager and delegate are built on each tap. Every delegate outcome dismisses the
        // loading dialog, and failure and success each log their own dot.
        GeeTest3Manager manager = new GeeTest3Manager(getContext());
        manager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
            @Override
            public void onCancel() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailed(boolean isSucess) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                PointManager.getInstance().dot("show_id_verify_geetest_fail|com_module", DotUtil.toJsonPairs("resouce", resource));
            }

            @Override
            public void onValidated(GeeTest3SecondValidateBean msg) {
                // The submit is only sent here; the loading dialog closes at once and does not
                // wait for the server's answer.
                submitSecondValidate(msg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                PointManager.getInstance().dot("show_id_verify_geetest_succ|com_module", DotUtil.toJsonPairs("resouce", resource));
            }
        });
        manager.start(param);

        // The loading dialog is created after start(), so a delegate callback that runs before
        // this line finds loadingDialog null or still pointing at an earlier one.
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.showLoading();
    }

    /**
     * 参数提交给接口去请求验证码
     * @param bean 提交geetest验证码通过之后的数据给接口
     */
    void submitSecondValidate(GeeTest3SecondValidateBean bean) {

        // challenge, validate and seccode come from the manager's result and are sent together
        // with this dialog's resource; the first argument is passed as null.
        APIHelper.getInstance().submitGeeTestValidate(null, this.resource, bean.getChallenge(), bean.getValidate(), bean.getSeccode(), new DefaultStringCallback() {

            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onText(String text) {
                super.onText(text);

                ToastUtils.show(text);
                // Success closes the whole verification dialog. On failure it stays open so the
                // user can tap the captcha again. The response can come after the dialog is gone
                // or after the activity has saved its state.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close and captcha views are wired in initView, so any other id falls through to
        // default.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case air.tv.douyu.comics.R.id.iv_geetest:
                onPageStart();
                break;
            default:
                break;
        }
    }
}
