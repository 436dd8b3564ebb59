/*
 * Binds a list of ExpressionDetail items to grid cells. Each cell shows either a thumbnail (cached
 * file or remote) or, for items flagged addTag, an add button that opens PickActivity. A long
 * press on a thumbnail marks that cell selected among the visible children of the parent
 * ExpressionGridView, records its position in popCurrentPosition and shows an
 * ExpressionPopupWindow above it; onItemDisTouch undoes all three. A tap on a thumbnail goes to
 * OnItemListener.onItemEvent, and every popup close is forwarded to OnItemListener.onItemDisTouch.
 * Thumbnails not yet on disk are loaded from getThumbSrc() and then passed with their local path
 * to LocalAsyncTask.
 */
package com.evmeto.message.widget.keyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmeto.expression.ui.PickActivity;
import com.evmeto.lib.image.loader.glide.GlideApp;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.bean.ExpressionDetail;
import com.evmeto.message.utils.IMFileUtil;

import java.io.File;
import java.util.List;

public class ExpressionAdapter extends BaseAdapter implements View.OnClickListener {
    private List<ExpressionDetail> mList;
    private Context mContext;
    private ExpressionPopupWindow mPopupWindow;
    private OnItemListener onItemListener;
    /**
     * Position of the item whose popup was last requested, or -1 when none. It is set in
     * onItemTouch before the addTag check, so add cells also set it, and it is reset in
     * onItemDisTouch.
     */
    private int popCurrentPosition = -1;
    /**
     * Passed unchanged to the popup, where the value "im_theme_half_show" lifts the popup higher.
     */
    private String mTheme;

    public ExpressionAdapter(Context context, List<ExpressionDetail> list) {
        this.mContext = context;
        this.mList = list;
        // A single popup per adapter is reused for every long press, so later presses move the
        // same window.
        mPopupWindow = new ExpressionPopupWindow(mContext);
        initListener();
    }

