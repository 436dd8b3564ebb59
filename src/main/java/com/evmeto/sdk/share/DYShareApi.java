/*
 * Shows a share dialog and forwards share requests to a DYShareHandler; instances are assembled
 * through the nested Builder. Each showAt rebuilds the list of share items, either from explicit
 * shareTypes or from a default list filtered by the show flags, and opens a new DYShareDialog with
 * that list, the counts and this object as item-click listener. A click comes back through
 * onShareItemClick, which may dismiss the dialog and then reports the chosen type to the click
 * listener. The position given to the Builder becomes the handler's share style, while the dialog
 * position used by show() starts at 1 and changes only through setPosition.
 */
package com.evmeto.sdk.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;

import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareDialogDismissListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.listener.OnShareItemClickListener;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.model.DYShareTypeBean;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.evmeto.sdk.share.view.DYShareDialog;

import java.util.ArrayList;
import java.util.List;

public class DYShareApi implements OnShareItemClickListener {
    private static final String TAG = DYShareApi.class.getName();

    /**
     * Rebuilt from scratch on every showAt and handed to the newly created dialog.
     */
    private List<DYShareTypeBean> beans;

    private DYShareDialog dialog;
    private Activity activity;
    private View anchorView;
    private DYShareHandler handler;
    private DYShareClickListener clickListener;
    private DYShareDialogDismissListener dismissListener;
    private boolean showYuba;
    private boolean showScreenShot;
    private boolean showFriends;
    private boolean showCopyUrl;
    private boolean showVideoPublish;
    private DYShareType[] shareTypes; //如果存在，就以此为准展示
    /**
     * Badge counts keyed by shareType.shareMedia. The same instance is given to each dialog, and
     * removeShareType and reset edit it in place.
     */
    private SparseIntArray counts;
    private boolean dismissOnClick = true;
    /**
     * Used only by the one-argument share; it stays false unless setAutoShare is called.
     */
    private boolean autoShare;
    /**
     * Dialog position used by show(); it is separate from the Builder's position, which goes to
     * the handler as share style.
     */
    private int position = 1;

