package com.evmeto.yuba.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.bean.ImageItem;
import com.evmeto.yuba.module.ImagePicker;
import com.evmeto.yuba.widget.HackyViewPager;

import java.util.ArrayList;

/**
 * Pages through a folder's images ("extra_image_items", from "selected_image_position"); each can
 * be chosen or dropped, up to the picker's limit. "Done" returns 2004 with the choice kept in
 * ImagePicker.
 */
public class ImagePickerPreviewActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final int RESULT_DONE = 2004;
    protected ArrayList<ImageItem> mImages;
    protected ViewPager mPager;
    protected TextView mTitle;
    protected TextView mDone;
    private CheckBox mCheck;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImages = getIntent().getParcelableArrayListExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xff000000);
        mPager = new HackyViewPager(this);
        root.addView(mPager);
        LinearLayout top = new LinearLayout(this);
        top.setBackgroundColor(0x99000000);
        mTitle = new TextView(this);
        mTitle.setTextColor(0xffffffff);
        mTitle.setPadding(pad, pad, pad, pad);
        top.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDone = new TextView(this);
        mDone.setTextColor(0xffffffff);
        mDone.setPadding(pad, pad, pad, pad);
        mDone.setOnClickListener(this);
        top.addView(mDone);
        root.addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        View bottom = createBottomBar(pad);
        if (bottom != null) {
            root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        setContentView(root);

        mPager.setAdapter(new ImagePagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int p) {
                onPageShown(p);
            }
        });
        mPager.setCurrentItem(Math.max(0, Math.min(position, mImages.size() - 1)), false);
        onPageShown(mPager.getCurrentItem());
    }

    protected View createBottomBar(int pad) {
        mCheck = new CheckBox(this);
        mCheck.setText("选择");
        mCheck.setTextColor(0xffffffff);
        mCheck.setPadding(pad, pad, pad, pad);
        mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed() || mImages.isEmpty()) {
                    return;
                }
                ImagePicker picker = ImagePicker.getInstance();
                int p = mPager.getCurrentItem();
                if (isChecked && picker.getSelectImageCount() >= picker.getSelectLimit()) {
                    showToast("最多选择" + picker.getSelectLimit() + "张图片");
                    buttonView.setChecked(false);
                    return;
                }
                picker.addSelectedImageItem(p, mImages.get(p), isChecked);
                onPageShown(p);
            }
        });
        return mCheck;
    }

    protected void onPageShown(int position) {
        mTitle.setText(mImages.isEmpty() ? "" : (position + 1) + "/" + mImages.size());
        ImagePicker picker = ImagePicker.getInstance();
        if (mCheck != null && !mImages.isEmpty()) {
            mCheck.setChecked(picker.isSelect(mImages.get(position)));
        }
        mDone.setText("完成(" + picker.getSelectImageCount() + "/" + picker.getSelectLimit() + ")");
    }

    @Override
    public void onClick(View v) {
        if (v == mDone) {
            setResult(RESULT_DONE);
            finish();
        }
    }

    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImagePicker.ImageLoader loader = ImagePicker.getInstance().getImageLoader();
            String path = mImages.get(position).path;
            if (loader != null) {
                loader.displayImage((Activity) container.getContext(), path, view, 0, 0);
            } else {
                view.setImageURI(android.net.Uri.parse("file://" + path));
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
