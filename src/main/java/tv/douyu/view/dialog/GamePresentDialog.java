/*
 * Shows a code with copy and cancel buttons, and picks one of two backgrounds from bgType.
 * Everything is built in the constructor. Copy puts the code on the clipboard and shows a toast
 * without closing the dialog, and cancel dismisses it.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.ToastUtils;

public class GamePresentDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String code;
    private String bgType;

    public GamePresentDialog(Context context, String code , String bgType) {
        super(context, R.style.error_dialog);
        this.context = context;
        this.code = code;
        this.bgType = bgType;
        initView();
    }

    /**
     * This constructor leaves context, code and bgType null, so the background branch is skipped
     * and the code text is set to null.
     */
    public GamePresentDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        window.setContentView(R.layout.view_game_present_dialog);
        RelativeLayout dialogView = (RelativeLayout) window.findViewById(R.id.dialog_view);

        TextView codeTxt = (TextView) window.findViewById(R.id.code);
        TextView cancelBtn = (TextView) window.findViewById(R.id.btn_cancel);
        Button copyBtn = (Button) window.findViewById(R.id.btn_copy);

        // Only "0" and "1" select a background; any other value, including null, keeps the
        // layout's own background.
        if(TextUtils.equals("0", bgType)){
            dialogView.setBackgroundResource(R.drawable.bg_game_center_dialog2);
        }else if(TextUtils.equals("1", bgType)){
            dialogView.setBackgroundResource(R.drawable.bg_game_center_dialog3);
        }
        codeTxt.setText(code);
        copyBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_copy:
                // Copying uses the stored context field, not getContext(), so that field must have
                // been set by the three-argument constructor.
                DYKeyboardUtils.copyToClipboard(context, code);
                // Copy does not dismiss the dialog, so the user can copy again or cancel.
                ToastUtils.show((CharSequence) "已复制到粘贴板");
                break;
        }
    }
}
