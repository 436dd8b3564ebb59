/*
 * Shows a swipeable full-screen preview of the images passed in through the intent, with a
 * position counter and a delete button in the title bar. Deleting first asks for confirmation in a
 * dialog, then removes the current image from the list and refreshes the pager. The edited list is
 * returned as the activity result on back navigation, or when the last image is removed.
 * mCurrentPosition follows the pager through the page-change listener, and the delete step uses it
 * to pick which item to remove.
 */
package com.evmeto.imagepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evmeto.imagepicker.adapter.ImagePreviewAdapter;
import com.evmeto.yuba.bean.ImageItem;
import com.evmeto.yuba.widget.BooleanSelectorDialog;
import com.evmeto.yuba.widget.HackyViewPager;
import com.evmeto.yuba.views.BaseFragmentActivity;
import com.evmeto.message.R;

import java.util.ArrayList;

public class ImagePreviewDelActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Zero-based index of the page on screen; it comes from the intent, changes on each page
     * selection, and is the index removed on delete.
     */
    protected int mCurrentPosition = 0;

    protected TextView mTitleCount;
    protected TextView mTvOK;

    protected ArrayList<ImageItem> mCurrentImageSet;
    protected ImagePreviewAdapter mPageAdapter;
    protected HackyViewPager mViewPager;
    protected View topBar;
    protected View container;
    private BooleanSelectorDialog deleteDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_base_image_preview);

        mCurrentPosition = getIntent().getIntExtra("extra_selected_position", 0);
        // The same list object is given to the adapter and put into the result, so removals made
        // here are what the caller gets back.
        mCurrentImageSet = getIntent().getExtras().getParcelableArrayList("extra_image_items");

        setupImmerse(this, ContextCompat.getColor(this, R.color.picker_status_bar));

        container = findViewById(R.id.picker_rl_content_preview);
        topBar = findViewById(R.id.picker_layout_title_bar);

        mTitleCount = (TextView) findViewById(R.id.picker_btn_dir);

        mTvOK = (TextView) topBar.findViewById(R.id.picker_btn_finish);

        // The counter is one-based: opening at index 0 of 3 images passes 1 and 3 to the format
        // string.
        mTitleCount.setText(getString(R.string.picker_pic_indicator_format, mCurrentPosition + 1, mCurrentImageSet.size()));
        mTvOK.setText(getString(R.string.im_delete));

        mViewPager = (HackyViewPager) findViewById(R.id.picker_vp_preview);
        mPageAdapter = new ImagePreviewAdapter(this, mCurrentImageSet);
        mViewPager.setAdapter(mPageAdapter);
        // Keeps up to two pages on each side of the current one alive, so nearby images are ready
        // when swiped to.
        mViewPager.setOffscreenPageLimit(2);
        // Passing false jumps straight to the chosen page without a scroll animation.
        mViewPager.setCurrentItem(mCurrentPosition, false);
        initDeleteDialog();
        topBar.findViewById(R.id.picker_btn_back).setOnClickListener(this);
        mTvOK.setOnClickListener(this);

        mPageAdapter.setPhotoViewClickListener(new ImagePreviewAdapter.PhotoViewClickListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                onImageSingleTap();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                mTitleCount.setText(getString(R.string.picker_pic_indicator_format, mCurrentPosition + 1, mCurrentImageSet.size()));

            }
        });
    }

    /**
     * Called on every tap on a photo in the pager; it does nothing here, and being public and
     * non-final it can be overridden.
     */
    public void onImageSingleTap() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.picker_btn_finish) {
            // The dialog is shown only when it is not already visible, so repeated taps do not
            // stack it.
            if(deleteDialog != null && !deleteDialog.isShowing()){
                deleteDialog.show();
            }
        } else if (id == R.id.picker_btn_back) {
            setResultWithImages();
            finish();
        }
    }

    private void setResultWithImages(){
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putParcelableArrayList("extra_image_items", mCurrentImageSet);
        intent.putExtras(data);
        // Every exit path sets result code 4100 with the list as it stands now.
        setResult(4100, intent);
    }

    @Override
    public void onBackPressed() {
        setResultWithImages();
        super.onBackPressed();
    }

    private void initDeleteDialog() {
        deleteDialog = new BooleanSelectorDialog(this, R.style.PickerDialogModal);
        deleteDialog.setOnMenuSelectListener(new BooleanSelectorDialog.OnMenuSelectListener() {
            @Override
            public void onItemSelect(View view, int index) {
                deleteDialog.dismiss();
                // Index 1 confirms the deletion; any other index only closes the dialog.
                if (index == 1) {
                    mCurrentImageSet.remove(mCurrentPosition);
                    if (mCurrentImageSet.size() > 0) {
                        // The adapter gets the shortened list, and the counter is rebuilt from the
                        // unchanged position and the new size.
                        mPageAdapter.setData(mCurrentImageSet);
                        mPageAdapter.notifyDataSetChanged();
                        mTitleCount.setText(getString(R.string.picker_pic_indicator_format, mCurrentPosition + 1, mCurrentImageSet.size()));
                    } else {
                        setResultWithImages();
                        finish();
                    }
                }
            }
        });
    }

}
