/*
 * Compound row showing a cover image, a title, a content line and an edit label, styled from XML
 * attributes and reporting clicks to one listener. Each constructor first reads the attributes
 * into fields, then inflates the layout and applies the attributes that were given, then attaches
 * click handling. That order is required because init needs the fields and setListener needs the
 * views. Clicks on the whole row, the cover or the edit label reach onClick, which tags them with
 * ITEM_PLUGIN, ITEM_COVER or ITEM_EDIT before passing them on. Setters let callers replace the
 * cover, title and content later.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PublisherPlugin extends LinearLayout implements View.OnClickListener{
    /**
     * Click type codes passed as viewType to OnItemClickListener.
     */
    public static final int ITEM_PLUGIN = 0;
    public static final int ITEM_COVER = 1;
    public static final int ITEM_EDIT = 2;

    private View mConvertView;
    private SimpleDraweeView mIvCover;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvEdit;
    private String mEdit; // 编辑
    private String mContent; // 内容
    private String mTitle; // 标题
    private float mTitleSize; // 标题文字大小
    private float mContentSize; // 内容文字大小
    private float mEditSize; // 编辑文字大小
    private float mCoverWidth; // 封面宽度
    private float mCoverHeight; // 封面高度
    private int mCoverRes; // 封面
    private int mTitleColor; // 标题文字颜色
    private int mContentColor; // 内容文字颜色
    private int mEditColor; // 编辑文字颜色
    /**
     * Presence flags that init checks in place of the colour values themselves.
     */
    private boolean mHasTitleColor;
    private boolean mHasContentColor;
    private boolean mHasEditColor;
    private String mPackageName;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(View view, int viewType);
    }

    public PublisherPlugin(Context context) {
        super(context);
        initAttr(context, null);
        init(context);
        setListener();
    }

    public PublisherPlugin(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init(context);
        setListener();
    }

    public PublisherPlugin(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init(context);
        setListener();
    }

    private void setListener(){
        // CENTER_INSIDE shrinks a larger image to fit the cover bounds and leaves a smaller one at
        // its own size, without cropping.
        mIvCover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // One handler serves all three views; onClick tells them apart by id.
        mConvertView.findViewById(R.id.ll_publisher_plugin).setOnClickListener(this);
        mIvCover.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
    }

    private void initAttr(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PublisherPlugin);
        // -1 marks a cover or size left out of the XML. Init skips every one still at -1.
        mCoverRes = typedArray.getResourceId(R.styleable.PublisherPlugin_cover, -1);
        // getString gives null for a text attribute left out, which the TextUtils.isEmpty checks
        // in init treat as absent.
        mTitle = typedArray.getString(R.styleable.PublisherPlugin_titleText);
        mContent = typedArray.getString(R.styleable.PublisherPlugin_contentText);
        mEdit = typedArray.getString(R.styleable.PublisherPlugin_editText);
        // getDimension returns pixels already converted from the XML unit, which is why init sets
        // text sizes with COMPLEX_UNIT_PX rather than letting them be scaled again.
        mCoverWidth = typedArray.getDimension(R.styleable.PublisherPlugin_coverWidth, -1);
        mCoverHeight = typedArray.getDimension(R.styleable.PublisherPlugin_coverHeight, -1);
        mTitleSize = typedArray.getDimension(R.styleable.PublisherPlugin_titleSize, -1);
        mContentSize = typedArray.getDimension(R.styleable.PublisherPlugin_contentSize, -1);
        mEditSize = typedArray.getDimension(R.styleable.PublisherPlugin_editSize, -1);
        // A colour of -1 equals opaque white (0xFFFFFFFF), so whether a colour was given is kept
        // apart.
        mTitleColor = typedArray.getColor(R.styleable.PublisherPlugin_titleColor, -1);
        mHasTitleColor = typedArray.hasValue(R.styleable.PublisherPlugin_titleColor);
        mContentColor = typedArray.getColor(R.styleable.PublisherPlugin_contentColor, -1);
        mHasContentColor = typedArray.hasValue(R.styleable.PublisherPlugin_contentColor);
        mEditColor = typedArray.getColor(R.styleable.PublisherPlugin_editColor, -1);
        mHasEditColor = typedArray.hasValue(R.styleable.PublisherPlugin_editColor);
        // recycle hands the TypedArray back, so it must follow the last read.
        typedArray.recycle();
    }

    public void init(Context context) {
        mPackageName = context.getPackageName();
        // With a root and attachToRoot true, inflate adds the layout's views to this view and
        // returns this view, so mConvertView is the PublisherPlugin itself.
        mConvertView = LayoutInflater.from(context).inflate(R.layout.yb_layout_publisher_plugin, this, true);
        mIvCover = (SimpleDraweeView) mConvertView.findViewById(R.id.iv_plugin_cover);
        mTvTitle = (TextView) mConvertView.findViewById(R.id.tv_plugin_title);
        mTvContent = (TextView) mConvertView.findViewById(R.id.tv_plugin_content);
        mTvEdit = (TextView) mConvertView.findViewById(R.id.tv_plugin_edit);

        if (mCoverRes != -1) {
            setCover(mCoverRes);
        }
        // Text attributes left out or empty keep whatever text the layout file sets.
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mContent)) {
            mTvContent.setText(mContent);
        }
        if (!TextUtils.isEmpty(mEdit)) {
            mTvEdit.setText(mEdit);
        }
        if (mHasTitleColor) {
            mTvTitle.setTextColor(mTitleColor);
        }
        if (mHasContentColor) {
            mTvContent.setTextColor(mContentColor);
        }
        if (mHasEditColor) {
            mTvEdit.setTextColor(mEditColor);
        }
        if (mTitleSize != -1) {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        }
        if (mContentSize != -1) {
            mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentSize);
        }
        if (mEditSize != -1) {
            mTvEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEditSize);
        }
        // The cover is resized only when both dimensions were given; if only one was given, the
        // layout's size stays.
        if (mCoverWidth != -1 && mCoverHeight != -1) {
            adjustViewWH(mIvCover);
        }
    }

    private void adjustViewWH(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // The float pixel sizes are truncated, so 72.6 becomes 72.
        lp.width = (int) mCoverWidth;
        lp.height = (int) mCoverHeight;
        v.setLayoutParams(lp);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setCover(String url) {
        // Loads the cover through the Fresco view from a URL string.
        mIvCover.setImageURI(url);
    }

    public void setCover(@DrawableRes int resourceId) {
        Uri uri = Uri.parse("res://" + mPackageName + "/" + resourceId);
        mIvCover.setImageURI(uri);
    }

    public void setTitle(String title){
        mTvTitle.setText(title);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Views with any other id are ignored.
        if (viewId == R.id.ll_publisher_plugin) {
            notifyEvent(v, ITEM_PLUGIN);
        } else if (viewId == R.id.iv_plugin_cover) {
            notifyEvent(v, ITEM_COVER);
        } else if (viewId == R.id.tv_plugin_edit) {
            notifyEvent(v, ITEM_EDIT);
        }
    }

    private void notifyEvent(View v, int viewType) {
        // With no listener set, the click is dropped.
        if (mOnItemClickListener != null) mOnItemClickListener.onClick(v, viewType);
    }
}
