/*
 * Applies praise-count updates from a pushed message to an on-screen list. The config string is
 * parsed by ParseMissionUtil, its missionId becomes the view key, and the praise list is pushed to
 * the view the live listener holds under that key.
 */
package cn.com.dalsano.zalrivik.norvarex.mqtts;

import android.view.View;

import cn.com.dalsano.zalrivik.norvarex.domain.PraiseMissionUpdateMsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.PraiseNumBean;
import cn.com.dalsano.zalrivik.norvarex.listener.INorvarexLiveListener;
import cn.com.dalsano.zalrivik.norvarex.util.parse.ParseMissionUtil;
import cn.com.dalsano.zalrivik.norvarex.view.praise.PraiseListView;

import java.util.List;

public class UpdateMqttPraiseMission {

    private INorvarexLiveListener liveListener;
    private List<PraiseNumBean> praiseList;
    private String viewKey;
    private View praiseView;


    public UpdateMqttPraiseMission(INorvarexLiveListener iNorvarexLiveListener) {
        liveListener = iNorvarexLiveListener;
    }

    public void updatePraiseFromMsg(String config) {
        PraiseMissionUpdateMsgBean msb = ParseMissionUtil.parsePraiseMissionUpdate(config).msg;
        viewKey = msb.missionId;
        praiseList = msb.praiseNums;
        // A null or empty list skips the refresh, though viewKey and praiseList have already been
        // overwritten.
        if (praiseList != null && !praiseList.isEmpty()) {
            refreshPraiseView();
        }
    }

    private void refreshPraiseView() {
        praiseView = liveListener.getView(viewKey);
        // Only a PraiseListView is updated; a missing view or any other view type is ignored.
        if (praiseView != null && praiseView instanceof PraiseListView) {
            ((PraiseListView) praiseView).updateList(praiseList);
        }
    }


}
