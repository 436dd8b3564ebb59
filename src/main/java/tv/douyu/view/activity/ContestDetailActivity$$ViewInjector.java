// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.view.activity;

import android.view.View;
import butterknife.ButterKnife.Finder;

public class ContestDetailActivity$$ViewInjector {
  /**
   * Assigns the four views of ContestDetailActivity by id and casts each one to its field's type;
   * a layout view of another class fails here with a ClassCastException.
   */
  public static void inject(Finder finder, final tv.douyu.view.activity.ContestDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = (in.srain.cube.views.ptr.PtrFrameLayout) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.iv_new, "field 'ivNew'");
    target.ivNew = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.dy_status_view, "field 'dyStatusView'");
    target.dyStatusView = (tv.douyu.view.base.DYStatusView) view;
  }

  /**
   * Clears the same four fields inject set; none of them has a click listener that would need
   * undoing.
   */
  public static void reset(tv.douyu.view.activity.ContestDetailActivity target) {
    target.recyclerView = null;
    target.ptrFrame = null;
    target.ivNew = null;
    target.dyStatusView = null;
  }
}
