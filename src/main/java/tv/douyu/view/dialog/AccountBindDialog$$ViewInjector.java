// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.view.dialog;

import android.view.View;
import butterknife.ButterKnife.Finder;

/**
 * Binds the dialog's views and click handler by id for ButterKnife: inject fills three fields and
 * wires two clicks, and reset clears the fields.
 */
public class AccountBindDialog$$ViewInjector {
  public static void inject(Finder finder, final tv.douyu.view.dialog.AccountBindDialog target, Object source) {
    View view;
    // The description string is what ButterKnife reports if no view with this id is found in
    // source.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.msg_txt, "field 'msgTxt'");
    target.msgTxt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.operate_btn, "field 'operateBtn' and method 'onViewClicked'");
    target.operateBtn = (android.widget.TextView) view;
    // DebouncingOnClickListener keeps quick repeated taps from each reaching onViewClicked.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The close button is not kept in a field. Both buttons share onViewClicked, which receives
    // the tapped view.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.close_btn, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  public static void reset(tv.douyu.view.dialog.AccountBindDialog target) {
    target.titleTxt = null;
    target.msgTxt = null;
    target.operateBtn = null;
  }
}
