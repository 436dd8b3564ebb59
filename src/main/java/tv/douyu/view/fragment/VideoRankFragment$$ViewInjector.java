/*
 * Binds the views of a VideoRankFragment layout to that fragment's fields by resource id, and
 * clears them again. inject looks up each id on the given source through the finder and casts the
 * result to the field's declared type. reset nulls the same nine fields so the fragment stops
 * holding view references. inject must run before the fragment touches any of these fields, and
 * reset undoes it.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class VideoRankFragment$$ViewInjector {
  /**
   * Each lookup is required, and the quoted label names the field in the error reported when the
   * id is absent from the source. A view whose class does not match the field's type fails the
   * cast with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.VideoRankFragment target, Object source) {
    target.mPtrFrameLayout = (PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mLoadLayout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'mLoadLayout'");
    target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage_loading, "field 'textViewMessage'");
    target.mErrorLayout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    target.mEmptyLayout = (LinearLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  /**
   * Sets every field that inject assigned back to null, in the same order. After this, any use of
   * these fields by the fragment would throw a NullPointerException.
   */
  public static void reset(tv.douyu.view.fragment.VideoRankFragment target) {
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
    target.mLoadLayout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.mErrorLayout = null;
    target.buttonError = null;
    target.buttonMore = null;
    target.mEmptyLayout = null;
  }
}
