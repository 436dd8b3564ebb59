/*
 * Builds a vertical, white, padded layout with a centered 15sp grey message and a "知道了" button
 * that dismisses. Subclasses fill the text through setMessage, either in their constructor or just
 * before super.show(). The class is package-private, so its subclasses live in this package.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the small notice dialogs of the live room: a message and a confirm button that closes
 * the dialog.
 */
class SimpleMessageDialog extends Dialog {
    private final TextView messageView;

    SimpleMessageDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        // Padding is 16dp converted to pixels. For example, density 3 gives 48 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.parseColor("#333333"));
        root.addView(messageView);
        Button confirm = new Button(context);
        confirm.setText("知道了");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    /**
     * Sets the view text directly, so it can also change while the dialog is showing.
     */
    void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}
