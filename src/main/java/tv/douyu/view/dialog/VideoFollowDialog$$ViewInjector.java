/*
 * Binds the follow and cancel buttons of a VideoFollowDialog to its click methods. Each view is
 * looked up as required from source and given a DebouncingOnClickListener. Follow passes the
 * clicked view to clickFollowBtn, and cancel calls clickCancelBtn with no argument. reset does
 * nothing, because no view fields are assigned on the target.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;

public class VideoFollowDialog$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final tv.douyu.view.dialog.VideoFollowDialog target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.btn_follow, "method 'clickFollowBtn'");
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(
					android.view.View v
				) {
					target.clickFollowBtn(v);
				}
			});
		view = finder.findRequiredView(source, R.id.btn_cancel, "method 'clickCancelBtn'");
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(
					android.view.View v
				) {
					target.clickCancelBtn();
				}
			});
	}

	public static void reset(tv.douyu.view.dialog.VideoFollowDialog target) {
	}
}
