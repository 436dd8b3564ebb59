/*
 * Builds and drives the share sheet of a live room. The constructors store the activity, mode and
 * room, fetch per-category share text in the background, configure the share API and, in the
 * vertical and audio modes, load a banner ad into the sheet's header view. A tap on a sheet entry
 * goes through handleShareClick. That method builds a share bean from the room data and text
 * templates, hands a JSON description of the room to the SDK bridge for friends sharing, or
 * forwards screenshot and video-publish taps to the registered listener. The share API reports the
 * outcome through statusCallback, which logs events, may finish a room share task and shows a
 * toast. The mode chosen at construction selects the event keys, the header ad and the room type
 * sent to friends.
 */
package tv.douyu.liveplayer.dialog;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.bridge.SDKBridge;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.lottery.manager.LotDataManager;
import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShareUtil;
import tv.douyu.model.bean.ExpBean;
import tv.douyu.model.bean.ShareCateContent;

/**
 * 直播间分享
 *
 */
public class LPShare {

    /**
     * Fallback template used when neither the server nor the app config supplies share text; its
     * %roomId%, %roomName% and %url% placeholders are replaced in getShareContent and
     * getShareDescription.
     */
    private final static String DEFAULT_SHARE_CONTENT = "我正在斗鱼直播间%roomId%看%roomName%直播~快来围观吧 %url%";
    protected Activity activity;
    /**
     * Receives share-success, screenshot and video-publish events; it is null until
     * setScreenShareListener is called, and each use checks for null.
     */
    private OnShareScreenListener screenShareListener;
    /**
     * Last platform type tapped among the five that go through shareToPlatform; other sheet
     * entries leave it unchanged.
     */
    private DYShareType shareType;
    /**
     * Header banner image, created in setupShareApi only in the vertical-half, vertical-full and
     * audio modes; loadAdvertise touches it only in those same modes.
     */
    private SimpleDraweeView adImage;
    private RoomInfoBean roomInfoBean;
    private DYShareApi shareApi;
    /**
     * Starts empty, so getContent is empty until the fetch in init succeeds; getShareContent and
     * getShareDescription may fill its content from the fallbacks, and that pick then sticks for
     * later shares.
     */
    private ShareCateContent shareCateContent = new ShareCateContent();

    private Mode mode;
    private AdvertiseBean advertiseBean;
    private TextView adTitle;
    /**
     * Channel code of the last platform tapped, set by recordShareClick before any share URL is
     * built for that tap; it is empty until the first platform tap.
     */
    private String shareChannelCode = "";
    /**
     * When non-empty, replaces the whole share content with a task message; see getShareContent.
     */
    private String taskName;


