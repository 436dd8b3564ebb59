/*
 * Shows the account's nickname, phone and list of third-party account links, and lets the user
 * link or unlink QQ, WeChat or Weibo. init wires a presenter to this view and starts loading. The
 * presenter answers through onReceiveBindInfo, which stores the result in bindInfo and renders it.
 * Unlinking first shows a confirmation dialog whose text lists the other ways left to log in.
 * Linking runs a Umeng OAuth flow and passes the returned token and id to presenter.bind. A
 * successful bind, a successful unbind, or a RESULT_OK return from MobileBindActivity reloads the
 * info.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evmeto.dot.PointManager;
import com.evmeto.game.R;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.Constants;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.BindSettingAdapter;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.BindInfoBean;
import tv.douyu.nf.Contract.BindSettingContract;
import tv.douyu.nf.presenter.BindSettingPresenter;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.dialog.AccountBindDialog;

/**
 * 帐号绑定界面
 */
public class BindSettingActivity extends DYSoraActivity implements BindSettingContract.View, DYStatusView.ErrorEventListener {

    /**
     * These views are filled by ButterKnife.inject in onCreate and stay null before that call.
     */
    @InjectView(air.tv.douyu.comics.R.id.dy_status_view)
    DYStatusView mStatusView;
    @InjectView(air.tv.douyu.comics.R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(air.tv.douyu.comics.R.id.user_txt)
    TextView userTxt;
    @InjectView(air.tv.douyu.comics.R.id.mobile_txt)
    TextView mobileTxt;
    @InjectView(R.id.bind_mobile_btn)
    TextView bindMobileBtn;
    @InjectView(R.id.sv_main)
    ScrollView svMain;
    private BindSettingPresenter presenter;
    private SweetAlertDialog progressDialog;
    private BindInfoBean bindInfo;
    /**
     * Used both to start MobileBindActivity and to recognise its result in onActivityResult;
     * results with any other request code go to the Umeng API.
     */
    private final int bindRequestCode = 34;
    private UMShareAPI shareApi;

    private BindSettingAdapter adapter;
    /**
     * These are compile-time constant fields, which lets handleItemClick use them as switch case
     * labels; the type strings the adapter passes to onClickItem must match them exactly.
     */
    private final String qqType = "qq";
    private final String weixinType = "weixin";
    private final String weiboType = "weibo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(air.tv.douyu.comics.R.layout.activity_bind_setting);
        ButterKnife.inject(this);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return from the phone-binding screen reloads only when it reports RESULT_OK. All other
        // results are forwarded to shareApi so the pending OAuth listener can receive its
        // callback.
        if (requestCode == bindRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.loadBindInfo();
            }
        } else {
            if (shareApi != null) {
                shareApi.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the reference is dropped so its window is not left
        // attached to a destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        presenter.onDestroy();
        progressDialog = null;
    }

    private void init() {
        // shareApi and presenter must both exist before startLoad runs at the end of init, because
        // startLoad calls presenter.loadBindInfo.
        shareApi = UMShareAPI.get(this);
        presenter = new BindSettingPresenter(getApplicationContext());
        presenter.bindView(this);

        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        // Back cannot close the progress dialog; only hideLoadingDialog or onDestroy dismiss it.
        progressDialog.setCancelable(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BindSettingAdapter(this);
        recyclerView.setAdapter(adapter);
        // Each row click arrives with the row's bound flag, account type and display name, and is
        // routed to handleItemClick.
        adapter.setOnClickItemListener(new BindSettingAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(int isBind, String type, String name) {
                handleItemClick(isBind, type, name);
            }
        });

        // The content stays hidden until showBindInfo has data; until then the status view shows
        // the loading, error or empty state.
        svMain.setVisibility(View.GONE);
        mStatusView.setEmptyResource(air.tv.douyu.comics.R.string.empty_message, air.tv.douyu.comics.R.drawable.history_empty_icon);
        mStatusView.setErrorListener(this);
        startLoad();
    }

    /**
     * Expects bindInfo to be non-null; onReceiveBindInfo only calls it after storing non-null
     * data.
     */
    private void showBindInfo() {
        svMain.setVisibility(View.VISIBLE);
        userTxt.setText(bindInfo.getNickname());

        // With a phone on record, the number is shown and the bind button is hidden. Otherwise the
        // bind button is shown instead.
        if (!TextUtils.isEmpty(bindInfo.getPhone())) {
            mobileTxt.setVisibility(View.VISIBLE);
            mobileTxt.setText(bindInfo.getPhone());
            bindMobileBtn.setVisibility(View.GONE);
        } else {
            mobileTxt.setVisibility(View.GONE);
            bindMobileBtn.setVisibility(View.VISIBLE);
        }
        adapter.setUnionList(bindInfo.getUnion());
    }

    /**
     * item点击事件
     */
    private void handleItemClick(int isBind, final String type, String name) {
        // Clicks that arrive before the first successful load are ignored.
        if (bindInfo == null) return;
        // An isBind of 1 takes the unbind path. Every other value goes to the bind path and is
        // chosen by type.
        if (isBind == 1) {
            // In analytics events, "weibo" (compared case-insensitively) is reported as "sinawb";
            // every other type is sent unchanged.
            PointManager.getInstance().onEvent("click_setting_bindset_unbind|page_my", DotUtil.toJsonPairs(new String[]{"type", "weibo".equalsIgnoreCase(type) ? "sinawb" : type}));
            StringBuilder builder = new StringBuilder();
            // Collects every other union entry that is still bound, skipping the clicked type. The
            // first match starts the text with unbind_message; each later match adds bind_or and
            // its name. For example, unlinking qq while weixin and weibo are bound gives
            // unbind_message(name, WeChat name) + bind_or + Weibo name. An empty type skips every
            // entry.
            for (BindInfoBean.UnionBean item : bindInfo.getUnion()) {
                if (TextUtils.isEmpty(type) || type.equalsIgnoreCase(item.getUnionType()) || item.getIsBind() != 1) {
                    continue;
                }
                if (TextUtils.isEmpty(builder)) {
                    builder.append(getString(air.tv.douyu.comics.R.string.unbind_message, name, item.getTypeName()));
                } else {
                    builder.append(getString(air.tv.douyu.comics.R.string.bind_or)).append(item.getTypeName());
                }
            }
            // Other linked accounts remain, so the text mentions the phone when one exists and
            // then appends the login notice.
            if (!TextUtils.isEmpty(builder)) {
                if (!TextUtils.isEmpty(bindInfo.getPhone())) {
                    builder.append(getString(air.tv.douyu.comics.R.string.bind_or_phone));
                }
                builder.append(getString(air.tv.douyu.comics.R.string.bind_login_msg));
            } else {
                // With no other linked account and no phone, unlinking would leave no way to log
                // in. The user is prompted to bind a phone instead, and the method returns without
                // offering the unbind confirmation.
                if (TextUtils.isEmpty(bindInfo.getPhone())) {
                    PointManager.getInstance().onEvent("show_setting_bindset_unbind_remd|page_my", DotUtil.toJsonPairs(new String[]{"type", "weibo".equalsIgnoreCase(type) ? "sinawb" : type}));
                    showAccountBindDialog(getString(air.tv.douyu.comics.R.string.bind_phone_msg, bindInfo.getNickname()), getString(air.tv.douyu.comics.R.string.go_to_bind_phone), new AccountBindDialog.EventCallBack() {
                        @Override
                        public void onOperate(View v) {
                            switch (v.getId()) {
                                case R.id.close_btn:
                                    PointManager.getInstance().onEvent("click_setting_bindset_unbind_remd_close|page_my", DotUtil.toJsonPairs(new String[]{"type", "weibo".equalsIgnoreCase(type) ? "sinawb" : type}));
                                    break;
                                case air.tv.douyu.comics.R.id.operate_btn:
                                    PointManager.getInstance().onEvent("click_setting_bindset_unbind_remd_phone|page_my", DotUtil.toJsonPairs(new String[]{"type", "weibo".equalsIgnoreCase(type) ? "sinawb" : type}));
                                    // bindRequestCode makes onActivityResult reload the bind info
                                    // once the phone is bound.
                                    SwitchUtil.startActivityForResult(BindSettingActivity.this, MobileBindActivity.class, null, bindRequestCode);
                                    break;
                            }
                        }
                    });
                    return;
                }
                // No other account stays linked, but a phone exists, so the message names the
                // phone as the remaining login.
                builder.append(getString(air.tv.douyu.comics.R.string.unbind_message, name, getString(air.tv.douyu.comics.R.string.bind_login_phone)));
            }
            PointManager.getInstance().onEvent("show_setting_bindset_unbind_confirm|page_my", DotUtil.toJsonPairs(new String[]{"type", "weibo".equalsIgnoreCase(type) ? "sinawb" : type}));
            // Only the confirm button calls presenter.unbind. Success then comes back through
            // onReceiveUnbind.
            showAccountBindDialog(builder.toString(), getString(air.tv.douyu.comics.R.string.unbind_text), new AccountBindDialog.EventCallBack() {
                @Override
                public void onOperate(View v) {
                    switch (v.getId()) {
                        case R.id.close_btn:
                            PointManager.getInstance().onEvent("click_setting_bindset_unbind_confirm_close|page_my", DotUtil.toJsonPairs(new String[]{"type", "weibo".equalsIgnoreCase(type) ? "sinawb" : type}));
                            break;
                        case air.tv.douyu.comics.R.id.operate_btn:
                            PointManager.getInstance().onEvent("click_setting_bindset_unbind_confirm_con|page_my", DotUtil.toJsonPairs(new String[]{"type", "weibo".equalsIgnoreCase(type) ? "sinawb" : type}));
                            presenter.unbind(type);
                            break;
                    }
                }
            });
        } else {
            PointManager.getInstance().onEvent("click_setting_bindset_bind|page_my", DotUtil.toJsonPairs(new String[]{"type", "weibo".equalsIgnoreCase(type) ? "sinawb" : type}));
            // A type other than the three constants only logs the click event and starts no login.
            switch (type) {
                case qqType:
                    QQLogin(type, name);
                    break;
                case weixinType:
                    WXLogin(type, name);
                    break;
                case weiboType:
                    WeiBoLogin(type, name);
                    break;
            }
        }
    }

    /**
     * The dialog ignores taps outside it. The callback gets the clicked view and decides what to
     * do by its id.
     */
    private void showAccountBindDialog(String msg, String operateTxt, AccountBindDialog.EventCallBack callBack) {
        AccountBindDialog dialog = new AccountBindDialog(this);
        dialog.setMessage(msg);
        dialog.setOperateText(operateTxt);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setEventCallBack(callBack);
        dialog.show();
    }

    /**
     * Without a network the error view is shown with a toast; its retry button comes back here
     * through onRetryClick.
     */
    protected void startLoad() {
        if (!DYNetUtils.isNetworkAvailable()) {
            mStatusView.showErrorView();
            ToastUtils.showRes(air.tv.douyu.comics.R.string.network_disconnect);
        } else {
            mStatusView.showLoadingView();
            presenter.loadBindInfo();
        }
    }

    @Override
    public void onRetryClick() {
        startLoad();
    }

    @Override
    public void showLoading() {
        mStatusView.showLoadingView();
    }

    /**
     * 隐藏loading图
     */
    @Override
    public void hideLoading() {
        mStatusView.dismissLoadindView();
    }

    @Override
    public void showLoadingDialog(String msg) {
        // If the dialog is already showing, the call does nothing, so the title is not replaced.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setTitleText(msg);
            progressDialog.show();
        }
    }

