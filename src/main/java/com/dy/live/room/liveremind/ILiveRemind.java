package com.dy.live.room.liveremind;

/** The live-start broadcast ("开播提醒") to followers and the category. */
public interface ILiveRemind {
    /** Asks how many broadcasts are left and reports it to callback. */
    void checkRemindStatus(LiveRemindTool.Result callback);

    /** Refreshes the broadcast state; needShowDialog shows the dialog when none is left. */
    void refreshRemindState(boolean needShowDialog);

    void sendRemind();

    /** The anchor tapped the broadcast entry. */
    void onRemindClick();
}
