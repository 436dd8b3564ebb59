/*
 * Shows one page of a shared paster list in a grid. Each adapter instance sees only the slice that
 * starts at page * pageSize, so several adapters can page through the same list. getCount sizes
 * the slice, and getPasterItem and getItemId map a grid position to the absolute list index.
 * getView binds each item's selection, type-dependent image and status icon onto a recycled cell
 * through ViewHolder. Items are read again on every bind, so changes to an item show up when the
 * grid redraws.
 */
package com.dy.live.module.beauty.paster;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dy.live.bean.PasterResourceBean;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.view.view.CustomImageView;

public class PasterGridAdapter extends BaseAdapter {

    private static final String TAG = "ZC_PASTER";
    private Context context;
    private List<PasterItem> items;

    /**
     * Zero-based page index; together with pageSize it fixes the first list index this adapter
     * shows.
     */
    private int page;
    private int pageSize;

    public PasterGridAdapter(Context context, List<PasterItem> items, int page, int pageSize) {
        this.context = context;
        this.items = items;
        this.page = page;
        this.pageSize = pageSize;

    }

    @Override
    public int getCount() {
        // Returns a full page unless the list ends inside this page. With 10 items and pageSize 8,
        // page 0 gives 10 > 8, so 8, and page 1 gives 10 > 16 false, so 10 - 8 = 2. A page that
        // starts past the end of the list would give a negative count.
        return items.size() > (page + 1) * pageSize ? pageSize : items.size()
                - page * pageSize;
    }

    @Override
    public Object getItem(int i) {
        return getPasterItem(i);
    }

    /**
     * Converts a position within the page to the absolute list index; with pageSize 8, position 2
     * on page 1 reads items.get(10).
     */
    public PasterItem getPasterItem(int i) {
        return items.get(page * pageSize + i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the absolute list index, so it stays unique across pages.
        return page * pageSize + i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Child views are inflated and looked up only for a new cell; a recycled cell reuses the
        // holder stored in its tag, so every field below must be reset on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paster_list, viewGroup, false);
            viewHolder.pasterImage = (CustomImageView) convertView.findViewById(R.id.ic_paster);
            viewHolder.checkLayout = (FrameLayout) convertView.findViewById(R.id.check_layout);
            viewHolder.statusImage = (ImageView) convertView.findViewById(R.id.ic_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PasterItem item = getPasterItem(i);
        PasterResourceBean  resourceBean = item.getResource();
        MasterLog.info(TAG, "getView: item" + item);
        MasterLog.info(TAG, "getView: resourceBean" + resourceBean);
        // The check frame's selected state follows the item, so a recycled cell does not keep the
        // previous item's selection.
        viewHolder.checkLayout.setSelected(item.isSelected());
        // Each type gets a hierarchy whose placeholder and failure image are the same drawable.
        // Only type 2 loads the resource's image_url, so it needs a non-null resource. An unknown
        // type keeps whatever hierarchy the recycled cell had.
        switch (item.getType()) {
            case 0: {
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources()).
                        setPlaceholderImage(R.drawable.ic_stop_paster, ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setFailureImage(R.drawable.ic_stop_paster, ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                        .build();
                viewHolder.pasterImage.setHierarchy(hierarchy);
                ImageLoader.getInstance().loadImage(viewHolder.pasterImage, "");
            }
            break;
            case 1: {
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources()).
                        setPlaceholderImage(R.drawable.ic_setting_paster, ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setFailureImage(R.drawable.ic_setting_paster, ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                        .build();
                viewHolder.pasterImage.setHierarchy(hierarchy);
                ImageLoader.getInstance().loadImage(viewHolder.pasterImage, "");
            }
            break;
            case 2: {
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources()).
                        setPlaceholderImage(R.drawable.ic_loading, ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setFailureImage(R.drawable.ic_loading, ScalingUtils.ScaleType.CENTER_INSIDE)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                        .build();
                viewHolder.pasterImage.setHierarchy(hierarchy);
                ImageLoader.getInstance().loadImage(viewHolder.pasterImage, resourceBean.getImage_url());
            }
            break;
            default:
                break;
        }
        // Status picks the overlay icon; 0 and unknown values clear it with resource id 0, so a
        // recycled cell shows no stale icon.
        switch (item.getStatus()) {
            case 0: {
                viewHolder.statusImage.setImageResource(0);
            }
            break;
            case 1:
                viewHolder.statusImage.setImageResource(R.drawable.ic_paster_download);
                break;
            case 2:
                viewHolder.statusImage.setImageResource(R.drawable.ic_paster_loading);
                break;
            case 3:
                viewHolder.statusImage.setImageResource(R.drawable.ic_paster_retry);
                break;
            default:
                viewHolder.statusImage.setImageResource(0);
                break;
        }
        return convertView;
    }

    /**
     * Holds the three child views, found once per inflated cell.
     */
    static class ViewHolder {
        private CustomImageView pasterImage;
        private FrameLayout checkLayout;
        private ImageView statusImage;


    }

}
