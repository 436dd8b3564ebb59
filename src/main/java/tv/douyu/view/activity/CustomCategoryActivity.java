/*
 * Lets the user view, reorder and edit the home page's selected second-level categories.
 * loadCategories copies the first four stored categories into two lists. selectedCategories is the
 * working list handed to both grids and the chooser fragment, and originalCategories is the last
 * saved state. Outside edit mode a plain grid opens a category on click. Edit mode shows a drag
 * grid where the fragment's add and delete callbacks and drag reorders change selectedCategories
 * and animate the affected cell. Leaving edit mode copies selectedCategories into
 * originalCategories, and back writes originalCategories to CustomHomeInfoManager.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.DYStatusBarUtil;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.SelectedCatrgoryAdapter;
import tv.douyu.control.manager.CustomHomeInfoManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.view.fragment.AllSecondLevelFragment;
import tv.douyu.view.fragment.CategoryChooseFragment;
import tv.douyu.view.view.LineGridView;
import tv.douyu.view.view.draggridview.DragGridView;
import tv.douyu.view.view.draggridview.DragGridViewAdapter;
import tv.douyu.view.view.guideview.GuideHelper;

public class CustomCategoryActivity extends DYSoraActivity implements View.OnClickListener, AllSecondLevelFragment.ItemChooseListener, AllSecondLevelFragment.OnItemLongClickListener, DragGridViewAdapter.DragViewListener {

    private static final String TAG = "CustomCategoryActivity";
    private LineGridView categoryGridView;
    private TextView selectedNumText;
    private CategoryChooseFragment chooseFragment;
    /**
     * Last saved selection. Only the exit branch of toggleEditMode refills it, so adds, deletes
     * and reorders made in edit mode reach onBackPressed only after Save.
     */
    private List<SecondCategory> originalCategories;
    private SelectedCatrgoryAdapter selectedAdapter;
    /**
     * Working selection. bindViews hands this list to both adapters and the chooser fragment, and
     * updateData pushes it again after each add or delete.
     */
    private List<SecondCategory> selectedCategories;
    private CustomHomeInfoManager homeInfoManager;
    private DragGridView dragGridView;
    private DragGridViewAdapter dragAdapter;
    /**
     * False shows the click-to-open grid and true shows the drag grid; only toggleEditMode flips
     * it.
     */
    private boolean editMode;
    private TextView rightButton;
    private ImageView backButton;
    private View statusBarView;
    private TextView titleText;
    private TextView sortTipsView;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_custom_category);
        // Categories must be loaded before bindViews, which reads selectedCategories.size() and
        // hands the list to the adapters and the fragment.
        loadCategories();
        bindViews();
    }

    private void bindViews() {
        categoryGridView = (LineGridView) findViewById(R.id.grid_view);
        dragGridView = (DragGridView) findViewById(R.id.dragview);
        selectedNumText = (TextView) findViewById(R.id.choosed_category_num_tv);
        sortTipsView = (TextView) findViewById(R.id.sort_tips);
        titleText = (TextView) findViewById(R.id.title_text);
        backButton = (ImageView) findViewById(R.id.back_bt);
        rightButton = (TextView) findViewById(R.id.right_btn);
        statusBarView = findViewById(R.id.status_bar);
        // MATCH_PARENT, so the spacer fills the width and is exactly as tall as the system
        // status bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DYStatusBarUtil.getStatusBarHeight(getApplicationContext()));
        statusBarView.setLayoutParams(layoutParams);
        // From API 23 the platform supports dark status bar icons, so the spacer is white with
        // light mode on. Older versions get a grey spacer so the default white icons stay visible.
        if (DYDeviceUtils.getSdkInt() >= Build.VERSION_CODES.M) {
            statusBarView.setBackgroundColor(getResources().getColor(com.evmeto.scan.R.color.white));
            DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
        } else {
            statusBarView.setBackgroundColor(Color.parseColor("#ADADAD"));
        }
        titleText.setText(getString(R.string.more));
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        rightButton.setText(getString(R.string.edit));
        rightButton.setVisibility(View.VISIBLE);

        // The counter shows how many categories are selected; updateData refreshes it after each
        // add or delete.
        selectedNumText.setText(getString(R.string.selected_categoty, String.valueOf(selectedCategories.size())));

        selectedAdapter = new SelectedCatrgoryAdapter(selectedCategories);
        categoryGridView.setAdapter(selectedAdapter);

        dragAdapter = new DragGridViewAdapter(selectedCategories);
        dragGridView.setAdapter(dragAdapter);
        dragAdapter.setDragViewListener(this);

        // The fragment must exist before its listeners and the selection are set on the next
        // lines.
        addChooseFragment();
        chooseFragment.setItemChooseListener((AllSecondLevelFragment.ItemChooseListener) this);
        chooseFragment.setOnItemLongClickListener((AllSecondLevelFragment.OnItemLongClickListener) this);
        chooseFragment.setSelectedCategories(selectedCategories);

        // Tapping a saved category logs its tag id, copies its ids, name and display flags into a
        // GameBean and opens that category's page.
        categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SecondCategory item = (SecondCategory) selectedAdapter.getItem(position);
                PointManager.getInstance().dot("click_tag_sele|page_classdzh", DotUtil.toJsonPairs("tid", item.getId()));
                GameBean bean = new GameBean();
                bean.setCate_id(item.getCate1Id());
                bean.setTagName(item.getName());
                bean.setTag_id(item.getId());
                bean.setPush_nearby(item.getPushNearby());
                bean.setPush_vertical_screen(item.getIsVertical());

                bean.startActivityForGameBean(getActivity());
            }
        });
        // A long press on the read-only grid enters edit mode; returning true consumes the event
        // so no click follows.
        categoryGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                toggleEditMode();
                return true;
            }
        });
    }

    /**
     * Called by the chooser fragment on a long press; it toggles edit mode just as the right
     * button does.
     */
    public void onLongClick() {
        toggleEditMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showGuideIfNeeded();
    }

    /**
     * The flag defaults to true, so the guide shows over the category grid on the first visit. The
     * flag is then stored as false, so later resumes skip it.
     */
    private void showGuideIfNeeded() {
        SpHelper spHelper = new SpHelper();
        if (spHelper.getBoolean("key_custom_cate_guide", true)) {
            GuideHelper guideHelper = new GuideHelper(this);
            GuideHelper.TipData tipData = new GuideHelper.TipData(R.drawable.guide_custom_home, categoryGridView);
            tipData.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            guideHelper.setTipData(tipData);
            guideHelper.show(false);
            spHelper.putBoolean("key_custom_cate_guide", false);
        }
    }


    /**
     * Reuses a chooser fragment already attached to the container, as after the activity is
     * recreated, and adds a new one only when none is found, so the container never holds two. The
     * transaction is committed even when nothing was added.
     */
    private void addChooseFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (chooseFragment == null) {
            chooseFragment = (CategoryChooseFragment) fragmentManager.findFragmentById(R.id.frg_choose_category);
        }
        if (chooseFragment == null) {
            chooseFragment = new CategoryChooseFragment();
            transaction.add(R.id.frg_choose_category, chooseFragment);
        }
        transaction.commit();
    }

    /**
     * Both lists get their own copy of the first four stored categories. If the stored list holds
     * fewer than four, subList throws. By then selectedCategories is already an empty list, and
     * the catch gives originalCategories an empty list too.
     */
    private void loadCategories() {
        try {
            homeInfoManager = CustomHomeInfoManager.getInstance();
            selectedCategories = new ArrayList<SecondCategory>();
            selectedCategories.addAll(homeInfoManager.getSecondCategories().subList(0, 4));

            originalCategories = new ArrayList<SecondCategory>();
            originalCategories.addAll(homeInfoManager.getSecondCategories().subList(0, 4));

        } catch (Exception e) {
            e.printStackTrace();
            originalCategories = new ArrayList<SecondCategory>();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_bt:
                onBackPressed();
                break;
            case R.id.right_btn:
                toggleEditMode();
                break;
        }
    }

    /**
     * Saves the last saved selection, not the working one, so unsaved edit-mode changes are
     * dropped. Example: two saved categories give a toast built from 4 - 2 = 2.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (originalCategories.size() < 4) {
            ToastUtils.show(getString(R.string.auto_replenish, String.valueOf(4 - originalCategories.size())));
        }
        homeInfoManager.setSecondCategories(originalCategories);
    }


    /**
     * Leaving edit mode is the save step: the read-only grid gets the current list,
     * originalCategories is rebuilt from it and the result is logged. Entering edit mode hides the
     * back button, so the on-screen way out is the Save button.
     */
    private void toggleEditMode() {
        if (editMode) {
            editMode = false;
            dragGridView.setVisibility(View.GONE);
            categoryGridView.setVisibility(View.VISIBLE);
            sortTipsView.setVisibility(View.GONE);
            chooseFragment.setEditMode(editMode);
            rightButton.setText(getString(R.string.edit));
            selectedAdapter.setData(selectedCategories);
            backButton.setVisibility(View.VISIBLE);
            // Clearing and refilling keeps originalCategories a separate list from
            // selectedCategories, so later edits do not change the saved state.
            originalCategories.clear();
            originalCategories.addAll(selectedCategories);
            reportEditFinish();
        } else {
            editMode = true;
            dragGridView.setVisibility(View.VISIBLE);
            categoryGridView.setVisibility(View.GONE);
            sortTipsView.setVisibility(View.VISIBLE);
            chooseFragment.setEditMode(editMode);
            rightButton.setText(getString(R.string.save));
            backButton.setVisibility(View.GONE);
            PointManager.getInstance().dotEvent("click_edit|page_classdzh");
        }
    }

    /**
     * Logs the saved ids as one string with a trailing comma, e.g. ids 12 and 34 give "12,34,". A
     * null or empty list logs an empty string.
     */
    private void reportEditFinish() {
        StringBuilder sb = new StringBuilder();
        if (selectedCategories != null && !selectedCategories.isEmpty()) {
            for (SecondCategory category : selectedCategories) {
                sb.append(category.getId());
                sb.append(",");
            }
        }
        PointManager.getInstance().dot("click_edit_finish|page_classdzh", DotUtil.toJsonPairs("tid", sb.toString()));
    }

    @Override
    public void onItemAdd(SecondCategory category) {
        // The category is added and pushed to the drag adapter before highlightItem, which looks
        // up its grid position by id.
        chooseFragment.addSelectedCategory(category);
        selectedCategories.add(category);
        updateData();
        highlightItem(category.getId(), false);
    }

    @Override
    public void onItemDelete(SecondCategory category) {
        String id = category.getId();
        PointManager.getInstance().dot("click_edit_delete|page_classdzh", DotUtil.toJsonPairs("tid", id));
        chooseFragment.removeSelectedCategory(category);
        // highlightItem runs before the removal so the deleted category's position can still be
        // found in the drag adapter. updateData then refreshes both grids and the counter.
        highlightItem(id, true);
        selectedCategories.remove(category);
        updateData();
    }

    @Override
    public void onOrderChanged(List<SecondCategory> categories) {
        // Adopts the reordered list from the drag grid as the working list and shares it with the
        // fragment. The read-only grid gets it on the next exit from edit mode.
        selectedCategories = categories;
        chooseFragment.setSelectedCategories(selectedCategories);
    }

    // Animates the drag grid cell of the given category if it is currently visible
    private void highlightItem(String categoryId, boolean deleteItem) {
        if (dragAdapter != null) {
            int itemIndex = dragAdapter.getPositionById(categoryId);
            // Cells exist only for visible rows, so the adapter position is turned into a child
            // index. Example: first visible position 4 and item position 6 give child 2. Positions
            // outside the visible range get no animation.
            if (itemIndex >= dragGridView.getFirstVisiblePosition() && itemIndex <= dragGridView.getLastVisiblePosition()) {
                View view = dragGridView.getChildAt(itemIndex - dragGridView.getFirstVisiblePosition());
                if (view != null) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
                    View delete = view.findViewById(R.id.delete);
                    TextView textView = (TextView) view.findViewById(R.id.item_text);
                    if (imageView != null && delete != null && textView != null) {
                        if (deleteItem) {
                            animateItemRemove(imageView, delete, textView);
                        } else {
                            animateItemAdd(imageView, delete, textView, dragAdapter.getCategory(itemIndex));
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs six parallel 500 ms animations. Icon and name shrink to zero and grow back, while the
     * delete badge stays at zero for the first half and then grows in. The swap to the new
     * category's icon, name and badge happens once the eased fraction reaches 0.5, when the cell
     * is scaled to nothing, so the change is hidden.
     */
    private void animateItemAdd(final ImageView imageView, final View delete, final TextView itemText, final SecondCategory category) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0f, 1.0f);
        ObjectAnimator textScaleX = ObjectAnimator.ofFloat(itemText, "scaleX", 1.0f, 0f, 1.0f);
        ObjectAnimator textScaleY = ObjectAnimator.ofFloat(itemText, "scaleY", 1.0f, 0f, 1.0f);
        ObjectAnimator deleteViewScaleX = ObjectAnimator.ofFloat(delete, "scaleX", 0.0f, 0f, 1.0f);
        ObjectAnimator deleteViewScaleY = ObjectAnimator.ofFloat(delete, "scaleY", 0.0f, 0f, 1.0f);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY).with(textScaleX).with(textScaleY).with(deleteViewScaleX).with(deleteViewScaleY);
        // Only scaleX carries the listener; the others share its duration and interpolator, so its
        // fraction stands for the whole set. The 0.5 branch runs again on every later frame.
        scaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                if (fraction >= 0.5f) {
                    delete.setVisibility(View.VISIBLE);
                    itemText.setTextColor(getResources().getColor(R.color.fc_03));
                    itemText.setText(category.getName());
                    ImageLoader.getInstance().loadImage(imageView, category.getCateIcon());
                }
                // At the end the adapter rebinds the cells so they match the data.
                if (fraction == 1.0f) {
                    dragAdapter.notifyDataSetChanged();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Uses the same shrink-and-grow as animateItemAdd, except the delete badge also shrinks. Past
     * the midpoint the cell turns into the empty placeholder with the need-to-add text and no
     * badge.
     */
    private void animateItemRemove(final ImageView imageView, final View delete, final TextView itemText) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0f, 1.0f);
        ObjectAnimator textScaleX = ObjectAnimator.ofFloat(itemText, "scaleX", 1.0f, 0f, 1.0f);
        ObjectAnimator textScaleY = ObjectAnimator.ofFloat(itemText, "scaleY", 1.0f, 0f, 1.0f);
        ObjectAnimator deleteViewScaleX = ObjectAnimator.ofFloat(delete, "scaleX", 1.0f, 0f, 1.0f);
        ObjectAnimator deleteViewScaleY = ObjectAnimator.ofFloat(delete, "scaleY", 1.0f, 0f, 1.0f);

        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY).with(textScaleX).with(textScaleY).with(deleteViewScaleX).with(deleteViewScaleY);
        scaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                if (fraction >= 0.5f) {
                    delete.setVisibility(View.GONE);
                    itemText.setTextColor(getResources().getColor(R.color.fc_07));
                    itemText.setText(getString(R.string.need_to_add));
                    imageView.setImageResource(R.drawable.shape_empty_category);
                }
                if (fraction == 1.0f) {
                    dragAdapter.notifyDataSetChanged();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Pushes the working list to the counter and both adapters; called after every add and delete.
     */
    public void updateData() {
        selectedNumText.setText(getString(R.string.selected_categoty, String.valueOf(selectedCategories.size())));
        selectedAdapter.setData(selectedCategories);
        dragAdapter.setData(selectedCategories);
    }

    /**
     * This page code matches the page_classdzh suffix used in this activity's log events.
     */
    protected String getPageCode() {
        return "page_classdzh";
    }

    /**
     * Left empty; the layout brings its own title bar with back, title and right buttons.
     */
    public void addToolBar(int i) {

    }

    protected void setToolBarInfo() {

    }
}
