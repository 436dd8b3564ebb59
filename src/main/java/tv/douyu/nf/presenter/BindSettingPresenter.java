/*
 * Presents account binding settings: fetches the current bind info, binds an account by id and
 * password, and unbinds one by type, all through APIHelper callbacks. Every callback checks view
 * first because onDestroy sets it to null, so a response after destroy is ignored. Bind and unbind
 * outcomes are also posted to PointManager with stat 1 for bind or 0 for unbind, and with the
 * type, where weibo in any letter case is sent as sinawb.
 */
package tv.douyu.nf.presenter;

import air.tv.douyu.comics.R;

import android.content.Context;

import com.evmeto.dot.PointManager;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.BindInfoBean;
import tv.douyu.nf.Contract.BindSettingContract;

public class BindSettingPresenter extends BindSettingContract.Presenter {

    private Context context;

    /**
     * The context is used only to read the loading dialog strings.
     */
    public BindSettingPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void loadBindInfo() {
        // Both the loading view and the loading dialog are cleared in onComplete; onFailure shows
        // the fail view with no message.
        APIHelper.getInstance().getBindInfo(new DefaultCallback<BindInfoBean>() {
            @Override
            public void onSuccess(BindInfoBean o) {
                onBindInfoReceived(o);
            }

            public void onBindInfoReceived(BindInfoBean data) {
                if (view != null) {
                    view.onReceiveBindInfo(data);
                }
            }

            @Override
            public void onFailure(String ec, String em) {
                if (view != null) {
                    view.showFailView(null);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.hideLoading();
                    view.hideLoadingDialog();
                }
            }
        });
    }

    @Override
    public void bind(String loginId, String loginPwd, final String type) {
        if (view != null) {
            // The dialog is shown before the request; the success path does not hide it here, only
            // the failure path does.
            view.showLoadingDialog(context.getString(R.string.loading_bind));
        }
        APIHelper.getInstance().bindAccount(loginId, loginPwd, type, new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                // The raw result is cast to String and routed through onText, so both success
                // entry points share one handler.
                onText((String) o);
            }

            @Override
            public void onText(String data) {
                if (view != null) {
                    Map<String, String> strMap = new HashMap<String, String>();
                    strMap.put("stat", "1");
                    // Example: type "Weibo" is reported as sinawb, while "qq" is reported
                    // unchanged.
                    strMap.put("type", "weibo".equalsIgnoreCase(type) ? "sinawb" : type);
                    PointManager.getInstance().postPoint("show_setting_bindset_bind_result_succ|page_my", DotUtil.mapToJson(strMap));
                    view.onBindSuccess(data);
                }
            }

            @Override
            public void onFailure(String ec, String em) {
                if (view != null) {
                    // A failed bind posts two points: a result event carrying the error message
                    // and a separate fail event carrying only the type.
                    Map<String, String> strMap = new HashMap<String, String>();
                    strMap.put("em", em);
                    strMap.put("stat", "1");
                    strMap.put("type", "weibo".equalsIgnoreCase(type) ? "sinawb" : type);
                    PointManager.getInstance().postPoint("show_setting_bindset_bind_result_fail|page_my", DotUtil.mapToJson(strMap));
                    view.hideLoadingDialog();
                    view.showToast(em);
                    PointManager.getInstance().postPoint("show_setting_bindset_bind_fail|page_my", DotUtil.toJsonPairs(new String[]{"type", "weibo".equalsIgnoreCase(type) ? "sinawb" : type}));
                }
            }
        });
    }

    @Override
    public void unbind(final String type) {
        if (view != null) {
            view.showLoadingDialog(context.getString(R.string.loading_unbind));
        }
        APIHelper.getInstance().unbindAccount(type, new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onText(String data) {
                if (view != null) {
                    Map<String, String> strMap = new HashMap<String, String>();
                    // Unbind reuses the bind result event names and is told apart from bind only
                    // by stat 0.
                    strMap.put("stat", "0");
                    strMap.put("type", "weibo".equalsIgnoreCase(type) ? "sinawb" : type);
                    PointManager.getInstance().postPoint("show_setting_bindset_bind_result_succ|page_my", DotUtil.mapToJson(strMap));

                    view.onReceiveUnbind();
                }
            }

            @Override
            public void onFailure(String ec, String em) {
                if (view != null) {
                    Map<String, String> strMap = new HashMap<String, String>();
                    strMap.put("em", em);
                    strMap.put("stat", "0");
                    strMap.put("type", "weibo".equalsIgnoreCase(type) ? "sinawb" : type);
                    PointManager.getInstance().postPoint("show_setting_bindset_bind_result_fail|page_my", DotUtil.mapToJson(strMap));

                    // As with bind, only the failure path hides the dialog here before showing the
                    // server message.
                    view.hideLoadingDialog();
                    view.showToast(em);
                }
            }
        });
    }
}
