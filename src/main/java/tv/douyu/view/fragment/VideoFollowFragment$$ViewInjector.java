/*
 * Binds the ten view fields of VideoFollowFragment from a root view and clears them again. inject
 * looks up each field by its layout id and casts it to the field's type; reset sets every field
 * back to null.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrFrameLayout;

import tv.douyu.view.base.DYStatusView;

public class VideoFollowFragment$$ViewInjector
{
  /**
   * Each findRequiredView call fails with an error naming the field if its id is absent from
   * source. The casts must match the widget types in the layout.
   */
  public static void inject(ButterKnife.Finder finder, VideoFollowFragment fragment, Object source)
  {
    fragment.mRvUp = ((RecyclerView)finder.findRequiredView(source, R.id.rv_up, "field 'mRvUp'"));
    fragment.mRecyclerView = ((RecyclerView)finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'"));
    fragment.llLogin = ((LinearLayout)finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'"));
    fragment.tvLogin = ((TextView)finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'"));
    fragment.mTvUpdateNumber = ((TextView)finder.findRequiredView(source, R.id.tv_update_number, "field 'mTvUpdateNumber'"));
    fragment.mStatusView = ((DYStatusView)finder.findRequiredView(source, R.id.dy_status_view_video, "field 'mStatusView'"));
    fragment.mPtrFrameLayout = ((PtrFrameLayout)finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'"));
    fragment.mAppbarLayout = ((AppBarLayout)finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppbarLayout'"));
    fragment.mLlhead = ((LinearLayout)finder.findRequiredView(source, R.id.ll_header, "field 'mLlhead'"));
    fragment.v_up_line = finder.findRequiredView(source, R.id.v_up_line, "field 'v_up_line'");
  }

  /**
   * Nulls all ten fields, so any later use of a bound view needs a new inject first.
   */
  public static void reset(VideoFollowFragment fragment)
  {
    fragment.mRvUp = null;
    fragment.mRecyclerView = null;
    fragment.llLogin = null;
    fragment.tvLogin = null;
    fragment.mTvUpdateNumber = null;
    fragment.mStatusView = null;
    fragment.mPtrFrameLayout = null;
    fragment.mAppbarLayout = null;
    fragment.mLlhead = null;
    fragment.v_up_line = null;
  }
}
