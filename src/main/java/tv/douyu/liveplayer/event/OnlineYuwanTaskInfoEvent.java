/*
 * Layer event that copies three raw strings from a GiftBean when it is built. It converts them
 * again on every read: time becomes a long and level an int through DYNumberUtils, and status
 * becomes a boolean.
 */
package tv.douyu.liveplayer.event;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.GiftBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class OnlineYuwanTaskInfoEvent extends DYAbsLayerEvent {
    private String time;
    private String level;
    private String status;

    public OnlineYuwanTaskInfoEvent(@NonNull GiftBean bean) {
        this.time = bean.getTime();
        this.level = bean.getLev();
        this.status = bean.getIa();
    }

    public long getTime() {
        return DYNumberUtils.parseLong(this.time);
    }

    public int getLevel() {
        return DYNumberUtils.parseInt(this.level);
    }

    /**
     * Only the exact string "0" gives false. A null, empty or any other status string counts as
     * true.
     */
    public boolean getStatus() {
        return !TextUtils.equals(this.status, "0");
    }
}
