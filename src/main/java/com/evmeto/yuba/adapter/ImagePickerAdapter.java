/*
 * Feeds an AbsListView grid with square image cells, each a third of the screen width. When the
 * shared ImagePicker shows the camera, position 0 is a camera cell that starts a capture with
 * REQUEST_CODE_TAKE, and every image shifts one position later; getCount, getItem and getView all
 * apply that offset. In multi-select mode each image cell gets a check box whose state is read
 * from and written to the ImagePicker singleton, so the selection lives there rather than here.
 * Each getView call builds a new cell.
 */
package com.evmeto.yuba.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.evmeto.yuba.bean.ImageItem;
import com.evmeto.yuba.module.ImagePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid: the camera cell first when the picker shows it (it takes a photo, request
 * 1001), then the folder's images. In multiple mode each image has a check box; choosing is
 * limited to the picker's limit minus the images chosen before (selectedCount).
 */
public class ImagePickerAdapter extends BaseAdapter {
    public static final int REQUEST_CODE_TAKE = 1001;
    private final Activity mActivity;
    private final List<ImageItem> mImages = new ArrayList<>();
    /**
     * Images already chosen elsewhere, subtracted from the picker's limit: with a limit of 9 and 3
     * already chosen, only 6 more can be checked here.
     */
    private final int mSelectedCount;
    private final ImagePicker mPicker = ImagePicker.getInstance();
    private final int mCellSize;
    private OnImageItemClickListener mListener;

    public ImagePickerAdapter(Activity activity, List<ImageItem> images, int selectedCount) {
        mActivity = activity;
        mSelectedCount = selectedCount;
        // Screen width in pixels divided by 3, so 1080 gives 360-pixel cells; the same size is
        // passed to the image loader.
        mCellSize = activity.getResources().getDisplayMetrics().widthPixels / 3;
        if (images != null) {
            mImages.addAll(images);
        }
    }

    public void refreshData(List<ImageItem> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        notifyDataSetChanged();
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        mListener = listener;
    }

    private boolean showCamera() {
        return mPicker.isShowCamera();
    }

    @Override
    public int getCount() {
        // The camera cell adds one, so 20 images give 21 cells.
        return mImages.size() + (showCamera() ? 1 : 0);
    }

    @Override
    public ImageItem getItem(int position) {
        // Undoes the camera offset; with the camera shown, position 0 gives -1, which returns
        // null, and position 1 gives the first image.
        int p = showCamera() ? position - 1 : position;
        return p >= 0 && p < mImages.size() ? mImages.get(p) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrameLayout cell = new FrameLayout(mActivity);
        cell.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
        ImageView image = new ImageView(mActivity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The camera cell returns early, with no check box and no item listener.
        if (showCamera() && position == 0) {
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(android.R.drawable.ic_menu_camera);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPicker.takePicture(mActivity, REQUEST_CODE_TAKE);
                }
            });
            return cell;
        }
        // With the camera case gone, a position below getCount() maps to an image in range.
        final ImageItem item = getItem(position);
        // Without an image loader on the picker, the cell stays blank.
        if (mPicker.getImageLoader() != null) {
            mPicker.getImageLoader().displayImage(mActivity, item.path, image, mCellSize, mCellSize);
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onImageItemClick(v, item, position);
                }
            }
        });
        if (mPicker.isMultiMode()) {
            final CheckBox check = new CheckBox(mActivity);
            check.setChecked(mPicker.isSelect(item));
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The remaining room is recomputed on every tap from the picker's current
                    // limit and this adapter's earlier count.
                    int limit = mPicker.getSelectLimit() - mSelectedCount;
                    // The box has already toggled when onClick runs, so isChecked being true means
                    // the user is adding an image. At the limit the toggle is undone and nothing
                    // is recorded. Unchecking always goes through to the picker.
                    if (check.isChecked() && mPicker.getSelectImageCount() >= limit) {
                        Toast.makeText(mActivity, "最多选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
                        check.setChecked(false);
                    } else {
                        mPicker.addSelectedImageItem(position, item, check.isChecked());
                    }
                }
            });
            cell.addView(check, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return cell;
    }

    /**
     * Receives taps on image cells, not the camera cell; the position includes any camera offset.
     */
    public interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }
}
