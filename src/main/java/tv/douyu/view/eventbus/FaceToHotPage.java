package tv.douyu.view.eventbus;

/**
 * Switches the face-score list to the hot page.
 */
public class FaceToHotPage {
    public FaceToHotPage() {
    }
}
