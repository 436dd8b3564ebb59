/*
 * Shows a room cover with its review label and passes clicks on the cover and on the rules text to
 * a CoverViewListener. Styled attributes pick the shape, either a 180dp square or a screen-wide
 * 16:9 box, and decide whether the bottom strip gets a background. refreshCoverStatus calls one of
 * two APIs, chosen by that shape. On success it updates the label and coverStatus, loads the image
 * and hands a value to UserRoomInfoManager's setRoomTitle.
 */
package com.dy.live.widgets;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.CoverStatusBean;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.view.CustomImageView;

public class RoomCoverView extends RelativeLayout {

    public static final int RATIO_1_1 = 0;
    public static final int RATIO_16_9 = 1;

    public enum CoverStatus {
        COVER_CHECK_ING, COVER_CHECK_PASS, COVER_CHECK_FAIL, COVER_IS_NULL, COVER_UPLOAD_FAIL
    }

    private TextView checkingText;
    private Context context;
    private CustomImageView coverImage;
    private ImageView changeCoverButton;
    private TextView uploadCoverText;
    private int ratio;

    public RoomCoverView(Context context) {
        this(context, null);
    }

    public RoomCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoomCoverView);
        // Attributes are read by their index in the RoomCoverView styleable. With no attrs or no
        // value set, the ratio stays RATIO_1_1.
        ratio = typedArray.getInt(0, RATIO_1_1);

        boolean needBackground = typedArray.getBoolean(1, true);
        // The TypedArray is recycled only after both reads, because it must not be read
        // afterwards.
        typedArray.recycle();

        LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.layout_cover_view, this, true);
        findViewById(com.evmeto.bridge.R.id.layout_bottom)
                .setBackgroundResource(needBackground ? air.tv.douyu.comics.R.drawable.cover_cover : 0);
        coverImage = (CustomImageView) findViewById(air.tv.douyu.comics.R.id.img_live_cover);
        changeCoverButton = (ImageView) findViewById(air.tv.douyu.comics.R.id.img_change_cover);
        // The button stays hidden until loadCover receives a non-empty URL.
        changeCoverButton.setVisibility(GONE);
        checkingText = (TextView) findViewById(air.tv.douyu.comics.R.id.txt_cover_isChecking);
        uploadCoverText = (TextView) findViewById(air.tv.douyu.comics.R.id.txt_upload_cover);
        uploadCoverText.setVisibility(VISIBLE);

        RelativeLayout rootLayout = (RelativeLayout) findViewById(com.evmeto.bridge.R.id.rootLayout);
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setCoverViewListener is called are ignored, and the rules text
                // below follows the same rule.
                if (coverViewListener != null) {
                    coverViewListener.onCoverClick();
                }
            }
        });

        ViewGroup.LayoutParams rootLayoutParams = rootLayout.getLayoutParams();
        // Any ratio other than RATIO_16_9 falls through to the square case. Example for 16:9 on a
        // 1080px-wide screen where dip2px(16) gives 48px: width is 1080 - 96 = 984 and height is
        // 984 * 9 / 16 = 553 after integer division.
        switch (ratio) {
            case RATIO_16_9:
                rootLayoutParams.width = DYWindowUtils.getScreenWidth() - DYDensityUtils.dip2px(16) * 2;
                rootLayoutParams.height = rootLayoutParams.width * 9 / 16;
                rootLayout.setBackgroundResource(air.tv.douyu.comics.R.drawable.bg_cover_view_16_9);
                break;
            default:
                rootLayoutParams.width = DYDensityUtils.dip2px(180);
                rootLayoutParams.height = DYDensityUtils.dip2px(180);
                rootLayout.setBackgroundResource(air.tv.douyu.comics.R.drawable.bg_cover_view);
                break;
        }
        rootLayout.setLayoutParams(rootLayoutParams);

        findViewById(air.tv.douyu.comics.R.id.txt_cover_rules).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coverViewListener != null) {
                    coverViewListener.onRulesClick();
                }
            }
        });
    }

    /**
     * 设置封面审核结果
     */
    public void setCheckingResult(CoverStatus status) {
        // status must not be null, because a switch on a null enum throws NullPointerException.
        // COVER_CHECK_PASS, COVER_IS_NULL and COVER_UPLOAD_FAIL all clear the label.
        switch (status) {
            case COVER_CHECK_ING:
                checkingText.setText("审核中");
                break;
            case COVER_CHECK_FAIL:
                checkingText.setText("未通过");
                break;
            default:
                checkingText.setText("");
                break;
        }
        // The status is stored after the label changes, so getCurrentCoverStatus returns the last
        // status passed in here.
        coverStatus = status;
    }

    private CoverViewListener coverViewListener;

    public interface CoverViewListener {
        void onCoverClick();

        void onRulesClick();
    }

    public void setCoverViewListener(CoverViewListener coverViewListener) {
        this.coverViewListener = coverViewListener;
    }


    /**
     * Holds COVER_IS_NULL until setCheckingResult is first called.
     */
    private CoverStatus coverStatus = CoverStatus.COVER_IS_NULL;

    private void loadCover(String url) {
        // A null or empty URL leaves the previous image and the button's visibility as they were.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(coverImage, url);
            changeCoverButton.setVisibility(VISIBLE);
        }
    }

    public CoverStatus getCurrentCoverStatus() {
        return coverStatus;
    }

    public void refreshCoverStatus() {
        HttpCallback<CoverStatusBean> requestCoverCallBack = new HttpCallback<CoverStatusBean>() {

            @Override
            public void onSuccess(CoverStatusBean info, String status) {
                // The order matters: setCheckingResult updates coverStatus before the check below
                // reads it.
                setCheckingResult(info.getCoverStatus());
                loadCover(info.getUrl());

                // On COVER_CHECK_PASS the cover URL is passed to setRoomTitle; on any other status
                // the user's avatar from UserInfoManger is passed instead.
                if (coverStatus == CoverStatus.COVER_CHECK_PASS) {
                    UserRoomInfoManager.getInstance().setRoomTitle(info.getUrl());
                } else {
                    UserRoomInfoManager.getInstance().setRoomTitle(UserInfoManger.getInstance().getAvatar());
                }
            }

            @Override
            public void onFailure(int i, String msg) {
                // On failure only the message is shown; the label, the image and coverStatus keep
                // their earlier values.
                ToastUtils.show((CharSequence) msg);
            }
        };
        // The 16:9 shape fetches through getRoomTypeInfoSecond and every other ratio through
        // getRoomTypeInfoFirst. Both report to the same callback.
        if (ratio == RATIO_16_9) {
            DYApiManager.getInstance().getRoomTypeInfoSecond(requestCoverCallBack);
        } else {
            DYApiManager.getInstance().getRoomTypeInfoFirst(requestCoverCallBack);
        }
    }
}
