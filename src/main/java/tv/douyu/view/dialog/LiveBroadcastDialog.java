/*
 * Builds a title and three buttons: follower reminder, category broadcast and site-wide broadcast.
 * Clicks go straight to the BroadcastClick, if one is set. setData and setSent store the state,
 * and refresh then relabels and enables the buttons. The constructor does not call refresh, so the
 * buttons have no text until setData or setSent is called.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.live.bean.AllBroadcastBean;
import com.dy.live.bean.CateBroadcastBean;
import com.dy.live.bean.RemindBroadcastBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;

/**
 * The anchor's "going live" notices: remind the followers (once a show), or broadcast to the
 * category or to the whole site while such broadcasts are left. A notice already sent is shown
 * as sent and can't be sent again.
 */
public class LiveBroadcastDialog extends Dialog {
    private final Button remindButton;
    private final Button cateButton;
    private final Button allButton;
    /**
     * May stay null. Then both broadcast buttons read zero left and are disabled.
     */
    private RemindBroadcastBean bean;
    private boolean sent;
    private BroadcastClick broadcastClick;

    public LiveBroadcastDialog(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(activity);
        title.setText("开播提醒");
        root.addView(title);
        remindButton = new Button(activity);
        remindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (broadcastClick != null) {
                    broadcastClick.onConfirm();
                }
            }
        });
        root.addView(remindButton);
        cateButton = new Button(activity);
        cateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (broadcastClick != null) {
                    // The category name is read at click time, not when the dialog is built.
                    broadcastClick.onPartitionConfirm(UserRoomInfoManager.getInstance().getCateDisplayName());
                }
            }
        });
        root.addView(cateButton);
        allButton = new Button(activity);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (broadcastClick != null) {
                    broadcastClick.onTotalConfirm();
                }
            }
        });
        root.addView(allButton);
        setContentView(root);
    }

    /** sent: the followers were already reminded this show. */
    public void setData(RemindBroadcastBean bean, boolean sent) {
        this.bean = bean;
        this.sent = sent;
        refresh();
    }

    public void setSent(boolean sent) {
        this.sent = sent;
        refresh();
    }

    public void setBroadcastClick(BroadcastClick broadcastClick) {
        this.broadcastClick = broadcastClick;
    }

    private void refresh() {
        remindButton.setText(sent ? "已提醒粉丝" : "提醒粉丝");
        // Once the followers have been reminded, that button stays disabled until setSent(false)
        // or setData with false.
        remindButton.setEnabled(!sent);
        CateBroadcastBean cate = bean == null ? null : bean.getCateBean();
        AllBroadcastBean all = bean == null ? null : bean.getAllBean();
        // A missing category bean gives a null count and not-sent, which bind turns into "剩余0次"
        // and disabled.
        bind(cateButton, "分区广播", cate == null ? null : cate.getNum(), cate != null && cate.isSent());
        bind(allButton, "全站广播", all == null ? null : all.getNum(), all != null && all.isSent());
    }

    private static void bind(Button button, String name, String num, boolean isSent) {
        // For example, num "2" and not sent gives "分区广播(剩余2次)", enabled. Num "0" gives the same
        // text with 0, disabled. A sent notice reads "(已发送)" and is disabled whatever the count.
        boolean left = num != null && !"0".equals(num);
        button.setText(isSent ? name + "(已发送)" : name + "(剩余" + (num == null ? "0" : num) + "次)");
        button.setEnabled(left && !isSent);
    }

    public interface BroadcastClick {
        void onConfirm();

        void onPartitionConfirm(String catename);

        void onTotalConfirm();
    }
}
