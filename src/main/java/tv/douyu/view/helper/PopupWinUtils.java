/*
 * Static helpers that place a PopupWindow just above an anchor view. Each measures the content
 * unconstrained, reads the anchor's screen position and shows the popup so its bottom edge meets
 * the anchor's top. The delayed variants post their work on a caller's Handler. They use
 * getActivity, which unwraps a context to its Activity, to skip activities that are finishing or
 * destroyed.
 */
package tv.douyu.view.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWinUtils {
	public static final int POPUP_TYPE_1 = 0x1;
	public static final int POPUP_TYPE_2 = 0x2;
	public static final int POPUP_TYPE_3 = 0x3;
	public static final int POPUP_TYPE_4 = 0x4;

	/**
	 * Popupwindow在锚点view的上方居中显示
	 * @param layoutId 填充的布局资源
	 * @param anchorView Popupwindow需要样式view参考,基于此view居中
	 */
	public static void showPopupAboveView(Context context, int layoutId, View anchorView, int padding) {
		// Nothing happens unless context and anchor are non-null and layoutId is positive; the
		// popup is not returned to the caller.
		if (context != null && layoutId > 0 && anchorView != null){
			View contentView = LayoutInflater.from(context).inflate(layoutId, null);
			if(contentView != null){
				PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
				popupWindow.setOutsideTouchable(true);

				int[] location = new int[2];
				anchorView.getLocationOnScreen(location);

				contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				int itemWidth = contentView.getMeasuredWidth();
				int itemHeight = contentView.getMeasuredHeight();

				// Example: anchor at x 100 and width 200, popup 80 wide and 60 tall, anchor top at
				// y 500, gives x = 100 + 100 - 40 = 160 and y = 440.
				popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
						location[0] + anchorView.getWidth() / 2 - itemWidth / 2,
						location[1] - itemHeight);
			}
		}
	}

	public static PopupWindow showPopupAt(View contentView, View anchorView, int padding){
		PopupWindow popupWindow = null;
		if (contentView != null && anchorView != null){
			popupWindow = new PopupWindow(contentView
					, WindowManager.LayoutParams.WRAP_CONTENT
					, WindowManager.LayoutParams.WRAP_CONTENT);

			int[] location = new int[2];
			anchorView.getLocationOnScreen(location);

			contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int itemWidth = contentView.getMeasuredWidth();
			int itemHeight = contentView.getMeasuredHeight();

			// Unlike showPopupAboveView, the popup starts at the screen's left edge and is not
			// centred; it is returned, or null when either view is null.
			popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
					0,
					location[1] - itemHeight);
		}
		return popupWindow;
	}

	/**
	 * Popupwindow在锚点view的上方居中显示
	 */
	public static PopupWindow showPopupDelayed(final Context context, Handler handler, final PopupWindow popupWindow, final View contentView, final View anchorView, int padding, int delay) {
		if (context == null || handler == null || popupWindow == null || contentView == null || anchorView == null) {
			return null;
		}

		Activity activity = getActivity(context);
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			return popupWindow;
		}

		// The content view and size are reset only when a different view is given, so reusing one
		// popup with the same content keeps its current settings.
		if (popupWindow.getContentView() != contentView) {
			popupWindow.setContentView(contentView);
			popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		}

		// Position and size are captured now, not when the popup shows, so an anchor that moves
		// during the delay is not followed.
		final int[] location = new int[2];
		anchorView.getLocationOnScreen(location);

		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		final int itemWidth = contentView.getMeasuredWidth();
		final int itemHeight = contentView.getMeasuredHeight();

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The activity is checked again because it may finish during the delay.
				Activity current = getActivity(context);
				if (current == null || current.isFinishing() || current.isDestroyed()) {
					return;
				}
				popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
						location[0] + anchorView.getWidth() / 2 - itemWidth / 2,
						location[1] - itemHeight);
			}
		}, delay);

		return popupWindow;
	}

	/**
	 * 延时隐藏
	 */
	public static void dismissPopupDelayed(final Context context, Handler handler, final PopupWindow popupWindow, int delay) {
		// A zero or negative delay does nothing rather than dismissing at once; the posted task
		// dismisses only a popup still showing.
		if (context == null || handler == null || popupWindow == null || delay <= 0) {
			return;
		}

		Activity activity = getActivity(context);
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			return;
		}

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		}, delay);
	}

	/**
	 * 获取Activity
	 */
	public static Activity getActivity(Context context) {
		if (context == null) {
			return null;
		}

		// Walks each wrapper's base context until an Activity is found; a base that is neither, or
		// null, ends the walk with null.
		do {
			if (context instanceof Activity) {
				return (Activity) context;
			} else if (context instanceof ContextWrapper) {
				context = ((ContextWrapper) context).getBaseContext();
			} else {
				return null;
			}
		} while (true);
	}
}
