package tv.douyu.business.yearaward;

/**
 * Posted when a sent gift or prop adds year-award energy: the amount.
 */
public class GiftRewardEvent {

    private final String value;

    public GiftRewardEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
