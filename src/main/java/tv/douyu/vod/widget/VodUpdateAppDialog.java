/*
 * Shows a centered, wrap-content update prompt whose lifetime is tied to a CheckAppVersion
 * instance. Each show creates and initializes a checker with this dialog as its listener; the
 * update button asks the checker to check for an update and then closes the dialog, and dismissing
 * releases the checker. The checker calls back through dialogDismiss, which does nothing here, and
 * notifyData, which shows a toast.
 */
package tv.douyu.vod.widget;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.framework.update.CheckAppVersion;

public class VodUpdateAppDialog extends AlertDialog implements View.OnClickListener,CheckAppVersion.CheckVersionListener {
    /**
     * Used as the inflation context and as the checker's host, which is cast to FragmentActivity,
     * so callers must pass a FragmentActivity.
     */
    private Activity activity;
    private View contentView;
    /**
     * Null until show runs, and replaced by a new instance on each show.
     */
    private CheckAppVersion versionChecker;

    public VodUpdateAppDialog(Activity context) {
        super(context, R.style.VodDialog2);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window sizing and content setup both happen at creation, before the dialog first
        // appears.
        initWindow();
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // WRAP_CONTENT on both axes lets the inflated layout decide the dialog size rather
            // than the theme's default width.
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        }
        initContentView();
    }

    private void initContentView() {
        // Inflated with a null parent; setContentView then places it in the dialog window.
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_version_update_for_config, null);
        TextView updateBtn = (TextView) contentView.findViewById(R.id.update_btn);
        // This id comes from the bridge library's resources, matching the id checked in onClick.
        ImageView closeBtn = (ImageView) contentView.findViewById(com.evmeto.bridge.R.id.iv_close);
        updateBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        setContentView(contentView);
    }

    private void checkVersion() {
        versionChecker = new CheckAppVersion((FragmentActivity) activity);
        versionChecker.setCheckVersionListener(this);
        versionChecker.init();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so each showing starts a fresh checker registered with this
        // dialog as its listener.
        checkVersion();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releases the download service that show bound. If the dialog was never shown, there is
        // no checker and nothing is released.
        if (versionChecker != null) {
            versionChecker.release();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.evmeto.bridge.R.id.iv_close) {
            dismiss();
        } else if (id == R.id.update_btn) {
            // Starts the update check and then dismisses, and the dismiss releases the checker's
            // service binding.
            versionChecker.checkUpdate(activity, true);
            dismiss();
        }
    }

    /**
     * Does nothing when the checker signals a dismissal; closing is handled through onClick and
     * dismiss.
     */
    @Override
    public void dialogDismiss() {

    }

    /**
     * Checker callback that shows a toast saying the app is already the latest version.
     */
    @Override
    public void notifyData() {
        ToastUtils.show("已经是最新版本");
    }
}
