package tv.douyu.qqmusic.event;

import com.evmeto.lib.xdanmuku.bean.DyMusicBean;

/** The anchor opened or changed QQ music in the room. */
public class QQmusicOpenEvent {
    private final DyMusicBean openInfo;

    public QQmusicOpenEvent(DyMusicBean openInfo) {
        this.openInfo = openInfo;
    }

    public DyMusicBean getOpenInfo() {
        return openInfo;
    }
}
