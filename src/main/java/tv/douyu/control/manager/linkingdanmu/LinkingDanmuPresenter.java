/*
 * Links chat messages to rooms, web links or videos, driving one LinkingDanmuModel for the
 * outgoing link and its optional edit view. The instance for a screen is looked up through
 * LPManagerPolymer by the top activity, so the static helpers act on whichever presenter belongs
 * to the foreground screen. For sending, the edit view sets type and content, parseAndSend asks
 * the server to resolve the content, and the listener sends the message, which then calls reset.
 * For incoming messages, the lk string is parsed locally, and the result either opens its target
 * directly or shows a jump dialog.
 */
package tv.douyu.control.manager.linkingdanmu;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.module.base.manager.DYActivityManager;
import com.quamedor.easyapp.chatview.OnClickListener;
import com.quamedor.easyapp.chatview.element.ChatElement;

import java.util.HashMap;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.linkingdanmu.model.LinkingDanmuBean;
import tv.douyu.control.manager.linkingdanmu.model.LinkingDanmuModel;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.PushRoomInfoBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.dialog.LinkDanmuTipDialog;
import tv.douyu.vod.DYVodActivity;

public class LinkingDanmuPresenter {

    public interface OnSendLinkDanmu {
        void onSend();
    }

    public interface OnLinkDanmuParse {
        void onParsed(LinkingDanmuBean bean);
    }

    /**
     * Forwards to a static flag in LinkingDanmuModel, so it is shared by every presenter and
     * model, not kept per screen.
     */
    public static void setEnabled(boolean isEnabled) {
        LinkingDanmuModel.setEnabled(isEnabled);
    }

    public static boolean isEnabled() {
        return LinkingDanmuModel.isEnabled();
    }


    /**
     * Returns null when no presenter is registered for the current top activity, so callers must
     * null-check.
     */
    public static LinkingDanmuPresenter getCurrentPresenter() {
        return LPManagerPolymer.getManager(DYActivityManager.getInstance().getTopActivity(), LinkingDanmuPresenter.class);
    }

    /**
     * True only when a foreground presenter exists and its model holds a bean other than the
     * default one.
     */
    public static boolean isLinkActive() {
        LinkingDanmuPresenter presenter = getCurrentPresenter();
        return presenter != null && presenter.hasLinkContent();
    }


    /**
     * Starts the remote parse. The listener runs only if the parse succeeds, and the actual send
     * happens inside it.
     */
    public void sendLinkDanmu(OnSendLinkDanmu listener) {
        parseAndSend(listener);
    }

    /**
     * Despite its name, this does not store the listener: like sendLinkDanmu, it starts a remote
     * parse at once.
     */
    public void setOnSendLinkDanmu(OnSendLinkDanmu listener) {
        parseAndSend(listener);
    }

    /**
     * Returns the URL that a successful remote parse stored, which is the raw server string, not a
     * separate id.
     */
    public String getLinkDanmuId() {
        return getLinkUrl();
    }

    /** Leaving the link item drops the pending link, so the next message is plain. */
    public void onLinkDanmuDeselected() {
        reset();
    }

    /**
     * Drops the pending link and clears the edit text before hiding the edit view.
     */
    public void cancelLinkDanmu() {
        reset();
        hideEdit();
    }

    private LinkingDanmuModel model;
    private ILinkingEditView editView;

    /**
     * Starts with the model in its default state, so hasLinkContent is false until editing begins.
     */
    public LinkingDanmuPresenter(Context context) {
        model = new LinkingDanmuModel();
    }

    /**
     * Returns the model to its default bean, so the next message is sent without a link tag, and
     * then empties the edit view if one is attached.
     */
    public void reset() {
        model.reset();

        clearEditView();
    }

    /**
     * The model resolves the content on the server and then calls back with its working bean. The
     * click-send event is logged with the bean's type on both success and error.
     */
    public void parseAndSend(final OnSendLinkDanmu listener) {
        model.fetchAndParse(new OnLinkDanmuParse() {
            @Override
            public void onParsed(LinkingDanmuBean bean) {
                // An error bean shows its message and skips the listener, so the chat message is
                // not sent.
                if (bean.getType() == LinkingDanmuBean.TYPE_ERROR) {
                    ToastUtils.show(bean.getError());
                } else if (listener != null) {
                    listener.onSend();
                }

                HashMap<String, String> param = new HashMap<>();
                param.put("type", String.valueOf(bean.getType()));
                PointManager.getInstance().addDot("click_msg_lmicon_edit_send|page_studio_l", DotUtil.mapToJson(param));
            }
        });
    }

    public void setEditView(ILinkingEditView editView) {
        this.editView = editView;
    }

    /**
     * Does nothing without an attached edit view. Otherwise it switches the model to a fresh bean
     * before showing the view, so hasLinkContent becomes true from here on.
     */
    public void showEdit() {
        if (editView != null) {
            model.startEditing();
            editView.onShow(true);
        }
    }

    public void hideEdit() {
        if (editView != null) {
            editView.onShow(false);
        }
    }

    private void clearEditView() {
        if (editView != null) {
            editView.clearEdit();
        }
    }

    /**
     * Local parse of a received message's lk field, with no network call. An empty field yields
     * the model's default bean.
     */
    public LinkingDanmuBean parseBean(DanmukuBean danmukuBean) {
        return model.parseLinkString(danmukuBean.getLk());
    }

