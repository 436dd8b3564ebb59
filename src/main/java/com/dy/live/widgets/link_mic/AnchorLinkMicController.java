package com.dy.live.widgets.link_mic;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evmeto.lib.xdanmuku.bean.ConnectPhoneStatusBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicCommandResBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBaseBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher;

import java.util.ArrayList;

import tv.douyu.view.dialog.AnchorLinkMicPkDialog;

/**
 * The anchor's side of linking: with a viewer (link mic) or with another anchor (link PK). It keeps
 * who is linked and how (type 0 video, 1 voice or anchor PK), the window the remote video takes on
 * the preview, and hands the link-mic danmu messages to the broadcasting screen.
 */
public class AnchorLinkMicController implements LinkMicMsgDispatcher.LinkMicDispatcher.Anchor {

    /** What the broadcasting screen shows for links. */
    public interface ILinkMicView {
        void stopWave();

        void displayLinkMicBtn(boolean display);

        void displayLinkCountBtnAndWave(boolean displayLinkCountBtnAndWave);

        void updateCountAndShowWave(ArrayList<LinkMicUserInfoBean> candidateList);

        void switchMuteSetting();

        void acceptLinkMicApply(String uid);

        void updatePhotoFrameView(LinkMicUserInfoBaseBean linkMicUserInfoBaseBean);

        void setPhotoFrameViewStatus(AnchorLinkMicPhotoFrameView.Status status);

        void linkMicNobleLeave(int event);

        void startSwitchWindow(boolean show);

        void clearCandidateList(String[] ids);
    }

    /** The remote window: a third of the preview's width, 4:3 high, at the right above the bottom. */
    private static final float WINDOW_WIDTH = 1 / 3f;

    private final Activity activity;
    private final ILinkMicView view;
    private final AnchorLinkMicPkDialog pkDialog = new AnchorLinkMicPkDialog();
    private boolean linking;
    private boolean linkMicOn;
    private int linkState;
    private int linkType;
    private String linkUserId;
    private LinkMicUserInfoBean linkUserInfo;
    private final float[] windowRect = new float[4];

    public AnchorLinkMicController(Activity activity, ILinkMicView view) {
        this.activity = activity;
        this.view = view;
    }

    public boolean isLinking() {
        return linking;
    }

    public void setLinking(boolean linking) {
        this.linking = linking;
    }

    /** Whether the anchor has opened link mic for the viewers (the server's icpo flag). */
    public boolean isLinkMicOn() {
        return linkMicOn;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkUserId() {
        return linkUserId;
    }

    public LinkMicUserInfoBean getLinkUserInfo() {
        return linkUserInfo;
    }

    public AnchorLinkMicPkDialog getPkDialog() {
        return pkDialog;
    }

    public void showPkDialog(boolean pkEnable) {
        if (!pkDialog.isAdded() && activity instanceof FragmentActivity) {
            pkDialog.setPkEnable(pkEnable);
            pkDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
        }
    }

    public int getLinkState() {
        return linkState;
    }

    public void setLinkState(int linkState) {
        this.linkState = linkState;
    }

    /** The linked party changed: type 1 for an anchor in a PK link. */
    public void updateLinkUser(int type, LinkPkUserInfo user) {
        linkType = type;
        linkUserId = user == null ? null : user.getId();
    }

    public void onLinkStarted() {
        view.startSwitchWindow(true);
    }

    public void onLinkStopped() {
        view.startSwitchWindow(false);
    }

    /** The remote party joined the channel: the waiting wave stops. */
    public void onLinkJoined() {
        view.stopWave();
        if (linkUserInfo != null) {
            view.updatePhotoFrameView(linkUserInfo);
        }
    }

    /**
     * Places the remote window on the preview and keeps it as fractions of the preview: x, y, width,
     * height.
     */
    public void initWindowPos(View preview) {
        float width = WINDOW_WIDTH;
        float height = preview.getHeight() == 0 ? width : width * preview.getWidth() * 4 / 3f / preview.getHeight();
        windowRect[0] = 1 - width;
        windowRect[1] = Math.max(0, 1 - height - 0.1f);
        windowRect[2] = width;
        windowRect[3] = Math.min(1, height);
    }

    public float[] getWindowRect() {
        return windowRect;
    }

    public void reset() {
        linking = false;
        linkState = 0;
        linkType = 0;
        linkUserId = null;
        linkUserInfo = null;
    }

    public void release() {
        reset();
        if (pkDialog.isAdded()) {
            pkDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The link-mic state of the room: whether link mic is open, who is linked (video or voice by
     * cpt "0"/"1") and the viewers waiting.
     */
    @Override
    public void onLinkMicNotify(LinkMicNotifyBean bean) {
        if (bean == null) {
            return;
        }
        ConnectPhoneStatusBean cps = bean.getCps();
        if (cps != null) {
            linkMicOn = "1".equals(cps.getIcpo());
            view.displayLinkMicBtn(linkMicOn);
            if ("1".equals(cps.getIccp()) && cps.getUserInfoBean() != null) {
                linkUserInfo = cps.getUserInfoBean();
                linkUserId = linkUserInfo.getUid();
                linkType = "1".equals(bean.getCpt()) ? 1 : 0;
            }
        }
        if (bean.getClist() != null) {
            view.displayLinkCountBtnAndWave(!bean.getClist().isEmpty());
            view.updateCountAndShowWave(bean.getClist());
        }
    }

    /** Command results need nothing from the anchor's screen; the notify that follows carries the state. */
    @Override
    public void onLinkMicCommandRes(LinkMicCommandResBean bean) {
    }

    /** A viewer's link started or ended: the linked user is taken from the broadcast. */
    @Override
    public void onLinkMicBroadcast(LinkMicBroadcastBean bean) {
        if (bean != null && bean.getUinfo() != null) {
            linkUserInfo = bean.getUinfo();
            linkUserId = linkUserInfo.getUid();
            view.updatePhotoFrameView(linkUserInfo);
        }
    }
}
