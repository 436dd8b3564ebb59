package tv.douyu.player.vodurl;

import android.content.Context;
import android.support.annotation.NonNull;

import tv.douyu.player.core.layer.DYAbsLayer;

/**
 * A layer of the URL player. It is built in code and sits in the player view itself, so it shows
 * and hides with its manage through onResume and onLeave.
 */
public abstract class DYVodURLAbsLayer extends DYAbsLayer<DYVodURLPlayerLayerControl> {

    public DYVodURLAbsLayer(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        setVisibility(VISIBLE);
    }

    @Override
    public void onLeave() {
        super.onLeave();
        setVisibility(GONE);
    }
}
