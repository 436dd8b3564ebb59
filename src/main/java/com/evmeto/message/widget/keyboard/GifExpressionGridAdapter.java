/*
 * Binds hot GIF entries from SMHotBean into grid cells. A cell shows the locally stored copy of
 * the origin GIF when one exists and the thumbnail GIF otherwise. After a load completes, the
 * origin URL and its file name are passed to GifImageFileUtils.saveBitmapToFile. Taps and long
 * presses act only once the local file exists: a tap reports the local path to KeyClickListener,
 * and a long press shows that path in an ExpressionPopupWindow above the cell using the current
 * theme. onItemDisTouch closes that popup.
 */
package com.evmeto.message.widget.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmeto.lib.image.loader.glide.GlideApp;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.shanmeng.bean.SMHotBean;
import com.evmeto.message.utils.GifImageFileUtils;
import com.evmeto.message.utils.IMFileUtil;
import com.evmeto.message.widget.RoundImageView;

import java.io.File;
import java.util.List;

public class GifExpressionGridAdapter extends BaseAdapter {

    private List<SMHotBean.DataEntity> list;
    private Context mContext;
    private KeyClickListener mListener;
    private String theme;
    /**
     * A single popup per adapter is reused across long presses.
     */
    private ExpressionPopupWindow mPopupWindow;

    public GifExpressionGridAdapter(Context mContext, List<SMHotBean.DataEntity> list,
        KeyClickListener listener) {
        this.mContext = mContext;
        this.list = list;
        this.mListener = listener;
        mPopupWindow = new ExpressionPopupWindow(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.im_item_gif_pager, null);
        } else {
            view = convertView;
        }

        // There is no view holder, so the image view is looked up on every bind. Its tag is set to
        // the origin URL so async callbacks can tell whether the view still belongs to this item.
        final RoundImageView image = (RoundImageView) view.findViewById(R.id.iv_gif);
        final String url = list.get(position).getOrigin().getGif();
        image.setTag(R.id.iv_gif, url);
        // The local file name is the URL's last path segment, so ".../c.gif" is stored and looked
        // up as c.gif in the expression folder.
        String str = url.substring(url.lastIndexOf("/") + 1, url.length());
        final String localUri = IMFileUtil.getExpressionFoldPath() + File.separator + "/" + str;
        final File file = new File(localUri);
        // The local path is loaded when the file exists; otherwise the thumbnail GIF URL is
        // loaded, turned into a String by the concatenation.
        Object data = file.exists() ? localUri : "" + list.get(position).getThumb().getGif();

        GlideApp.with(MessageApplication.context).load(data)
            .placeholder(R.drawable.im_gif_place).error(R.drawable.im_gif_place)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).priority(Priority.HIGH)
            .into(new SimpleTarget<Drawable>() {

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    // Placeholder, error and result drawables are applied only while the view's
                    // tag still holds this URL, since a recycled cell may already show another
                    // item.
                    if (url.equals(image.getTag(R.id.iv_gif))) {
                        image.setImageDrawable(placeholder);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (url.equals(image.getTag(R.id.iv_gif))) {
                        image.setImageDrawable(errorDrawable);
                    }
                }

                @Override
                public void onResourceReady(Drawable resource,
                                            Transition<? super Drawable> transition) {
                    if (url.equals(image.getTag(R.id.iv_gif))) {
                        image.setImageDrawable(resource);
                    }
                    // Runs whether or not the view still belongs to this item, and whichever
                    // source was loaded.
                    String imageUrl = url;
                    GifImageFileUtils.saveBitmapToFile(imageUrl, imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length()));
                }
            });

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // File existence is checked at tap time, so a cell starts responding once the
                // local file appears.
                if (mListener != null && file.exists()) {
                    mListener.keyClickedIndex(localUri);
                }
            }
        });

        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (file.exists()) {
                    // Keeps the grid from intercepting the rest of the gesture while the popup is
                    // up.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    onItemTouch(view, localUri, theme);
                    return true;
                }
                // Returning false leaves the long press unconsumed while no local file exists.
                return false;
            }
        });

        return view;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SMHotBean.DataEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void onItemTouch(View view, String url, String theme) {
        if (view != null) {
            mPopupWindow.show(view, url, theme);
        }
    }

    /**
     * This adapter registers no OnDismissListener on its popup, so the close is reported to no
     * one.
     */
    public void onItemDisTouch() {
        mPopupWindow.dismiss();
    }

    /**
     * Read when a long press happens, so a change applies to the next preview shown.
     */
    public void setTheme(String theme) {
        this.theme = theme;
    }

    public interface KeyClickListener {
        void keyClickedIndex(String str);
    }
}
