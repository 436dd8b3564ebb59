/*
 * Shows a dismissible banner for a live-stream category and remembers which banners the user
 * closed. A caller passes a category id and a mode to checkBannerInfo. That method hides the view
 * and requests banner data, and on success showBanner decides whether to display it. Closing
 * writes the close time to AppConfigManager and appends the banner id to a JSON list in SpHelper;
 * screen mode has one list and both camera modes share another. The closed lists only count on the
 * same day as the last close, and on a later day showBanner clears them.
 */
package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.dy.live.common.AppConfigManager;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AnchorCateBannerInfoBean;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.view.CustomImageView;

public class AnchorCateBannerView extends FrameLayout {
    /**
     * SpHelper keys for the JSON arrays of closed banner ids; TYPE_SCREEN uses the first, and any
     * type other than TYPE_SCREEN and -1 uses the second.
     */
    public static final String KEY_ANCHOR_SCREEN_BANNER_LIST = "key_anchor_banner_screen_list";
    public static final String KEY_ANCHOR_CAMERA_BANNER_LIST = "key_anchor_banner_camera_list";
    public static final int TYPE_SCREEN = 0;   //开直屏
    public static final int TYPE_CAMERA_PORTRAIT = 1; //开摄像头-竖屏
    public static final int TYPE_CAMERA_LAND = 2; //开摄像头-横屏
    private CustomImageView bannerImage;
    /**
     * Stays -1 until checkBannerInfo runs; while it is -1, closed-id reads return null and writes
     * are skipped.
     */
    private int bannerType = -1;
    private SpHelper spHelper;
    /**
     * The banner last shown, null until one is displayed; the image click and the closed-id
     * bookkeeping on close are both skipped while it is null.
     */
    private AnchorCateBannerInfoBean bannerInfo;

    public AnchorCateBannerView(@NonNull Context context) {
        this(context, null);
    }

    public AnchorCateBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorCateBannerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_anchor_cate_banner, this);
        spHelper = new SpHelper();
        bannerImage = (CustomImageView) findViewById(R.id.img_banner);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts H5WebActivity with the banner's destination URL and records a click event
                // carrying the banner id.
                if (bannerInfo != null) {
                    MasterLog.info("zhonghua-", "banner跳转地址\n: " + bannerInfo.getDestUrl());
                    H5WebActivity.start(getContext(), bannerInfo.getDestUrl());
                    Map<String, String> map = new HashMap<>();
                    map.put("banner_id", bannerInfo.getId());
                    PointManager.getInstance().addPoint("click_live_stype_banner|page_pliveset", DotUtil.mapToJson(map));
                }
            }
        });
        findViewById(R.id.banner_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close time is a single value shared by every type, so closing any banner
                // makes showBanner apply today's closed lists for all types.
                AppConfigManager.getInstance().setShowCateBannerTime(System.currentTimeMillis());
                setVisibility(GONE);
                if (bannerInfo != null) {
                    List<String> closedBannerIds = new ArrayList<>();
                    String bannerIds = getClosedBannerIds(bannerType);
                    if (!TextUtils.isEmpty(bannerIds)) {
                        try {
                            // If the stored text fails to parse, the empty list is kept, so the
                            // saved list is replaced by just this id.
                            closedBannerIds = (List<String>) JSON.parse(bannerIds);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    closedBannerIds.add(bannerInfo.getId());
                    saveClosedBannerIds(bannerType, JSON.toJSONString(closedBannerIds));
                    Map<String, String> map = new HashMap<>();
                    map.put("banner_id", bannerInfo.getId());
                    PointManager.getInstance().addPoint("click_live_stype_banner_close|page_pliveset", DotUtil.mapToJson(map));
                }
            }
        });
        // Starts hidden; only showBanner makes the view visible.
        setVisibility(GONE);
    }

    /**
     * 检查是否有推荐位
     *
     * @param cateId
     */
    public void checkBannerInfo(String cateId, final int type) {
        // An empty category id does nothing and leaves visibility and bannerType as they were.
        // Otherwise the view is hidden before the request, so a banner from an earlier category
        // does not stay up while waiting. On failure it stays hidden.
        if (!TextUtils.isEmpty(cateId)) {
            bannerType = type;
            setVisibility(GONE);
            APIHelper.getInstance().getAnchorCateBanner(cateId, new DefaultCallback<AnchorCateBannerInfoBean>() {
                @Override
                public void onSuccess(AnchorCateBannerInfoBean o) {
                    super.onSuccess(o);
                    MasterLog.debug("zxz", o.toString());
                    // The type is passed through rather than read from bannerType, so the closed
                    // list used is the one for this request's mode.
                    showBanner(o, type);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                }
            });
        }
    }

    private void showBanner(AnchorCateBannerInfoBean bannerInfoBean, int type) {
        if (bannerInfoBean != null) {
            String bannerIds = getClosedBannerIds(type);
            // Closed ids only count when the last close happened today. For example, a banner
            // closed yesterday is shown again today, and its old list is wiped in the else branch.
            if (DYDateUtils.isSameDay(AppConfigManager.getInstance().getShowCateBannerTime(), System.currentTimeMillis())) {
                if (!TextUtils.isEmpty(bannerIds)) {
                    try {
                        List<String> closedBannerIds = (List<String>) JSON.parse(bannerIds);
                        // A parse failure falls through to the end-time check, so the banner can
                        // still be shown.
                        if (closedBannerIds != null && closedBannerIds.contains(bannerInfoBean.getId())) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (!TextUtils.isEmpty(bannerIds)) {
                // Clearing on a new day keeps the list from growing across days.
                saveClosedBannerIds(type, "");
            }
            long current = System.currentTimeMillis();
            MasterLog.info("zhonghua-", "\n请求成功---banner信息: " + bannerInfoBean);
            long endTime = bannerInfoBean.getEndTime();
            MasterLog.info("zhonghua-", "\nendtime: " + endTime);
            MasterLog.info("zhonghua-", "\ncurrenttime: " + current);
            // getEndTime is in seconds and is scaled to milliseconds before the comparison; e.g.
            // endTime 1700000000 becomes 1700000000000 ms, and the banner shows only while that is
            // later than now. An expired banner leaves the view hidden and bannerInfo unchanged.
            if (endTime * 1000L > current) {
                setVisibility(VISIBLE);
                ImageLoader.getInstance().loadImage(bannerImage, bannerInfoBean.getBannerUrl());
                // Saved only when shown, so the click handlers act on the banner currently on
                // screen.
                bannerInfo = bannerInfoBean;
            }
        }
    }

    /**
     * Example: TYPE_CAMERA_PORTRAIT (1) and TYPE_CAMERA_LAND (2) both read the camera key; -1
     * returns null.
     */
    private String getClosedBannerIds(int type) {
        String bannerIds = null;
        if (type != -1) {
            if (type == TYPE_SCREEN) {
                bannerIds = spHelper.getString(KEY_ANCHOR_SCREEN_BANNER_LIST);
            } else {
                bannerIds = spHelper.getString(KEY_ANCHOR_CAMERA_BANNER_LIST);
            }
        }
        return bannerIds;
    }

    /**
     * Picks the key the same way getClosedBannerIds does; passing an empty string clears that
     * list.
     */
    private void saveClosedBannerIds(int type, String bannerIds) {
        if (type != -1) {
            if (type == TYPE_SCREEN) {
                spHelper.putString(KEY_ANCHOR_SCREEN_BANNER_LIST, bannerIds);
            } else {
                spHelper.putString(KEY_ANCHOR_CAMERA_BANNER_LIST, bannerIds);
            }
        }
    }
}
