/*
 * Lets a caller enter a live room given its room id.
 */
package tv.douyu.business.livemodel;

public interface IJumpRoomInterface {

    /**
     * 直接跳入直播间
     */
    public void jumpToRoom(String rid);


    public void jumpToRoomWithFlag(String rid, boolean enterLive);

}