    /**
     * Passed to the share API with its toasts turned off in the builder, so the success toasts the
     * user sees come from here.
     */
    private DYShareStatusCallback statusCallback = new DYShareStatusCallback() {
        @Override
        public void onShareStart(DYShareType type) {

        }

        @Override
        public void onShareSucceed(DYShareType type) {

            // mode is fixed at construction, so one instance always logs under one key family; the
            // audio room shares the vertical-full keys and source code.
            switch (mode) {
                case VERTICAL_HALF:
                    PointManager.getInstance().dot("show_hshare_succ|page_studio_l", roomInfoBean.getRoomId(), DotUtil.getShareTypeJson(type));
                    if (screenShareListener != null) {
                        screenShareListener.onShareSuccess(OnShareScreenListener.SOURCE_VERTICAL_HALF);
                    }
                    break;
                case LANDSCAPE_FULL_NEW:
                    PointManager.getInstance().dot("show_fshare_succ|page_studio_l", roomInfoBean.getRoomId(), DotUtil.getShareTypeJson(type));
                    if (screenShareListener != null) {
                        screenShareListener.onShareSuccess(OnShareScreenListener.SOURCE_LANDSCAPE_FULL);
                    }
                    break;
                case VERTICAL_FULL_NEW:
                case AUDIO_ROOM:
                    PointManager.getInstance().dot("show_pshare_succ|page_studio_p", roomInfoBean.getRoomId(), DotUtil.getShareTypeJson(type));
                    if (screenShareListener != null) {
                        screenShareListener.onShareSuccess(OnShareScreenListener.SOURCE_VERTICAL_FULL);
                    }
                    break;
                default:
                    break;
            }

            // The share task is reported only when the room's task config status is the string
            // "1"; the reply goes to a default callback and is not read here.
            if (roomInfoBean != null && roomInfoBean.getRoomTaskConf() != null
                    && "1".equals(roomInfoBean.getRoomTaskConf().getStatus())) {
                // 完成分享任务的通知
                APIHelper.getInstance().finishShareTask(roomInfoBean.getRoomId(), new DefaultStringCallback());
            }

            // Only users with a nickname ask for share experience; everyone else gets the plain
            // success toast straight away.
            if (UserInfoManger.getInstance().hasNickname()) {
                APIHelper.getInstance().getShareExp(roomInfoBean.getRoomId(), new DefaultCallback<ExpBean>() {
                    @Override
                    public void onSuccess(ExpBean obj) {
                        showExpResult(obj);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // A failed experience request still toasts success, because the share
                        // itself has already succeeded.
                        super.onFailure(code, msg);
                        ToastUtils.showRes(R.string.share_succeed);
                    }

                    public void showExpResult(ExpBean data) {
                        super.onSuccess(data);
                        if (data == null) {
                            ToastUtils.showRes(R.string.share_succeed);
                        } else {
                            // The experience message is shown only when the parsed exp is positive
                            // and info is non-empty. For example, exp "5" with info "a\nb" toasts
                            // "a<br>b", while exp "0" falls back to the plain toast.
                            if (DYNumberUtils.parseInt(data.getExp()) > 0 && !TextUtils.isEmpty(data.getInfo())) {
                                String info = data.getInfo().replace("\n", "<br>");
                                ToastUtils.show(info);
                            } else {
                                ToastUtils.showRes(R.string.share_succeed);
                            }
                        }
                    }
                });
            } else {
                // 弹出toast
                ToastUtils.showRes(R.string.share_succeed);
            }
        }

        @Override
        public void onShareFailed(DYShareType type, String errorMsg) {
            // Failures log the channel name and error message under the mode's key; no toast or
            // listener call is made here.
            switch (mode) {
                case VERTICAL_HALF:
                    PointManager.getInstance().dot("show_hshare_fail|page_studio_l", roomInfoBean.getRoomId(),
                            DotUtil.toJsonPairs(new String[]{"type", DotUtil.getShareChannelName(type), "em", errorMsg}));
                    break;
                case LANDSCAPE_FULL_NEW:
                    PointManager.getInstance().dot("show_fshare_fail|page_studio_l", roomInfoBean.getRoomId(),
                            DotUtil.toJsonPairs(new String[]{"type", DotUtil.getShareChannelName(type), "em", errorMsg}));
                    break;
                case VERTICAL_FULL_NEW:
                case AUDIO_ROOM:
                    PointManager.getInstance().dot("show_pshare_fail|page_studio_p", roomInfoBean.getRoomId(),
                            DotUtil.toJsonPairs(new String[]{"type", DotUtil.getShareChannelName(type), "em", errorMsg}));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the friends entry and hides the copy-URL entry.
     */
    public LPShare(Activity activity, Mode mode, RoomInfoBean roomInfoBean) {
        init(activity, mode, true, roomInfoBean, false);
    }


    /**
     * Shows the friends entry and lets the caller choose whether the copy-URL entry appears.
     */
    public LPShare(Activity activity, Mode mode, RoomInfoBean roomInfoBean, boolean isShowCopyUrl) {
        init(activity, mode, true, roomInfoBean, isShowCopyUrl);
    }

    /**
     * Lets the caller hide the friends entry; the copy-URL entry stays hidden.
     */
    public LPShare(Activity activity, Mode mode, boolean isShowFriends, RoomInfoBean roomInfoBean) {
        init(activity, mode, isShowFriends, roomInfoBean, false);
    }

    /**
     * roomInfoBean must be non-null, because its ids are read at once for the content fetch;
     * activity and mode are stored first because setupShareApi and loadAdvertise read them.
     */
    private void init(Activity activity, Mode mode, boolean isShowFriends, RoomInfoBean roomInfoBean, boolean isShowCopyUrl) {

        this.activity = activity;
        this.mode = mode;
        this.roomInfoBean = roomInfoBean;
        // The fetch is asynchronous, so a share tapped before it returns uses the fallback
        // templates; a later non-null result replaces the content, and a null result keeps the
        // current one.
        APIHelper.getInstance().getShareCateContent(roomInfoBean.getRoomId(), roomInfoBean.getCid2(), new DefaultCallback<ShareCateContent>() {
            @Override
            public void onSuccess(ShareCateContent obj) {
                onShareCateLoaded(obj);
            }

            public void onShareCateLoaded(ShareCateContent result) {
                super.onSuccess(result);
                if (result != null) {
                    shareCateContent = result;
                }
            }
        });
        // Must run before loadAdvertise, whose success callback writes into the adImage and
        // adTitle created here.
        setupShareApi(isShowCopyUrl, isShowFriends);
        loadAdvertise();
    }

    /**
     * 初始化分享对话框
     */
    private void setupShareApi(boolean isShowCopyUrl, boolean isShowFriends) {
        DYShareApi.Builder builder = new DYShareApi.Builder(activity)
                .setPosition(0)
                .setClickListener(new DYShareClickListener() {
                    @Override
                    public void onShareClick(DYShareType type) {
                        handleShareClick(type);
                    }
                })
                .setStatusCallback(statusCallback)
                .setShowToast(false)
                .setCount(DYShareType.DY_VIDEO_PUBLISH, R.drawable.ic_award)
                .setShowCopyUrl(isShowCopyUrl)
                .setShowScreenShot(true)
                .setShowVideoPublish(true);

        // Only these three modes get a header view; the landscape mode has no banner, which
        // matches the mode check in loadAdvertise.
        if (mode == Mode.VERTICAL_HALF
                || mode == Mode.VERTICAL_FULL_NEW
                || mode == Mode.AUDIO_ROOM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_ad, null);
            adImage = (SimpleDraweeView) view.findViewById(R.id.iv);
            adTitle = (TextView) view.findViewById(com.evmeto.bridge.R.id.tv_title);
            int width = DYWindowUtils.getScreenWidth();
            // The banner keeps a 1044:164 ratio of the screen width using integer division; for
            // example, 1080 px wide gives 1080*164/1044 = 169 px high.
            int height = width * 164 / 1044;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adImage.getLayoutParams();
            params.width = width;
            params.height = height;
            adImage.setLayoutParams(params);

            builder.setAnchorView(view);
        }

        // The friends entry is turned on only when the API level is 21 or higher and isShowFriends
        // is true; otherwise the builder's setting is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isShowFriends) {
                builder.setShowFriends(true);
            }
        }
        shareApi = builder.build();
        // The built API's position is set to 1, replacing the 0 given to the builder; showShare
        // may change it to 2 for landscape.
        shareApi.setPosition(1);
    }

