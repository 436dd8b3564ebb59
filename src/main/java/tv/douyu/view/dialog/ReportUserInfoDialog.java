package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.live.common.beans.UserInfoBean;

import de.greenrobot.event.EventBus;

import tv.douyu.view.eventbus.ReportDanmuEvent;

/**
 * Report a chat user from the user card: each reason posts a ReportDanmuEvent (sender uid, name,
 * the reported danmu text and the reason type 1..4) for the room to send, then the dialog and the
 * user card close. With hideReport the reasons cannot be picked.
 */
public class ReportUserInfoDialog extends Dialog {
    private static final String[] REASONS = {"1", "2", "3", "4"};

    private final LinearLayout content;
    private UserInfoBean userInfo;
    private Dialog parent;

    public ReportUserInfoDialog(Context context, int theme) {
        super(context, theme);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < REASONS.length; i++) {
            final int reportType = i + 1;
            TextView item = new TextView(context);
            item.setText(REASONS[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(reportType);
                }
            });
            content.addView(item);
        }
        setContentView(content);
    }

    public void bindUser(UserInfoBean userInfo, boolean hideReport, Dialog parent) {
        this.userInfo = userInfo;
        this.parent = parent;
        for (int i = 0; i < content.getChildCount(); i++) {
            content.getChildAt(i).setEnabled(!hideReport);
        }
    }

    void report(int reportType) {
        if (userInfo != null) {
            EventBus.getDefault().post(new ReportDanmuEvent(userInfo.getUid(), userInfo.getName(), userInfo.getContent(), reportType));
        }
        dismiss();
        if (parent != null) {
            parent.dismiss();
        }
    }
}
