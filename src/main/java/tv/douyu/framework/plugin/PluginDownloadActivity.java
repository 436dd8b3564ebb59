/*
 * Shows a progress dialog while a missing plugin is downloaded, then launches the requested
 * activity and closes. The static starters pack the plugin name, the target activity, an optional
 * request code, the dependence-mode flag and the caller's extras into the intent. onCreate reads
 * them, looks up the plugin's config in DYPluginManager on an io thread and calls
 * PluginDownloader. On success the target is started through RePlugin, or as a host class in
 * dependence mode. On a missing config, a disabled plugin or a download error, it shows a toast
 * and finishes. In result mode it stays open until the target returns, then passes that result
 * back.
 */
package tv.douyu.framework.plugin;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evmeto.lib.utils.ToastUtils;
import tv.douyu.base.DYSoraActivity;
import com.qihoo360.replugin.RePlugin;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tv.douyu.framework.plugin.download.PluginDownloadCallback;
import tv.douyu.framework.plugin.download.PluginDownloader;
import tv.douyu.model.bean.PluginInfoBean;

/**
 * 插件下载
 */

public class PluginDownloadActivity extends DYSoraActivity {

    private String pluginName;
    private String targetActivityName;
    /**
     * Marks that the caller expects no result; of the three starters, only startForResult stores a
     * real code.
     */
    private int NO_REQUEST_CODE = -1;
    private int requestCode = NO_REQUEST_CODE;
    private Intent targetIntent;
    private SweetAlertDialog progressDialog;
    private static String EXTRA_PLUGIN_NAME = "plugin_name";//下载的插件名
    private static String EXTRA_TARGET_ACTIVITY_NAME = "plugin_target_activity_name";//跳转到目标插件的activity
    private static String EXTRA_TARGET_REQUEST_CODE = "plugin_target_request_code";//需要返回的code值
    private static String EXTRA_DEPENDENCE_MODE = "plugin_dependence_mode";//插件是否为依赖模式
    /**
     * True when the target is a class in the host package rather than inside the plugin, as set by
     * startActivityWithPlugin.
     */
    private boolean dependenceMode = false;

