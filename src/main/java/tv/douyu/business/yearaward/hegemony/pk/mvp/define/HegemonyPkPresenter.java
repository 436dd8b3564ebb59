package tv.douyu.business.yearaward.hegemony.pk.mvp.define;

/**
 * The hegemony PK bar of a room, as the player activities hold it.
 */
public interface HegemonyPkPresenter {

    /** Hides the bar and stops taking messages. */
    void release();
}
