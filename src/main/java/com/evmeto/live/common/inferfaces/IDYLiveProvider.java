package com.evmeto.live.common.inferfaces;

/**
 * What the live room offers its broadcast views: jumps to other rooms, urls and gift icons.
 */
public interface IDYLiveProvider {
    void jumpToRoom(String rid);

    void jumpToRoomWithFlag(String rid, boolean isUpDownSwitch);

    /** Player info of the room, as json text; "" when unknown. */
    String getPlayerInfo(String rid);

    /** Opens url in the room's web view; the room implements it, by default nothing opens. */
    default void openUrl(String url, boolean theme) {
    }

    /** Icon url of the gift eid; "" when the room knows no such gift. */
    default String getGiftIconUrl(String eid) {
        return "";
    }
}
