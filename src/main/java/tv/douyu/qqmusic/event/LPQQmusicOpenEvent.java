package tv.douyu.qqmusic.event;

import com.evmeto.lib.xdanmuku.bean.DyMusicBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The anchor opened or changed QQ music in the room (the room layers hear it). */
public class LPQQmusicOpenEvent extends DYAbsLayerEvent {
    private final DyMusicBean musicInfo;

    public LPQQmusicOpenEvent(DyMusicBean musicInfo) {
        this.musicInfo = musicInfo;
    }

    public DyMusicBean getMusicInfo() {
        return musicInfo;
    }
}
