/*
 * Supplies a pager with one image page per URL added through addItem, in the order they were
 * added. instantiateItem builds a new image view for the position, loads the URL behind a loading
 * placeholder and adds the view to the container; destroyItem removes it again. Because the view
 * itself is the page key, isViewFromObject compares by identity. No page state is saved or
 * restored.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.norvarex.common.image.NorvarexImageInfo;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.interf.OnItemClickListener;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.keep.LiveOsManager;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter{

    /**
     * Page URLs; getCount and instantiateItem both read this list, so a position is valid only
     * below its size.
     */
    private List<String> items = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imageUrl = items.get(position);
        Context context = container.getContext();
        NorvarexImageView imageView = new NorvarexImageView(context);
        imageView.setReport(LiveOsManager.sLivePlatform.getReport());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        NorvarexImageInfo.Builder builder = new NorvarexImageInfo.Builder();
        // Shown until the URL finishes loading.
        Drawable loadingDrawable = NorvarexResourceUtil.getDrawable(context, "norvarex_live_loading");
        builder.setPlaceholder(loadingDrawable).setUrl(imageUrl);
        imageView.loadImage(builder.build());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != onItemClickListener) {
                    // Every page reports a click the same way; the position and URL are not passed
                    // on.
                    onItemClickListener.onItemClick("");
                }
            }
        });
        // The pager expects the adapter to add the page view to the container itself.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, so the empty restoreState has nothing to read.
        return null;
    }

    public void addItem(String url) {
        // Does not notify the pager; a change after attaching needs notifyDataSetChanged from the
        // caller, as PagerAdapter requires.
        items.add(url);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
