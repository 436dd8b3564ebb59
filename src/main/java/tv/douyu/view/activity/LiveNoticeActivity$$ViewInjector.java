/*
 * Binds the views of LiveNoticeActivity's layout to its fields: the loading, empty and error views
 * and their buttons, the notice input, and the current and new notice texts. inject assigns each
 * field from a lookup by id under the given source, and reset nulls the same fields.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LiveNoticeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveNoticeActivity target, Object source) {
    // Each lookup fails with an error naming the quoted field when its id is missing from the
    // source. All twelve views must therefore be present in the layout.
    target.load_layout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
    target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.empty_layout = (RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.empty_icon = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
    target.buttonEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.error_layout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    target.mEtNotice = (EditText) finder.findRequiredView(source, R.id.et_notice, "field 'mEtNotice'");
    target.mTvCurrentNotice = (TextView) finder.findRequiredView(source, R.id.tv_current_notice, "field 'mTvCurrentNotice'");
    target.mTvNewNotice = (TextView) finder.findRequiredView(source, R.id.tv_new_notice, "field 'mTvNewNotice'");
  }

  /**
   * Clears exactly the twelve fields that inject assigned.
   */
  public static void reset(LiveNoticeActivity target) {
    target.load_layout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.empty_layout = null;
    target.empty_icon = null;
    target.buttonEmpty = null;
    target.error_layout = null;
    target.buttonError = null;
    target.buttonMore = null;
    target.mEtNotice = null;
    target.mTvCurrentNotice = null;
    target.mTvNewNotice = null;
  }
}