    private DYShareApi(Activity activity, DYShareClickListener clickListener,
                       DYShareStatusCallback statusCallback,
                       DYShareDialogDismissListener dismissListener,
                       boolean showYuba, boolean showScreenShot, boolean showFriends,
                       boolean showCopyUrl, boolean showVideoPublish, int position,
                       View anchorView, DYShareType[] shareTypes, SparseIntArray counts,
                       boolean showToast) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.dismissListener = dismissListener;
        this.showYuba = showYuba;
        this.showScreenShot = showScreenShot;
        this.showFriends = showFriends;
        this.showCopyUrl = showCopyUrl;
        this.anchorView = anchorView;
        this.shareTypes = shareTypes;
        this.counts = counts;
        this.showVideoPublish = showVideoPublish;
        this.beans = new ArrayList<>();
        // The handler gets the status callback and reports Umeng share lifecycle events to it.
        this.handler = new DYShareHandler(activity, statusCallback);
        handler.setShareStyle(position);
        handler.setShowToast(showToast);
    }

    public void share(DYShareBean bean) {
        share(bean, autoShare);
    }

    /**
     * Any exception thrown by the handler is caught and logged here, so a failed share never
     * propagates to the caller.
     */
    public void share(DYShareBean bean, boolean autoShare) {
        if (handler != null) {
            try {
                handler.share(bean, autoShare);
            } catch (Exception e) {
                Log.e(TAG, "share faild:::" + e.getMessage());
            }
        }
    }

    public void show() {
        showAt(position);
    }

    /**
     * Returns early if the activity is finishing or destroyed, or if a dialog is already showing.
     * Otherwise it always creates a fresh dialog rather than reusing the old one.
     */
    public void showAt(int position) {
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // Releases the anchor from the previous dialog before that dialog is replaced.
        if (dialog != null && anchorView != null) {
            dialog.detachAnchorView();
        }

        // Without clearing, repeated showAt calls would append duplicate items to the list.
        beans.clear();
        if (shareTypes == null || shareTypes.length == 0) {
            addDefaultTypes();          //添加默认支持的shareTypes
        } else {
            addShareTypes();
        }

        dialog = new DYShareDialog(activity, beans);
        dialog.setPosition(position);
        dialog.setCounts(counts);
        dialog.setOnShareItemClickListener(this);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        // The anchor is attached only after show(), once the dialog is on screen.
        if (anchorView != null) {
            dialog.setAnchorView(anchorView);
        }
    }

    /**
     * The anchor is stored for later showAt calls, and it is applied at once if a dialog already
     * exists.
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        if (dialog != null && anchorView != null) {
            dialog.setAnchorView(anchorView);
        }
    }

    /**
     * Affects only later show() calls; an open dialog keeps its position.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 分享样式(图文 or 视频)
     *
     * @param shareStyle
     */
    public void setShareStyle(int shareStyle) {
        if (handler != null) {
            handler.setShareStyle(shareStyle);
        }
    }

    /**
     * Only the count entry for this type's shareMedia is deleted, and the dialog receives the
     * updated counts. The share item itself stays in the list.
     */
    public void removeShareType(DYShareType shareType){
        if(counts != null) {
            counts.delete(shareType.shareMedia);
        }
        if(dialog != null) {
            dialog.setCounts(counts);
        }
    }

    /**
     * Empties the counts and gives the current dialog null instead of the emptied array.
     */
    public void reset(){
        if(counts != null) {
            counts.clear();
        }
        if(dialog != null) {
            dialog.setCounts(null);
        }
    }

    @Nullable
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * A null or empty argument is ignored, so the current types are kept. Otherwise the open
     * dialog is dismissed and dropped, and the next show builds items from these types only. For
     * example, setShareTypes(DY_QQ) followed by show() lists a single QQ item.
     */
    public void setShareTypes(DYShareType... shareTypes) {
        if (shareTypes == null || shareTypes.length == 0) {
            return;
        }
        this.shareTypes = shareTypes;
        releaseDialog();
    }

    /**
     * Order is Yuba and Friends when flagged, then the five fixed platforms (WeChat, WeChat
     * Moments, QQ, QZone, Sina), then screenshot, copy URL and video publish when flagged. With
     * every flag false, exactly five items are shown.
     */
    private void addDefaultTypes() {
        if (showYuba) {
            addBean(DYShareUtils.createShareTypeBean(activity, DYShareType.DY_YUBA));
        }
        if (showFriends) {
            addBean(DYShareUtils.createShareTypeBean(activity, DYShareType.DY_FRIENDS));
        }
        addBean(DYShareUtils.createShareTypeBean(activity, DYShareType.DY_WEIXIN));
        addBean(DYShareUtils.createShareTypeBean(activity, DYShareType.DY_WEIXIN_CIRCLE));
        addBean(DYShareUtils.createShareTypeBean(activity, DYShareType.DY_QQ));
        addBean(DYShareUtils.createShareTypeBean(activity, DYShareType.DY_QZONE));
        addBean(DYShareUtils.createShareTypeBean(activity, DYShareType.DY_SINA));
        if (showScreenShot) {
            addBean(DYShareUtils.createShareTypeBean(activity, DYShareType.DY_SCREEN_SHOT));
        }
        if (showCopyUrl) {
            addBean(DYShareUtils.createShareTypeBean(activity, DYShareType.DY_COPY_URL));
        }
        if (showVideoPublish) {
            addBean(DYShareUtils.createShareTypeBean(activity, DYShareType.DY_VIDEO_PUBLISH));
        }
    }

    /**
     * Hides the dialog but keeps the reference, unlike releaseDialog, which also nulls it.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void releaseDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void addShareTypes() {
        for (DYShareType type : shareTypes) {
            addBean(DYShareUtils.createShareTypeBean(activity, type));
        }
    }

    /**
     * createShareTypeBean may return null; such results are skipped rather than added to the list.
     */
    private void addBean(DYShareTypeBean bean) {
        if (bean != null) {
            this.beans.add(bean);
        }
    }

    public void setAutoShare(boolean autoShare) {
        this.autoShare = autoShare;
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    /**
     * Without a click listener nothing happens, not even dismissal. With one, the dialog is
     * dismissed first when dismissOnClick is true, and the listener is called afterwards.
     */
    @Override
    public void onShareItemClick(DYShareTypeBean bean) {
        if (clickListener != null) {
            if (dismissOnClick) {
                dismiss();
            }
            clickListener.onShareClick(bean.getType());
        }
    }

    /**
     * Each setter returns the builder so calls can be chained, and build passes every collected
     * value to the private constructor.
     */
    public static class Builder {
        private Activity activity;
        private View anchorView;
        private DYShareClickListener clickListener;
        private DYShareDialogDismissListener dismissListener;
        private DYShareStatusCallback statusCallback;
        private boolean showYuba;
        private boolean showFriends;
        private boolean showScreenShot;
        private boolean showCopyUrl;
        private boolean showVideoPublish;
        /**
         * Passed to the handler as share style, where 0 means image-text and 1 means video.
         */
        private int position = 0;
        private boolean autoDismiss = true;
        private DYShareType[] shareTypes;
        /**
         * Created per builder and passed by reference, so each api built from this builder shares
         * and edits the same array.
         */
        private SparseIntArray counts = new SparseIntArray();
        private boolean showToast = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * 点击回调，建议使用setClickListener2
         *
         * @param clickListener
         * @return
         */
        @Deprecated
        public Builder setClickListener(DYShareClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * dismissListener可有可无
         *
         * @param dismissListener
         * @return
         */
        @Deprecated
        public Builder setDismissListener(DYShareDialogDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * 回调建议使用setStatusCallback2
         *
         * @param statusCallback
         * @return
         */
        @Deprecated
        public Builder setStatusCallback(DYShareStatusCallback statusCallback) {
            this.statusCallback = statusCallback;
            return this;
        }

        /**
         * Writes the same field as the deprecated setStatusCallback, so whichever is called last
         * wins.
         */
        public Builder setStatusCallback2(DYShareStatusCallback statusCallback) {
            this.statusCallback = statusCallback;
            return this;
        }

        /**
         * Writes the same field as the deprecated setClickListener; the later call overrides the
         * earlier one.
         */
        public Builder setClickListener2(DYShareClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setDismissListener2(DYShareDialogDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setShowYuba(boolean showYuba) {
            this.showYuba = showYuba;
            return this;
        }

        public Builder setShowFriends(boolean showFriends) {
            this.showFriends = showFriends;
            return this;
        }

        public Builder setShowCopyUrl(boolean showCopyUrl){
            this.showCopyUrl = showCopyUrl;
            return this;
        }

        public Builder setShowVideoPublish(boolean showVideoPublish) {
            this.showVideoPublish = showVideoPublish;
            return this;
        }

        public Builder setShowScreenShot(boolean showScreenShot) {
            this.showScreenShot = showScreenShot;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setShareTypes(DYShareType... shareTypes) {
            this.shareTypes = shareTypes;
            return this;
        }

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        /**
         * Keyed by shareType.shareMedia, so a second call for the same type overwrites the earlier
         * count.
         */
        public Builder setCount(DYShareType shareType, int count) {
            this.counts.put(shareType.shareMedia, count);
            return this;
        }

        public Builder setShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        /**
         * Every call creates a new api, but all of them receive this builder's single counts
         * instance.
         */
        public DYShareApi build() {
            DYShareApi api = new DYShareApi(activity, clickListener, statusCallback,
                    dismissListener, showYuba, showScreenShot, showFriends, showCopyUrl, showVideoPublish,
                    position, anchorView, shareTypes, counts, showToast);
            return api;
        }
    }
}
