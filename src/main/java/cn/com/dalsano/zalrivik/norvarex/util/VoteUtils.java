package cn.com.dalsano.zalrivik.norvarex.util;

import cn.com.dalsano.zalrivik.norvarex.controller.BaseLoadController;
import cn.com.dalsano.zalrivik.norvarex.domain.AdsOrBallBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.url.UrlContent;
import cn.com.norvarex.common.http.HttpRequest;
import cn.com.norvarex.common.http.base.IRequestHandler;
import cn.com.norvarex.common.http.base.IResponse;
import cn.com.norvarex.common.http.base.Request;
import cn.com.norvarex.common.utils.NorvarexLog;

import java.util.HashMap;

/**
 * Collects the fields of one vote and posts them to the ad tag's vote endpoint. Those fields are
 * the target id, the chosen option index, the multiple flag and an optional specifyIdx. The fields
 * are filled either from a message through bindMessage or through the setters, and submitVote
 * reads them at call time. The response is only logged.
 */
public class VoteUtils extends BaseLoadController {

    private String optionIdx;
    private String multiple;
    private String adsId;
    private AdsOrBallBean adsOrBall;
    /**
     * The value "-1" means no specifyIdx is sent, because submitVote leaves it out of the
     * parameters.
     */
    private String specifyIdx = "-1";

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    /**
     * Takes the id, type and sort order from the message but not optionIdx, which still has to
     * come through setOptionIdx. A null adsBean throws here.
     */
    public void bindMessage(MsgBean msgBean) {
        adsOrBall = msgBean.adsBean;
        adsId = msgBean.extra;
        multiple = String.valueOf(adsOrBall.type);
        specifyIdx = String.valueOf(adsOrBall.sortOrder);
    }

    public void setOptionIdx(String optionIdx) {
        this.optionIdx = optionIdx;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public void setSpecifyIdx(String specifyIdx) {
        this.specifyIdx = specifyIdx;
    }

    public void submitVote() {
        // For an adsId of "abc", the request goes to API_BASE_URL + "adsTags/abc/vote".
        String url = UrlContent.ADS_TAGS_BASE_URL + adsId + "/vote";
        HashMap<String, String> params = new HashMap<>();
        params.put(UrlContent.OPTION_IDX_PARAM, optionIdx);
        params.put(UrlContent.MULTIPLE_PARAM, multiple);
        // Skips the parameter only for the exact string "-1". Any other value, including one set
        // through setSpecifyIdx, is sent as is.
        if (!"-1".equals(specifyIdx)) {
            params.put("specifyIdx", specifyIdx);
        }
        connect(HttpRequest.post(url, params), new IRequestHandler.RequestHandlerAdapter() {
            @Override
            public void requestFinish(Request request, final IResponse iResponse) {
                NorvarexLog.i("投票成功返回=" + iResponse.getBodyString());
            }

        });
    }
}
