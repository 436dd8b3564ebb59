package tv.douyu.nf.core.repository;

/**
 * Slots where extra items go into room lists, counted in rooms: an item for slot n goes before
 * the room after the n-th room (see DataConvert.indexOfNthOfType).
 */
public class ConstantType {

    /** Ad slots of the category and face-score lists. */
    public static final int[] AD_POSITIONS = {4, 12};

    /** Slot of the subscribable-activity row. */
    public static final int[] POSITION_SUBSCRIBE = {6};

    /** Ad slots of the all-live list. */
    public static final int[] LIVE_ALL_AD_POSITIONS = {4, 12, 20};

    /** Promotion slot of the all-live list. */
    public static final int[] LIVE_ALL_PROMOTE_POSITIONS = {8};
}
