// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.view.activity;

import android.view.View;
import butterknife.ButterKnife.Finder;

public class MainActivity$$ViewInjector {
  /**
   * Stores MainActivity's pager, root layout, bottom tab bar and bottom spacer. The spacer is kept
   * as a plain View, so any view class under that id is accepted without a cast.
   */
  public static void inject(Finder finder, final tv.douyu.view.activity.MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.main_vp, "field 'mainVP'");
    target.mainVP = (tv.douyu.view.view.CustomerViewPager) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.main_layout, "field 'main_layout'");
    target.main_layout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tabs_rg, "field 'tabs_rg'");
    target.tabs_rg = (tv.douyu.view.view.BottomTabBar) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.bottom_space, "field 'mBottomSpace'");
    target.mBottomSpace = view;
  }

  /**
   * Clears the same four fields, so the activity holds no views after unbinding.
   */
  public static void reset(tv.douyu.view.activity.MainActivity target) {
    target.mainVP = null;
    target.main_layout = null;
    target.tabs_rg = null;
    target.mBottomSpace = null;
  }
}
