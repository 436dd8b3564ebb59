package com.evmeto.yuba.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.yuba.views.fragments.PictureFragment;
import com.evmeto.yuba.widget.HackyViewPager;

/**
 * Full-screen pictures, one per page, opened at the given index, with "n/total" at the bottom.
 */
public class ImagePreviewActivity extends BaseFragmentActivity {
    public static final String EXTRA_URLS = "image_urls";
    public static final String EXTRA_INDEX = "image_index";

    private String[] mUrls;
    private TextView mIndicator;

    /**
     * Opens the pictures at index (clamped to the list); nothing happens for no pictures.
     */
    public static void start(Context context, String[] urls, int index) {
        if (context == null || urls == null || urls.length == 0) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_INDEX, Math.max(0, Math.min(index, urls.length - 1)));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrls = getIntent().getStringArrayExtra(EXTRA_URLS);
        if (mUrls == null) {
            mUrls = new String[0];
        }
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xff000000);
        HackyViewPager pager = new HackyViewPager(this);
        pager.setId(android.R.id.list);
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(this);
        mIndicator.setTextColor(0xffffffff);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mIndicator.setPadding(pad, pad, pad, pad);
        root.addView(mIndicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PictureFragment.newInstance(mUrls[position]);
            }

            @Override
            public int getCount() {
                return mUrls.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(index, false);
        showIndex(index);
    }

    private void showIndex(int position) {
        mIndicator.setText(mUrls.length > 1 ? (position + 1) + "/" + mUrls.length : "");
    }
}
