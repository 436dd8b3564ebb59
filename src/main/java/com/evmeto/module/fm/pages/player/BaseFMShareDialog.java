/*
 * Builds the share SDK's panel once per instance and routes each tapped platform to the right
 * handler. The subclass supplies the shareable check, title, description, click report, status
 * callback and Yuba share, and this class assembles the share bean. The constructor fixes a
 * non-null shareInfo and shareUrl. onShareTypeClick sets sourceTag before it calls the subclass
 * hooks, so they can read it. setOnShareScreenListener must be called before the first showDialog
 * for the screenshot item to appear.
 */
package com.evmeto.module.fm.pages.player;

import android.app.Activity;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.fm.bean.FMShareInfo;
import com.evmeto.module.fm.utils.FmUtils;
import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.util.DYShareUtils;

/**
 * Share panel of the FM pages, on the share SDK's dialog. Yuba goes to shareToYuba, the
 * screenshot item to OnShareScreenListener, the other platforms share title, description, cover
 * and link. The link is the share url of shareInfo with the chosen platform as source.
 */
public abstract class BaseFMShareDialog {

    protected final Activity activity;
    protected final FMShareInfo shareInfo;
    protected final String shareUrl;
    protected String sourceTag;
    protected IModuleUserProvider userProvider;
    private OnShareScreenListener onShareScreenListener;
    private DYShareApi shareApi;

    public BaseFMShareDialog(Activity activity, FMShareInfo shareInfo) {
        this.activity = activity;
        // An empty FMShareInfo replaces null, so isShareable and the getters can use shareInfo
        // without a null check. shareUrl is built once from it.
        this.shareInfo = shareInfo == null ? new FMShareInfo() : shareInfo;
        this.shareUrl = FmUtils.buildInfoShareUrl(this.shareInfo);
        this.userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
    }

    abstract boolean isShareable();

    public abstract void reportShareClick(DYShareType type);

    public abstract DYShareStatusCallback getShareStatusCallback();

    public abstract void shareToYuba();

    public abstract String getShareTitle();

    public abstract String getShareDescription(DYShareType type);

    public void setOnShareScreenListener(OnShareScreenListener listener) {
        onShareScreenListener = listener;
    }

    /** Shows the panel; nothing shows when the share info lacks what sharing needs. */
    public void showDialog() {
        if (activity == null || !isShareable()) {
            return;
        }
        // The panel is built on the first call only and later calls reuse it. The screenshot flag
        // and status callback are therefore the ones in place at that first call.
        if (shareApi == null) {
            shareApi = new DYShareApi.Builder(activity)
                    .setShowYuba(true)
                    .setShowScreenShot(onShareScreenListener != null)
                    .setStatusCallback(getShareStatusCallback())
                    .setClickListener(new DYShareClickListener() {
                        @Override
                        public void onShareClick(DYShareType type) {
                            onShareTypeClick(type);
                        }
                    })
                    .build();
        }
        shareApi.show();
    }

    public void hideDialog() {
        if (shareApi != null) {
            shareApi.dismiss();
        }
    }

    private void onShareTypeClick(DYShareType type) {
        if (type == DYShareType.DY_YUBA) {
            shareToYuba();
            return;
        }
        if (type == DYShareType.DY_SCREEN_SHOT) {
            if (onShareScreenListener != null) {
                onShareScreenListener.onShareScreen();
            }
            return;
        }
        // This is set before reportShareClick and getShareDescription run, because FMShareDialog's
        // Sina text builds its link from sourceTag. Yuba and screenshot taps return earlier and
        // leave it unchanged.
        sourceTag = DYShareUtils.getPlatformName(type);
        reportShareClick(type);
        DYShareBean bean = new DYShareBean.Builder()
                .setType(type)
                .setTitle(getShareTitle())
                .setContent(getShareDescription(type))
                .setImageUrl(shareInfo.getPic90x90Url())
                .setLinkUrl(FmUtils.buildShareUrl(shareUrl, sourceTag))
                .build();
        // shareApi is already built here, because the click listener is attached only in
        // showDialog.
        shareApi.share(bean);
    }

    public interface OnShareScreenListener {
        void onShareScreen();
    }
}
