/*
 * Builds the video card in code: a cropped cover above a title of at most two lines, with the
 * whole card clickable. The row sets the listener and tag once and may rebind data many times. A
 * tap passes the latest bound video and the tag, and does nothing until both a listener and a
 * video are present.
 */
package tv.douyu.business.home.live.rec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import tv.douyu.business.home.live.rec.listener.IVideoItemClickListener;
import tv.douyu.model.bean.VideoDetailsBean;

/**
 * One video of the home video row: its cover and title. A tap hands the video and this item's
 * button tag to the listener.
 */
public class HomeVodItemView extends LinearLayout implements View.OnClickListener {

    private ImageView coverView;
    private TextView titleView;
    private VideoDetailsBean bean;
    private int btnTag;
    private IVideoItemClickListener listener;

    public HomeVodItemView(Context context) {
        this(context, null);
    }

    public HomeVodItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setMaxLines(2);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setVideoItemClickListener(int btnTag, IVideoItemClickListener listener) {
        this.btnTag = btnTag;
        this.listener = listener;
    }

    public void updateData(VideoDetailsBean bean) {
        // Stored before the null check, so a null bean also turns clicks off while the old title
        // and cover stay on screen.
        this.bean = bean;
        if (bean == null) {
            return;
        }
        titleView.setText(bean.getVideoTitle());
        ImageLoader.getInstance().loadImage(coverView, bean.getVideoCover());
    }

    @Override
    public void onClick(View v) {
        // Taps that come before setVideoItemClickListener, or while no video is bound, are
        // dropped.
        if (listener != null && bean != null) {
            listener.onVideoClick(bean, btnTag);
        }
    }
}
