package tv.douyu.view.view.player;

/**
 * The player's show-end view (the anchor has stopped) was shown (isShowEnd) or hidden.
 */
public class ShowEndViewEvent {
    public boolean isShowEnd;

    public ShowEndViewEvent(boolean isShowEnd) {
        this.isShowEnd = isShowEnd;
    }
}
