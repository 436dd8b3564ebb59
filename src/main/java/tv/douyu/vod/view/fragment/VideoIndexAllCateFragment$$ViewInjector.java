/*
 * Binds the category fragment's list and status view by resource ID, and nulls both in reset so
 * the fragment stops holding them.
 */
package tv.douyu.vod.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import tv.douyu.view.base.DYStatusView;

public class VideoIndexAllCateFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VideoIndexAllCateFragment target, Object source) {
    // findRequiredView fails when the ID is absent, and the quoted field name only labels that
    // failure.
    target.mRvCate = (RecyclerView) finder.findRequiredView(source, R.id.rv_cate, "field 'mRvCate'");
    target.mStatusView = (DYStatusView) finder.findRequiredView(source, R.id.dy_status_view, "field 'mStatusView'");
  }

  public static void reset(VideoIndexAllCateFragment target) {
    target.mRvCate = null;
    target.mStatusView = null;
  }
}
