/*
 * Wires VodFollowListActivity's pull-to-refresh frame, recycler, and loading, empty and error
 * layouts to their layout ids through ButterKnife, requiring each one to exist. It also routes the
 * error layout's retry button to clickRetryBtn. reset drops the view references but leaves the
 * click listener in place.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class VodFollowListActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.VodFollowListActivity target, Object source) {
		target.mPtrFrameLayout =
				(PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
		target.mRecyclerView =
				(RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
		target.mLoadingLayout =
				(RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'mLoadingLayout'");
		target.mEmptyLayout =
				(LinearLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
		target.mErrorLayout =
				(RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
		View view;
		// The quoted string names the bound member only for the error message raised when the view
		// is missing.
		view = finder.findRequiredView(source, R.id.buttonError, "method 'clickRetryBtn'");
		// DebouncingOnClickListener ignores further clicks until the current one has been handled,
		// so a double tap starts only one retry.
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(
							View p0) {
						target.clickRetryBtn();
					}
				});
	}

	public static void reset(tv.douyu.view.activity.VodFollowListActivity target) {
		target.mPtrFrameLayout = null;
		target.mRecyclerView = null;
		target.mLoadingLayout = null;
		target.mEmptyLayout = null;
		target.mErrorLayout = null;
	}
}