    /**
     * Opens the target of a received link right away, without a dialog. Error and unknown types
     * fall through the switch and do nothing.
     */
    public void handleLinkDanmu(DanmukuBean danmukuBean) {
        LinkingDanmuBean danmuBean = model.parseLinkString(danmukuBean.getLk());
        String content = danmuBean.getContent();
        switch (danmuBean.getType()) {
            case LinkingDanmuBean.TYPE_ROOM:
                openRoom(content);
                break;
            case LinkingDanmuBean.TYPE_LINK:
                DYSDKBridgeUtil.openLink(content);
                break;
            case LinkingDanmuBean.TYPE_VIDEO:
                openVod(content);
                break;
            case LinkingDanmuBean.TYPE_WEB_ONLY:
                ToastUtils.showRes(R.string.link_danmu_web_only);
                break;
        }

    }

    private static void openVod(String url) {
        DYVodActivity.show(SoraApplication.getInstance(), url, null);
    }

    /**
     * Asks the server for the room's kind before choosing a player. A null result or a failure
     * opens nothing.
     */
    private static void openRoom(final String roomId) {
        APIHelper.getInstance().getPushRoomInfo(roomId, new DefaultCallback<PushRoomInfoBean>() {
            @Override
            public void onSuccess(PushRoomInfoBean pushRoomInfoBean) {
                super.onSuccess(pushRoomInfoBean);
                if (pushRoomInfoBean != null) {
                    // A room type of "1" opens the audio player. Type "0" opens the mobile player
                    // when isVertical is "1" and the standard player otherwise. Any other type is
                    // ignored.
                    if (TextUtils.equals("1", pushRoomInfoBean.getRoomType())) {
                        AudioPlayerActivity.show(SoraApplication.getInstance(), roomId);
                    } else if (TextUtils.equals("0", pushRoomInfoBean.getRoomType())) {
                        if (TextUtils.equals("1", pushRoomInfoBean.getIsVertical())) {
                            MobilePlayerActivity.show(SoraApplication.getInstance(), roomId);
                        } else {
                            PlayerActivity.show(SoraApplication.getInstance(), roomId);
                        }
                    }
                }
            }
        });

    }

    public void setType(int type) {
        model.setType(type);
    }

    public void setContent(String content) {
        model.setContent(content);
    }

    public int getType() {
        return model.getType();
    }

    /**
     * Returns null when no foreground presenter exists, so that chat element gets no click
     * handler. The link string is parsed only at click time.
     */
    public OnClickListener createClickListener(final Context context, final DanmukuBean danmukuBean) {
        final LinkingDanmuPresenter presenter = LinkingDanmuPresenter.getCurrentPresenter();
        return presenter == null ? null : new OnClickListener() {
            @Override
            public void onClick(ChatElement chatElement) {
                // Clicks that come too quickly are ignored, so a double tap opens only one dialog.
                if (!DYViewUtils.isFastClick()) {
                    LinkingDanmuBean linkBean = model.parseLinkString(danmukuBean.getLk());
                    String content = linkBean.getContent();
                    // Room links first fetch room info so the dialog can show it. Other types open
                    // the dialog at once with null room info.
                    if (LinkingDanmuBean.TYPE_ROOM == linkBean.getType()) {
                        fetchRoomInfo(context, presenter, danmukuBean, content);
                    } else {
                        showJumpView(context, presenter, danmukuBean, null);
                    }

                    HashMap<String, String> param = new HashMap<>();
                    param.put("type", String.valueOf(linkBean.getType()));
                    PointManager.getInstance().addDot("click_msg_lmsg|page_studio_l", DotUtil.mapToJson(param));
                }

            }
        };
    }

    /**
     * Builds a tip dialog on the current top activity, or returns null when there is none, in
     * which case nothing is shown.
     */
    private ILinkingJumpView createJumpView() {
        return DYActivityManager.getInstance().getTopActivity() == null ? null : new
                LinkDanmuTipDialog(DYActivityManager.getInstance().getTopActivity());
    }


    public boolean hasLinkContent() {
        return model.hasLinkContent();
    }

    public String getHintText() {
        return model.getHintText();
    }

    public String getLinkUrl() {
        return model.getUrl();
    }

    /**
     * If room info fails to load, only the default failure handling runs and no dialog appears.
     */
    private void fetchRoomInfo(final Context context, final LinkingDanmuPresenter presenter, final DanmukuBean danmukuBean, String roomId) {
        APIHelper.getInstance().getRoomInfo(roomId, new DefaultCallback<RoomInfoBean>() {
            @Override
            public void onSuccess(RoomInfoBean roomInfoBean) {
                super.onSuccess(roomInfoBean);
                showJumpView(context, presenter, danmukuBean, roomInfoBean);
            }

            @Override
            public void onFailure(String code, String error) {
                super.onFailure(code, error);
            }
        });
    }

    /**
     * Passes the message and room info to the dialog before showing it, so that its contents are
     * ready when it appears.
     */
    private void showJumpView(Context context, LinkingDanmuPresenter presenter, DanmukuBean danmukuBean, RoomInfoBean roomInfoBean) {
        ILinkingJumpView jumpView = presenter.createJumpView();
        if (jumpView != null) {
            jumpView.jumpToRoom(context, danmukuBean, roomInfoBean);
            jumpView.show();
        }
    }


}
