package tv.douyu.business.yearaward.hegemony.event.abslayer;

/**
 * Posted when a sent gift or prop adds hegemony energy: the amount.
 */
public class EventGift {

    private final String value;

    public EventGift(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
