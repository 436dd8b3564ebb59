/*
 * Carries one doubleClick flag: the no-argument constructor leaves it false, and the other
 * constructor sets it.
 */
package tv.douyu.view.eventbus;

/**
 * Refreshes the rank list.
 */
public class UpdateRankListEvent {
    public boolean doubleClick;

    public UpdateRankListEvent() {
    }

    public UpdateRankListEvent(boolean doubleClick) {
        this.doubleClick = doubleClick;
    }

    public boolean isDoubleClick() {
        return doubleClick;
    }
}