    /**
     * 隐藏加载显示框
     */
    @Override
    public void hideLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示toast
     */
    @Override
    public void showToast(String msg) {
        ToastUtils.show((CharSequence) msg);
    }

    /**
     * 显示错误信息
     */
    @Override
    public void showFailView(String msg) {
        // The message is not displayed; only the generic error view is shown.
        mStatusView.showErrorView();
    }

    /**
     * 隐藏错误信息
     */
    @Override
    public void hideFailView() {
        mStatusView.dismissErrorView();
    }

    /**
     * 获取上下文
     */
    @Override
    public Context nfGetContext() {
        return this;
    }

    /**
     * 获取绑定信息
     */
    @Override
    public void onReceiveBindInfo(BindInfoBean data) {
        // A null result is treated like a failed load.
        if (data != null) {
            bindInfo = data;
            showBindInfo();
        } else {
            mStatusView.showErrorView();
        }
    }

    /**
     * 解绑成功
     */
    @Override
    public void onReceiveUnbind() {
        // Reloads so the list reflects the removed link.
        ToastUtils.showRes(air.tv.douyu.comics.R.string.unbind_success);
        presenter.loadBindInfo();
    }

    /**
     * 绑定成功
     */
    @Override
    public void onBindSuccess(String msg) {
        ToastUtils.show((CharSequence) msg);
        presenter.loadBindInfo();
    }

