/*
 * Binds the views of ImpressionTagActivity's layout to its fields and wires its click handlers.
 * inject looks up each view by id under the given source, assigns it to the matching field on the
 * target, and attaches debounced click listeners that call the target's goBack, clickRetryBtn and
 * clickMoreBtn. reset clears the same fields afterwards.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ImpressionTagActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ImpressionTagActivity target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source, so every view listed here must exist in the layout.
    target.mPtrFrameLayout = (PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mLoadingLayout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'mLoadingLayout'");
    target.mEmptyLayout = (LinearLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mErrorLayout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.titleText = (TextView) finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    // One lookup serves both the backBt field and the goBack click binding, which is why the
    // quoted description names both.
    view = finder.findRequiredView(source, R.id.back_bt, "field 'backBt' and method 'goBack'");
    target.backBt = (ImageView) view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap does not run goBack twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goBack();
        }
      });
    target.statusBar = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    // The retry and more buttons are bound only for clicks; no field keeps a reference to them.
    view = finder.findRequiredView(source, R.id.buttonError, "method 'clickRetryBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickRetryBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonMore, "method 'clickMoreBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickMoreBtn();
        }
      });
  }

  /**
   * Only the fields are nulled here; the click listeners set in inject stay on their views.
   */
  public static void reset(ImpressionTagActivity target) {
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mEmptyLayout = null;
    target.mErrorLayout = null;
    target.titleText = null;
    target.backBt = null;
    target.statusBar = null;
  }
}
