/*
 * Binds the activity's player view: inject looks up the required view by its id and stores it on
 * the target, and reset clears that field again.
 */
package tv.douyu.base;

import air.tv.douyu.comics.R;

import butterknife.ButterKnife;

import tv.douyu.player.rtmp.MobilePlayerView;

public class AbsPlayerActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AbsPlayerActivity target, Object source) {
        // The quoted field name is the description used if the required view cannot be found.
        target.mMobilePlayerView = (MobilePlayerView) finder.findRequiredView(source, R.id.player_view, "field 'mMobilePlayerView'");
    }

    public static void reset(AbsPlayerActivity target) {
        target.mMobilePlayerView = null;
    }
}
