/*
 * A quiz dialog with a two-page ViewPager of rank fragments for one room: page 0 is the income
 * board and page 1 is the loss board. Header clicks and page swipes both go through showBenefits
 * and showLoss. These show one header button at a time, select the matching page and, on the first
 * switch to the loss page, load that fragment's data. The fragments' icon and avatar lookups are
 * forwarded to an outer listener. Any height given through setHeight is applied to the content in
 * portrait only.
 */
package com.evmeto.module.enjoyplay.quiz.v2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmeto.module.enjoyplay.quiz.R;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class QuizRankDialog extends QuizBaseDialog implements View.OnClickListener, QuizRankFragment.QuizRankIconListener {

	private View rootView;
	private static String TAG = "QuizRankDialog";
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private QuizRankFragment benefitsFragment; //收益榜
	private QuizRankFragment lossFragment;  //亏损榜
	private RelativeLayout benefitsButton; //收益榜按钮
	private RelativeLayout lossButton; //亏损榜按钮
	private ImageView benefitsArrow;
	private ImageView lossArrow;
	private ImageView closeButton;
	private Context context;
	private RelativeLayout dialogOut;
	private LinearLayout allLayout;

	private String roomId;
	private QuizRankDialogIconListener iconListener;
	/**
	 * Zero or less keeps the layout's own height; set it before the view is created, since
	 * applyHeight runs from initViews.
	 */
	private int height = 0;
	/**
	 * Set to true in initViews and cleared after the first showLoss, so the loss list is requested
	 * once per view creation.
	 */
	private boolean fragmentsLoaded = false;

	/**
	 * The room id travels in the arguments and is read back in onViewCreated.
	 */
	public static QuizRankDialog newInstance(String roomId) {
		Bundle bundle = new Bundle();
		bundle.putString("roomid", roomId);
		QuizRankDialog f = new QuizRankDialog();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		context = getContext();
		// Requires creation through newInstance, since otherwise getArguments() is null.
		roomId = getArguments().getString("roomid");
		initViews(rootView);
	}

	private void initViews(View view) {
		allLayout = (LinearLayout) view.findViewById(R.id.quiz_rank_all_ll);
		dialogOut = (RelativeLayout) view.findViewById(R.id.quiz_dialog_out);
		viewPager = (ViewPager) view.findViewById(R.id.quiz_rank_vp);
		benefitsButton = (RelativeLayout) view.findViewById(R.id.quiz_rank_title_benefits_btn);
		lossButton = (RelativeLayout) view.findViewById(R.id.quiz_rank_title_loss_btn);
		benefitsArrow = (ImageView) view.findViewById(R.id.quiz_rank_title_benefits_left);
		lossArrow = (ImageView) view.findViewById(R.id.quiz_rank_title_loss_right);
		closeButton = (ImageView) view.findViewById(R.id.quiz_rank_dialog_close);
		closeButton.setOnClickListener(this);
		benefitsButton.setOnClickListener(this);
		lossButton.setOnClickListener(this);
		benefitsArrow.setOnClickListener(this);
		lossArrow.setOnClickListener(this);
		fragments = new ArrayList<>();
		fragmentsLoaded = true;
		// The two fragments differ only in their first argument: "1" for the income board and "2"
		// for the loss board.
		benefitsFragment = QuizRankFragment.newInstance("1", "1", roomId);
		benefitsFragment.setIconListener(this);
		benefitsFragment.setContext(context);
		lossFragment = QuizRankFragment.newInstance("2", "1", roomId);
		lossFragment.setIconListener(this);
		lossFragment.setContext(context);

		// The order here fixes page indexes, and onPageSelected, showBenefits and showLoss all
		// rely on 0 being income and 1 being loss.
		fragments.add(benefitsFragment);
		fragments.add(lossFragment);


		viewPager.setAdapter(new QuizRankViewPagerAdapter(getChildFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// After a swipe, setCurrentItem inside showBenefits and showLoss targets the page
				// already shown, so only the header and the one-time loss load change.
				switch (position) {
					case 0:
						showBenefits();
						break;
					case 1:
						showLoss();
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		applyHeight();
	}

	@Override
	public int getLayoutId(boolean isPortrait) {
		return isPortrait ? R.layout.quiz_dialog_rank_vertical : R.layout.quiz_dialog_rank_horizontal;
	}

	@Override
	public void onClick(View view) {
		// The header button that is showing switches to the other board, while each arrow selects
		// its own board.
		int id = view.getId();
		if (id == R.id.quiz_rank_dialog_close) {
			dismissDialog();
		} else if (id == R.id.quiz_rank_title_benefits_btn) {
			showLoss();
		} else if (id == R.id.quiz_rank_title_benefits_left) {
			showBenefits();
		} else if (id == R.id.quiz_rank_title_loss_btn) {
			showBenefits();
		} else if (id == R.id.quiz_rank_title_loss_right) {
			showLoss();
		}

	}

	public void showBenefits() {
		benefitsButton.setVisibility(View.VISIBLE);
		lossButton.setVisibility(View.GONE);
		viewPager.setCurrentItem(0);
	}

	public void showLoss() {
		benefitsButton.setVisibility(View.GONE);
		lossButton.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(1);
		if (fragmentsLoaded) { //第一次进入加载列表数据
			lossFragment.loadData();
			fragmentsLoaded = false;
		}
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void applyHeight() {
		// In landscape, and when height is zero or less, the layout height is left as inflated;
		// for example, height 800 sets allLayout to 800 px.
		if (isPortrait()) {
			if (height > 0) {
				ViewGroup.LayoutParams params = allLayout.getLayoutParams();
				params.height = height;
				allLayout.setLayoutParams(params);
			}
		}
	}

	@Override
	public String getExpLevelIcon(String level) {
		// All three lookups return an empty string when no outer listener has been set.
		return iconListener != null ? iconListener.getExpLevelIcon(level) : "";
	}

	@Override
	public String getNobleIcon(String level) {
		return iconListener != null ? iconListener.getNobleIcon(level) : "";
	}

	@Override
	public String getAvatarUrl(String url, String uid) {
		return iconListener != null ? iconListener.getAvatarUrl(url, uid) : "";
	}

	public void setIconListener(QuizRankDialogIconListener iconListener) {
		this.iconListener = iconListener;
	}

	/**
	 * Implemented by the host to resolve experience-level icons, noble icons and avatar URLs for
	 * both boards.
	 */
	public interface QuizRankDialogIconListener {
		String getExpLevelIcon(String level);

		String getAvatarUrl(String url, String uid);

		String getNobleIcon(String level);
	}
}
