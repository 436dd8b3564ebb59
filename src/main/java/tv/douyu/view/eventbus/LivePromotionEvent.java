package tv.douyu.view.eventbus;

/**
 * The live promotion in the chat was clicked.
 */
public class LivePromotionEvent {
    public LivePromotionEvent() {
    }
}