    private void initListener() {
        // Fires on every close of the underlying PopupWindow, including the dismiss() issued by
        // onItemDisTouch.
        mPopupWindow.setOnDismissListener(new ExpressionPopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onItemListener != null) {
                    onItemListener.onItemDisTouch();
                }
            }
        });
    }

    @Override
    public int getCount() {
        // A null list reads as an empty grid.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        // A recycled view already carries its ViewHolder in the tag. onItemTouch and
        // onItemDisTouch read that same tag from the grid's children.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.im_item_expression, null);
            viewHolder = new ViewHolder();
            viewHolder.ivExpression = (ImageView) view.findViewById(R.id.iv_expression);
            viewHolder.ivAdd = (ImageView) view.findViewById(R.id.iv_add);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final ViewHolder holder = viewHolder;
        final View itemView = view;
        ExpressionDetail config = mList.get(position);
        if (config.addTag) {
            viewHolder.ivExpression.setVisibility(View.GONE);
            viewHolder.ivAdd.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivExpression.setVisibility(View.VISIBLE);
            // The placeholder is set first so a recycled cell does not keep the previous item's
            // image while the new load runs.
            viewHolder.ivExpression.setImageResource(R.drawable.picker_image_placeholder);
            loadImage(viewHolder.ivExpression, config);
            viewHolder.ivAdd.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind because a recycled view must act on its new
        // position, which the anonymous classes capture.
        viewHolder.ivAdd.setOnClickListener(this);
        viewHolder.ivExpression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItemEvent(mList.get(position));
                }
            }
        });
        viewHolder.ivExpression.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Stops the parent grid from intercepting the rest of this gesture while the popup
                // is shown.
                holder.ivExpression.getParent().requestDisallowInterceptTouchEvent(true);
                onItemTouch(itemView, position);
                return true;
            }
        });
        return view;
    }

    private void loadImage(final ImageView ivExpression, final ExpressionDetail config) {
        // Thumbnails are cached as <emojiMd5>_thumb in the expression folder. When that file
        // exists it is loaded instead of the remote thumbnail.
        final File file = new File(IMFileUtil.getExpressionFoldPath() + File.separator + config.emojiMd5 + "_thumb");
        Object src = file.exists() ? file : config.getThumbSrc();
        GlideApp.with(MessageApplication.context).asBitmap().load(src)
            .placeholder(R.drawable.im_gif_place).error(R.drawable.im_gif_place)
            .skipMemoryCache(false)
            .into(new BitmapImageViewTarget(ivExpression) {

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    ivExpression.setImageDrawable(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    ivExpression.setImageDrawable(errorDrawable);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource,
                                            @Nullable Transition<? super Bitmap> transition) {
                    ivExpression.setImageBitmap(resource);
                    // The file is still missing here when the bitmap came from getThumbSrc(). The
                    // same URL is then passed to downLoadImage together with the cache path.
                    if (!file.exists()) {
                        downLoadImage(config.getThumbSrc(), file.getAbsolutePath());
                    }
                }
            });
    }

    /**
     * 网络端下载图片
     */
    private void downLoadImage(String url, String localPath) {
        new LocalAsyncTask(url, localPath).execute();
    }

    @Override
    public void onClick(View view) {
        // With no listener registered, add-button taps are ignored.
        if (onItemListener == null) return;
        switch (view.getId()) {
            case R.id.iv_add:
                // Opens the picker with the extra show_style set to 1. Clicks with any other view
                // id fall through without effect.
                Intent intent = new Intent(view.getContext(), PickActivity.class);
                intent.putExtra("show_style", 1);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    class ViewHolder {
        ImageView ivExpression;
        ImageView ivAdd;
    }

    /**
     * Called from a cell's long press with that cell's root view, whose tag holds the ViewHolder.
     */
    public void onItemTouch(View view, int position) {
        if (view != null) {
            popCurrentPosition = position;
            ExpressionDetail config = mList.get(position);
            // Add cells get no selection and no popup.
            if (config.addTag) return;
            try {
                ViewHolder holder = (ViewHolder) view.getTag();
                if (holder != null) {
                    holder.ivExpression.setSelected(true);
                    // Assumes the item's parent is an ExpressionGridView whose children all carry
                    // a ViewHolder tag. Any exception in this block is caught and ignored, and the
                    // popup is still shown afterwards.
                    ExpressionGridView parentView = (ExpressionGridView) view.getParent();
                    ViewHolder tempHolder;
                    for (int i = 0; i < parentView.getChildCount(); i++) {
                        tempHolder = (ViewHolder) parentView.getChildAt(i).getTag();
                        // After the loop, exactly one visible cell is selected: the touched one.
                        tempHolder.ivExpression.setSelected(tempHolder == holder);
                    }
                }
            } catch (Exception e) {
            }
            mPopupWindow.show(view, mList.get(position), mTheme);
        }
    }

    /**
     * Closes the popup, clears the selected state of every visible child of parentView and resets
     * popCurrentPosition to -1.
     */
    public void onItemDisTouch(ExpressionGridView parentView, View view) {
        // When the popup is showing, this close triggers the PopupWindow dismiss listener, so
        // OnItemListener.onItemDisTouch also fires from here.
        mPopupWindow.dismiss();
        ViewHolder tempHolder;
        for (int i = 0; i < parentView.getChildCount(); i++) {
            tempHolder = (ViewHolder) parentView.getChildAt(i).getTag();
            tempHolder.ivExpression.setSelected(false);
        }
        popCurrentPosition = -1;
    }

    /**
     * Returns -1 when no popup has been requested since the last onItemDisTouch.
     */
    public int getPopCurrentPosition() {
        return popCurrentPosition;
    }

    public void setTheme(String mTheme) {
        this.mTheme = mTheme;
    }

    public void setOnItemEventListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * onItemEvent receives the tapped item. onItemDisTouch is told whenever the popup closes.
     */
    public interface OnItemListener {

        void onItemEvent(ExpressionDetail config);

        void onItemDisTouch();
    }
}
