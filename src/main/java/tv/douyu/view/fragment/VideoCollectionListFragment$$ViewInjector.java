/*
 * Binds the views of VideoCollectionListFragment's layout to its fields and clears them again.
 * inject looks up each id in source through the Finder, casts the view to the field's declared
 * type and assigns it. reset sets the same twelve fields back to null. inject must run after the
 * layout has been inflated into source, as the fragment's onCreateView does, or the lookups fail.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrFrameLayout;

// Generated code from Butter Knife. Do not modify!
public class VideoCollectionListFragment$$ViewInjector {
  /**
   * findRequiredView fails on a missing id, and the quoted field name is what its error message
   * reports. A view of the wrong class fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final VideoCollectionListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) view;
    view = finder.findRequiredView(source, R.id.imageViewLoading, "field 'mImageViewLoading'");
    target.mImageViewLoading = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textViewMessage_loading, "field 'mTextViewMessageLoading'");
    target.mTextViewMessageLoading = (TextView) view;
    view = finder.findRequiredView(source, R.id.loading_content_layout, "field 'mLoadingContentLayout'");
    target.mLoadingContentLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.load_layout, "field 'mLoadLayout'");
    target.mLoadLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.textViewMessage_error, "field 'mTextViewMessageError'");
    target.mTextViewMessageError = (TextView) view;
    // mButtonMore is declared as a TextView, so the layout may use any TextView subclass for this
    // id, a Button included.
    view = finder.findRequiredView(source, R.id.buttonMore, "field 'mButtonMore'");
    target.mButtonMore = (TextView) view;
    view = finder.findRequiredView(source, R.id.buttonError, "field 'mButtonError'");
    target.mButtonError = (Button) view;
    view = finder.findRequiredView(source, R.id.error_content_layout, "field 'mErrorContentLayout'");
    target.mErrorContentLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (LinearLayout) view;
  }

  /**
   * Drops every reference that inject assigned, so the fragment holds nothing of the old view
   * tree. After this, any use of these fields throws NullPointerException until inject runs again.
   */
  public static void reset(VideoCollectionListFragment target) {
    target.mRecyclerView = null;
    target.mPtrFrameLayout = null;
    target.mImageViewLoading = null;
    target.mTextViewMessageLoading = null;
    target.mLoadingContentLayout = null;
    target.mLoadLayout = null;
    target.mTextViewMessageError = null;
    target.mButtonMore = null;
    target.mButtonError = null;
    target.mErrorContentLayout = null;
    target.mErrorLayout = null;
    target.mEmptyLayout = null;
  }
}
