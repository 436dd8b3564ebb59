/*
 * Builds a DYShareApi panel whose platform taps come back into share(). share() makes a new
 * ShareFeatureVideo for that platform, using the collection and the listener held at that moment.
 * setFeatureVideo can swap the collection after the panel is built, and show() opens the panel.
 */
package tv.douyu.view.view;

import android.app.Activity;

import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.model.DYShareType;

import tv.douyu.misc.share.ShareFeatureVideo;
import tv.douyu.model.bean.FeatureVideoBean;

/**
 * The share panel of a featured-video collection: a tap on a platform shares the current
 * collection there (ShareFeatureVideo), and the share's progress goes to the listener.
 */
public class ShareFeatureVideoWindow {
    private final Activity activity;
    private final DYShareApi shareApi;
    private FeatureVideoBean featureVideo;
    private ShareFeatureVideo.OnShareListener shareListener;

    public ShareFeatureVideoWindow(Activity activity, FeatureVideoBean featureVideo) {
        this.activity = activity;
        this.featureVideo = featureVideo;
        shareApi = new DYShareApi.Builder(activity)
                .setPosition(1)
                .setClickListener(new DYShareClickListener() {
                    @Override
                    public void onShareClick(DYShareType shareType) {
                        share(shareType);
                    }
                })
                .build();
    }

    public void setOnShareListener(ShareFeatureVideo.OnShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * Takes effect on the next platform tap, because share() reads the field only then.
     */
    public void setFeatureVideo(FeatureVideoBean featureVideo) {
        this.featureVideo = featureVideo;
    }

    public void show() {
        shareApi.show();
    }

    private void share(DYShareType shareType) {
        // With no collection a tap does nothing, and the listener hears nothing.
        if (featureVideo == null) {
            return;
        }
        ShareFeatureVideo share = new ShareFeatureVideo(activity, featureVideo, shareType);
        share.setShareListener(shareListener);
        share.share();
    }
}
