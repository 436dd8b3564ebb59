/*
 * Reports one video-on-demand play. The setters must be called before reportPoint, which uses the
 * stored detail, page name and source type. When the detail has a non-empty point id, it records a
 * play dot through the dot manager and then sends the point id and short-video flag to the API.
 * The API callbacks only defer to the default handling.
 */
package tv.douyu.player.vod.hook;

import android.text.TextUtils;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.vod.manager.VodDotManager;

public class DYVodCount {
    private static final String logTag = DYVodCount.class.getSimpleName();
    private VodDetailBean vodDetail;
    private int sourceType;
    /**
     * This is the page name used for the play dot until setPageName replaces it.
     */
    private String pageName = "page_studio_v";

    public void setVodDetail(VodDetailBean vodDetail) {
        this.vodDetail = vodDetail;
    }

    public void setSourceType(int sourceType){
        this.sourceType = sourceType;
    }

    public void reportPoint() {
        // A null detail or an empty point id skips both the dot and the API report.
        if (vodDetail != null && !TextUtils.isEmpty(vodDetail.getPointId()))
        {
            VodDotManager.reportVodPlay(pageName, vodDetail, sourceType);
            APIHelper.getInstance()
                    .reportVodPoint(vodDetail.getPointId(), vodDetail.getIsShort(), new DefaultStringCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            // The success response is passed on to onText, so success and text
                            // replies go through one path.
                            onText((String)response);
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            super.onFailure(code, message);
                        }

                        @Override
                        public void onText(String message) {
                            super.onText(message);

                        }
                    });
        }
    }


    public void setPageName(String pageName){
        this.pageName = pageName;
    }
}
