/*
 * Binds the replay fragment's list, its empty and error layouts and the two error-screen buttons
 * from the inflated layout into the fragment's fields, and clears them again. inject must run
 * before the fragment touches any of these fields, and after reset they are all null.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LiveLookBackFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveLookBackFragment target, Object source) {
    // findRequiredView fails when an id is missing, so the layout must contain all five ids.
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.video_list, "field 'mRecyclerView'");
    target.empty_layout = (LinearLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.error_layout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
  }

  public static void reset(LiveLookBackFragment target) {
    target.mRecyclerView = null;
    target.empty_layout = null;
    target.error_layout = null;
    target.buttonError = null;
    target.buttonMore = null;
  }
}
