// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.nf.fragment;

import android.view.View;
import butterknife.ButterKnife.Finder;

public class LiveFrameFaceScoreFragment$$ViewInjector {
  public static void inject(Finder finder, final tv.douyu.nf.fragment.LiveFrameFaceScoreFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tabframe, "field 'tabFrame'");
    target.tabFrame = view;
  }

  public static void reset(tv.douyu.nf.fragment.LiveFrameFaceScoreFragment target) {
    target.tabFrame = null;
  }
}
