/*
 * Shows an app-update prompt with version text, scrollable release notes, an update button and a
 * cancel icon. The constructor inflates the layout and looks up the views right away, so the
 * setters work before show. onCreate then attaches one shared click listener to both buttons and
 * sizes the window to wrap its content. An update tap forwards to EventCallBack and reports a
 * click event with the version and channel code. A cancel tap forwards to EventCallBack, reports
 * an event and then dismisses.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ManifestUtil;

public class UpdateDialog extends Dialog {

    /**
     * This annotation only holds the two mode constants. setUpdateMode treats any value other than
     * MODE_COMMON as silent download.
     */
    public static @interface UpdateMode {
        int MODE_COMMON = 1;
        int MODE_SILENCE_DOWNLOAD = 2;
    }

    private TextView versionText;

    private TextView contentText;

    private TextView updateButton;

    private ImageView cancelButton;

    private EventCallBack eventCallBack;

    private Context context;

    private String version;

    public UpdateDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    /**
     * Stores the version for the update click report and formats it into the prefix string.
     * setText replaces the existing text, so call this before setUpgradedPercent, which appends to
     * it.
     */
    public void setVersion(String version) {
        this.version = version;
        versionText.setText(String.format(context.getResources().getString(R.string.update_dialog_version_prefix_txt), version));
    }

    /** Adds the share of users who already upgraded (e.g. "80%") after the version. */
    public void setUpgradedPercent(String percent) {
        if (!TextUtils.isEmpty(percent)) {
            versionText.append("  " + percent + "用户已升级");
        }
    }

    public void setUpdateMode(@UpdateMode int mode) {
        if (mode == UpdateMode.MODE_COMMON) {
            updateButton.setText(getContext().getResources().getString(R.string.updatenow));
        } else {
            updateButton.setText(getContext().getResources().getString(R.string.updated_silence));
        }
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    /**
     * The cancel icon's visibility also decides whether an update tap dismisses the dialog.
     */
    public void setCancelVisible(boolean visible) {
        if (visible)
            cancelButton.setVisibility(View.VISIBLE);
        else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are attached here rather than in initViews, so they are set only once the
        // dialog is created.
        OnClickListener listener = new OnClickListener();
        updateButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initViews() {
        Window window = getWindow();
        window.setContentView(R.layout.dialog_version_update_new);
        versionText = (TextView) window.findViewById(R.id.version_txt);
        contentText = (TextView) window.findViewById(R.id.content_txt);
        // The scrolling movement method lets long release notes scroll inside the text view.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        updateButton = (TextView) window.findViewById(R.id.update_btn);
        cancelButton = (ImageView) window.findViewById(R.id.cancel_btn);
    }

    /**
     * ver is added only when a non-empty version was set; chan_code is always included.
     */
    private void reportUpdateClick() {
        Map<String,String> map = new HashMap<>();
        if (!TextUtils.isEmpty(version)) {
            map.put("ver",version);
        }
        map.put("chan_code",ManifestUtil.getChannelCode());
        PointManager.getInstance().report("click_version_update|com_module", DotUtil.mapToJson(map));
    }

    private class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.update_btn:
                    // When cancel is hidden, the dialog stays on screen after an update tap while
                    // the callback handles the update.
                    if (cancelButton.getVisibility() == View.VISIBLE) {
                        dismiss();
                    }
                    if (eventCallBack != null) {
                        eventCallBack.onUpdate();
                    }
                    reportUpdateClick();
                    break;
                case R.id.cancel_btn:
                    // The cancel callback runs before the report and the dismiss, so it sees the
                    // dialog still showing.
                    if (eventCallBack != null) {
                        eventCallBack.onCancel();
                    }
                    PointManager.getInstance().report("click_version_later|com_module", DotUtil.getVersionJson());
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    public interface EventCallBack {

        void onUpdate();

        void onCancel();
    }
}
