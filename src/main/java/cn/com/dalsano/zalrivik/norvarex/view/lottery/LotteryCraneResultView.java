/*
 * Shows the lottery result card: a full-size background image and, 68 dp from the top, a 224 by
 * 121 dp white panel with an orange border that hosts the scrolling winner barrage. bindData hands
 * the list to the barrage and starts it at once; cancleAnimation stops it.
 */
package cn.com.dalsano.zalrivik.norvarex.view.lottery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.dalsano.zalrivik.norvarex.domain.LotteryWinnerBean;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.interf.IBindData;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

import java.util.List;

public class LotteryCraneResultView extends FrameLayout implements IBindData<List<LotteryWinnerBean>> {

	private final Context context;
	private LotteryBarrageView barrageView;
	private List<LotteryWinnerBean> winners;
	private int listWidth;
	private int listHeight;

	public LotteryCraneResultView(Context context) {
		super(context);
		this.context = context;
		initBackground();
		initBarrageView();
	}

	private void initBarrageView() {
		barrageView = new LotteryBarrageView(context);
		listWidth = NorvarexUIUtil.dip2px(context, 224);
		listHeight = NorvarexUIUtil.dip2px(context, 121);
		LayoutParams params = new LayoutParams(listWidth, listHeight, Gravity.CENTER_HORIZONTAL);
		params.topMargin = NorvarexUIUtil.dip2px(context, 68);
		addView(barrageView, params);
		// A 3 px orange stroke around a white fill with 15 px corners frames the barrage lanes.
		barrageView.setBackgroundDrawable(getResultListBg());
	}

	private Drawable getResultListBg() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setStroke(3, 0xffff6e24);
		drawable.setColor(Color.WHITE);
		drawable.setCornerRadius(15);
		return drawable;
	}

	private void initBackground() {
		NorvarexImageView imageView = new NorvarexImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView);
		imageView.loadImage("http://cdn.example/images/android/norvarex_live_crane_lottery_result_list_bg.png");
	}

	@Override
	public void bindData(List<LotteryWinnerBean> data) {
		winners = data;
		// Starts right away, so the card begins scrolling as soon as data arrives.
		startBarrage();
	}

	private void startBarrage() {
		// Binding, then building the lanes, then starting is the order the barrage requires. The
		// size arguments go height first, to match addWinnerItemView.
		barrageView.bindData(winners);
		barrageView.addWinnerItemView(listHeight, listWidth);
		barrageView.startItemAnimation();
	}

	public void cancleAnimation() {
		barrageView.clearAnimation();
	}
}
