/*
 * Shows one text row per offered duration in a vertical layout. setData stores the target user and
 * rebuilds the rows, and a tap on a row calls onTimeChosen with that row's duration. onTimeChosen
 * reads the current setAllSite flag, posts the NoSpeakEvent on the default EventBus and closes the
 * dialog.
 */
package tv.douyu.view.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.beans.UserInfoBean;

import java.util.List;

import de.greenrobot.event.EventBus;

import tv.douyu.model.bean.NoSpeakTimeBean;
import tv.douyu.view.eventbus.NoSpeakEvent;

/**
 * Lets a room manager mute a user for one of the offered durations: the choice is posted as a
 * NoSpeakEvent (duration in seconds; type 1 for this room, 2 for the whole site) for the room to
 * send, and the dialog closes.
 */
public class SetNoSpeakDialog extends Dialog {
    public static final int TYPE_ROOM = 1;
    public static final int TYPE_ALL = 2;

    private final LinearLayout content;
    private boolean allSite;
    private UserInfoBean userInfo;

    public SetNoSpeakDialog(Context context, int theme) {
        super(context, theme);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
    }

    public void setAllSite(boolean allSite) {
        this.allSite = allSite;
    }

    public void setData(UserInfoBean userInfo, List<NoSpeakTimeBean> times) {
        this.userInfo = userInfo;
        // Rows from an earlier call are dropped first; a null list leaves the dialog with no rows.
        content.removeAllViews();
        if (times == null) {
            return;
        }
        // Each row's listener holds its own final time, so a tap reports the duration of the row
        // that was tapped.
        for (final NoSpeakTimeBean time : times) {
            TextView item = new TextView(getContext());
            item.setText(time.getTimeText());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTimeChosen(time);
                }
            });
            content.addView(item);
        }
    }

    void onTimeChosen(NoSpeakTimeBean time) {
        // Without a user nothing is posted, but the dialog still closes below.
        if (userInfo != null) {
            // allSite is read at tap time, so setAllSite may be called before or after setData.
            EventBus.getDefault().post(new NoSpeakEvent(userInfo.getUid(), userInfo.getUid(), userInfo.getName(),
                    DYNumberUtils.parseInt(userInfo.getRankLevel()), DYNumberUtils.parseInt(time.getSeconds()),
                    allSite ? TYPE_ALL : TYPE_ROOM, time.getSeconds()));
        }
        dismiss();
    }
}
