/*
 * Fetches the operations banner ad for the current room and shows it on the chat float layer and
 * the landscape control layer. requestBizSupt hides any banner, loads ads for the BIZSUPT_BANNER
 * position and keeps the first one. Link type 2 or 8 marks a game ad, whose ec JSON is parsed into
 * candidate games. refreshBizSupt shows the banner only when hasPendingGameInfo finds something
 * and the subpackage icon is not shown. showBanner rewrites the ad with the chosen game, reports
 * the display, sends show events and may schedule an auto-hide. After every load, whether it
 * succeeds or fails, the subpackage manager loads its promotion.
 */
package tv.douyu.liveplayer.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.liveplayer.event.LPBizSuptEvent;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeControlLayer;
import tv.douyu.liveplayer.outlayer.LPChatFloatLayer;
import tv.douyu.model.bean.BizSuptV2Info;
import tv.douyu.player.rtmp.DYRtmpPlayerView;

/**
 * 业务运营条广告
 */
public class LPBizSuptManager implements Handler.Callback {
    private static final String TAG = "";
    public LPMobileGameSubpackageManager mSubpackageManager = null;
    private Context mContext;
    private DYRtmpPlayerView mPlayerView;
    private AdvertiseBean mAdvertiseBean;
    private boolean mIsGameAd = false;
    /**
     * Candidate games for a game ad, recreated on each non-empty load before parsing;
     * parseBizSuptJson appends to it.
     */
    private List<BizSuptV2Info> mBizSuptInfoList;
    /**
     * The game picked by hasPendingGameInfo. showBanner reads it, so that check must run first, as
     * refreshBizSupt does.
     */
    private BizSuptV2Info mBizSuptInfo;
    /**
     * Set when the banner is shown and cleared on hide or reset; isSubpackageShowing only logs it.
     */
    private boolean mSubpackageShowing = false;
    private Handler mHandler;
    private static final int MSG_HIDE_BANNER = 12;

