/*
 * Binds the weekly rank fragment's four views by id into its list, empty layout, more-info bar and
 * shade fields. reset sets each field back to null so the fragment drops its references when the
 * views go away.
 */
package tv.douyu.liveplayer.fragment;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class LPRankLayerWeekFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.liveplayer.fragment.LPRankLayerWeekFragment target, Object source) {
    View view;
    // Each findRequiredView call fails with its quoted field description if that id is missing
    // from the inflated layout.
    view = finder.findRequiredView(source, R.id.rank_list, "field 'rank_list'");
    target.rank_list = (ListView) view;
    view = finder.findRequiredView(source, R.id.rank_empty_layout, "field 'rank_empty_layout'");
    target.rank_empty_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bottom_more_info, "field 'bottomMoreInfo'");
    target.bottomMoreInfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.shade_edge, "field 'shadeEdge'");
    target.shadeEdge = (ImageView) view;
  }

  public static void reset(tv.douyu.liveplayer.fragment.LPRankLayerWeekFragment target) {
    target.rank_list = null;
    target.rank_empty_layout = null;
    target.bottomMoreInfo = null;
    target.shadeEdge = null;
  }
}