    /**
     * 分享
     */
    private void handleShareClick(DYShareType shareType) {
        // Repeated taps within the fast-click window are dropped before any work or logging
        // happens.
        if (DYViewUtils.isFastClick()) {
            return;
        }
        // Only the five platform types record shareType and build a share bean; any other type
        // falls to default and does nothing here.
        switch (shareType) {
            case DY_WEIXIN:
            case DY_WEIXIN_CIRCLE:
            case DY_QQ:
            case DY_QZONE:
            case DY_SINA:
                this.shareType = shareType;
                shareToPlatform(shareType);
                break;
            case DY_SCREEN_SHOT:
                handleScreenShot();
                break;
            case DY_FRIENDS:
                shareToFriends();
                break;
            case DY_VIDEO_PUBLISH:
                if (screenShareListener != null) {
                    screenShareListener.onVideoPublish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Precedence, lowest to highest, is the filled template, then the lottery text, then the task
     * text. Returns an empty string when no room is set.
     */
    protected String getShareContent(DYShareType type) {
        if (roomInfoBean == null) {
            return "";
        }
        String template;
        // Fallback order is server content, then a random entry from the app config list, then
        // DEFAULT_SHARE_CONTENT; the pick is stored, so later shares from this instance reuse it.
        if (TextUtils.isEmpty(shareCateContent.getContent())) {
            List<String> shareContent = AppConfig.getInstance().getShareContent();
            if (shareContent != null && shareContent.size() > 0) {
                // Math.random() is in [0,1), so the index stays in range; for example, 3 entries
                // and a random value of 0.7 give index 2.
                int index = (int) (Math.random() * shareContent.size());
                shareCateContent.setContent(shareContent.get(index));
            } else {
                shareCateContent.setContent(DEFAULT_SHARE_CONTENT);
            }
        }
        // Only the DY_SINA text embeds the link with the channel code; the other types replace
        // %url% with nothing, because the link goes separately through setLinkUrl.
        if (type == DYShareType.DY_SINA) {
            template = shareCateContent.getContent().replace("%roomName%", roomInfoBean.getRoomName())
                    .replace("%anchorName%", roomInfoBean.getNickname()).replace("%roomId%", roomInfoBean.getRoomId())
                    .replace("%url%", ShareUtil.buildLiveShareUrl(roomInfoBean.getRoomId(), shareChannelCode));
        } else {
            template = shareCateContent.getContent().replace("%roomName%", roomInfoBean.getRoomName())
                    .replace("%anchorName%", roomInfoBean.getNickname()).replace("%roomId%", roomInfoBean.getRoomId()).replace("%url%", "");
        }
        boolean isLPOpen = LotDataManager.getInstance().isLotteryOpen();
        if (isLPOpen) {//抽奖
            // While a lottery is open, the template is discarded and replaced by a fixed lottery
            // line with the anchor's nickname; DY_SINA again gets the link appended.
            template = roomInfoBean.getNickname() + "开启了抽奖，快来围观吧~";
            if (type == DYShareType.DY_SINA)
                template = roomInfoBean.getNickname() + "开启了抽奖，快来围观吧~" + ShareUtil.buildLiveShareUrl(roomInfoBean.getRoomId(), shareChannelCode);
        }

        // A task name set through setTaskName overrides both the template and the lottery text for
        // every platform, and it carries no link.
        if (!TextUtils.isEmpty(taskName)) {
            template = "天呐！主播" + roomInfoBean.getNickname() + "接受了我的任务" + taskName + "，速来围观！";
        }
        return template;
    }

    /**
     * Embeds shareChannelCode, so it depends on recordShareClick having run first for the current
     * tap.
     */
    protected String getShareUrl() {
        return ShareUtil.buildLiveShareUrl(roomInfoBean.getRoomId(), shareChannelCode);
    }

    protected String getCoverUrl() {
        return ShareUtil.getRoomCoverUrl(roomInfoBean);
    }

    /**
     * The lottery text wins over everything. Otherwise DY_SINA reuses the content template with
     * the link, and the other types use the server description, or the room name alone when that
     * description is empty.
     */
    protected String getShareDescription(DYShareType type) {
        String description;
        if (roomInfoBean == null) {
            return "";
        }

        boolean isLPOpen = LotDataManager.getInstance().isLotteryOpen();
        List<String> strings = new ArrayList<String>();
        strings.add("什么？主播【 " + roomInfoBean.getNickname() + "】又在偷偷抽奖！点击进入直播间，手快有手慢无");
        strings.add("主播【" + roomInfoBean.getNickname() + "】回馈粉丝在直播间开启抽奖啦！点击进入直播间，好福利不容错过！");
        if (isLPOpen) {//抽奖
            // Picks one of the two lottery lines at random; both lines are built on every call,
            // even when they are not used.
            int t = (int) (Math.random() * strings.size());
            description = strings.get(t);
        } else if (type == DYShareType.DY_SINA) {
            // Uses the same fallback chain as getShareContent, so whichever of the two runs first
            // fixes the template for both.
            if (TextUtils.isEmpty(shareCateContent.getContent())) {
                List<String> shareContent = AppConfig.getInstance().getShareContent();
                if (shareContent != null && shareContent.size() > 0) {
                    int index = (int) (Math.random() * shareContent.size());
                    shareCateContent.setContent(shareContent.get(index));
                } else {
                    shareCateContent.setContent(DEFAULT_SHARE_CONTENT);
                }
            }
            String content = this.shareCateContent.getContent();
            description = content.replace("%roomName%", roomInfoBean.getRoomName())
                    .replace("%anchorName%", roomInfoBean.getNickname())
                    .replace("%roomId%", roomInfoBean.getRoomId())
                    .replace("%url%", ShareUtil.buildLiveShareUrl(roomInfoBean.getRoomId(), shareChannelCode));
        } else {
            description = TextUtils.isEmpty(this.shareCateContent.getDescription()) ? roomInfoBean.getRoomName() :
                    this.shareCateContent.getDescription().replace("%roomName%", roomInfoBean.getRoomName())
                            .replace("%anchorName%", roomInfoBean.getNickname())
                            .replace("%roomId%", roomInfoBean.getRoomId())
                            .replace("%url%", "");
        }
        return description;
    }

    /**
     * Maps the five platform types to the short codes passed into share URLs; any other type, such
     * as screenshot or friends, maps to an empty string.
     */
    public static String getChannelCode(DYShareType shareType) {
        String code = "";
        switch (shareType) {
            case DY_WEIXIN:
                code = "wx";
                break;
            case DY_WEIXIN_CIRCLE:
                code = "mt";
                break;
            case DY_QQ:
                code = "qq";
                break;
            case DY_QZONE:
                code = "qz";
                break;
            case DY_SINA:
                code = "wb";
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * Sets the channel code as a side effect before logging, and the URL builders read that code
     * afterwards.
     */
    protected void recordShareClick(DYShareType type) {
        shareChannelCode = getChannelCode(type);
        switch (mode) {
            case VERTICAL_HALF:
                PointManager.getInstance().dot("click_hshare_toshare|page_studio_l", roomInfoBean.getRoomId(), DotUtil.getShareTypeJson(type));
                break;
            case LANDSCAPE_FULL_NEW:
                PointManager.getInstance().dot("click_fshare_toshare|page_studio_l", roomInfoBean.getRoomId(), DotUtil.getShareTypeJson(type));
                break;
            case VERTICAL_FULL_NEW:
            case AUDIO_ROOM:
                PointManager.getInstance().dot("click_pshare_tos|page_studio_p", roomInfoBean.getRoomId(), DotUtil.getShareTypeJson(type));
                break;
            default:
                break;
        }
    }


    /**
     * Takes the adapter class rather than the interface, so callers override only the per-event
     * hooks they need.
     */
    public void setScreenShareListener(ShareScreenListener shareScreenListener) {
        this.screenShareListener = shareScreenListener;
    }

    private void notifyScreenShot() {
        if (screenShareListener != null) {
            screenShareListener.onScreenShot();
        }
    }


    /**
     * Does nothing before the share API has been built.
     */
    public void dismissShare() {
        if (shareApi != null) shareApi.dismiss();
    }

    /**
     * recordShareClick must run first, because it sets shareChannelCode, which the link URL and,
     * for DY_SINA, the content and description embed.
     */
    private void shareToPlatform(DYShareType shareType) {
        recordShareClick(shareType);

        DYShareBean shareBean = new DYShareBean.Builder()
                .setType(shareType)
                .setContent(getShareContent(shareType))
                .setImageUrl(getCoverUrl())
                .setSubtitle(getShareDescription(shareType))
                .setLinkUrl(getShareUrl())
                .build();
        if (shareApi != null) {
            shareApi.share(shareBean);
        }
    }

    protected DYShareType getShareType() {
        return shareType;
    }

    private void handleScreenShot() {
        notifyScreenShot();
    }

    /**
     * Users without a nickname are sent to the login dialog instead, with the activity's class
     * name passed along; nothing is shared or logged then.
     */
    private void shareToFriends() {
        if (!UserInfoManger.getInstance().hasNickname()) {
            LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getName());
            return;
        }

        Map<String, String> shareInfo = new HashMap<String, String>();
        // The friends link is built without a channel code, unlike the platform shares.
        shareInfo.put("Link", ShareUtil.buildShareUrl(roomInfoBean.getRoomId()));
        shareInfo.put("LinkName", "");
        shareInfo.put("Image", ShareUtil.getRoomCoverUrl(roomInfoBean));
        shareInfo.put("RoomId", roomInfoBean.getRoomId());

        // Room type codes per mode: 0 for vertical half, 1 for vertical full, 2 for landscape, 3
        // for audio.
        switch (mode) {
            case VERTICAL_HALF:
                shareInfo.put("RoomType", "0");
                break;
            case VERTICAL_FULL_NEW:
                shareInfo.put("RoomType", "1");
                break;
            case LANDSCAPE_FULL_NEW:
                shareInfo.put("RoomType", "2");
                break;
            case AUDIO_ROOM:
                shareInfo.put("RoomType", "3");
                break;
            default:
                break;
        }

        shareInfo.put("Title", roomInfoBean.getRoomName());
        shareInfo.put("RoomCoverURL", "");
        // Gson turns the string map into a flat JSON object, which is the only argument the bridge
        // receives.
        Gson gson = new Gson();
        SDKBridge.startShareLive(gson.toJson(shareInfo));
        recordFriendsShare();
    }

    /**
     * Uses the same click keys as recordShareClick with the type "prmsg", but without the room id.
     */
    private void recordFriendsShare() {
        PointManager cm = PointManager.getInstance();
        switch (mode) {
            case VERTICAL_HALF:
                cm.dot("click_hshare_toshare|page_studio_l", DotUtil.toJsonPairs(new String[]{"type", "prmsg"}));
                break;
            case LANDSCAPE_FULL_NEW:
                cm.dot("click_fshare_toshare|page_studio_l", DotUtil.toJsonPairs(new String[]{"type", "prmsg"}));
                break;
            case VERTICAL_FULL_NEW:
            case AUDIO_ROOM:
                cm.dot("click_pshare_tos|page_studio_p", DotUtil.toJsonPairs(new String[]{"type", "prmsg"}));
                break;
            default:
                break;
        }
    }

    /**
     * The landscape mode moves the sheet to position 2 just before showing it; because the mode
     * never changes, later shows keep that position.
     */
    public void showShare() {
        if (shareApi != null) {
            if (mode == Mode.LANDSCAPE_FULL_NEW) {
                shareApi.setPosition(2);
            }
            shareApi.show();
        }
    }

    /**
     * Passing null or an empty string restores the normal share text.
     */
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * 载入分享框顶部的banner广告
     */
    private void loadAdvertise() {
        // Uses the same mode check as setupShareApi, so adImage and adTitle exist whenever the
        // callback below runs.
        if (mode == Mode.VERTICAL_HALF
                || mode == Mode.VERTICAL_FULL_NEW
                || mode == Mode.AUDIO_ROOM) {
            AdvertiseManager.getInstance(activity).loadAdvertise(activity, new String[]{AdvertiseBean.Position.SHARE_DIALOG_HEADER.getValue()},
                    roomInfoBean.getCid1(), roomInfoBean.getCid2(), roomInfoBean.getRoomId(), new AdvertiseManager.AdUICallBack() {
                @Override
                public void onSuccess(List<AdvertiseBean> data) {
                    // Only the first ad is used; a null or empty list leaves the header untouched.
                    if (data != null && data.size() > 0) {
                        advertiseBean = data.get(0);

                        MasterLog.debug("devuser ad", "roomid=" + roomInfoBean.getRoomId() + "  ad id=" + advertiseBean.getId());
                        // Shows the ad image and hides the title view.
                        adImage.setImageURI(advertiseBean.url);
                        adImage.setVisibility(View.VISIBLE);
                        adTitle.setVisibility(View.GONE);
                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The click is reported against the room id held by
                                // RoomInfoManager, not the one in roomInfoBean.
                                AdvertiseManager.getInstance(activity)
                                        .clickAdvertise(activity, RoomInfoManager.getInstance().getRoomId(), advertiseBean);
                                switch (mode) {
                                    case VERTICAL_HALF:
                                        PointManager.getInstance().dot("click_share_banner|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", "3"}));
                                        break;
                                    case VERTICAL_FULL_NEW:
                                    case AUDIO_ROOM:
                                        PointManager.getInstance().dot("click_share_banner|page_studio_p", DotUtil.toJsonPairs(new String[]{"s_type", "2"}));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        // Display is reported once per successful load, followed by the show event
                        // for the mode; s_type is 3 in vertical half and 2 in vertical full or
                        // audio.
                        if (advertiseBean != null) {
                            AdvertiseManager.getInstance(activity).reportDisplay(activity, advertiseBean, RoomInfoManager.getInstance().getRoomId());
                        }
                        switch (mode) {
                            case VERTICAL_HALF:
                                PointManager.getInstance().dot("show_share_banner|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", "3"}));
                                break;
                            case VERTICAL_FULL_NEW:
                            case AUDIO_ROOM:
                                PointManager.getInstance().dot("show_share_banner|page_studio_p", DotUtil.toJsonPairs(new String[]{"s_type", "2"}));
                                break;
                            default:
                                break;
                        }

                    }

                }

                // A failed load is ignored, leaving the header as it was inflated.
                @Override
                public void onFailure(String errorCode, String errorMsg) {

                }
            });
        }
    }


    /**
     * No-op adapter for OnShareScreenListener; each interface callback forwards to one or two
     * overridable hooks, so a subclass overrides only the ones it needs.
     */
    public static class ShareScreenListener implements OnShareScreenListener {

        @Override
        public void onShareSuccess(int source) {
            onShared(source);
        }

        @Override
        public void onVideoPublish() {
            onCapture();
            onRecordClick();
        }

        @Override
        public void onScreenShot() {
            onScreenShare();
            onScreenShotClick();
        }

        // The names the rooms override; each is called from the callback above it.
        public void onShared(int source) {
        }

        public void onCapture() {
        }

        public void onRecordClick() {
        }

        public void onScreenShare() {
        }

        public void onScreenShotClick() {
        }
    }

    public interface OnShareScreenListener {

        /**
         * Source codes passed to onShareSuccess; the audio room reports SOURCE_VERTICAL_FULL.
         */
        int SOURCE_VERTICAL_HALF = 1;
        int SOURCE_LANDSCAPE_FULL = 2;
        int SOURCE_VERTICAL_FULL = 3;

        /**
         * Called from statusCallback when the share API reports a success.
         */
        void onShareSuccess(int source);

        /**
         * Called when the video-publish entry is tapped.
         */
        void onVideoPublish();

        /**
         * Called when the screenshot entry is tapped.
         */
        void onScreenShot();
    }

    /**
     * Fixed for each instance; it selects the event keys, whether a header ad is shown, the sheet
     * position and the room type sent to friends.
     */
    public enum Mode {
        VERTICAL_HALF,//竖屏半屏
        LANDSCAPE_FULL_NEW,//横屏全屏
        VERTICAL_FULL_NEW,//竖屏全屏
        AUDIO_ROOM//语音直播
    }
}
