/*
 * Binds nine fields of AuthorNewVideoListFragment to views found by resource id, and clears them
 * again. inject looks up each id in source through the ButterKnife finder. It casts each view to
 * the field's widget type and stores it on target. The quoted string names the field for the
 * finder's error message.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AuthorNewVideoListFragment$$ViewInjector {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here instead of
   * leaving a field null.
   */
  public static void inject(ButterKnife.Finder finder, final AuthorNewVideoListFragment target, Object source) {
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

  /**
   * Nulls the same nine fields that inject sets, so target no longer holds any of these views.
   */
  public static void reset(AuthorNewVideoListFragment target) {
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
