/*
 * Builds a 178 by 57 dp progress card with five numbered slots. The slots sit over a title strip
 * whose background flips between two frames every 300 ms. Slot 1 starts as the large current card
 * and slots 2 to 5 as gold upcoming cards. resetProgres moves the highlight: the current card
 * shrinks while the target card grows for 1000 ms. Then each is removed and rebuilt at the same
 * position, the old one as a grey passed card and the target as the new current card.
 */
package cn.com.dalsano.zalrivik.norvarex.view.lottery;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.norvarex.common.interf.NorvarexAnimationListener;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

/**
 * 抓娃娃广告，TopCard部分的进度
 */

public class LotteryCraneTopCardProgress extends FrameLayout {
	private final Context context;
	/**
	 * Size of an upcoming or passed card, 27 by 28 dp.
	 */
	private static int normalWidth;
	private static int normalHeight;
	private LinearLayout itemContainer;
	/**
	 * Size of the current card, 38 by 50 dp.
	 */
	private static int currentWidth;
	private static int currentHeight;

	public LotteryCraneTopCardProgress(Context context) {
		super(context);
		this.context = context;
		normalWidth = NorvarexUIUtil.dip2px(this.context, 27);
		normalHeight = NorvarexUIUtil.dip2px(this.context, 28);
		currentWidth = NorvarexUIUtil.dip2px(this.context, 38);
		currentHeight = NorvarexUIUtil.dip2px(this.context, 50);
		numWidth = NorvarexUIUtil.dip2px(this.context, 12);
		numHeight = NorvarexUIUtil.dip2px(this.context, 18);
		// The title is added before the item container, so the slots are drawn on top of it.
		this.setCardSize();
		this.initTitle();
		this.initContainer();
		this.initItems();
	}

	private void initContainer() {
		itemContainer = new LinearLayout(context);
		itemContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(itemContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 往卡片中加入Item
	 */
	private void initItems() {
		// The loop index runs from 1 to 5 and doubles as the slot number shown. The widths add up
		// to the card: 10 + 38 for the current card, four times 3 + 27 for the rest, and 10 on the
		// right, 178 dp in all.
		for (int index = 1; index < 6; index++) {
			int normalLeftRightM = NorvarexUIUtil.dip2px(context, 10);
			int normalLeftM = NorvarexUIUtil.dip2px(context, 3);
			if (index == 1) {//第一个是当前主播的内容
				// Slot 1 sits at child 0, and createCurrentItem adds one to show the number 1.
				currentIndex = 0;
				LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(currentWidth, currentHeight);
				currentParams.leftMargin = normalLeftRightM;//跟左边的间距保留10dp
				currentParams.bottomMargin = NorvarexUIUtil.dip2px(context, 5);//底部与外层的底部间隔留5dp
				currentParams.gravity = Gravity.BOTTOM;
				FrameLayout currentItem = createCurrentItem(currentIndex);
				itemContainer.addView(currentItem, currentParams);
			} else {
				LinearLayout.LayoutParams preParams = new LinearLayout.LayoutParams(normalWidth, normalHeight);
				preParams.leftMargin = normalLeftM;//保留3个dp
				preParams.bottomMargin = normalLeftRightM;//保留10个dp
				if (index == 5) {
					preParams.rightMargin = normalLeftRightM;//保留10个dp
				}
				preParams.gravity = Gravity.BOTTOM;
				// Here the slot number itself is passed, so child i shows i + 1, just as the
				// current and passed cards do.
				FrameLayout preItem = createAfterItem(index);
				itemContainer.addView(preItem, preParams);
			}

		}
	}

	private FrameLayout createAfterItem(int second) {
		FrameLayout preItemLayout = new FrameLayout(context);
		preItemLayout.setBackgroundDrawable(getAfterItemBg());
		ImageView numberImage = new ImageView(context);
		LayoutParams numL = new LayoutParams(numWidth, numHeight, Gravity.CENTER);
		numberImage.setBackgroundResource(NorvarexResourceUtil.getDrawableId(context, "norvarex_live_crane_lottery__num_" + second + "_select"));
		preItemLayout.addView(numberImage, numL);
		return preItemLayout;
	}

	private Drawable getAfterItemBg() {
		// Upcoming cards use a diagonal yellow-to-orange gradient with an orange stroke; passed
		// cards use the grey background below.
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{ 0xfffbda61, 0xfffab74c });

		drawable.setStroke(3, 0xffff6d27);
		drawable.setCornerRadius(5);
		return drawable;
	}

	private Drawable getPreItemBg() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setStroke(3, 0xffa7a7a7);
		drawable.setColor(0xffd8d8d8);
		drawable.setCornerRadius(5);
		return drawable;

	}

