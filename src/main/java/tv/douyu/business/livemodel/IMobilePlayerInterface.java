package tv.douyu.business.livemodel;

/**
 * What the mobile player room gives to LiveAgentRelationCenter: the gift page url for a room.
 */
public interface IMobilePlayerInterface {

    String getGiftUrl(String rid);
}
