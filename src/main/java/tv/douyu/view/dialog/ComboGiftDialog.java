package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;

/**
 * Tells the user that a combo of gifts has won a gift (a ComboGiftResBean whose gainGift() is
 * true). The callers update an open dialog in place with update() rather than opening a second
 * one. screenType is the caller's screen (1 landscape layer, 3 portrait widget): only landscape
 * shows the dialog at the bottom.
 */
public class ComboGiftDialog extends Dialog {

    private final TextView textView;

    public ComboGiftDialog(Context context, String text, ComboGiftResBean comboGiftRes, int screenType) {
        super(context, R.style.AudioUserDialogStyle);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(textView);
        setCanceledOnTouchOutside(true);
        if (screenType == 1 && getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        update(text, comboGiftRes);
    }

    public void update(String text, ComboGiftResBean comboGiftRes) {
        textView.setText(text == null ? "" : text);
    }
}
