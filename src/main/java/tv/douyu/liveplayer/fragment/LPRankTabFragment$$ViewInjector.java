/*
 * Binds the rank tab fragment's single view: inject stores the layer_rank_tab view as its
 * LPRankLayer field, failing if the id is missing, and reset nulls it.
 */
package tv.douyu.liveplayer.fragment;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;

import tv.douyu.liveplayer.outlayer.LPRankLayer;

// Generated code from Butter Knife. Do not modify!
public class LPRankTabFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.liveplayer.fragment.LPRankTabFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layer_rank_tab, "field 'mRankLayer'");
    target.mRankLayer = (LPRankLayer) view;
  }

  public static void reset(tv.douyu.liveplayer.fragment.LPRankTabFragment target) {
    target.mRankLayer = null;
  }
}
