package com.evmeto.yuba.views;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evmeto.yuba.module.ImagePicker;

/**
 * Pages through the images already put in a post; the shown one can be removed. Leaving returns
 * 2005 with the images left under "extra_image_items".
 */
public class ImagePickerPreviewDelActivity extends ImagePickerPreviewActivity {
    public static final int RESULT_EDITED = 2005;
    private TextView mDelete;

    @Override
    protected View createBottomBar(int pad) {
        mDelete = new TextView(this);
        mDelete.setText("删除");
        mDelete.setTextColor(0xffffffff);
        mDelete.setPadding(pad, pad, pad, pad);
        mDelete.setOnClickListener(this);
        return mDelete;
    }

    @Override
    protected void onPageShown(int position) {
        mTitle.setText(mImages.isEmpty() ? "" : (position + 1) + "/" + mImages.size());
        mDone.setText("完成");
    }

    @Override
    public void onClick(View v) {
        if (v == mDelete) {
            if (!mImages.isEmpty()) {
                int p = mPager.getCurrentItem();
                mImages.remove(p);
                mPager.getAdapter().notifyDataSetChanged();
                if (mImages.isEmpty()) {
                    finish();
                    return;
                }
                onPageShown(mPager.getCurrentItem());
            }
        } else if (v == mDone) {
            finish();
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mImages);
        setResult(RESULT_EDITED, intent);
        super.finish();
    }
}
