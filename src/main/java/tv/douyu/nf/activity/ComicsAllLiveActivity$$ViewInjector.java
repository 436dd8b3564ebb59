/*
 * Binds ComicsAllLiveActivity's container field to its view on inject and nulls it on reset. The
 * field name is passed so a missing view produces a readable error.
 */
package tv.douyu.nf.activity;

import air.tv.douyu.comics.R;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class ComicsAllLiveActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.activity.ComicsAllLiveActivity target, Object source) {
        target.comics_all_live_container = (RelativeLayout) finder.findRequiredView(source, R.id.comics_all_live_container, "field 'comics_all_live_container'");
    }

    public static void reset(tv.douyu.nf.activity.ComicsAllLiveActivity target) {
        target.comics_all_live_container = null;
    }
}
