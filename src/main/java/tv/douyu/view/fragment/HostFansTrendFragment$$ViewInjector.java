/*
 * Binds the rank fragment's views to its fields by resource id and unbinds them again. inject
 * looks up each of the twelve ids in the source, casts the result to the field's widget type and
 * stores it on the target; reset sets the same twelve fields back to null. ButterKnife finds this
 * class through the $$ViewInjector suffix on the target's class name.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HostFansTrendFragment$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is missing from the
   * source, so the inflated layout must contain every id listed here. Note that mListViewHost is
   * bound to the generic R.id.list id, not to an id named after the field.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.HostFansTrendFragment target, Object source) {
    target.tvFirstText = (TextView) finder.findRequiredView(source, R.id.tv_first_text, "field 'tvFirstText'");
    target.tvLastText = (TextView) finder.findRequiredView(source, R.id.tv_last_text, "field 'tvLastText'");
    target.load_layout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
    target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.empty_layout = (RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.empty_icon = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
    target.buttonEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.error_layout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    target.mListViewHost = (PullToRefreshListView) finder.findRequiredView(source, R.id.list, "field 'mListViewHost'");
  }

  /**
   * Dropping the references lets the destroyed view hierarchy be collected; after this call, any
   * code that uses these fields will throw a NullPointerException.
   */
  public static void reset(tv.douyu.view.fragment.HostFansTrendFragment target) {
    target.tvFirstText = null;
    target.tvLastText = null;
    target.load_layout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.empty_layout = null;
    target.empty_icon = null;
    target.buttonEmpty = null;
    target.error_layout = null;
    target.buttonError = null;
    target.buttonMore = null;
    target.mListViewHost = null;
  }
}
