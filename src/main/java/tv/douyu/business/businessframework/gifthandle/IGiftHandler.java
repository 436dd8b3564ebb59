package tv.douyu.business.businessframework.gifthandle;

/**
 * A room business that reacts to gifts, registered with GiftHandleManager. The manager asks
 * acceptGift first and calls the other members only for gifts that the handler accepts.
 */
public interface IGiftHandler {

    /** Whether this gift (or prop) is one this handler deals with. */
    boolean acceptGift(GiftParamBean param);

    /** Whether the gift may be shown to the user (any accepting handler saying yes shows it). */
    boolean canGetGift(GiftParamBean param);

    /** The gift was sent. */
    void onSendGift(GiftParamBean param);

    /** The gift is being shown. */
    void onShowGift(GiftParamBean param);

    /** Extra handling that the gift panel asks for. */
    void onExtendGift(GiftParamBean param);
}
