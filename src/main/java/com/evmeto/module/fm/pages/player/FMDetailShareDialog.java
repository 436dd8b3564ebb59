/*
 * Builds the share content for a radio album's detail page on top of the inherited share dialog,
 * which supplies shareInfo, shareUrl, sourceTag, userProvider and activity. Sharing is offered
 * only when the anchor name and album id are both present. The title and description come from
 * shareInfo's own text, or from the defaults when it is empty, with the placeholders filled in.
 * Clicks, successes and failures are each recorded as a dot tagged with the album id and the
 * platform name. The shareToYuba path asks the user to log in first and otherwise sends a JSON map
 * of album fields through SDKBridge.
 */
package com.evmeto.module.fm.pages.player;

import android.app.Activity;
import android.text.TextUtils;

import com.evmeto.bridge.SDKBridge;
import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.fm.bean.FMShareInfo;
import com.evmeto.module.fm.utils.FmUtils;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * fm电台详情分享dialog
 */
public class FMDetailShareDialog extends BaseFMShareDialog {

    /**
     * Default title template; getShareTitle replaces %radioauthorName% with the anchor name and
     * %radioUrl% with the built link, while the %radioName% replace has nothing to match here.
     */
    private static final String defaultTitle = "有一种陪伴叫斗鱼电台，我在收听“%radioauthorName%”的电台 %radioUrl% 分享来自#斗鱼直播平台#全球领先的综合直播平台！";
    /**
     * Holds no placeholders, so the replace chain in getShareDescription returns it unchanged.
     */
    private static final String defaultDescription = "斗鱼电台-海量精彩节目任你听";

    public FMDetailShareDialog(Activity activity, FMShareInfo shareInfo) {
        super(activity, shareInfo);
    }

    @Override
    boolean isShareable() {
        // The anchor name is checked because it fills %radioauthorName%; the album id is checked
        // because every dot and the shareToYuba payload carry it.
        return !TextUtils.isEmpty(shareInfo.getAnchorName()) && !TextUtils.isEmpty(shareInfo.getAlbumId());
    }

    @Override
    public void reportShareClick(DYShareType type) {
        PointManager.getInstance().addDot(" click_radio_share_toshare|page_radio_detail", DYDotUtils.buildParams("radio_id", shareInfo.getAlbumId(), "type", DYShareUtils.getPlatformName(type)));
    }

    @Override
    public DYShareStatusCallback getShareStatusCallback() {
        return new DYShareStatusCallback() {
            @Override
            public void onShareStart(DYShareType shareType) {

            }

            @Override
            public void onShareFailed(DYShareType shareType, String error) {
                // A failure dot carries the same fields as a success dot, plus the SDK's error
                // text under "em".
                PointManager.getInstance().addDot("show_radio_share_fail|page_radio_detail", DYDotUtils.buildParams("radio_id", shareInfo.getAlbumId(), "type", DYShareUtils.getPlatformName(shareType), "em", error));
            }

            @Override
            public void onShareSucceed(DYShareType shareType) {
                PointManager.getInstance().addDot("show_radio_share_succ|page_radio_detail", DYDotUtils.buildParams("radio_id", shareInfo.getAlbumId(), "type", DYShareUtils.getPlatformName(shareType)));
            }
        };
    }

    @Override
    public void shareToYuba() {
        // The click is recorded before the login check, so it is logged even when the user is sent
        // to log in and nothing is shared.
        PointManager.getInstance().addDot(" click_radio_share_toshare|page_radio_detail", DYDotUtils.buildParams("radio_id", shareInfo.getAlbumId(), "type", "yuba"));
        // The provider is resolved through the router on first use and cached in the inherited
        // field for later calls.
        if (userProvider == null) userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // When not logged in, only the login flow starts; the user has to tap share again once
        // logged in.
        if (!userProvider.isLogin()) {
            userProvider.login(activity);
        } else if (!TextUtils.isEmpty(shareInfo.getAlbumId())) {
            // Gson serializes this map to JSON for the bridge; proId is always "0", and linkUrl is
            // the raw shareUrl without the source tag that the title's link carries.
            Map<String, String> baseShareInfo = new HashMap<>();
            baseShareInfo.put("coverUrl", shareInfo.getPic90x90Url());
            baseShareInfo.put("programmeName", shareInfo.getAlumDes());
            baseShareInfo.put("stationName", shareInfo.getAlbumName());
            baseShareInfo.put("stationId", shareInfo.getAlbumId());
            baseShareInfo.put("proId", "0");
            baseShareInfo.put("linkUrl", shareUrl);
            SDKBridge.shareToYuba(new Gson().toJson(baseShareInfo), null);
        }
    }

    @Override
    public String getShareTitle() {
        // String.replace throws NullPointerException on a null replacement, so the album name,
        // anchor name and built URL must be non-null here. For example, an empty title with anchor
        // "A" gives the default text with "A" inside the quotes and the tagged link after it.
        return (TextUtils.isEmpty(shareInfo.getTitle()) ? defaultTitle : shareInfo.getTitle())
                .replace("%radioName%", shareInfo.getAlbumName())
                .replace("%radioauthorName%", shareInfo.getAnchorName())
                .replace("%radioUrl%", FmUtils.buildShareUrl(shareUrl, sourceTag));
    }

    @Override
    public String getShareDescription(DYShareType type) {
        // The DY_SINA platform gets the full title as its description, so its text also contains
        // the link.
        if (DYShareType.DY_SINA == type) {
            return getShareTitle();
        }
        return (TextUtils.isEmpty(shareInfo.getDescription()) ? defaultDescription : shareInfo.getDescription())
                .replace("%radioName%", shareInfo.getAlbumName())
                .replace("%radioauthorName%", shareInfo.getAnchorName())
                .replace("%radioUrl%", FmUtils.buildShareUrl(shareUrl, sourceTag));
    }
}
