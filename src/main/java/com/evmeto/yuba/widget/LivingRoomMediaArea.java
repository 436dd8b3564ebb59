/*
 * Shows the media of one feed item. A video appears as a thumbnail that opens the post or feed
 * detail. Several images appear as a three-column grid of square cells, and a single image as one
 * fixed-size picture. Each setter first clears the previous content, so only one layout is a child
 * at a time. Thumbnail URLs are what gets drawn, while taps open ImagePreviewActivity with the
 * full-size URLs.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.module.imageloader.ImageLoaderModule;
import com.evmeto.yuba.util.DisplayUtil;
import com.evmeto.yuba.views.DynamicDetailsActivity;
import com.evmeto.yuba.views.ImagePreviewActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class LivingRoomMediaArea extends LinearLayout {
    /**
     * Side of a grid cell in pixels: a third of the screen width after 77dp is taken off. If 77dp
     * comes to 231px on a 1080px screen, (1080 - 231) / 3 = 283px, and integer division drops any
     * remainder.
     */
    private int mGridPicSize;
    /**
     * Size used to load the single picture: 214 by 122 dp converted to pixels.
     */
    private int mSinglePicWidth;
    private int mSinglePicHeight;

    public LivingRoomMediaArea(Context context) {
        super(context, null);
        init();
    }

    public LivingRoomMediaArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mGridPicSize = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 77)) / 3;
        mSinglePicWidth = DisplayUtil.dip2px(getContext(), 214);
        mSinglePicHeight = DisplayUtil.dip2px(getContext(), 122);
    }

    /**
     * Lets the same view show new media after each call, without stacking layouts.
     */
    public void clear() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
    }

    /**
     * url is loaded only as the thumbnail. A tap opens the post detail when isPost is true and the
     * feed detail otherwise, both keyed by qid.
     */
    public void setVideo(String url, final String qid, final boolean isPost) {
        clear();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.yb_sdk_dynamic_item_media_video, null);
        addView(view);

        SimpleDraweeView ivThumb = (SimpleDraweeView) view.findViewById(R.id.sdk_dynamic_item_media_video);
        ivThumb.setImageURI(Uri.parse(url));
        ivThumb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPost) {
                    Yuba.openPostDetail(qid);
                } else {
                    DynamicDetailsActivity.start(getContext(), qid);
                }
            }
        });

    }

    /**
     * imgThumbs chooses the layout and is what gets drawn. imgs holds the URLs opened on a tap,
     * and the grid passes the tapped position straight into it, so both lists are expected in the
     * same order. A null imgThumbs throws, and an empty one leaves the area empty after clear.
     */
    public void setImages(ArrayList<String> imgThumbs, final ArrayList<String> imgs) {
        clear();

        if (imgThumbs == null) throw new NullPointerException("images is null");

        final int count = imgThumbs.size();

        if (count > 1) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.yb_sdk_dynamic_item_media_images, null);
            addView(view);

            GridView gvImg = (GridView) view.findViewById(R.id.sdk_dynamic_item_media_image_grid);
            gvImg.setFocusable(false);
            gvImg.setAdapter(new MyAdapter(getContext(), imgThumbs));
            gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String[] imgurls = new String[imgs.size()];
                    for (int i = 0; i < imgs.size(); i++) {
                        imgurls[i] = imgs.get(i);
                    }
                    ImagePreviewActivity.start(getContext(), imgurls, position);
                }
            });

            gvImg.setColumnWidth(mGridPicSize);

        } else if (count == 1) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.yb_sdk_dynamic_item_media_image_solo, null);
            addView(view);
            final ImageView gif_mark = (ImageView) view.findViewById(R.id.gif_mark);
            SimpleDraweeView ivSolo = (SimpleDraweeView) view.findViewById(R.id.sdk_dynamic_item_media_solo);
            ImageLoaderModule.getInstance().frescoLoader()
                    .loadImage(getContext(), imgThumbs.get(0), mSinglePicWidth, mSinglePicHeight, ivSolo);

            // The mark depends on the full-size URL containing ".gif?", so a gif URL without a
            // query string gets no mark.
            if (imgs.get(0).contains(".gif?"))
                gif_mark.setVisibility(VISIBLE);
            else
                gif_mark.setVisibility(GONE);

            ivSolo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePreviewActivity.start(getContext(), new String[]{imgs.get(0)}, 0);
                }
            });
        }

    }

    /**
     * Grid adapter over the thumbnail URLs. getItem returns the index, not the URL.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<String> imgs = new ArrayList<>();

        MyAdapter(Context context, ArrayList<String> imgs) {
            this.context = context;
            this.imgs = imgs;
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses a recycled cell when one is given, then forces it to a square of mGridPicSize
         * with center crop so that every cell matches. Here the gif check runs on the thumbnail
         * URL, not the full-size one.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.yb_sdk_dynamic_item_media_images_item, null);
            }

            SimpleDraweeView ivImg = (SimpleDraweeView) view.findViewById(R.id.sdk_dynamic_item_images);
            ImageView gif_mark = (ImageView) view.findViewById(R.id.gif_mark_item);
            ivImg.setAdjustViewBounds(false);
            ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ViewGroup.LayoutParams params = ivImg.getLayoutParams();
            params.width = mGridPicSize;
            params.height = mGridPicSize;
            ivImg.setLayoutParams(params);
            if (imgs.get(i).contains(".gif?"))
                gif_mark.setVisibility(VISIBLE);
            else
                gif_mark.setVisibility(GONE);
            ImageLoaderModule.getInstance().frescoLoader().loadImage(context, imgs.get(i), mGridPicSize, mGridPicSize, ivImg);
            return view;
        }

    }

}
