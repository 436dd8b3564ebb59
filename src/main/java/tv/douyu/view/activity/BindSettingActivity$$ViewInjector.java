// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.view.activity;

import android.view.View;
import butterknife.ButterKnife.Finder;

/**
 * Binds the views of BindSettingActivity's layout onto its fields. inject runs against a source
 * whose views exist, and reset nulls the same fields when they are released.
 */
public class BindSettingActivity$$ViewInjector {
  public static void inject(Finder finder, final tv.douyu.view.activity.BindSettingActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in the source, and the quoted text names the
    // field in that failure, so a renamed layout id breaks here rather than later as a null field.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.dy_status_view, "field 'mStatusView'");
    target.mStatusView = (tv.douyu.view.base.DYStatusView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.user_txt, "field 'userTxt'");
    target.userTxt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.mobile_txt, "field 'mobileTxt'");
    target.mobileTxt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.bind_mobile_btn, "field 'bindMobileBtn' and method 'onViewClicked'");
    target.bindMobileBtn = (android.widget.TextView) view;
    // Clicks pass through DebouncingOnClickListener, which ignores a click that arrives before the
    // previous one has been handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.sv_main, "field 'svMain'");
    target.svMain = (android.widget.ScrollView) view;
  }

  /**
   * Clears every field that inject set, so the activity holds no views after unbinding; a field
   * added to inject must be cleared here too.
   */
  public static void reset(tv.douyu.view.activity.BindSettingActivity target) {
    target.mStatusView = null;
    target.recyclerView = null;
    target.userTxt = null;
    target.mobileTxt = null;
    target.bindMobileBtn = null;
    target.svMain = null;
  }
}