	/**
	 * 当前的Item
	 */
	private FrameLayout createCurrentItem(int currentFirst) {
		FrameLayout currentLayout = new FrameLayout(context);
		currentLayout.setBackgroundResource(NorvarexResourceUtil.getDrawableId(context, "norvarex_live_crane_lottery_current_num_bg"));
		ImageView currentNumberImage = new ImageView(context);
		LayoutParams numL = new LayoutParams(numWidth, numHeight, Gravity.CENTER);
		numL.bottomMargin = NorvarexUIUtil.dip2px(context, 2);
		// Shows index + 1 in the selected digit style, so child 0 shows 1.
		currentNumberImage.setBackgroundResource(NorvarexResourceUtil.getDrawableId(context, "norvarex_live_crane_lottery__num_" + (currentFirst + 1) + "_select"));
		currentLayout.addView(currentNumberImage, numL);
		return currentLayout;
	}

	/**
	 * 之前的item
	 */
	private FrameLayout createPreItem(int second) {
		FrameLayout preItemLayout = new FrameLayout(context);
		preItemLayout.setBackgroundDrawable(getPreItemBg());
		ImageView numberImage = new ImageView(context);
		LayoutParams numL = new LayoutParams(numWidth, numHeight, Gravity.CENTER);
		// Same numbering rule as the current card, but with the digit in its normal style.
		numberImage.setBackgroundResource(NorvarexResourceUtil.getDrawableId(context, "norvarex_live_crane_lottery__num_" + (second + 1) + "_normal"));
		preItemLayout.addView(numberImage, numL);
		return preItemLayout;
	}

	/**
	 * 卡片的尺寸
	 */
	private void setCardSize() {
		LayoutParams layoutParams = new LayoutParams(NorvarexUIUtil.dip2px(context, 178), NorvarexUIUtil.dip2px(context, 57));
		setLayoutParams(layoutParams);
	}

	/**
	 * 设置进度条title部分
	 */
	private void initTitle() {
		FrameLayout container = new FrameLayout(context);
		LayoutParams f = new LayoutParams(LayoutParams.MATCH_PARENT, NorvarexUIUtil.dip2px(context, 49));
		f.gravity = Gravity.BOTTOM;
		addView(container, f);
		AnimationDrawable animationDrawable = getProgressCardBg();
		container.setBackgroundDrawable(animationDrawable);
		// Started at once, and set to loop in getProgressCardBg, so the title keeps flashing for
		// the life of the view.
		animationDrawable.start();
	}

	/**
	 * 进度条card的背景
	 */
	private AnimationDrawable getProgressCardBg() {
		AnimationDrawable mAnimation = new AnimationDrawable();
		final Drawable first = NorvarexResourceUtil.getDrawable(context, "norvarex_live_crane_lottery_title_bg1");
		final Drawable second = NorvarexResourceUtil.getDrawable(context, "norvarex_live_crane_lottery_title_bg2");
		mAnimation.addFrame(first, 300);
		mAnimation.addFrame(second, 300);
		mAnimation.setOneShot(false);
		return mAnimation;
	}

