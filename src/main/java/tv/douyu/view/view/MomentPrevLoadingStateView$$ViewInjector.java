/*
 * Binds the view's two ViewStub fields for ButterKnife: inject finds each by id in the source and
 * casts it, and reset sets both fields back to null.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

public class MomentPrevLoadingStateView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MomentPrevLoadingStateView target, Object source) {
    View view;
    // The string names the field in the error raised if this id is missing.
    view = finder.findRequiredView(source, R.id.video_loading_vs, "field 'mVideoLoadingVs'");
    target.mVideoLoadingVs = (ViewStub) view;
    view = finder.findRequiredView(source, R.id.video_load_error_vs, "field 'mVideoLoadErrorVs'");
    target.mVideoLoadErrorVs = (ViewStub) view;
  }

  public static void reset(MomentPrevLoadingStateView target) {
    target.mVideoLoadingVs = null;
    target.mVideoLoadErrorVs = null;
  }
}
