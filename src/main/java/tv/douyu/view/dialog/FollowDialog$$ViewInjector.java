/*
 * Binds FollowDialog's follow and cancel buttons to its click methods. inject looks up both views
 * as required views and wraps each handler in a debouncing listener. reset does nothing, because
 * no view fields are stored on the target.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FollowDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FollowDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_follow, "method 'clickFollowBtn'");
    // DebouncingOnClickListener ignores rapid repeat taps, so one quick double tap does not run
    // clickFollowBtn twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.clickFollowBtn(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'clickCancelBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.clickCancelBtn();
        }
      });
  }

  public static void reset(FollowDialog target) {
  }
}
