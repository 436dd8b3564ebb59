/*
 * Binds the activity's customLayout field: inject finds the required view with id custom_layout in
 * source through the ButterKnife finder and casts it to CustomLinearLayout, and reset sets the
 * field back to null.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;

import tv.douyu.view.view.customview.CustomLinearLayout;

public class AnchorRelationDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.AnchorRelationDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_layout, "field 'customLayout'");
    target.customLayout = (CustomLinearLayout) view;
  }

  public static void reset(tv.douyu.view.activity.AnchorRelationDetailActivity target) {
    target.customLayout = null;
  }
}
