package tv.douyu.liveplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.live.common.beans.UserInfoBean;

import tv.douyu.liveplayer.event.LPReportDanmuEvent;
import tv.douyu.player.core.DYPlayerView;

/**
 * Report of a user's danmu from his info card: the user picks a reason and the report (user,
 * danmu id, reason) goes to the player as an LPReportDanmuEvent; the card closes with it.
 */
public class LPReportUserInfoDialog extends Dialog {
    /** Report reasons, in the order of the report types 1, 2, 3, 4. */
    private static final String[] REASONS = {"1", "2", "3", "4"};

    private final DYPlayerView playerView;
    private final LinearLayout content;
    private UserInfoBean userInfo;
    private Dialog parent;

    public LPReportUserInfoDialog(Context context, int theme, DYPlayerView playerView) {
        super(context, theme);
        this.playerView = playerView;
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

    /**
     * The user to report. Without the right to report, no reason can be picked.
     */
    public void bind(UserInfoBean userInfo, boolean reportAllowed, Dialog parent) {
        this.userInfo = userInfo;
        this.parent = parent;
        content.setEnabled(reportAllowed);
        for (int i = 0; i < content.getChildCount(); i++) {
            content.getChildAt(i).setEnabled(reportAllowed);
        }
    }

    private void report(int reportType) {
        if (userInfo != null && playerView != null) {
            playerView.sendPlayerEvent(new LPReportDanmuEvent(userInfo.getUid(), userInfo.getCid(), reportType));
        }
        dismiss();
        if (parent != null) {
            parent.dismiss();
        }
    }
}
