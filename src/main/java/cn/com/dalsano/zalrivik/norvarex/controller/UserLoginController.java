/*
 * Fetches the user's profile, copies it into the shared LocationHelper, and then hands the role
 * list to loadListener. setUserIdentity must be called first, because loadData sends nothing while
 * either id is empty. The helper's playerName, if set, is sent as the category. A response without
 * roles goes to the empty listener instead and leaves the helper untouched.
 */
package cn.com.dalsano.zalrivik.norvarex.controller;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.dalsano.zalrivik.norvarex.domain.UserInfoBean;
import cn.com.dalsano.zalrivik.norvarex.helper.LocationHelper;
import cn.com.dalsano.zalrivik.norvarex.util.parse.ParseUserInfoUtil;
import cn.com.norvarex.common.http.HttpRequest;
import cn.com.norvarex.common.http.base.IRequestHandler;
import cn.com.norvarex.common.http.base.IResponse;
import cn.com.norvarex.common.http.base.Request;
import cn.com.norvarex.common.interf.IWidgetEmptyListener;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.keep.LiveOsManager;

import java.util.HashMap;
import java.util.List;

public class UserLoginController extends BaseLoadController<List<String>> {
    private static String logTag = UserLoginController.class.getSimpleName();

    private IWidgetEmptyListener emptyListener;
    private String platformId;
    private String platformUserId;
    private LocationHelper locationHelper;

    public UserLoginController(LocationHelper locationHelper) {
        this.locationHelper = locationHelper;
    }

    public void setEmptyListener(IWidgetEmptyListener listener) {
        this.emptyListener = listener;
    }

    public void setUserIdentity(@NonNull String platformUserId, @NonNull String platformId) {
        this.platformUserId = platformUserId;
        this.platformId = platformId;
    }

    @Override
    public void loadData() {
        // TextUtils.isEmpty treats null and "" alike, so an unset identity skips the request
        // without any callback.
        if (TextUtils.isEmpty(platformId) || TextUtils.isEmpty(platformUserId)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("platformId", platformId);
        params.put("platformUserId", platformUserId);
        if (!TextUtils.isEmpty(locationHelper.playerName)) {
            params.put("cate", locationHelper.playerName);
        }
        HttpRequest request =
                HttpRequest.get("http://api.live.example/api/v1/getUser", params);
        request.setRetryCount(3);
        LiveOsManager.sLivePlatform.getLogger().log(logTag, "getUser request url = " + request.url);
        connect(request,
                new IRequestHandler.RequestHandlerAdapter() {
                    @Override
                    public void requestFinish(Request request, IResponse response) {
                        if (response.isSuccess()) {
                            try {
                                UserInfoBean bean = ParseUserInfoUtil.parseUserInfo(response.getBodyString());
                                // An unparsable body yields null and ends the callback with no
                                // listener called.
                                if (bean == null) {
                                    return;
                                }

                                List<String> roles = bean.roles;
                                // Missing roles are reported through emptyListener rather than
                                // loadListener; an empty but non-null list still counts as
                                // success.
                                if (roles == null) {
                                    if (null != emptyListener) {
                                        emptyListener.onEmpty();
                                    }
                                    return;
                                }
                                // Stores the difference between the server timestamp and the
                                // device clock at response time: a timestamp of 1,000,500 read
                                // when the clock shows 1,000,000 gives startTime 500.
                                locationHelper.startTime = bean.timestamp - System.currentTimeMillis();
                                String userName = bean.nickname;
                                locationHelper.playerId = bean.playerId;
                                locationHelper.setLabel(userName);
                                locationHelper.playType = bean.playType;
                                UserInfoBean.MobileConfBean confBean = bean.mobileConf;
                                // Without mobileConf the helper ends with enabled false and no
                                // MQTT hosts.
                                locationHelper.enabled = confBean == null ? false : confBean.enabled;
                                locationHelper.mqttHosts = confBean == null ? null : confBean.hosts;
                                // The helper is fully updated before loadSuccess, so the listener
                                // can read the new values from it.
                                if (loadListener != null) {
                                    loadListener.loadSuccess(roles);
                                }
                                LiveOsManager.getStatUtil().track("");
                            } catch (Exception e) {
                                LiveOsManager.sLivePlatform.getReport().report(logTag, e);
                                NorvarexLog.error(" error = " + e.toString());
                            }
                        }
                    }
                });
    }
}
