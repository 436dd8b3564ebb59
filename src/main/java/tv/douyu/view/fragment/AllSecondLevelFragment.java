/*
 * Shows the second-level categories of one top category in a grid, fetched lazily through
 * `APIHelper` with a single shared callback that fills the adapter or reveals an empty or failed
 * panel. In normal mode a tap opens the category through a `GameBean`; in edit mode a tap offers
 * the category to an `ItemChooseListener`, with a cap of 4 chosen entries. The owner pushes state
 * in through `setChosenCategories`, `setEditMode` and `selectCategory`/`deselectCategory`; the
 * last two animate only grid cells currently on screen. The fragment must be built by
 * `newInstance`, because `onCreate` reads its category from the arguments.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;

import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.AllSecondLevelAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.model.bean.SecondCategoryListBean;
import tv.douyu.model.bean.TopCategory;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.view.LineGridView;

public class AllSecondLevelFragment extends BaseLazyFragment {

	/**
	 * Read in `onCreate` and dereferenced by `loadData`, so it must be non-null before the first
	 * load.
	 */
	private TopCategory category;
	private AllSecondLevelAdapter adapter;

    public interface OnItemLongClickListener {
        void onLongClick();
    }

	@InjectView(com.evmeto.game.R.id.gridview)
	LineGridView gridView;
	@InjectView(R.id.load_failed)
	View loadFailed;
	@InjectView(R.id.empty_layout)
	View emptyView;
    @InjectView(R.id.error_message)
    TextView errorMessage;
    @InjectView(R.id.more)
    TextView more;
    @InjectView(R.id.retry)
    TextView retry;
    @InjectView(com.evmeto.bridge.R.id.loading)
    View loading;

	/**
	 * Null until the first non-empty response; item clicks index into it by grid position.
	 */
	private List<SecondCategory> categories;
	/**
	 * The same list object the owner passed in is stored and handed to the adapter. Edit-mode taps
	 * do nothing while it is null.
	 */
	private List<SecondCategory> selectedCategories;
	/**
	 * Decides which click branch runs and whether long-presses are forwarded.
	 */
	private boolean editMode;
	private ItemChooseListener itemChooseListener;
	private OnItemLongClickListener longClickListener;


	/**
	 * Stores the category under "firstLevel", the key `onCreate` reads back.
	 */
	public static AllSecondLevelFragment newInstance(TopCategory category) {
		AllSecondLevelFragment fragment = new AllSecondLevelFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("firstLevel", category);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		category = (TopCategory) getArguments().getSerializable("firstLevel");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	        ViewGroup container,
	        Bundle savedInstanceState) {
		View view = onCreateView(inflater, container, null, R.layout.fragment_all_second_level);

		// Runs after inflation because it dereferences `gridView`.
		setListeners();

		return view;
	}

	@Override
	protected void onLazyLoad() {
		super.onLazyLoad();
		// Data is fetched here instead of in `onCreateView`, so the request waits for the
		// lazy-load trigger.
		loadData();
	}

	private void setListeners() {

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击加号了
				if (itemChooseListener != null && editMode) {
					if (selectedCategories == null) {
						return;
					}
					// Tapping a category that is already chosen is ignored. Membership uses
					// `SecondCategory.equals`.
					if(selectedCategories.contains(categories.get(position))){
						return;
					}
					// The event is logged before the cap check, so taps rejected by the limit are
					// also counted.
					PointManager.getInstance().onEvent("click_edit_add|page_classdzh",
							DotUtil.toJsonPairs(new String[]{
									"tid", categories.get(position).getId()}));
					// This code never adds to the list itself. With 4 already chosen, a fifth tap
					// shows the toast with "4" and `onItemAdd` is not called.
					if (selectedCategories.size() >= 4) {
						ToastUtils.show(getString(R.string.max_custom_cate_size, String.valueOf(4)));
					} else {
						itemChooseListener.onItemAdd(categories.get(position));
					}

				}
				// This is a separate check, not an else. If edit mode is on but no listener is
				// set, a tap does nothing.
				if (!editMode) {
					SecondCategory category = categories.get(position);
					PointManager.getInstance().onEvent("click_tag_unsele|page_classdzh",
							DotUtil.toJsonPairs(new String[]{
									"tid",category.getId()}));
					// The bean is filled from the tapped category, and the bean then starts the
					// activity itself.
					GameBean bean = new GameBean();
					bean.setCate_id(category.getCate1Id());
					bean.setTagName(category.getName());
                    bean.setTag_id(category.getId());
					bean.setPush_nearby(category.getPushNearby());
					bean.setPush_vertical_screen(category.getIsVertical());
					bean.startActivityForGameBean(getActivity());
				}

			}
		});

		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!editMode && longClickListener != null) {
                    longClickListener.onLongClick();
                }
				// Always returns true, consuming the press so no item click follows, even when
				// nothing was forwarded.
				return true;
			}
		});
	}

	public void setChosenCategories(List<SecondCategory> chosenCategories) {
		this.selectedCategories = chosenCategories;
		// Before the first load there is no adapter. The list then reaches it through the
		// constructor in `handleCategoryList`.
		if (adapter != null) {
			adapter.setSelectedCategories(chosenCategories);
		}
	}

	public void setItemChooseListener(ItemChooseListener itemChooseListener) {
		this.itemChooseListener = itemChooseListener;
	}

	public void setLongClickListener(OnItemLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	/**
	 * Shared by both request kinds in `loadData`. `onComplete` hides the spinner whether the
	 * result was data, empty or failure.
	 */
	private DefaultCallback categoryCallback = new DefaultCallback<SecondCategoryListBean>() {
		@Override
		public void onSuccess(SecondCategoryListBean o) {
			handleCategoryList(o);
		}

		@Override
		public void onComplete() {
			super.onComplete();
			hideLoading();

		}

		public void handleCategoryList(SecondCategoryListBean ret) {
			super.onSuccess(ret);
			// A null bean, null list or empty list shows the empty view. Any adapter from an
			// earlier load stays in place.
			if (ret == null || ret.getSecondCategoryList() == null || ret.getSecondCategoryList().isEmpty()) {
				showEmpty();
			} else {
				categories = ret.getSecondCategoryList();
				// A fresh adapter is built on every successful load with the current edit mode and
				// selection reference.
				adapter = new AllSecondLevelAdapter(categories, editMode, selectedCategories);
				gridView.setAdapter(adapter);
			}
		}

		@Override
		public void onFailure(String code, String msg) {
			super.onFailure(code, msg);
			// `retry()` re-runs `loadData`, which hides this panel again before requesting.
			showLoadFailed();
		}
	};

    @OnClick(R.id.retry)
    public void retry() {
        loadData();
    }

    @OnClick(R.id.more)
    public void errorMore() {
        H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
    }

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (adapter != null) {
			adapter.setEditMode(editMode);
		}
	}

	public void selectCategory(SecondCategory category) {
		if (adapter != null) {
			// `false` means animate into the selected state.
			updateItemSelection(category, false);
		}
	}

	public void deselectCategory(SecondCategory category) {
		if (adapter != null) {
			updateItemSelection(category, true);
		}
	}

	/**
	 * Only visible cells exist as children, so the child index is relative to the first visible
	 * position. For example, first visible 8 and category index 10 give child 2. Any index outside
	 * the visible range is skipped, and the adapter redraws that cell when it scrolls in.
	 */
	private void updateItemSelection(SecondCategory category, boolean deselect) {
		if (adapter != null) {
			int categoryIndex = adapter.indexOfCategory(category);
			int start = gridView.getFirstVisiblePosition();
			int end = gridView.getLastVisiblePosition();
			if (categoryIndex >= start && categoryIndex <= end) {
				View childView = gridView.getChildAt(categoryIndex - start);
				if (childView == null) return;
				ImageView imageView = (ImageView) childView.findViewById(R.id.item_image);
				View selectView = childView.findViewById(R.id.select_view);
				if (imageView != null && selectView != null) {
					if (deselect) {
						animateDeselect(imageView, selectView);
					} else {
						animateSelect(imageView, selectView);
					}
				}
			}
		}
	}

	/**
	 * The image pulses to 1.2 scale while the marker shrinks to 0 and back. The marker turns
	 * selected at the halfway point, when it is smallest, so the state swap is hidden.
	 */
	private void animateSelect(final ImageView imageView, final View selectView) {
		selectView.setSelected(false);
		AnimatorSet animatorSet = new AnimatorSet();

		ObjectAnimator animX1 = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.2f, 1f);
		ObjectAnimator animY1 = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.2f, 1f);
		ObjectAnimator animX2 = ObjectAnimator.ofFloat(selectView, "scaleX", 1f, 0f, 1f);
		ObjectAnimator animY2 = ObjectAnimator.ofFloat(selectView, "scaleY", 1f, 0f, 1f);

		animatorSet.setDuration(500);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.play(animX1).with(animY1).with(animX2).with(animY2);

		animX1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = animation.getAnimatedFraction();
				if (value >= 0.5f) {
					selectView.setSelected(true);
				}
				ColorMatrix colorMatrix = new ColorMatrix();
				// Saturation falls as the fraction rises, for example 0.25 gives 0.75, ending
				// fully grey at 1.
				colorMatrix.setSaturation(1 - value);
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
				imageView.setColorFilter(filter);
			}
		});

		animatorSet.start();
	}

	private void animateDeselect(final ImageView imageView, final View selectView) {

		AnimatorSet animatorSet = new AnimatorSet();

		ObjectAnimator animX = ObjectAnimator.ofFloat(selectView, "scaleX", 1f, 0f, 1f);
		ObjectAnimator animY = ObjectAnimator.ofFloat(selectView, "scaleY", 1f, 0f, 1f);

		animatorSet.setDuration(500);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.play(animX).with(animY);
		// Set before starting, so the first frames show the selected marker that then collapses.
		selectView.setSelected(true);

		animX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = animation.getAnimatedFraction();
				if (f >= 0.5f) {
					selectView.setSelected(false);
				}
				ColorMatrix colorMatrix = new ColorMatrix();
				// This is the reverse of the select animation: the fraction 0→1 restores full
				// colour, and the marker flips to unselected halfway.
				colorMatrix.setSaturation(f);
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
				imageView.setColorFilter(filter);
			}
		});

		animatorSet.start();
	}

	private void loadData() {
        // Clears an earlier failure and shows the spinner before the request, so a retry starts
        // from the loading state.
        hideLoadFailed();
        showLoading();
		// Recommend-type categories use a separate endpoint that takes no id.
		if (category.isRecommendType()) {
			APIHelper.getInstance().requestRecommendSecondCategories(categoryCallback);
		} else {
			APIHelper.getInstance().requestSecondCategories(category.getId(), categoryCallback);
		}
	}

	public interface ItemChooseListener {
		void onItemAdd(SecondCategory category);
	}

    public void showLoading() {
        // These view helpers null-check because `reset` clears the fields, and a callback may
        // arrive after that.
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public void showLoadFailed() {
        if (loadFailed != null) {
            loadFailed.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadFailed() {
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
    }

	private void showEmpty() {
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
}
