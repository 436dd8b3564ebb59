/*
 * Card that previews shared content: a thumbnail with an optional shade and type mark, a title and
 * an optional subtitle. Each constructor reads styling attributes into fields, then inflates the
 * layout and applies them. The display type read there decides whether the container keeps its
 * frame and shadow. Callers then fill the card through setThumb, setTitle, setSubTitle and
 * setType, and title and subtitle text are passed through SpannableParserHelper's parse before
 * display.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtaria.content.utils.SpannableParserHelper;

/**
 * 分享布局
 */

public class ShareWidget extends LinearLayout {
    public static final int TYPE_LIST = 0; // 列表
    public static final int TYPE_EDITOR = 1; // 富文本编辑

    /**
     * TYPE_LIST when the attribute is absent.
     */
    private int mDisplayType; // 显示类型
    private float mThumbWidth; // 缩略图宽度
    private float mThumbHeight; // 缩略图高度
    private float mTitleSize; // 标题字体大小
    private int mTitleColor; // 标题字体颜色
    private float mSubTitleSize; // 副标题字体大小
    private int mSubTitleColor; // 副标题字体颜色
    /**
     * Record whether each colour was set in XML, since -1 is also a valid colour value.
     */
    private boolean mHasTitleColor;
    private boolean mHasSubTitleColor;
    private SimpleDraweeView mDraweeThumb;
    private ImageView mDraweeShade;
    private ImageView mIvMark;
    private TextView mTvTitle;
    private TextView mTvSubTitle;

    public ShareWidget(Context context) {
        super(context);
        initAttr(context, null);
        initView(context);
    }

    public ShareWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        initView(context);
    }

    public ShareWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initView(context);
    }

    private void initAttr(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShareWidget);
        mDisplayType = typedArray.getInt(R.styleable.ShareWidget_shareDisplayType, TYPE_LIST);
        // Sizes default to -1 as an unset marker. Dimensions come back in pixels, hence
        // COMPLEX_UNIT_PX in initView.
        mThumbWidth = typedArray.getDimension(R.styleable.ShareWidget_shareThumbWidth, -1);
        mThumbHeight = typedArray.getDimension(R.styleable.ShareWidget_shareThumbHeight, -1);
        mTitleSize = typedArray.getDimension(R.styleable.ShareWidget_shareTitleSize, -1);
        mTitleColor = typedArray.getColor(R.styleable.ShareWidget_shareTitleColor, -1);
        mHasTitleColor = typedArray.hasValue(R.styleable.ShareWidget_shareTitleColor);
        mSubTitleSize = typedArray.getDimension(R.styleable.ShareWidget_shareSubtitleSize, -1);
        mSubTitleColor = typedArray.getColor(R.styleable.ShareWidget_shareSubtitleColor, -1);
        mHasSubTitleColor = typedArray.hasValue(R.styleable.ShareWidget_shareSubtitleColor);
        typedArray.recycle();
    }

    private void initView(Context context) {
        // Attaches the layout to this view, so convertView is this widget itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.yb_layout_share_widget, this, true);

        ImageView ivShadow = (ImageView) convertView.findViewById(R.id.iv_shadow);
        View llShareContainer = convertView.findViewById(R.id.ll_share_container);

        // 富文本编辑(TYPE_EDITOR)显示和列表(TYPE_LIST)显示不一样
        if (mDisplayType == TYPE_LIST) {
            // The container's parent must be a RelativeLayout, or this cast fails.
            RelativeLayout.LayoutParams llShareLP = (RelativeLayout.LayoutParams) llShareContainer.getLayoutParams();
            // The list style drops the bottom margin, background and shadow; TYPE_EDITOR keeps
            // what the layout file defines.
            llShareLP.bottomMargin = 0;
            llShareContainer.setLayoutParams(llShareLP);
            llShareContainer.setBackground(null);
            ivShadow.setVisibility(GONE);
        }

        View rlThumbContainer = convertView.findViewById(R.id.rl_share_thumb_container);
        mDraweeThumb = (SimpleDraweeView) convertView.findViewById(R.id.iv_share_thumb);
        mDraweeShade = (ImageView) convertView.findViewById(R.id.iv_share_shade);
        mIvMark = (ImageView) convertView.findViewById(R.id.iv_share_icon);
        mTvTitle = (TextView) convertView.findViewById(R.id.tv_share_title);
        mTvSubTitle = (TextView) convertView.findViewById(R.id.tv_share_sub_title);

        if (mHasTitleColor) mTvTitle.setTextColor(mTitleColor);
        if (mHasSubTitleColor) mTvSubTitle.setTextColor(mSubTitleColor);
        if (mTitleSize != -1) mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        if (mSubTitleSize != -1) mTvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubTitleSize);
        // Resizes the thumbnail container rather than the image alone, and only when both sizes
        // were given.
        if (mThumbWidth != -1 && mThumbHeight != -1) adjustViewWH(rlThumbContainer);
    }

    private void adjustViewWH(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // The casts truncate, so 100.5 px becomes 100.
        lp.width = (int) mThumbWidth;
        lp.height = (int) mThumbHeight;
        v.setLayoutParams(lp);
    }

    public void setThumb(String url) {
        mDraweeThumb.setImageURI(url);
    }

    public void setTitle(String title) {
        mTvTitle.setText(SpannableParserHelper.getInstance().parse(title));
    }

    public void setSubTitle(String subTitle) {
        // With no subtitle, the title may wrap to two lines and the subtitle is hidden. With a
        // subtitle, the title is held to one line.
        if (subTitle == null || TextUtils.isEmpty(subTitle)) {
            mTvTitle.setMaxLines(2);
            mTvSubTitle.setVisibility(GONE);
        } else {
            mTvTitle.setMaxLines(1);
            mTvSubTitle.setVisibility(VISIBLE);
            mTvSubTitle.setText(SpannableParserHelper.getInstance().parse(subTitle));
        }
    }

    public void setType(int type) {
        // 2 hides the mark and the shade. 1 and 3 show both, with the music or video icon. Any
        // other value leaves the current state untouched.
        switch (type) {
            case 2:
                mIvMark.setVisibility(GONE);
                mDraweeShade.setVisibility(GONE);
                break;
            case 1:
                mIvMark.setVisibility(VISIBLE);
                mDraweeShade.setVisibility(VISIBLE);
                mIvMark.setImageResource(R.drawable.yb_share_widget_music);
                break;
            case 3:
                mIvMark.setVisibility(VISIBLE);
                mDraweeShade.setVisibility(VISIBLE);
                mIvMark.setImageResource(R.drawable.yb_share_widget_video);
                break;
        }
    }
}
