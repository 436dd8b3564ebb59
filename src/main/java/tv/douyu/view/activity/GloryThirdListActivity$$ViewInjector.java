/*
 * Binds GloryThirdListActivity's title, back button and status bar fields to views found in source
 * by id. A click on the back button is routed to goBack through a debouncing listener. reset nulls
 * the same three fields so the activity stops holding the views.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;

public class GloryThirdListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.GloryThirdListActivity target, Object source) {
    target.titleText = (android.widget.TextView) finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    View view;
    // The back button view is kept in a local so the click listener can be attached after the cast
    // field is set.
    view = finder.findRequiredView(source, R.id.back_bt, "field 'backBt' and method 'goBack'");
    target.backBt = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goBack();
        }
      });
    target.statusBar = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
  }

  public static void reset(tv.douyu.view.activity.GloryThirdListActivity target) {
    target.titleText = null;
    target.backBt = null;
    target.statusBar = null;
  }
}
