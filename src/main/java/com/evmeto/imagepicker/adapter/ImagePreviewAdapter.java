/*
 * A ViewPager adapter in which each page is a new PhotoView, added to the container and returned
 * as the page's own key. isViewFromObject compares by identity and destroyItem removes that same
 * view. getItemPosition always answers POSITION_NONE, so after setData and notifyDataSetChanged
 * every page is rebuilt from the new list. Taps on a photo go to the listener if one is set.
 */
package com.evmeto.imagepicker.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.scaleview.PhotoView;
import com.evmeto.scaleview.PhotoViewAttacher;
import com.evmeto.yuba.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * One zoomable page per picked image, loaded from its file path.
 */
public class ImagePreviewAdapter extends PagerAdapter {

    public interface PhotoViewClickListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final Activity activity;
    private ArrayList<ImageItem> images;
    private PhotoViewClickListener listener;

    public ImagePreviewAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.activity = activity;
        // A null list becomes an empty one, so getCount is 0 rather than failing.
        this.images = images == null ? new ArrayList<ImageItem>() : images;
    }

    /**
     * Only swaps the list; the pager sees the change after notifyDataSetChanged.
     */
    public void setData(ArrayList<ImageItem> images) {
        this.images = images == null ? new ArrayList<ImageItem>() : images;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(activity);
        String path = images.get(position).path;
        // With a null path the page stays blank but still forwards taps.
        if (path != null) {
            photoView.setImageURI(Uri.fromFile(new File(path)));
        }
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (listener != null) {
                    listener.onPhotoTap(view, x, y);
                }
            }
        });
        container.addView(photoView);
        // The view itself serves as the page key that isViewFromObject and destroyItem receive.
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages keep no link to their item, so every page is rebuilt on notifyDataSetChanged
        // instead of being matched to the new list.
        return POSITION_NONE;
    }
}
