/*
 * Builds a padded column of title, masked single-line input and confirm button in code, with the
 * dialog itself as the button's click listener. A tap trims the input and forwards it only when
 * something is left. The dialog stays open either way, so closing it, and clearing a wrong
 * password with reset(), are left to the caller. getEditText exposes the field for callers that
 * need it directly.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the password of a locked room. The confirm button hands the typed password (when not
 * empty) to the OnClickPasswordListener.
 */
public class EditPasswordDialog extends Dialog implements View.OnClickListener {
    private final EditText passwordInput;
    private OnClickPasswordListener onClickPasswordListener;

    public EditPasswordDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp of padding in pixels; for example, density 2.0 gives 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("该房间需要密码");
        root.addView(title);
        passwordInput = new EditText(context);
        // The text class with the password variation masks the characters as they are typed.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setSingleLine(true);
        root.addView(passwordInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(this);
        root.addView(confirm);
        setContentView(root);
    }

    public void setOnClickPasswordListener(OnClickPasswordListener listener) {
        this.onClickPasswordListener = listener;
    }

    public EditText getEditText() {
        return passwordInput;
    }

    /** Clears the typed password. */
    public void reset() {
        passwordInput.setText("");
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so " abc " is sent as "abc", and input of only spaces counts as empty and is
        // ignored.
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // With no listener set, a valid tap does nothing.
        if (onClickPasswordListener != null) {
            onClickPasswordListener.onClickPassword(password);
        }
    }

    public interface OnClickPasswordListener {
        void onClickPassword(String password);
    }
}
