/*
 * Lists image folders as text rows showing each name and image count, with a check mark before the
 * folder at mSelectIndex. The adapter keeps its own copy of the list, which refreshData replaces
 * as a whole. The selected index is a plain position and is not adjusted when the list changes.
 */
package com.evmeto.yuba.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeto.yuba.bean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The image folders of the picker, "name (count)", the shown one marked.
 */
public class ImagePickerFolderAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final List<ImageFolder> mFolders = new ArrayList<>();
    /**
     * Starts at 0, so the first folder is marked before any choice is made.
     */
    private int mSelectIndex;

    public ImagePickerFolderAdapter(Activity activity, List<ImageFolder> folders) {
        mActivity = activity;
        if (folders != null) {
            mFolders.addAll(folders);
        }
    }

    public void refreshData(List<ImageFolder> folders) {
        mFolders.clear();
        if (folders != null) {
            mFolders.addAll(folders);
        }
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public void setSelectIndex(int index) {
        // Skips the redraw when the index is unchanged.
        if (mSelectIndex != index) {
            mSelectIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mFolders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return mFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when it is a TextView; otherwise a new one is made.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mActivity);
        // 14 dp in pixels; at density 3 that is 42 px.
        int pad = (int) (14 * mActivity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        ImageFolder folder = mFolders.get(position);
        // A folder with a null image list counts as 0, so a folder named Camera reads "Camera
        // (0)".
        int count = folder.images == null ? 0 : folder.images.size();
        row.setText((position == mSelectIndex ? "✔ " : "") + folder.name + " (" + count + ")");
        return row;
    }
}
