/*
 * Binds the six view fields of VideoHasReleaseFragment to layout views found by id, and sets them
 * back to null on reset.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class VideoHasReleaseFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, naming the quoted field in its
   * message. Each result is cast to the field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final VideoHasReleaseFragment target, Object source) {
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.video_list, "field 'mRecyclerView'");
    target.mLlyBottom = (LinearLayout) finder.findRequiredView(source, R.id.lly_bottom, "field 'mLlyBottom'");
    target.empty_layout = (LinearLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.error_layout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
  }

  /**
   * After this, only hideErrorView in the fragment guards these fields against null.
   */
  public static void reset(VideoHasReleaseFragment target) {
    target.mRecyclerView = null;
    target.mLlyBottom = null;
    target.empty_layout = null;
    target.error_layout = null;
    target.buttonError = null;
    target.buttonMore = null;
  }
}
