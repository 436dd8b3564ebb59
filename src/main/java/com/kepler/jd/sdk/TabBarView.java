/*
 * Builds a three-tab bar from the item_tab_layout layout and listens for taps on each tab's
 * container. selectTab moves the highlight colour from the previous indicator to the new one,
 * without notifying anyone. onClick maps the tapped container to its index and ignores a tap on
 * the current tab. Otherwise it highlights that tab and passes the index to the callback.
 */
package com.kepler.jd.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jdsdk.R;
import com.kepler.jd.Listener.FaceCommonCallBack;
import com.kepler.jd.sdk.util.ResourceLoader;

/**
 * 商品、详情，评价的Tab
 */
public class TabBarView extends LinearLayout implements View.OnClickListener {
	/**
	 * 选中的背景色，黑色
	 */
	public static int selectedColor = Color.parseColor("#232326");
	/**
	 * 没有选中的背景色，透明色
	 */
	public static int unselectedColor = Color.parseColor("#00000000");

	/**
	 * 商品、详情，评价这个三个Tab的标题
	 */
	public static String[] tabTitles = {"商品", "详情", "评价"};

	/**
	 * Tab窗口的容器
	 */
	View[] tabViews = new View[3];
	/**
	 * Tab的标题栏
	 */
	TextView[] tabTitleViews = new TextView[3];
	/**
	 * Tab的指示器
	 */
	TextView[] tabIndicators = new TextView[3];

	/**
	 * 当前选中的Tab
	 */
	int selectedIndex = -1;

	/**
	 * Tab改变时的回调
	 */
	FaceCommonCallBack<Integer> callback;

	public TabBarView(Context context, FaceCommonCallBack<Integer> callback) {
		super(context);
		this.callback = callback;
		initViews();
	}

	private void initViews() {
		View root = ResourceLoader.getInstance().inflateLayout("item_tab_layout");
		addView(root);
		//container view`id
		int[] ctIds = new int[]{R.id.item_tab_1_layout, R.id.item_tab_2_layout, R.id.item_tab_3_layout};
		int[] textIds = new int[]{R.id.item_tab_1_text, R.id.item_tab_2_text, R.id.item_tab_3_text};
		int[] indicatorIds = new int[]{R.id.item_tab_1_color_text, R.id.item_tab_2_color_text, R.id.item_tab_3_color_text};
		// Each id array, like the view arrays, has exactly three slots, one per tab.
		for (int i = 0; i < 3; i++) {
			tabViews[i] = ResourceLoader.getInstance().findView(ctIds[i], root);
			tabTitleViews[i] = (TextView) ResourceLoader.getInstance().findView(textIds[i], root);
			tabIndicators[i] = (TextView) ResourceLoader.getInstance().findView(indicatorIds[i], root);
			tabViews[i].setOnClickListener(this);
			tabTitleViews[i].setText(tabTitles[i]);
		}
	}

	public void selectTab(int index) {
		// Out-of-range indexes are ignored, so the highlight stays where it was.
		if ((index < 0) || (index >= tabIndicators.length)) {
			return;
		}
		// selectedIndex starts at -1, so on the first selection there is no old indicator to
		// clear.
		if (selectedIndex >= 0) {
			tabIndicators[selectedIndex].setBackgroundColor(unselectedColor);
		}

		selectedIndex = index;
		tabIndicators[selectedIndex].setBackgroundColor(selectedColor);
		return;
	}

	@Override
	public void onClick(View v) {
		// For example, with tab 0 selected, a tap on the second container matches i=1.
		// selectTab(1) clears indicator 0 and colours indicator 1, then the callback receives {1}.
		for (int i = 0; i < 3; i++) {
			if (v == tabViews[i]) {
				// Tapping the already-selected tab triggers neither a redraw nor a callback.
				if (i == selectedIndex) {
					return;
				}
				selectTab(i);
				if (callback != null) {
					callback.callBack(new Integer[]{i});
				}
			}
		}
	}
}
