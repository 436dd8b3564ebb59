/*
 * Binds the view with id player_view from the given source into the layer's mPlayerView field, and
 * clears that field again on reset.
 */
package tv.douyu.vod.halfscreen.layer;

import air.tv.douyu.comics.R;

import butterknife.ButterKnife;

import com.evmeto.player.PlayerView;

public class DYVodAdLayer$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DYVodAdLayer target, Object source) {
        target.mPlayerView = (PlayerView) finder.findRequiredView(source, R.id.player_view, "field 'mPlayerView'");
    }

    public static void reset(DYVodAdLayer target) {
        target.mPlayerView = null;
    }
}
