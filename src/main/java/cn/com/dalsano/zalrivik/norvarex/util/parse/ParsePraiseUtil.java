/*
 * Pairs static praise parsers with an instance that fetches the praise count of one ads tag over
 * HTTP through BaseLoadController.connect. loadPraise issues a GET and refreshPraise a POST to the
 * same tag URL. Both parse the body with parsePraise and deliver the Praise on the UI thread, to
 * praiseListener and refreshListener respectively. ParseMissionUtil also uses the static
 * parsePraiseNumList for praise-count updates.
 */
package cn.com.dalsano.zalrivik.norvarex.util.parse;

import android.text.TextUtils;

import cn.com.dalsano.zalrivik.norvarex.controller.BaseLoadController;
import cn.com.dalsano.zalrivik.norvarex.domain.PraiseNumBean;
import cn.com.dalsano.zalrivik.norvarex.domain.manguo.Praise;
import cn.com.norvarex.common.http.HttpRequest;
import cn.com.norvarex.common.http.base.IRequestHandler;
import cn.com.norvarex.common.http.base.IResponse;
import cn.com.norvarex.common.http.base.Request;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParsePraiseUtil extends BaseLoadController {
    /**
     * Set once at construction and inserted into both request URLs.
     */
    private String adsTagId;
    private GetPrasieListener praiseListener;
    private RefreshParise refreshListener;

    public ParsePraiseUtil(String adsTagId) {
        this.adsTagId = adsTagId;
    }

    public void setPraiseListener(GetPrasieListener praiseListener) {
        this.praiseListener = praiseListener;
    }

    public void setRefreshListener(RefreshParise refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Null or empty text, or text that is not a JSON object, returns a Praise with praizeNum as
     * constructed. An object without "praiseNum" sets it to 0.
     */
    public static Praise parsePraise(String json) {
        Praise praise = new Praise();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                praise.praizeNum = jsonObject.optInt("praiseNum");
            } catch (JSONException e) {

            }
        }
        return praise;
    }

    /**
     * A null array throws on length() and gives an empty list. A non-object element still adds a
     * default bean, because parsePraiseNum catches its own null access.
     */
    public static List<PraiseNumBean> parsePraiseNumList(JSONArray jsonArray) {
        List<PraiseNumBean> praiseNumBeanList = new ArrayList<>();

        try {
            int length = jsonArray.length();

            for (int i = 0; i < length; i++) {
                praiseNumBeanList.add(parsePraiseNum(jsonArray.optJSONObject(i)));
            }
        } catch (Exception e) {

        }

        return praiseNumBeanList;
    }

    private static PraiseNumBean parsePraiseNum(JSONObject jsonObject) {
        PraiseNumBean praiseNumBean = new PraiseNumBean();
        try {
            praiseNumBean.blame = jsonObject.optInt("blame");
            praiseNumBean.praise = jsonObject.optInt("praise");
        } catch (Exception e) {
        }
        return praiseNumBean;
    }

    public interface GetPrasieListener {
        void onGetPraise(Praise praise);
    }

    /**
     * Sends a POST with no body. refreshListener is checked when the response arrives and again
     * before the callback runs, so clearing it before then drops the result.
     */
    public void refreshPraise() {
        String url = "http://liveapi.example/api/v1/adsTags/" + adsTagId + "/praise";
        HttpRequest postRequest = HttpRequest.post(url, null);
        connect(postRequest, new IRequestHandler.RequestHandlerAdapter() {
            @Override
            public void requestFinish(Request request, IResponse response) {
                if (refreshListener != null) {
                    // Parsing happens inside requestFinish, and only the listener call is posted
                    // to the UI thread.
                    final Praise praise = parsePraise(response.getBodyString());
                    NorvarexUIUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            RefreshParise listener = refreshListener;
                            if (listener != null) {
                                listener.onRefresh(praise);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * praiseListener must be set before the response arrives, because the posted Runnable calls it
     * without a null check.
     */
    public void loadPraise() {
        String url = "http://liveapi.example/api/v1/adsTags/" + adsTagId + "/praise";
        HttpRequest getRequest = HttpRequest.get(url);
        connect(getRequest, new IRequestHandler.RequestHandlerAdapter() {
            @Override
            public void requestFinish(Request request, IResponse response) {
                final Praise praise = parsePraise(response.getBodyString());
                NorvarexUIUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        praiseListener.onGetPraise(praise);
                    }
                });
            }
        });
    }

    public interface RefreshParise {
        void onRefresh(Praise praise);
    }
}