    @Override
    public void addToolBar(int layoutResId) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin_download);
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        pluginName = intent.getStringExtra(EXTRA_PLUGIN_NAME);
        targetActivityName = intent.getStringExtra(EXTRA_TARGET_ACTIVITY_NAME);
        requestCode = intent.getIntExtra(EXTRA_TARGET_REQUEST_CODE, NO_REQUEST_CODE);
        dependenceMode = intent.getBooleanExtra(EXTRA_DEPENDENCE_MODE, false);
        // The target receives every extra of this intent: the caller's bundle together with the
        // plugin_* keys added by the starters.
        targetIntent = new Intent();
        if (intent.getExtras() != null) {
            targetIntent.putExtras(intent.getExtras());
        }
        if (dependenceMode) {
            // In dependence mode the host package is known now; otherwise the plugin name is used
            // as the component later, in launchPlugin or in the RePlugin call.
            targetIntent.setClassName(getPackageName(), targetActivityName);
        }
        // The dialog is created before the lookup starts, so progressDialog is non-null by the
        // time any download callback uses it.
        showProgressDialog();
        loadPluginInfo();
    }

    @Override
    protected void setToolBarInfo() {
    }

    /**
     * 查找插件信息并开始下载
     */
    private void loadPluginInfo() {
        Observable.just(true).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Returns null when the plugin list has not been loaded or has no entry for this
                // name; both cases end in the config-error toast.
                PluginInfoBean bean = DYPluginManager.getInstance().getPluginBean(pluginName);
                if (bean != null) {
                    downloadPlugin(bean);
                } else {
                    showConfigError();
                }
            }
        });
    }

    private void downloadPlugin(PluginInfoBean bean) {
        // A plugin flagged as disabled in the config is never downloaded; the activity shows the
        // disabled message and exits.
        if (DYPluginManager.getInstance().isPluginDisabled(bean)) {
            showToastAndExit(getString(R.string.featrue_has_been_disabled));
        } else {
            PluginDownloader.getInstance().download(bean.pluginName, new PluginDownloadCallback() {
                @Override
                public void onSuccess() {
                    if (!isActivityDestroyed()) {
                        // Clearing the listener first keeps this dismissal from finishing the
                        // activity, which must stay alive to launch the target and, in result
                        // mode, to receive its result.
                        progressDialog.setOnDismissListener(null);
                        dismissProgressDialog();
                        launchPlugin();
                    }
                }

                @Override
                public void onError(int i) {
                    if (!isActivityDestroyed()) {
                        showConfigError();
                    }
                }

                @Override
                public void onProgress(float v) {
                    super.onProgress(v);
                    if (!isActivityDestroyed()) {
                        // Progress arrives as a fraction: 0.456 becomes 45 after scaling and
                        // truncation and is shown as the tip text followed by 45%.
                        updateProgress((int) (v * 100));
                    }
                }
            });
        }
    }

    private void launchPlugin() {
        // The launch goes through runOnUiThread, so it works on whichever thread the download
        // callback arrives.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // In result mode the activity is not finished here; it waits for onActivityResult
                // to forward the target's result.
                if (requestCode != NO_REQUEST_CODE) {
                    if (!dependenceMode) {
                        // Outside dependence mode the component is the plugin name plus the
                        // activity name, the same form DYPlugin.startPluginActivityForResult uses
                        // for an installed plugin.
                        targetIntent.setClassName(pluginName, targetActivityName);
                    }
                    RePlugin.startActivityForResult(PluginDownloadActivity.this, targetIntent, requestCode);
                } else {
                    if (dependenceMode) { //依赖模式启动
                        startActivity(targetIntent);
                    } else {
                        RePlugin.startActivity(PluginDownloadActivity.this, targetIntent, pluginName, targetActivityName);
                    }
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the target's result code and data back to the activity that started this one,
        // completing the chain begun by startForResult.
        setResult(resultCode, data);
        finish();
    }

    private void showConfigError() {
        showToastAndExit(getString(R.string.config_error_restart_app_please));
    }

    private void showToastAndExit(final String text) {
        // Posted to the UI thread because it is reached from the io-thread lookup as well as from
        // download callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(text);
                dismissProgressDialog();
                finish();
            }
        });
    }

    private void updateProgress(int percent) {
        if (progressDialog != null) {
            progressDialog.setTitleText(getString(R.string.plugin_download_tips) + " " + percent + "%");
        }
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setCancelable(true);
            progressDialog.setTitleText(getString(R.string.plugin_download_tips));
        }
        // Any dismissal but the one after a finished download, including a back-press cancel,
        // finishes this activity.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PluginDownloadActivity.this.finish();
            }
        });
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Plain mode: the target is named inside the plugin and no result is expected.
     */
    public static void start(Context context, String pluginName, String targetActivityName, Bundle bundle) {
        Intent intent = new Intent(context, PluginDownloadActivity.class);
        intent.putExtra(EXTRA_PLUGIN_NAME, pluginName);
        intent.putExtra(EXTRA_TARGET_ACTIVITY_NAME, targetActivityName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // as DYPlugin does for an installed plugin: a context that is not an Activity (the community's host) has no task
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 通过依赖模式启动 activity
     */
    public static void startActivityWithPlugin(Context context, String pluginName, String targetActivityName, Bundle bundle) {
        Intent intent = new Intent(context, PluginDownloadActivity.class);
        intent.putExtra(EXTRA_PLUGIN_NAME, pluginName);
        intent.putExtra(EXTRA_TARGET_ACTIVITY_NAME, targetActivityName);
        intent.putExtra(EXTRA_DEPENDENCE_MODE, true);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The same request code goes into the extras and into startActivityForResult, so the caller's
     * onActivityResult sees it when the forwarded result arrives; no NEW_TASK flag is added
     * because the caller is an Activity.
     */
    public static void startForResult(Activity activity, String pluginName, String targetActivityName, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, PluginDownloadActivity.class);
        intent.putExtra(EXTRA_PLUGIN_NAME, pluginName);
        intent.putExtra(EXTRA_TARGET_ACTIVITY_NAME, targetActivityName);
        intent.putExtra(EXTRA_TARGET_REQUEST_CODE, requestCode);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
