/*
 * Shows a video's title, play count, publish date, category and topic text under a VOD player,
 * with a toggle that expands or collapses the topic text. onVideoInfoConnect fills the views from
 * the detail bean, and onVideoChanged collapses the section again. The topic name inside the text
 * is a clickable span; it and the category label both send action events to the player through
 * sendPlayerEvent, and the topic click also reports an analytics point.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.event.VodActionEvent;

public class DYVodDetailLayer extends DYVodAbsLayer implements View.OnClickListener {
    private TextView titleView;
    private TextView publishTimeView;
    private TextView playTimesView;
    private TextView cateView;
    private TextView pointView;
    private TextView detailToggleView;
    private TextView topicView;

    /**
     * Tells toggleDetail which state to switch away from; collapseDetail resets it on every video
     * change.
     */
    private boolean detailExpanded;

    public DYVodDetailLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this layer before bindViews looks up its views.
        inflate(context, R.layout.dy_vod_detail_layout, this);
        bindViews();
    }

    @Override
    public void onCreate() {

    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.video_title);
        playTimesView = (TextView) findViewById(R.id.video_play_times);
        detailToggleView = (TextView) findViewById(R.id.video_show_detail);
        topicView = (TextView) findViewById(R.id.topic_and_detial);
        cateView = (TextView) findViewById(R.id.video_cate);
        publishTimeView = (TextView) findViewById(R.id.video_publish_time);
        pointView = (TextView) findViewById(R.id.point_one);
        // LinkMovementMethod lets the ClickableSpan set in bindTopic receive taps.
        topicView.setMovementMethod(LinkMovementMethod.getInstance());

        detailToggleView.setOnClickListener(this);
        cateView.setOnClickListener(this);
    }

    @Override
    public void onVideoChanged(boolean vertical) {
        super.onVideoChanged(vertical);
        collapseDetail();
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean vodDetailBean) {
        super.onVideoInfoConnect(vodDetailBean);
        bindDetail(vodDetailBean);
    }

    /**
     * A null detail leaves the previous text in place. Play count and publish time arrive as
     * strings, and the publish time is in seconds, so it is multiplied by 1000 to get
     * milliseconds.
     */
    private void bindDetail(VodDetailBean detail) {
        if (detail != null) {
            titleView.setText(detail.getDisplayTitleContent());
            playTimesView.setText(getContext().getString(R.string.video_play_time, DYNumberUtils.formatNumber(DYNumberUtils.parseLong(detail.getViewNum()))));
            publishTimeView.setText(DYDateUtils.formatDate(DYNumberUtils.parseLong(detail.getPublishTime()) * 1000l));
            bindCate(detail);
            bindTopic(detail);
        }
    }

    /**
     * The second-level category name decides whether both the label and its separator dot are
     * visible. When a first-level name is also present, both names go through the video_cate
     * format string; otherwise only the second-level name is shown.
     */
    private void bindCate(VodDetailBean detail) {
        if (TextUtils.isEmpty(detail.getCate2Name())) {
            cateView.setVisibility(View.GONE);
            pointView.setVisibility(View.GONE);
        } else {
            pointView.setVisibility(View.VISIBLE);
            cateView.setVisibility(View.VISIBLE);
            cateView.setText(TextUtils.isEmpty(detail.getCate1Name())?detail.getCate2Name() :
                    getResources().getString(R.string.video_cate, detail.getCate1Name(), detail.getCate2Name()));
        }
    }

    /**
     * Neither topic nor contents gives empty text, which keeps the section hidden when expanded.
     * Contents alone are shown as plain text. A topic is formatted together with the contents via
     * video_detail, and characters 0 up to the topic name's length become clickable, drawn without
     * an underline.
     */
    private void bindTopic(final VodDetailBean detail) {
        if (TextUtils.isEmpty(detail.getTopicName()) && TextUtils.isEmpty(detail.getContents())) {
            topicView.setText("");
        } else if (TextUtils.isEmpty(detail.getTopicName())) {
            topicView.setText(detail.getContents());
        } else {
            String text = getResources().getString(R.string.video_detail, detail.getTopicName(), TextUtils.isEmpty(detail.getContents())?"" : detail.getContents());
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    PointManager.getInstance().reportEvent("click_video_vtag|page_studio_v", DYDotUtils.buildParams("fid2", detail.getCid2()));
                    sendPlayerEvent(new VodActionEvent(8));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 0, detail.getTopicName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            topicView.setText(ss);
            // A transparent highlight hides the tap highlight on the clickable span.
            topicView.setHighlightColor(Color.TRANSPARENT);
        }
    }


    @Override
    public void onClick(View v) {
        // Tapping the toggle expands or collapses the section; tapping the category sends action
        // 9.
        switch (v.getId()) {
            case R.id.video_show_detail:
                toggleDetail();
                break;
            case R.id.video_cate:
                sendPlayerEvent(new VodActionEvent(9));
                break;
            default:
                break;
        }
    }

    private void toggleDetail() {
        if (detailExpanded) {
            collapseDetail();
        } else {
            expandDetail();
        }
    }

    /**
     * Empty topic text stays hidden even when expanded, while the toggle still switches to its
     * collapse label and up arrow.
     */
    private void expandDetail() {
        detailExpanded = true;
        boolean topicEmpty = TextUtils.isEmpty(topicView.getText().toString());
        topicView.setVisibility(topicEmpty ? View.GONE : View.VISIBLE);
        detailToggleView.setText(R.string.text_collapse);
        setRightDrawable(detailToggleView, R.drawable.vod_detail_up);
    }

    private void collapseDetail() {
        detailExpanded = false;
        topicView.setVisibility(View.GONE);
        detailToggleView.setText(R.string.vod_introduction);
        setRightDrawable(detailToggleView, R.drawable.vod_detail_down);
    }

    /**
     * setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum width
     * and height first.
     */
    private void setRightDrawable(TextView tv, @DrawableRes int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }
}
