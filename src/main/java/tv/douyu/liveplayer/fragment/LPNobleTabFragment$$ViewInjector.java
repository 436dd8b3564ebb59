/*
 * Binds the noble tab fragment's one view: inject stores the layer_noble_tab view as the
 * fragment's LPNobleListLayer, and reset nulls that field again.
 */
package tv.douyu.liveplayer.fragment;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;

import tv.douyu.liveplayer.outlayer.LPNobleListLayer;

// Generated code from Butter Knife. Do not modify!
public class LPNobleTabFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.liveplayer.fragment.LPNobleTabFragment target, Object source) {
    View view;
    // Fails with the quoted description if the layout has no layer_noble_tab view.
    view = finder.findRequiredView(source, R.id.layer_noble_tab, "field 'mNobleListLayer'");
    target.mNobleListLayer = (LPNobleListLayer) view;
  }

  public static void reset(tv.douyu.liveplayer.fragment.LPNobleTabFragment target) {
    target.mNobleListLayer = null;
  }
}
