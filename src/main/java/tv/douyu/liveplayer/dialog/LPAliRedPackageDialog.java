/*
 * The layout is built in code: a vertical LinearLayout holding a text view for the info and a
 * button labelled with the platform's copy string. setPackageInfo stores the text and shows it,
 * and copyInfo reads that stored text when the button is tapped.
 */
package tv.douyu.liveplayer.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the Alipay red-packet info of the room; its button copies the info (the red-packet code)
 * to the clipboard, for the user to paste in Alipay, and closes the dialog.
 */
public class LPAliRedPackageDialog extends Dialog {
    private final TextView infoView;
    private String packageInfo;

    public LPAliRedPackageDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        infoView = new TextView(context);
        Button copyButton = new Button(context);
        copyButton.setText(android.R.string.copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyInfo();
                // The dialog closes even when there was nothing to copy.
                dismiss();
            }
        });
        content.addView(infoView);
        content.addView(copyButton);
        setContentView(content);
    }

    public void setPackageInfo(String packageInfo) {
        this.packageInfo = packageInfo;
        // A null is stored as null, so getPackageInfo can return null, but the view shows an empty
        // string.
        infoView.setText(packageInfo == null ? "" : packageInfo);
    }

    public String getPackageInfo() {
        return packageInfo;
    }

    private void copyInfo() {
        // With null or empty info, the clipboard is left as it was.
        if (TextUtils.isEmpty(packageInfo)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // "red_package" is only the clip's label; the copied text is the info itself.
            clipboard.setPrimaryClip(ClipData.newPlainText("red_package", packageInfo));
        }
    }
}
