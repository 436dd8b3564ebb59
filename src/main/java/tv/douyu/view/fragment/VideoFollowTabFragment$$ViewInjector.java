/*
 * Binds the follow-video fragment's list and status views from a view source by resource ID, and
 * clears those same fields on reset.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import tv.douyu.view.base.DYStatusView;

public class VideoFollowTabFragment$$ViewInjector {
    /**
     * Each lookup is required, so a missing ID fails here rather than leaving a null field; the
     * quoted text names the field for that failure.
     */
    public static void inject(ButterKnife.Finder finder, final VideoFollowTabFragment target, Object source) {
        target.mRvVideo = (RecyclerView) finder.findRequiredView(source, R.id.rv_video, "field 'mRvVideo'");
        target.mStatusView = (DYStatusView) finder.findRequiredView(source, R.id.dy_status_view_video, "field 'mStatusView'");
    }

    /**
     * Nulls both bound views so the fragment keeps no view references after teardown.
     */
    public static void reset(VideoFollowTabFragment target) {
        target.mRvVideo = null;
        target.mStatusView = null;
    }
}
