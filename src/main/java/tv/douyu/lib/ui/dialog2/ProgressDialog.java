/*
 * Fragment dialog that shows a spinning progress wheel with an optional line of text. newInstance
 * stores the text and the cancel flag in the arguments, and onCreate reads them back into fields.
 * initView fills the text view and attaches a ProgressHelper to the wheel, and onStart sets the
 * window size.
 */
package tv.douyu.lib.ui.dialog2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;

import cn.pedant.SweetAlert.ProgressHelper;
import com.pnikosis.materialishprogress.ProgressWheel;

import tv.douyu.lib.ui.R;

@SuppressLint("ValidFragment")
public class ProgressDialog extends BaseFragmentDialog {
    private static final String PROGRESS_TEXT_KEY = "progress_text";
    private String progressText;

    /**
     * Puts no "cancel_able" key, so onCreate's getBoolean falls back to false.
     */
    public static ILiveDialog newInstance(String progressText) {
        ProgressDialog progressDialog = new ProgressDialog();
        Bundle args = new Bundle();
        args.putString(PROGRESS_TEXT_KEY, progressText);
        progressDialog.setArguments(args);
        return progressDialog;
    }

    public static ILiveDialog newInstance(String progressText,boolean cancel) {
        ProgressDialog progressDialog = new ProgressDialog();
        Bundle args = new Bundle();
        args.putString(PROGRESS_TEXT_KEY, progressText);
        args.putBoolean("cancel_able",cancel);
        progressDialog.setArguments(args);
        return progressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        progressText = args.getString(PROGRESS_TEXT_KEY);
        // Stores the flag in the inherited cancelable field.
        cancelable = args.getBoolean("cancel_able");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_dialog_progress_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView progressTextView = (TextView) rootView.findViewById(R.id.progress_textview);
        // A null text shows as an empty line.
        progressTextView.setText(progressText == null ? "" : progressText);

        ProgressHelper progressWaitHelper = new ProgressHelper(context);
        progressWaitHelper.setProgressWheel((ProgressWheel) rootView.findViewById(R.id.progressWheel));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Fixes the width at 240 dp, converted to pixels; -2 is WRAP_CONTENT, so the height
        // follows the content.
        getDialog().getWindow().setLayout(DYDensityUtils.dip2px(240.0F), -2);
    }

}