	private int currentIndex;

	/**
	 * index and currentIndex are both child positions, from 0 to 4. currentIndex changes only when
	 * the 1000 ms grow animation ends, so during that time it still names the previous card.
	 */
	public void resetProgres(final int index) {
		final FrameLayout currentItem = (FrameLayout) itemContainer.getChildAt(currentIndex);
		final FrameLayout nextItem = (FrameLayout) itemContainer.getChildAt(index);
		shrinkItem(currentItem, currentIndex);
		expandItem(nextItem, index);
	}

	private void expandItem(final FrameLayout currentItem, final int index) {
		ScaleAnimation scaleAnimation = getCurrentScaleAnimation();
		scaleAnimation.setAnimationListener(new NorvarexAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// The scaled card keeps its enlarged look only through fill-after, not through its
				// layout size, so it is swapped for a freshly built current card at the same
				// position.
				itemContainer.removeView(currentItem);
				addCurrentItem(index);
			}
		});
		currentItem.startAnimation(scaleAnimation);
	}

	private void addCurrentItem(int index) {
		// Recorded when the new current card is rebuilt; addItemView tells current cards apart by
		// their width.
		currentIndex = index;
		FrameLayout currentItem = createCurrentItem(index);
		LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(currentWidth, currentHeight);
		addItemView(currentItem, index, currentParams);
	}

	private void addItemView(View currentItem, int index, LinearLayout.LayoutParams currentParams) {
		currentParams.leftMargin = NorvarexUIUtil.dip2px(context, 3);//跟左边的间距保留3dp
		currentParams.bottomMargin = NorvarexUIUtil.dip2px(context, 10);//底部与外层的底部间隔留10dp
		// A current-size card sits 5 dp off the bottom, like the first one. A small card at
		// position 0 takes the 10 dp left margin that the row starts with.
		if (currentParams.width == currentWidth) {
			currentParams.bottomMargin = NorvarexUIUtil.dip2px(context, 5);//底部与外层的底部间隔留5dp
		} else if (index == 0) {
			currentParams.leftMargin = NorvarexUIUtil.dip2px(context, 10);
		}

		currentParams.gravity = Gravity.BOTTOM;
		// Inserting at index puts the rebuilt card back where the removed one was, so the other
		// slots keep their order.
		itemContainer.addView(currentItem, index, currentParams);
	}

	private void addPreItem(int index) {
		FrameLayout preItem = createPreItem(index);
		LinearLayout.LayoutParams preParams = new LinearLayout.LayoutParams(normalWidth, normalHeight);
		addItemView(preItem, index, preParams);
		
	}

	private void shrinkItem(final FrameLayout currentItem, final int index) {
		final ScaleAnimation scaleAnimation = getPreScaleAnimation();
		scaleAnimation.setAnimationListener(new NorvarexAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Replaced by a grey passed card at the same position.
				itemContainer.removeView(currentItem);
				addPreItem(index);
			}
		});
		currentItem.startAnimation(scaleAnimation);
	}

	private ScaleAnimation getPreScaleAnimation() {
		// Shrinks to 80% of the width and 70% of the height about the bottom-left corner. A 38 by
		// 50 dp card ends near 30 by 35 dp, close to the 27 by 28 dp card that replaces it.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.80f, 1f, 0.7f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setFillAfter(true);
		return scaleAnimation;
	}

	private ScaleAnimation getCurrentScaleAnimation() {
		// Grows to 1.33 times the width and 1.6 times the height about the bottom-right corner. A
		// 27 by 28 dp card ends near 36 by 45 dp, close to the 38 by 50 dp card that replaces it.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.33f, 1f, 1.6f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setFillAfter(true);
		return scaleAnimation;
	}


	/**
	 * Size of the digit image inside each card, 12 by 18 dp, set in the constructor.
	 */
	private final int numWidth;
	private final int numHeight;

}
