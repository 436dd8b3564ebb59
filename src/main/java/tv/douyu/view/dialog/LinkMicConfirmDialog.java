package tv.douyu.view.dialog;

import android.app.Activity;

/**
 * Tells the viewer that the anchor accepted their link-mic request; the delegate says whether it
 * is a camera (video) or a voice link.
 */
public class LinkMicConfirmDialog extends SimpleMessageDialog {
    private LinkMicConfirmDelegate delegate;

    public LinkMicConfirmDialog(Activity activity) {
        super(activity);
    }

    public void setDelegate(LinkMicConfirmDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void show() {
        boolean camera = delegate != null && delegate.isCameraLinkMic();
        setMessage(camera ? "主播已接受你的视频连麦申请" : "主播已接受你的语音连麦申请");
        super.show();
    }

    public interface LinkMicConfirmDelegate {
        boolean isCameraLinkMic();
    }
}
