/*
 * Runs a third-party authorization screen: the calling app passes its package name, app id, scope
 * and SDK version as extras, and gets back an authorization code, a cancel or an error as the
 * activity result. Each time the screen resumes, it checks the login state. A logged-out user is
 * sent to the login dialog once, while a logged-in user whose token differs from the cached one
 * triggers a fetch of the current authorization state. That state decides which of two layouts is
 * shown. The authorized layout shows app and user info, and the unauthorized one shows app info
 * and a filtered scope list. Pressing either layout's login button requests an auth code and
 * finishes with it.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.analysis.AnalysisUtils;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.sdk.net.DYNetTime;
import com.dy.live.utils.DialogUtil;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ILiveDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.douyu.control.adapter.SocialUnauthAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.OAuthCallback;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AuthCodeBean;
import tv.douyu.model.bean.AuthStateBean;

/**
 * @Description 第三方授权页
 */

public class SocialAuthActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Layout modes chosen by setLayoutState; STATE_AUTH is used when the server reports the scope
     * as already authorized.
     */
    private static final int STATE_UNAUTH = 0;
    private static final int STATE_AUTH = 1;
    /**
     * Marks ints meant to hold one of the STATE constants; with SOURCE retention it has no runtime
     * effect and only documents intent.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER, ElementType.METHOD})
    private @interface AuthState {
    }

    //返回码
    private static final int RESULT_AUTH_CODE = 0x1000;//授权成功
    /**
     * These result codes are returned to the calling app through setResult, alongside a Bundle
     * stored under SOCIAL_EXTRA_KEY for the error and success cases.
     */
    private static final int RESULT_CANCELED = 0x1001;//用户取消授权或取消登陆
    private static final int RESULT_ERROR = 0x1002;//授权失败

    //返回值key
    private static final String SOCIAL_EXTRA_KEY = "DY_Social";
    /**
     * Keys inside the result Bundle: the error keys are filled by finishWithError and
     * finishWithErrorMsg, and CODE_KEY is filled only on a successful auth code.
     */
    private static final String ERROR_CODE_KEY = "DY_error_code";
    private static final String ERROR_MSG_KEY = "DY_error_msg";
    private static final String CODE_KEY = "code";

    //入参key
    private static final String PACKAGE_NAME_KEY = "Package_Name";//三方包名，用于获取logo等信息
    private static final String APP_ID_KEY = "DOUYU_APP_ID";//三方申请的appid
    private static final String APP_SCOPE_KEY = "DOUYU_APP_SCOPE";//授权节点
    private static final String SDK_VERSION_KEY = "sdk_version";//SDK版本号

    /**
     * Toolbar views, wired in setToolBarInfo; image_right is never assigned in this class.
     */
    public ImageView btn_back;
    public TextView btn_right;
    public TextView txt_title;
    public ImageView image_right;
    /**
     * Views that are rebound whenever setLayoutState switches layouts, so logoView and labelView
     * always point into whichever root is visible.
     */
    private RelativeLayout authRoot;
    private RelativeLayout unauthRoot;
    private SimpleDraweeView logoView;
    private TextView labelView;
    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private RecyclerView scopeList;
    private LinearLayoutManager layoutManager;

    /**
     * Filled from the launching Intent's extras; a missing key makes Bundle.getString return null,
     * replacing the empty default.
     */
    private String packageName = "";
    private String appId = "";
    private String appScope = "";
    private String sdkVersion = "";

    /**
     * loginRequested ensures the login dialog is opened automatically only once, and authCompleted
     * tells the loading dialog's dismiss listener whether the state request has finished.
     */
    private boolean loginRequested = false;
    private boolean authCompleted = false;

    /**
     * Only one loading dialog is kept; showProgressDialog dismisses the previous one before
     * replacing this reference.
     */
    private ILiveDialog progressDialog;//加载弹窗

    /**
     * Holds, under key 0, the token that was current at the last load or login attempt, so
     * onResume can detect an account change.
     */
    private SparseArray<String> userIdCache = new SparseArray<>(1);

    /**
     * Passed to the login dialog and also attached to the success and failure analytics events.
     */
    private static final String CLICK_LOGIN_FAC = "click_qielive_login";

    private static final String TAG = SocialAuthActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_auth);

        // getIntentData must run before any network call, since the requests use appId, appScope
        // and sdkVersion; the cache is seeded last so the first logged-in resume sees a mismatch.
        setStatusBar();
        setToolBarInfo();
        getIntentData();
        findRootViews();
        initUserCache();
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBar() {
        DYStatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.toolbar_color));
    }

    /**
     * 设置标题栏
     */
    protected void setToolBarInfo() {
        // The toolbar id comes from a different R class than the rest of the layout ids in this
        // activity.
        Toolbar toolbar = (Toolbar) findViewById(com.evmeto.yuba.R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The custom action bar layout is inflated into the toolbar itself, and its content insets
        // are cleared so that layout starts at the edge.
        toolbar.showOverflowMenu();
        getLayoutInflater().inflate(R.layout.view_action_bar_social, toolbar);

        toolbar.setContentInsetsRelative(0, 0);

        btn_back = (ImageView) toolbar.findViewById(R.id.btn_back);
        toolbar.findViewById(R.id.back_label).setVisibility(View.VISIBLE);
        txt_title = (TextView) toolbar.findViewById(R.id.txt_title);
        btn_right = (TextView) toolbar.findViewById(R.id.btn_right);


        btn_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    /**
     * Registers this page's code with PointManager on every start; getPageCode returns an empty
     * string here.
     */
    protected void onStart() {
        super.onStart();
        PointManager.getInstance().setPageCode(getPageCode());
    }

    protected String getPageCode() {
        return "";
    }

    /**
     * Runs on every return to the screen, including after the login dialog, so the login state is
     * re-evaluated each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //统计相关
        startAnalysis();

        //账号信息判断
        if (UserInfoManger.getInstance().isLogin()) {
            // Reloads only when the stored token differs; resuming with the same account keeps the
            // current layout without a new request.
            checkAccountChanged();
        } else {
            // A second resume while still logged out means the user left the login flow without
            // logging in, so the screen finishes as cancelled.
            if (loginRequested) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                navigateToLogin();
                loginRequested = true;
            }
        }
    }

    //统计相关
    private void startAnalysis() {
        AnalysisUtils.onResume(this);
        AnalysisUtils.onPageStart(getClass(), this);
    }

    protected void onPause() {
        super.onPause();

        //统计相关
        endAnalysis();
    }


    //统计相关
    private void endAnalysis() {
        AnalysisUtils.onPause(this);
        AnalysisUtils.onPageEnd(getClass(), this);
    }

    /**
     * Cancels OkHttp requests tagged with this activity so callbacks do not arrive after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Both the toolbar back button and the loading dialog's cancel path end here, returning
     * RESULT_CANCELED with no extras.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //获取外部传过来的参数
    public void getIntentData() {
        // Leaves all four fields at their empty defaults when there is no Intent or no extras.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                packageName = bundle.getString(PACKAGE_NAME_KEY);
                appId = bundle.getString(APP_ID_KEY);
                appScope = bundle.getString(APP_SCOPE_KEY);
                sdkVersion = bundle.getString(SDK_VERSION_KEY);
            }
        }
    }

    private void findRootViews() {
        authRoot = (RelativeLayout) findViewById(R.id.rl_social_root_auth);
        unauthRoot = (RelativeLayout) findViewById(R.id.rl_social_root_unauth);
    }

    //初始化缓存里的用户标识
    private void initUserCache() {
        // Storing an empty string means any non-empty token will differ on the first check and
        // start a load.
        ensureUserCache();
        userIdCache.put(0, "");
    }

    //确认用户缓存真的的存在
    private void ensureUserCache() {
        if (userIdCache == null) {
            userIdCache = new SparseArray<>(1);
        }
    }

    //账号信息判断
    private void checkAccountChanged() {
        // For example, if the cache holds "" and the token is "abc", the two differ, and
        // loadAuthState stores "abc" before requesting.
        ensureUserCache();
        String value = userIdCache.get(0);
        String token = UserInfoManger.getInstance().getTokenString();
        if (!TextUtils.equals(value, token)) {//与缓存的用户标识判断，不一样就重新加载
            loadAuthState();
        }
    }

    @Override
    public void onClick(View v) {
        // The two login buttons belong to different layouts and differ only in the loading
        // message; both request a fresh auth code.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_right:
                navigateToLogin();
                break;
            case R.id.tv_social_auth_login:
                authorize("验证中，请稍等...");//重新授权
                break;
            case R.id.tv_social_unauth_login:
                authorize("授权中，请稍等...");//授权
                break;
        }
    }

    //加载授权状态
    private void loadAuthState() {
        // Without a network the screen closes without calling setResult, so the caller gets the
        // framework default of Activity.RESULT_CANCELED (0), not this class's RESULT_CANCELED
        // constant.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            finish();
        } else {
            // The token is cached before the request, so a later resume with the same account does
            // not fetch again.
            ensureUserCache();
            userIdCache.put(0, UserInfoManger.getInstance().getTokenString());
            // Reset so that cancelling the new dialog before onComplete leaves the screen, while a
            // dismissal caused by onComplete does not.
            authCompleted = false;
            //取消后关闭页面
            showProgressDialog("加载中，请稍等...", true, new IDismissListener() {
                // Runs for both user cancellation and programmatic dismissal, so the in-flight
                // request is cancelled either way.
                @Override
                public void onDismiss() {
                    OkHttpUtils.getInstance().cancelTag(SocialAuthActivity.this);
                    if (!authCompleted) {
                        onBackPressed();
                    }
                }
            });
            // The response handling below decides the layout; if the user cancels first, the
            // request is aborted by the tag cancel above.
            APIHelper.getInstance().getAuthState(this, appId, appScope, sdkVersion, createAuthStateCallback());
        }
    }

    //创建授权状态回调
    private OAuthCallback createAuthStateCallback() {
        return new OAuthCallback() {
            @Override
            public void onSuccess(Object object) {
                onAuthStateSuccess((AuthStateBean) object);
            }

            @Override
            public void onComplete() {
                // Set before dismissing, so the dismiss listener sees the request as finished and
                // keeps the screen open.
                authCompleted = true;
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String code, String msg) {
                // Failures arriving after the screen has started finishing are ignored, to avoid
                // navigating or setting a second result.
                if (!isFinishing()) {
                    switch (code) {
                        // These codes send the user straight back to the login dialog, after a
                        // toast saying the login has expired.
                        case "120012":
                        case "120013":
                        case "11000":
                            ToastUtils.show((CharSequence) "登陆状态失效，请重新登陆");
                            navigateToLogin();
                            break;
                        case "903":
                        case "902":
                        case "901":
                        // For these codes, the token is checked with the server first: a valid
                        // token repeats loadAuthState, an invalid one opens login, and a check
                        // error finishes with its message.
                        case "110008":
                            //检查token，有效就重新调用，无效就重新登录
                            checkTokenAndRetry(new TokenManager.CheckTokenCallback() {
                                @Override
                                public void onTokenValid() {
                                    loadAuthState();
                                }

                                @Override
                                public void onTokenInvalid() {
                                    ToastUtils.show((CharSequence) "登录状态失效，请重新登录");
                                    navigateToLogin();
                                }

                                @Override
                                public void onTokenError(String msg) {
                                    finishWithErrorMsg(msg);
                                }
                            });
                            break;
                        default:
                            // Any other code is passed through to the caller as RESULT_ERROR with
                            // both code and message.
                            finishWithError(code, msg);//其他错误直接返回
                            break;
                    }
                }
            }

            //授权状态获取成功
            public void onAuthStateSuccess(AuthStateBean reply) {
                // The display analytics event fires before the reply is validated, so it is
                // recorded even when the reply then causes a failure result.
                if (!isFinishing()) {
                    //埋点：第三方联合登录展示
                    dotShowThirdAutoLogin();
                    // A reply without a scope cannot pick a layout, so it is treated as an
                    // authorization failure.
                    if (reply != null && reply.getScope() != null) {
                        handleAuthState(reply);
                    } else {
                        finishWithErrorMsg("授权失败~");
                    }
                }
            }
        };
    }

    //获取授权Code
    private void authorize(String msg) {
        // Unlike loadAuthState, a missing network here only shows a toast and keeps the screen
        // open so the user can retry.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
        } else {
            // The token is cached before requesting, so resuming after a retry does not trigger an
            // unneeded state reload.
            ensureUserCache();
            userIdCache.put(0, UserInfoManger.getInstance().getTokenString());
            // This listener only cancels the request; cancelling the dialog leaves the user on the
            // authorization screen.
            showProgressDialog(msg, true, new IDismissListener() {
                @Override
                public void onDismiss() {
                    OkHttpUtils.getInstance().cancelTag(SocialAuthActivity.this);
                }
            });
            APIHelper.getInstance().getAuthCode(this, appId, appScope, sdkVersion, createAuthCodeCallback());
        }
    }

    //创建授权回调
    private OAuthCallback createAuthCodeCallback() {
        // Mirrors the state callback, but on success it returns the code to the caller instead of
        // changing layouts.
        return new OAuthCallback() {
            @Override
            public void onSuccess(Object object) {
                onAuthCodeSuccess((AuthCodeBean) object);
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String code, String msg) {
                // Every failure that arrives while the screen is not finishing is recorded with
                // its message before being handled by code.
                if (!isFinishing()) {
                    dotAuthAppFailure(msg);//授权失败埋点
                    switch (code) {
                        // Only these two codes go straight to login here, while the state callback
                        // also includes "11000".
                        case "120012":
                        case "120013":
                            ToastUtils.show((CharSequence) "登录状态失效，请重新登录");
                            navigateToLogin();
                            break;
                        case "903":
                        case "902":
                        case "901":
                        case "110008":
                            //检查token，有效就重新调用，无效就重新登录
                            checkTokenAndRetry(new TokenManager.CheckTokenCallback() {
                                @Override
                                public void onTokenValid() {
                                    // A valid token repeats the request with the plain authorizing
                                    // message, even if the first attempt came from the
                                    // re-authorize button.
                                    authorize("授权中，请稍等...");
                                }

                                @Override
                                public void onTokenInvalid() {
                                    ToastUtils.show((CharSequence) "登录状态失效，请重新登录");
                                    navigateToLogin();
                                }

                                @Override
                                public void onTokenError(String msg) {
                                    finishWithErrorMsg(msg);
                                }
                            });
                            break;
                        default:
                            finishWithError(code, msg);
                            break;
                    }
                }
            }

            //授权获取成功
            public void onAuthCodeSuccess(AuthCodeBean reply) {
                // The success analytics event fires on any reply, even one that then fails below
                // for lacking a code.
                if (!isFinishing()) {
                    dotAuthAppSuccess();//授权成功埋点
                    if (reply != null) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // An empty or missing code is reported as a failure rather than returning
                        // RESULT_AUTH_CODE with no code.
                        if (!TextUtils.isEmpty(reply.getCode())) {
                            //将Code装入Bundle，通过Intent传递给三方App
                            bundle.putString(CODE_KEY, reply.getCode());
                            intent.putExtra(SOCIAL_EXTRA_KEY, bundle);
                            setResult(RESULT_AUTH_CODE, intent);
                            finish();
                        } else {
                            finishWithErrorMsg("授权失败");
                        }
                    } else {
                        finishWithErrorMsg("授权失败");
                    }
                }
            }
        };
    }

    private void handleAuthState(AuthStateBean reply) {
        // Authorized only when isAuthorized is exactly the string "1"; any other value, including
        // null, shows the unauthorized layout.
        if (TextUtils.equals(reply.getScope().getIsAuthorized(), String.valueOf(1))) {
            showAuthState(true, reply);
        } else {
            showAuthState(false, reply);
        }
    }

    private void showAuthState(boolean isAuth, AuthStateBean reply) {
        // Both roots are hidden first, then setLayoutState shows one; bindAppInfo must follow it
        // because it uses the view fields that call assigns.
        if (authRoot != null && unauthRoot != null) {
            authRoot.setVisibility(View.GONE);
            unauthRoot.setVisibility(View.GONE);
            if (isAuth) {
                setLayoutState(STATE_AUTH);
                bindAppInfo(reply.getApp());
                bindUserInfo(reply.getUserInfo());
            } else {
                setLayoutState(STATE_UNAUTH);
                bindAppInfo(reply.getApp());
                bindScopeList(reply);
            }
        }
    }

    /**
     * Switching layouts reassigns logoView and labelView to that layout's views and attaches this
     * activity as the login button's click listener.
     */
    private void setLayoutState(@AuthState int state) {
        switch (state) {
            case STATE_AUTH:
                authRoot.setVisibility(View.VISIBLE);
                unauthRoot.setVisibility(View.GONE);
                logoView = (SimpleDraweeView) findViewById(R.id.sdv_social_auth_logo);
                labelView = (TextView) findViewById(R.id.tv_social_auth_label);
                avatarView = (SimpleDraweeView) findViewById(R.id.sdv_social_auth_avatar);
                // avatarView and nicknameView are set only in this branch, so bindUserInfo does
                // nothing until the authorized layout has been shown once.
                nicknameView = (TextView) findViewById(R.id.tv_social_auth_nickname);
                ((TextView) findViewById(R.id.tv_social_auth_login)).setOnClickListener(this);
                break;
            case STATE_UNAUTH:
                authRoot.setVisibility(View.GONE);
                unauthRoot.setVisibility(View.VISIBLE);
                logoView = (SimpleDraweeView) findViewById(R.id.sdv_social_unauth_logo);
                labelView = (TextView) findViewById(R.id.tv_social_unauth_label);
                scopeList = (RecyclerView) findViewById(R.id.rv_social_unauth);
                ((TextView) findViewById(R.id.tv_social_unauth_login)).setOnClickListener(this);
                break;
        }
    }

    /**
     * Server data is used only when both logo and title are non-empty; otherwise the logo and
     * label come from the installed package named in the Intent.
     */
    private void bindAppInfo(AuthStateBean.App app) {
        if (logoView != null && labelView != null) {
            if (app != null) {
                if (!TextUtils.isEmpty(app.getLogo()) && !TextUtils.isEmpty(app.getTitle())) {
                    logoView.setImageURI(app.getLogo());
                    labelView.setText(DYStrUtils.decode(app.getTitle()));
                } else {
                    loadAppInfoFromPackage();
                }
            } else {
                loadAppInfoFromPackage();
            }
        }
    }

    //根据包名获取logo和名称
    private void loadAppInfoFromPackage() {
        // Looks up the calling app by packageName; if that package is not installed, the exception
        // is logged and the views keep their layout defaults.
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Drawable icon = pm.getApplicationIcon(info);
            CharSequence label = pm.getApplicationLabel(info);
            logoView.setImageDrawable(icon);
            labelView.setText(label);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both icon and nickname must be non-empty to use the reply; otherwise both come from the
     * locally logged-in user.
     */
    private void bindUserInfo(AuthStateBean.UserInfo userInfo) {
        if (avatarView != null && nicknameView != null) {
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.getIcon()) && !TextUtils.isEmpty(userInfo.getNickname())) {
                    avatarView.setImageURI(userInfo.getIcon());
                    nicknameView.setText(DYStrUtils.decode(userInfo.getNickname()));
                } else {
                    loadUserInfoFromManager();
                }
            } else {
                loadUserInfoFromManager();
            }
        }
    }

    private void loadUserInfoFromManager() {
        avatarView.setImageURI(UserInfoManger.getInstance().getAvatar());
        nicknameView.setText(DYStrUtils.decode(UserInfoManger.getInstance().getNickname()));
    }

    /**
     * Does nothing if the unauthorized layout has never been bound or info is null; the layout
     * manager is created once and reused across reloads.
     */
    private void bindScopeList(AuthStateBean info) {
        if (scopeList != null && info != null) {
            if (layoutManager == null) {
                layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            }
            scopeList.setLayoutManager(layoutManager);

            //过滤掉不展示的项目
            AuthStateBean newInfo = new AuthStateBean();
            // A new bean is built so the adapter gets only the entries whose isShow is "1"; if the
            // scope or its list is null, the bean carries no scope.
            newInfo.setApp(info.getApp());
            newInfo.setUserInfo(info.getUserInfo());
            if (info.getScope() != null && info.getScope().getList() != null) {
                AuthStateBean.Scope scope = new AuthStateBean.Scope();
                scope.setIsAuthorized(info.getScope().getIsAuthorized());
                List<AuthStateBean.Scope.ListEntity> oldListData = info.getScope().getList();//原始数据
                List<AuthStateBean.Scope.ListEntity> newListData = new ArrayList<>();//要展示的数据
                // Example: entries with isShow "1", "0", "1" give the adapter two entries, and
                // iterator.remove also deletes the "0" entry from the reply's own list.
                if (oldListData.size() > 0) {
                    Iterator<AuthStateBean.Scope.ListEntity> iterator = oldListData.iterator();
                    while (iterator.hasNext()) {
                        AuthStateBean.Scope.ListEntity next = iterator.next();
                        if (TextUtils.equals(next.getIsShow(), String.valueOf(1))) {
                            newListData.add(next);
                        } else {
                            iterator.remove();
                        }
                    }
                }
                scope.setList(newListData);
                newInfo.setScope(scope);
            }

            // A new adapter is created on every bind, so a reload replaces the list contents
            // entirely.
            SocialUnauthAdapter adapter = new SocialUnauthAdapter(this, newInfo);
            scopeList.setAdapter(adapter);
        }
    }

    //进入登录
    private void navigateToLogin() {
        // Caching the current token means that a successful login, which changes the token, makes
        // the next resume reload the authorization state.
        ensureUserCache();
        userIdCache.put(0, UserInfoManger.getInstance().getTokenString());
        // Rapid repeat taps are ignored, and the manual-login analytics event fires only when the
        // dialog is actually requested.
        if (!DYViewUtils.isFastClick()) {
            DYRouter.getInstance()
                    .navigation(IModuleUserProvider.class)
                    .showLoginDialog(this, SocialAuthActivity.class.getSimpleName(), CLICK_LOGIN_FAC);
            dotShowThirdManualLogin();//手动登录
        }
    }

    //失败时返回数据 有错误码有错误信息
    private void finishWithError(String code, String msg) {
        //将数据装入Bundle，通过Intent传递给三方App
        Intent intent = new Intent();
        // The result carries both code and message under SOCIAL_EXTRA_KEY; finish follows so the
        // caller receives it immediately.
        Bundle bundle = new Bundle();
        bundle.putString(ERROR_CODE_KEY, code);
        bundle.putString(ERROR_MSG_KEY, msg);
        intent.putExtra(SOCIAL_EXTRA_KEY, bundle);
        setResult(RESULT_ERROR, intent);
        finish();
    }

    //失败时返回数据 没错误码有错误信息
    private void finishWithErrorMsg(String msg) {
        //将数据装入Bundle，通过Intent传递给三方App
        Intent intent = new Intent();
        // Same result shape as finishWithError, but without ERROR_CODE_KEY, for failures that
        // originate locally or from the token check.
        Bundle bundle = new Bundle();
        bundle.putString(ERROR_MSG_KEY, msg);
        intent.putExtra(SOCIAL_EXTRA_KEY, bundle);
        setResult(RESULT_ERROR, intent);
        finish();
    }

    //加载弹窗
    public void showProgressDialog(String msg, boolean cancelable, IDismissListener l) {
        // Skipped while finishing, so no dialog is attached to a closing activity and the listener
        // is left unset.
        if (!isFinishing()) {
            // Dismissing first prevents two stacked loading dialogs when a retry starts a new
            // request.
            dismissProgressDialog();
            progressDialog = DialogUtil.showLoadingDialog(getFragmentManager(), msg, cancelable);
            progressDialog.setDismissListener(l);
        }
    }

    //关闭加载弹窗
    public void dismissProgressDialog() {
        // The isFinishing check stops a late onComplete from dismissing a dialog after the
        // activity has begun to finish.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    //检查token
    private void checkTokenAndRetry(TokenManager.CheckTokenCallback callback) {
        // A new TokenManager is made per check; the server time in seconds is passed as a string
        // along with the constant 1.
        TokenManager tokenManager = new TokenManager();
        tokenManager.checkToken(1, DYNetTime.getServerTimeSeconds() + "", callback);
    }

    /*埋点-----------------------------------------*/
    //1.第三方联合登录展示
    public void dotShowThirdAutoLogin() {
        // Records that the authorization page was shown with state data, tagged with the caller's
        // appId.
        PointManager.getInstance().addDot("show_third_auto_login|com_module", DotUtil.toJsonPairs(
                "tp", appId
        ));
    }

    //2.第三方联合登录手动
    public void dotShowThirdManualLogin() {
        // Recorded each time navigateToLogin actually opens the login dialog, whether
        // automatically or from the toolbar button.
        PointManager.getInstance().addDot("show_third_manual_login|com_module", DotUtil.toJsonPairs(
                "tp", appId
        ));
    }

    //3.授权成功
    public void dotAuthAppSuccess() {
        // Sent for every auth-code reply on a non-finishing screen, before the code itself is
        // checked.
        PointManager.getInstance().addDot("show_auth_succ|com_module", DotUtil.toJsonPairs(
                "tp", appId,
                "fac", CLICK_LOGIN_FAC));
    }

    //4.授权失败
    public void dotAuthAppFailure(String message) {
        // The server's failure message is attached as-is, so it may be null or empty depending on
        // the response.
        PointManager.getInstance().addDot("show_auth_fail|com_module", DotUtil.toJsonPairs(
                "tp", appId,
                "em", message,
                "fac", CLICK_LOGIN_FAC));
    }

}
