/*
 * Header widget for a live anchor that shows the avatar, nickname, audience count and a level icon
 * with a progress bar. Child views are looked up in onFinishInflate, so the widget must be
 * inflated from a layout holding those ids before any update method runs. Avatar taps go to the
 * listener set through setListener, and the host drives the other methods.
 */
package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy.live.fragment.anchorinfo.AnchorInfoCardFragment;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.view.CustomImageView;

public class AnchorLiveInfoWidget extends RelativeLayout implements View.OnClickListener {

    private CustomImageView avatarView;
    private TextView nameView;
    private TextView audienceCountView;
    private CustomImageView levelIconView;
    private ProgressBar levelProgressBar;
    /**
     * Optional; a tap with no listener set does nothing.
     */
    private onAvatarClick avatarClickListener;
    /**
     * Kept for showAnchorInfoDialog, which casts it to FragmentActivity, so that method needs the
     * widget to be created with such an activity as its context.
     */
    private Context context;

    public void setListener(onAvatarClick clickListener){
        this.avatarClickListener = clickListener;
    }

    public AnchorLiveInfoWidget(Context context) {
        this(context, null);
    }

    public AnchorLiveInfoWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorLiveInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    public void onClick(View view) {
        // Only the avatar registers this widget as its click listener.
        switch (view.getId()){
            case R.id.img_Avatar:
                if(avatarClickListener!=null) {
                    avatarClickListener.onAvatarClicked();
                }
                break;
        }
    }

    private void bindViews() {
        avatarView = (CustomImageView) findViewById(R.id.img_Avatar);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.anchor_name);
        audienceCountView = (TextView) findViewById(R.id.txtLiveCount);
        levelIconView = (CustomImageView) findViewById(R.id.img_anchor_level);
        levelProgressBar = (ProgressBar) findViewById(R.id.progress_anchor_level);
    }

    /**
     * Reads the avatar and nickname from UserInfoManger at call time; call it again to refresh
     * after the user data changes.
     */
    public void initData() {
        ImageLoader.getInstance().loadImage(avatarView, UserInfoManger.getInstance().getAvatar());
        nameView.setText(UserInfoManger.getInstance().getNickname());
    }

    /**
     * The text is shown as given, with no formatting.
     */
    public void updateAudienceCount(String audienceCount) {
        audienceCountView.setText(audienceCount);
    }

    public void showAnchorInfoDialog() {
        new AnchorInfoCardFragment().show(((FragmentActivity) context).getSupportFragmentManager(),
                "anchor info");
    }

    /**
     * progressValue is a fraction of the bar's max; e.g. max 100 and 0.375 give 37 after the int
     * cast truncates. The bar is made visible on the first update.
     */
    public void updateProgress(float progressValue) {
        if (levelProgressBar.getVisibility() != VISIBLE) {
            levelProgressBar.setVisibility(VISIBLE);
        }
        levelProgressBar.setProgress((int) (levelProgressBar.getMax() * progressValue));
    }

    /**
     * The icon view is made visible on the first call, then the image is loaded from iconUrl.
     */
    public void updateLevelIcon(String iconUrl) {
        if (levelIconView.getVisibility() != VISIBLE) {
            levelIconView.setVisibility(VISIBLE);
        }
        ImageLoader.getInstance().loadImage(levelIconView, iconUrl);
    }

    public interface onAvatarClick {
        void onAvatarClicked();
    }
}
