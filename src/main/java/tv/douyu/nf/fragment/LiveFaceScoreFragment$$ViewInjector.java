/*
 * Binds the fragment's list, empty-state text views and retry view with ButterKnife, after the
 * parent fragment's views are bound first, and clears those same references on reset. A click on
 * the retry view goes through a debouncing listener to the fragment's retry method.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LiveFaceScoreFragment$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field. The parent bind runs first so that inherited views exist before this fragment's
   * own.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.LiveFaceScoreFragment target, Object source) {
    PullRefreshFragment$$ViewInjector.inject(finder, target, source);
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.empty_message = (TextView) finder.findRequiredView(source, R.id.empty_message, "field 'empty_message'");
    target.empty_retry = (TextView) finder.findRequiredView(source, R.id.empty_retry, "field 'empty_retry'");
    View view;
    view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
    target.retry = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.retry();
        }
      });
  }

  /**
   * Mirrors inject: the parent's references are cleared first, then each field bound here is set
   * back to null.
   */
  public static void reset(tv.douyu.nf.fragment.LiveFaceScoreFragment target) {
    PullRefreshFragment$$ViewInjector.reset(target);
    target.recyclerView = null;
    target.empty_message = null;
    target.empty_retry = null;
    target.retry = null;
  }
}
