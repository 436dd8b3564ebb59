/*
 * Binds and unbinds the views of PreviewWonderfulTimesActivity. inject looks up five views by
 * resource id in the given source and stores them in the activity's package-private fields. reset
 * sets the same five fields back to null so the activity no longer references those views.
 */
package tv.douyu.view.activity.previewwonderful;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.player.vodurl.DYVodURLPlayerView;

/**
 * Butter Knife 自动注入
 */
public class PreviewWonderfulTimesActivity$$ViewInjector {
    /**
     * findRequiredView fails with an error that names the field when an id is missing from source,
     * so the layout must contain all five ids before inject runs. Each cast assumes the view
     * behind that id has the listed type.
     */
    public static void inject(ButterKnife.Finder finder, final PreviewWonderfulTimesActivity target, Object source) {
        target.mPlayerView = (DYVodURLPlayerView) finder.findRequiredView(source, R.id.act_pre_wonderful_time_player, "field 'mPlayerView'");
        target.mTitle = (TextView) finder.findRequiredView(source, R.id.act_pre_wonderful_time_title, "field 'mTitle'");
        target.mCount = (TextView) finder.findRequiredView(source, R.id.act_pre_wonderful_time_count, "field 'mCount'");
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.act_pre_wonderful_time_list, "field 'mRecyclerView'");
        target.rootView = (RelativeLayout) finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    }

    public static void reset(PreviewWonderfulTimesActivity target) {
        target.mPlayerView = null;
        target.mTitle = null;
        target.mCount = null;
        target.mRecyclerView = null;
        target.rootView = null;
    }
}
