// Generated code from Butter Knife (6.0.0), with the R.id names in place of their values.
package tv.douyu.view.fragment;

import android.view.View;
import butterknife.ButterKnife.Finder;

public class HostRankFragment$$ViewInjector {
  /**
   * Binds twelve views of the target by id from source, casting each to its field's type.
   * findRequiredView throws when an id is missing, and a view of another class makes the cast
   * throw, so the layout must supply all twelve with matching types.
   */
  public static void inject(Finder finder, final tv.douyu.view.fragment.HostRankFragment target, Object source) {
    View view;
    // Each lookup writes only its own field, so the order of these lookups does not matter.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.buttonEmpty, "field 'buttonEmpty'");
    target.buttonEmpty = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.buttonError, "field 'buttonError'");
    target.buttonError = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.buttonMore, "field 'buttonMore'");
    target.buttonMore = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.empty_icon, "field 'empty_icon'");
    target.empty_icon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.empty_layout, "field 'empty_layout'");
    target.empty_layout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.error_layout, "field 'error_layout'");
    target.error_layout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.imageViewLoading, "field 'imageViewLoading'");
    target.imageViewLoading = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.load_layout, "field 'load_layout'");
    target.load_layout = (android.widget.RelativeLayout) view;
    // The list id is bound to the field mListViewHost, so the field name differs from the id; the
    // string names the field in the error message.
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.list, "field 'mListViewHost'");
    target.mListViewHost = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.textViewMessage, "field 'textViewMessage'");
    target.textViewMessage = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_first_text, "field 'tvFirstText'");
    target.tvFirstText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, air.tv.douyu.comics.R.id.tv_last_text, "field 'tvLastText'");
    target.tvLastText = (android.widget.TextView) view;
  }

  /**
   * Sets back to null every field that inject wrote, matching all twelve assignments there; a
   * field added to inject must also be added here, or it keeps its old view.
   */
  public static void reset(tv.douyu.view.fragment.HostRankFragment target) {
    target.buttonEmpty = null;
    target.buttonError = null;
    target.buttonMore = null;
    target.empty_icon = null;
    target.empty_layout = null;
    target.error_layout = null;
    target.imageViewLoading = null;
    target.load_layout = null;
    target.mListViewHost = null;
    target.textViewMessage = null;
    target.tvFirstText = null;
    target.tvLastText = null;
  }
}
