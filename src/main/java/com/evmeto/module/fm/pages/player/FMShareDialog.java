/*
 * Fills the base share panel with the playing show. A share needs non-empty show and album ids.
 * The title falls back from the info's title to the show name, and the description falls back from
 * the info's description to the album name; both end at an empty string. Clicks are not reported
 * and no status callback is given.
 */
package com.evmeto.module.fm.pages.player;

import android.app.Activity;
import android.text.TextUtils;

import com.evmeto.bridge.SDKBridge;
import com.evmeto.module.fm.bean.FMShareInfo;
import com.evmeto.module.fm.utils.FmUtils;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareType;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/** Share panel of the FM player: shares the show that plays. */
public class FMShareDialog extends BaseFMShareDialog {

    public FMShareDialog(Activity activity, FMShareInfo shareInfo) {
        super(activity, shareInfo);
    }

    /** Needs the show id (the link) and the album id. */
    @Override
    boolean isShareable() {
        return !TextUtils.isEmpty(shareInfo.getShowId()) && !TextUtils.isEmpty(shareInfo.getAlbumId());
    }

    @Override
    public void reportShareClick(DYShareType type) {
    }

    @Override
    public DYShareStatusCallback getShareStatusCallback() {
        return null;
    }

    /** Logged-out users go to login first; the same Yuba payload as the detail page, with the show. */
    @Override
    public void shareToYuba() {
        // With no user provider, the share goes ahead without a login check.
        if (userProvider != null && !userProvider.isLogin()) {
            userProvider.login(activity);
            return;
        }
        Map<String, String> info = new HashMap<>();
        info.put("coverUrl", shareInfo.getPic90x90Url());
        info.put("programmeName", shareInfo.getShowName());
        info.put("stationName", shareInfo.getAlbumName());
        info.put("stationId", shareInfo.getAlbumId());
        info.put("proId", shareInfo.getShowId());
        // This is the link without a platform source, unlike the link shared to the other
        // platforms.
        info.put("linkUrl", shareUrl);
        SDKBridge.shareToYuba(new Gson().toJson(info), null);
    }

    @Override
    public String getShareTitle() {
        if (!TextUtils.isEmpty(shareInfo.getTitle())) {
            return shareInfo.getTitle();
        }
        return shareInfo.getShowName() == null ? "" : shareInfo.getShowName();
    }

    @Override
    public String getShareDescription(DYShareType type) {
        if (DYShareType.DY_SINA == type) {
            // Sina gets the title, a space and the link built with sourceTag, which
            // onShareTypeClick sets just before this call.
            return getShareTitle() + " " + FmUtils.buildShareUrl(shareUrl, sourceTag);
        }
        if (!TextUtils.isEmpty(shareInfo.getDescription())) {
            return shareInfo.getDescription();
        }
        return shareInfo.getAlbumName() == null ? "" : shareInfo.getAlbumName();
    }
}
