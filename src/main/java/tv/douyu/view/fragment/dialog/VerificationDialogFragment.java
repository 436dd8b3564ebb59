/*
 * Builds in code a dialog with a code picture, an input field, an error line and an OK button. The
 * picture is loaded when the dialog is created, on each tap on it and after each failed check. OK
 * sends the trimmed input with getResource() to the server. A passed check dismisses the dialog
 * and then calls onVerified; a failed one shows the server's error and loads a new picture.
 * Subclasses supply only the resource and what follows a passed check.
 */
package tv.douyu.view.fragment.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;

/**
 * A picture code the user types before a reward is taken: tap the picture for a new one; the code
 * is checked by the server under the subclass's resource, and a passed check goes to onVerified.
 */
public abstract class VerificationDialogFragment extends DialogFragment {
    /**
     * Set in onCreateDialog; the callbacks check for null in case an answer arrives before.
     */
    private ImageView codeImage;
    private EditText codeInput;
    private TextView errorView;

    /** The resource the code is checked for. */
    protected abstract String getResource();

    /** The server accepted the code; response is its answer. */
    protected abstract void onVerified(String response);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        codeImage = new ImageView(getActivity());
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap fetches a new picture when the current one cannot be read.
                loadImage();
            }
        });
        root.addView(codeImage);
        codeInput = new EditText(getActivity());
        root.addView(codeInput);
        errorView = new TextView(getActivity());
        root.addView(errorView);
        Button confirm = new Button(getActivity());
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are removed before the check; an empty result sends nothing.
                verify(codeInput.getText().toString().trim());
            }
        });
        root.addView(confirm);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(root);
        // The first picture is requested while the dialog is being built, so it may appear after
        // the dialog is shown.
        loadImage();
        return dialog;
    }

    private void loadImage() {
        APIHelper.getInstance().getVerifyCodeImage(getActivity(), new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                // The callback's answer is expected to be a Bitmap or null.
                final Bitmap bitmap = (Bitmap) response;
                if (bitmap != null && codeImage != null) {
                    // Posted through the view so the bitmap is set on the UI thread whatever
                    // thread delivered the answer.
                    codeImage.post(new Runnable() {
                        @Override
                        public void run() {
                            codeImage.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    private void verify(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        APIHelper.getInstance().checkVerifyCode(code, getResource(), new DefaultStringCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Dismissed only while attached; state loss is allowed because the answer may
                // arrive after the state was saved.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
                // Called after the dismissal is requested and whether or not the dialog was still
                // attached.
                onVerified(response);
            }

            @Override
            public void onFailure(String code, String error) {
                super.onFailure(code, error);
                if (errorView != null) {
                    errorView.setText(error);
                }
                // Each code picture serves one check, so a new one is fetched after a failure.
                loadImage();
            }
        });
    }
}