    public LPBizSuptManager(Context context, DYRtmpPlayerView playerView) {
        mContext = context;
        mPlayerView = playerView;
        // Bound to the main looper with this class as callback, so hide messages are handled on
        // the UI thread whichever thread builds the manager.
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    public void setSubpackageManager(LPMobileGameSubpackageManager subpackageManager) {
        this.mSubpackageManager = subpackageManager;
    }

    /**
     * After release, requestBizSupt returns at once and hideBanner sends no layer events; pending
     * hide messages are dropped.
     */
    public void release() {
        mContext = null;
        mPlayerView = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears the flags and disables the subpackage biz state without sending hide events or
     * touching the handler.
     */
    public void resetState() {
        mSubpackageShowing = false;
        mIsGameAd = false;
        if (mSubpackageManager != null) {
            mSubpackageManager.setBizEnabled(false);
        }
    }

    /**
     * 请求运营
     *
     * @param cate1Id       一级分类id
     * @param cate2Id       二级分类id
     * @param currentRoomId 当前房间号
     */
    public void requestBizSupt(String cate1Id, String cate2Id, String currentRoomId) {
        // A released manager does nothing. Otherwise any banner is hidden before the room id is
        // checked, so an empty id still clears the old banner.
        if (mContext == null) return;
        hideBanner();
        if (TextUtils.isEmpty(currentRoomId)) return;
        MasterLog.verbose(TAG, "request bizsuptv2 roomid = " + currentRoomId);
        AdvertiseManager.getInstance(mContext).loadAdvertise(
                mContext,
                new String[]{AdvertiseBean.Position.BIZSUPT_BANNER.getValue()},
                cate1Id,
                cate2Id,
                currentRoomId,
                new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> obj) {
                        if (obj != null && obj.size() > 0) {
                            mAdvertiseBean = obj.get(0);
                            // The previous choice, list and game flag are reset before parsing, so
                            // data from an earlier ad cannot leak into this one.
                            mBizSuptInfo = null;
                            mBizSuptInfoList = new ArrayList<>();
                            mIsGameAd = false;

                            // Link types 2 and 8 are game ads, and their ec field carries the game
                            // data.
                            if (mAdvertiseBean.linkType.equals("2") || mAdvertiseBean.linkType.equals("8")) {
                                mIsGameAd = true;
                                parseBizSuptJson(mAdvertiseBean.ec);
                            }

                            refreshBizSupt();
                        }
                        if (mSubpackageManager != null) {
                            mSubpackageManager.loadPromotion(RoomInfoManager.getInstance().getRoomId());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        mAdvertiseBean = null;
                        mBizSuptInfo = null;
                        if (mSubpackageManager != null) {
                            mSubpackageManager.loadPromotion(RoomInfoManager.getInstance().getRoomId());
                        }
                    }
                }
        );
    }

    /**
     * 解析多游信息板
     */
    public void parseBizSuptJson(String bizsuptJson) {
        // Empty, invalid or JSON-null input returns without adding anything; the empty list then
        // makes hasPendingGameInfo report nothing to show.
        if (TextUtils.isEmpty(bizsuptJson)) return;
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(bizsuptJson);
            if (jsonObject == null) {
                return;
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            return;
        }

        List<BizSuptV2Info> ls;

        // A top-level appid makes one entry whose link comes from the ad. It is added before the
        // applist entries, so it is checked first.
        String appId = jsonObject.getString("appid");
        if (!TextUtils.isEmpty(appId)) {
            BizSuptV2Info bizSuptInfo = new BizSuptV2Info();
            bizSuptInfo.setAppId(appId);
            bizSuptInfo.setGameName(jsonObject.getString("aname"));
            bizSuptInfo.setMgImage(jsonObject.getString("icon"));
            bizSuptInfo.setPkgName(jsonObject.getString("pname"));
            bizSuptInfo.setCid(jsonObject.getString(""));
            bizSuptInfo.setcName(jsonObject.getString("cname"));
            bizSuptInfo.setLink(mAdvertiseBean.getLink());
            mBizSuptInfoList.add(bizSuptInfo);
        }

        // Applist entries keep the links parsed from the JSON; an entry with no link is later
        // skipped by hasPendingGameInfo.
        String applist = jsonObject.getString("applist");
        if (!TextUtils.isEmpty(applist)) {
            ls = JSON.parseArray(applist, BizSuptV2Info.class);
            if (mBizSuptInfoList != null) {
                for (BizSuptV2Info info : ls) {
                    mBizSuptInfoList.add(info);
                }
            }
        }

    }

    /**
     * 刷新运营
     */
    public void refreshBizSupt() {
        // Hides first, so a refresh with nothing eligible, or one made while the subpackage icon
        // is shown, leaves the banner hidden.
        hideBanner();
        if (mAdvertiseBean != null && hasPendingGameInfo()) {
            if (isSubpackageShowing()) return;
            showBanner();
        }
    }

    /**
     * 隐藏
     */
    public void hideBanner() {
        // Cancels any pending auto-hide, so a timer from an earlier show cannot hide a newer
        // banner.
        mHandler.removeMessages(MSG_HIDE_BANNER);
        MasterLog.verbose(TAG, "");
        mSubpackageShowing = false;
        if (mSubpackageManager != null) {
            mSubpackageManager.setBizEnabled(false);
        }
        if (mPlayerView != null) {
            mPlayerView.sendLayerEvent(LPChatFloatLayer.class, new LPBizSuptEvent(false));
            mPlayerView.sendLayerEvent(LPLandscapeControlLayer.class, new LPBizSuptEvent(false));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_BANNER:
                hideBanner();
                break;
            default:
                break;
        }
        // Returning false lets the Handler run its own handleMessage after this one.
        return false;
    }

    /**
     * 显示
     */
    private void showBanner() {
        if (mAdvertiseBean == null) return;
        mSubpackageShowing = true;
        String icon;
        if (mSubpackageManager != null) {
            mSubpackageManager.setBizEnabled(true);
        }
        // For a game ad, the ext gains the chosen game's id and name before the display report,
        // and after it the link and ec are replaced with the game's. A plain ad uses its own url
        // as the icon.
        if (mIsGameAd) {
            mAdvertiseBean.ext = appendAppInfo(mAdvertiseBean.ext,
                    mBizSuptInfo.getAppId(),
                    mBizSuptInfo.getGameName());
        }
        AdvertiseManager.getInstance(mContext).reportDisplay(mContext,
                mAdvertiseBean,
                RoomInfoManager.getInstance().getRoomId());

        if (mIsGameAd) {
            icon = mBizSuptInfo.getMgImage();
        } else {
            icon = mAdvertiseBean.getUrl();
        }

        if (mIsGameAd) {
            mAdvertiseBean.link = mBizSuptInfo.getLink();
            mAdvertiseBean.ec = buildAppInfoJson(mAdvertiseBean.ec, mBizSuptInfo);
        }

        if (mPlayerView != null) {
            mPlayerView.sendLayerEvent(LPChatFloatLayer.class,
                    new LPBizSuptEvent(mAdvertiseBean, icon, true));
            mPlayerView.sendLayerEvent(LPLandscapeControlLayer.class,
                    new LPBizSuptEvent(mAdvertiseBean, icon, true));
        }
        int showtime = DYNumberUtils.parseInt(mAdvertiseBean.getShowtime());
        MasterLog.verbose(TAG, "icon show time = " + showtime);

        // showtime is in seconds: 5 schedules the hide after 5000 ms, while 0 or less keeps the
        // banner until something else hides it.
        if (showtime > 0) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_BANNER, 1000 * showtime);
        }
    }

    /**
     * 附加多游信息的id和名称
     */
    public String appendAppInfo(String oriExt, String mgId, String mgName) {
        JSONObject extJson;
        // Empty, unparseable or JSON-null input starts a fresh object. For example, ext {"a":1}
        // with id 7 and name X yields an object holding a, app_id 7 and app_name X; existing
        // app_id or app_name keys are overwritten.
        if (oriExt == null || oriExt.isEmpty()) {
            extJson = new JSONObject();
        } else {
            try {
                extJson = JSON.parseObject(oriExt);
                if (extJson == null) {
                    extJson = new JSONObject();
                }
            } catch (JSONException e) {
                extJson = new JSONObject();
            }
        }
        extJson.put("app_id", mgId);
        extJson.put("app_name", mgName);
        return extJson.toJSONString();
    }

    /**
     * 运营广告ec字段的值和多游信息合并
     */
    public String buildAppInfoJson(String adEc, BizSuptV2Info bizSuptV2Info) {
        JSONObject extJson;
        // Same fallback as appendAppInfo: the ad's other ec keys are kept, while the game fields
        // from bizSuptV2Info overwrite keys with the same names.
        if (adEc == null || adEc.isEmpty()) {
            extJson = new JSONObject();
        } else {
            try {
                extJson = JSON.parseObject(adEc);
                if (extJson == null) {
                    extJson = new JSONObject();
                }
            } catch (JSONException e) {
                extJson = new JSONObject();

            }
        }
        extJson.put("appid", bizSuptV2Info.getAppId());
        extJson.put("aname", bizSuptV2Info.getGameName());
        extJson.put("pname", bizSuptV2Info.getPkgName());
        extJson.put("icon", bizSuptV2Info.getMgImage());
        extJson.put("", bizSuptV2Info.getCid());
        extJson.put("cname", bizSuptV2Info.getcName());
        return extJson.toJSONString();
    }

    private boolean isSubpackageShowing() {
        boolean result;
        // Defers to the subpackage manager's icon state; without a manager the subpackage counts
        // as hidden.
        if (mSubpackageManager != null) {
            result = mSubpackageManager.isIconShown();
        } else {
            MasterLog.verbose(TAG, "isMobileGameSubpackageShow = " + mSubpackageShowing);
            result = false;
        }
        return result;
    }

    /**
     * @return 是否有待展示的游戏信息
     */
    private boolean hasPendingGameInfo() {
        // Clears the previous choice on every call, and an ad that is not a game ad always
        // qualifies. For a game ad, the first entry with a package name and a link whose app is
        // not installed is picked. With A installed and B not, B is picked; if every entry is
        // installed, the result is false.
        mBizSuptInfo = null;
        if (mAdvertiseBean == null) {
            MasterLog.verbose(TAG, "advertiseBean = null");
            return false;
        }

        if (mAdvertiseBean.linkType.equals("2") || mAdvertiseBean.linkType.equals("8")) {
            if (mBizSuptInfoList != null && mBizSuptInfoList.size() > 0) {
                for (BizSuptV2Info tempInfo : mBizSuptInfoList) {
                    if (tempInfo != null) {
                        String pkgName = tempInfo.getPkgName();
                        if (TextUtils.isEmpty(pkgName)) {
                            MasterLog.verbose(TAG, "BizSuptV2Info pkgName is empty");
                            continue;
                        }
                        if (TextUtils.isEmpty(tempInfo.getLink())) {
                            MasterLog.verbose(TAG, "");
                            continue;
                        }

                        boolean isInstall = DYDeviceUtils.isAppInstalled(pkgName);
                        if (isInstall) {
                            MasterLog.verbose(TAG, "BizSuptV2Info pkgName is Installed = " + pkgName);
                            continue;
                        }
                        MasterLog.verbose(TAG, "BizSuptV2Info need Show = " + tempInfo.toString());
                        mBizSuptInfo = tempInfo;
                        return true;
                    }
                }
                return false;
            } else {
                MasterLog.verbose(TAG, "mBizSuptBean.getMglist() is empty");
                return false;
            }
        }

        return true;
    }

}
