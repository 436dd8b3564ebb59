/*
 * Binds the fans list fragment's views from its inflated layout. inject finds each required view
 * by id and casts it into the matching fragment field. It also attaches a debounced click listener
 * that forwards taps on the learn-more view to the fragment's onClick. reset nulls the three
 * fields so the fragment keeps no views after they are gone.
 */
package tv.douyu.liveplayer.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class LPFansListLayerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.liveplayer.fragment.LPFansListLayerFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // every id used here must exist in it.
    view = finder.findRequiredView(source, R.id.rank_list, "field 'rankList'");
    target.rankList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'rankEmptyLayout'");
    target.rankEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.stub_footer, "field 'stubFooter'");
    target.stubFooter = (ViewStub) view;
    view = finder.findRequiredView(source, R.id.tv_learn_more, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  public static void reset(tv.douyu.liveplayer.fragment.LPFansListLayerFragment target) {
    target.rankList = null;
    target.rankEmptyLayout = null;
    target.stubFooter = null;
  }
}
