/*
 * Binds the fragment's nine view fields to views looked up by id under a source, and clears them
 * again. inject must run before the fragment uses those fields, and reset drops the references
 * when the views go away.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AuthorHotVideoListFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails when the id is missing under the source, and
   * the quoted field name labels that failure. Each result is cast to the field's declared widget
   * type, so a layout that gives one of these ids a different widget type fails here.
   */
  public static void inject(ButterKnife.Finder finder, final AuthorHotVideoListFragment target, Object source) {
    target.mGridRv = (RecyclerView) finder.findRequiredView(source, R.id.rv_grid, "field 'mGridRv'");
    target.mListRv = (RecyclerView) finder.findRequiredView(source, R.id.rv_list, "field 'mListRv'");
    target.mLoadLayout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'mLoadLayout'");
    target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage_loading, "field 'textViewMessage'");
    target.mErrorLayout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    target.mEmptyLayout = (LinearLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  public static void reset(AuthorHotVideoListFragment target) {
    target.mGridRv = null;
    target.mListRv = null;
    target.mLoadLayout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.mErrorLayout = null;
    target.buttonError = null;
    target.buttonMore = null;
    target.mEmptyLayout = null;
  }
}
