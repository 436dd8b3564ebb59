package tv.douyu.business.livemodel;

/**
 * Asked by LiveAgentRelationCenter when a business needs the room's prop view set up.
 */
public interface IBusinessPropGetViewListener {

    void onGetPropView();
}
