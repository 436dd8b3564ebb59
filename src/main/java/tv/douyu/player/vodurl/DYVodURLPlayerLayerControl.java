package tv.douyu.player.vodurl;

import tv.douyu.player.core.layer.DYPlayerLayerControl;

/**
 * The URL player's functions for its layers; all of them come from DYPlayerLayerControl.
 */
public class DYVodURLPlayerLayerControl extends DYPlayerLayerControl<DYVodURLPlayerView> {

    public DYVodURLPlayerLayerControl(DYVodURLPlayerView playerView) {
        super(playerView);
    }
}
