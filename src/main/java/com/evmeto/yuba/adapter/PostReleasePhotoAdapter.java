/*
 * Feeds a grid of picked images for a post: one square tile per ImageItem, followed by a final
 * "add" tile. The add tile hides once mData reaches mMaxSize. The tile side is worked out once
 * from the screen width, and every bind applies it again. A tap on a tile's delete icon goes to
 * this adapter's onClick, which passes the tile position to OnItemDeleteListener. Removing the
 * item is left to that listener.
 */
package com.evmeto.yuba.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.ImageItem;
import com.evmeto.yuba.module.imageloader.ImageLoaderModule;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.Util;

import java.util.ArrayList;

public class PostReleasePhotoAdapter extends android.widget.BaseAdapter implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_ADD = 1;

    /**
     * With no setMaxSize call there is no limit, so the add tile always shows.
     */
    private int mMaxSize = Integer.MAX_VALUE;
    private int mSingleImageWH;
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ImageItem> mData;
    private OnItemDeleteListener mOnItemDeleteListener;

    public PostReleasePhotoAdapter(Context context, ArrayList<ImageItem> data) {
        mData = data;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Subtracts three gaps of 13dp from the screen width and takes a quarter of the rest. For
        // example, a 1080px screen where dip2px gives 117px yields (1080 - 117) / 4 = 240.75,
        // which the int cast turns into 240.
        mSingleImageWH = (int) ((SystemUtil.getScreenWidth(mContext) - Util.dip2px(mContext, 13 * 3)) / 4.0f);
    }

    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
    }

    @Override
    public int getCount() {
        // The extra row is the add tile, so null data still yields that single tile.
        return mData == null ? 1 : (mData.size() + 1);
    }

    @Override
    public ImageItem getItem(int position) {
        // Valid only for image tiles: the add tile's position equals mData.size(), which is past
        // the list's end.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Image and add tiles get separate recycle pools, although both inflate the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile is always the last position.
        return position == (getCount() - 1) ? TYPE_ADD : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.yb_post_release_photo_item, parent, false);
            holder.container = convertView.findViewById(R.id.rl_edit_photo_container);
            holder.imageItem = convertView.findViewById(R.id.iv_post_release_photo_item);
            holder.imageGif = convertView.findViewById(R.id.iv_edit_gif_mark);
            holder.imageDelete = convertView.findViewById(R.id.iv_post_release_photo_item_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The size is set again on every bind, so recycled views also get it.
        adjustViewWH(holder.container);
        if (type == TYPE_ITEM) {
            ImageItem item = getItem(position);
            // An item with no local path is loaded from its url; otherwise the local file is
            // loaded.
            if (TextUtils.isEmpty(item.path)) {
                ImageLoaderModule.getInstance().glideLoader().loadImage(mContext, item.url, R.drawable.yb_sdk_find_error, R.drawable.yb_sdk_find_error, 160, 160, holder.imageItem);
            } else {
                ImageLoaderModule.getInstance().glideLoader().loadFile(mContext, item.path, R.drawable.yb_sdk_find_error, R.drawable.yb_sdk_find_error, 160, 160, holder.imageItem);
            }
            holder.imageDelete.setVisibility(View.VISIBLE);
            holder.imageDelete.setOnClickListener(PostReleasePhotoAdapter.this);
            // onClick reads this position back to report which tile was deleted.
            holder.imageDelete.setTag(position);
            // The GIF mark is shown only when ImageUtil finds a GIF ending in the item's mimeType.
            holder.imageGif.setVisibility(ImageUtil.isEndsWithGif(item.mimeType) ? View.VISIBLE : View.GONE);
        } else if (type == TYPE_ADD) {
            // For example, with a maximum of 9 and 9 images, the add tile is hidden. Its row still
            // counts in getCount.
            if (mData != null && mData.size() >= mMaxSize) {
                holder.container.setVisibility(View.GONE);
            } else {
                // Resets the tile to the add icon, with no delete or GIF mark.
                holder.container.setVisibility(View.VISIBLE);
                holder.imageItem.setImageResource(R.drawable.yb_post_release_add);
                holder.imageDelete.setVisibility(View.GONE);
                holder.imageGif.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private void adjustViewWH(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = mSingleImageWH;
        params.height = mSingleImageWH;
        view.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Only taps on the delete icon are handled here.
        if (v.getId() == R.id.iv_post_release_photo_item_del) {
            if (mOnItemDeleteListener != null) {
                // The tag is the Integer stored by getView, so it is unboxed to a position.
                mOnItemDeleteListener.onItemDelete((Integer) v.getTag());
            }
        }
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    class ViewHolder {
        RelativeLayout container;
        ImageView imageItem;
        ImageView imageDelete;
        ImageView imageGif;
    }
}
