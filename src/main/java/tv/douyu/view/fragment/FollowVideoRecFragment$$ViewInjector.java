/*
 * Binds three views of FollowVideoRecFragment by id. inject looks each one up in the source with
 * findRequiredView and casts it into the matching field. reset sets the same three fields back to
 * null, so the fragment keeps no view references once it is torn down.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrFrameLayout;

import tv.douyu.view.base.DYStatusView;

public class FollowVideoRecFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.FollowVideoRecFragment target, Object source) {
    // findRequiredView fails with the quoted field name in its message when the id is absent, so
    // any layout used with this fragment must contain all three ids.
    target.mRecVideoRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.rec_video_recycler_view, "field 'mRecVideoRecyclerView'");
    target.mStatusView = (DYStatusView) finder.findRequiredView(source, R.id.dy_status_view_video, "field 'mStatusView'");
    target.mPtrFrameLayout = (PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
  }

  public static void reset(tv.douyu.view.fragment.FollowVideoRecFragment target) {
    target.mRecVideoRecyclerView = null;
    target.mStatusView = null;
    target.mPtrFrameLayout = null;
  }
}