    /**
     * 微信绑定方法
     *
     * @param type   绑定类型
     * @param txtStr 显示标题
     */
    private void WXLogin(final String type, final String txtStr) {
        // Rapid repeat taps are dropped. When WeChat is not installed the method returns without
        // any message.
        if (DYViewUtils.isFastClick()) return;
        if (!DYShareUtils.isWeixinInstalled(this)) {
            return;
        }
        shareApi.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The callback can arrive after the activity has begun finishing; it is ignored
                // then so no bind request starts.
                if (isFinishing()) {
                    return;
                }
                // For WeChat the bind id is the "unionid" entry of the OAuth result.
                String uid = map.get("unionid");
                String accessToken = map.get("access_token");
                if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(accessToken)) {
                    // A missing id or token is reported with the same failure toast as onError.
                    ToastUtils.show((CharSequence) getString(air.tv.douyu.comics.R.string.verify_failed, txtStr));
                    return;
                }
                presenter.bind(accessToken, uid, type);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.show((CharSequence) getString(air.tv.douyu.comics.R.string.verify_failed, txtStr));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.show((CharSequence) getString(air.tv.douyu.comics.R.string.verify_cancel, txtStr));
            }
        });
    }

    /**
     * 微博绑定方法
     *
     * @param type   绑定类型
     * @param txtStr 显示标题
     */
    private void WeiBoLogin(final String type, final String txtStr) {
        // Unlike the QQ and WeChat paths, there is no check for an installed app before starting
        // the Weibo OAuth.
        if (DYViewUtils.isFastClick()) return;
        shareApi.doOauthVerify(this, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (isFinishing()) {
                    return;
                }
                // For Weibo the bind id is the "uid" entry of the OAuth result.
                String uid = map.get("uid");
                String accessToken = map.get("access_token");

                if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(accessToken)) {
                    ToastUtils.show((CharSequence) getString(air.tv.douyu.comics.R.string.verify_failed, txtStr));
                    return;
                }
                presenter.bind(accessToken, uid, type);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.show((CharSequence) getString(air.tv.douyu.comics.R.string.verify_failed, txtStr));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.show((CharSequence) getString(air.tv.douyu.comics.R.string.verify_cancel, txtStr));
            }
        });
    }

    /**
     * QQ绑定方法
     *
     * @param type   绑定类型
     * @param txtStr 显示标题
     */
    private void QQLogin(final String type, final String txtStr) {
        if (DYViewUtils.isFastClick()) return;
        if (!DYShareUtils.isQQInstalled(this)) {
            return;
        }
        shareApi.doOauthVerify(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (isFinishing()) {
                    return;
                }
                // For QQ the open id comes from Constants.QQ_OPEN_ID rather than from the result
                // map; only the token is read from the callback.
                String openid = Constants.QQ_OPEN_ID;
                String accessToken = map.get("access_token");
                if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(accessToken)) {
                    ToastUtils.show((CharSequence) getString(air.tv.douyu.comics.R.string.verify_failed, txtStr));
                    return;
                }
                presenter.bind(accessToken, openid, type);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.show((CharSequence) getString(air.tv.douyu.comics.R.string.verify_failed, txtStr));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.show((CharSequence) getString(air.tv.douyu.comics.R.string.verify_cancel, txtStr));
            }
        });
    }

    /**
     * The button is visible only when no phone is on record (see showBindInfo). Its result is
     * handled in onActivityResult through bindRequestCode.
     */
    @OnClick(R.id.bind_mobile_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bind_mobile_btn:
                SwitchUtil.startActivityForResult(this, MobileBindActivity.class, null, bindRequestCode);
                break;
        }
    }
}
