/*
 * Builds one text item, titled with the bean's title, for each NoSpeakTimeBean passed to setData.
 * A click sends an LPNoSpeakEvent with the user's uid, the bean's time as an int and TYPE_ALL or
 * TYPE_ROOM, then dismisses. The flag is read at click time, so setNoSpeakAll may come before or
 * after setData. The constructor adds no items, so setData must run before the dialog is shown.
 */
package tv.douyu.liveplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.beans.UserInfoBean;

import java.util.List;

import tv.douyu.liveplayer.event.LPNoSpeakEvent;
import tv.douyu.model.bean.NoSpeakTimeBean;
import tv.douyu.player.core.DYPlayerView;

/**
 * Lets a room manager mute a user for one of the offered durations: the choice is sent to the
 * player as an LPNoSpeakEvent (type 1 for this room, 2 for the whole platform).
 */
public class LPSetNoSpeakDialog extends Dialog {
    public static final int TYPE_ROOM = 1;
    public static final int TYPE_ALL = 2;

    private final DYPlayerView playerView;
    private final LinearLayout content;
    /**
     * Defaults to false, so mutes are for this room unless setNoSpeakAll(true) was called.
     */
    private boolean noSpeakAll;
    private UserInfoBean userInfo;

    public LPSetNoSpeakDialog(Context context, int theme, DYPlayerView playerView) {
        super(context, theme);
        this.playerView = playerView;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
    }

    public void setNoSpeakAll(boolean noSpeakAll) {
        this.noSpeakAll = noSpeakAll;
    }

    public void setData(UserInfoBean userInfo, List<NoSpeakTimeBean> times) {
        this.userInfo = userInfo;
        // Old items are removed first so rebinding replaces them; with null times the user is
        // still stored but no item is shown.
        content.removeAllViews();
        if (times == null) {
            return;
        }
        for (final NoSpeakTimeBean time : times) {
            TextView item = new TextView(getContext());
            item.setText(time.getTitle());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTimeChosen(time);
                }
            });
            content.addView(item);
        }
    }

    private void onTimeChosen(NoSpeakTimeBean time) {
        // Without a user or player view nothing is sent, but the dialog still closes.
        if (userInfo != null && playerView != null) {
            // Example: a bean time of "600" is sent as 600, with type 2 if noSpeakAll is set, else
            // 1.
            playerView.sendPlayerEvent(new LPNoSpeakEvent(userInfo.getUid(), DYNumberUtils.parseInt(time.getTime()),
                    noSpeakAll ? TYPE_ALL : TYPE_ROOM));
        }
        dismiss();
    }
}
