/*
 * Shows a praise list for a mission message. bindData stores the message, its dg part and its id.
 * showAd then builds a PraiseListView from that stored state, adds it to the root view tagged with
 * the mission id, and reports exposure and show stats, plus the praise monitors when they are
 * present. bindData must therefore run before showAd.
 */
package cn.com.dalsano.zalrivik.norvarex.presenter;

import cn.com.dalsano.zalrivik.norvarex.domain.MissionDgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MissionMsgBean;
import cn.com.dalsano.zalrivik.norvarex.util.monitorutil.CommonMonitorUtil;
import cn.com.dalsano.zalrivik.norvarex.view.praise.PraiseListView;
import cn.com.norvarex.keep.LiveOsManager;

public class MissionPresenter extends NorvarexAdsBasePresenter<MissionMsgBean> {

    /**
     * May be null when the bound message has no dg part, so sentPraiseStat checks for that before
     * it reads the praise monitors.
     */
    private MissionDgBean dgBean;
    private MissionMsgBean msgBean;
    protected String missionId;

    @Override
    public void bindData(MissionMsgBean missionMsgBean) {
        bindMission(missionMsgBean);
    }

    public MissionPresenter(LiveOsManager liveOsManager) {
        super(liveOsManager);
    }

    @Override
    public void showAd() {
        PraiseListView praiseListView = createPraiseView();
        addView(missionId, praiseListView);
        sentPraiseStat();
    }

    private void sentPraiseStat() {
        // The mission id is passed as both the channel id and the ad id of these stat calls.
        LiveOsManager.getStatUtil().trackExposure(missionId, missionId, "", "1", "", "");
        LiveOsManager.getStatUtil().trackShow(missionId, missionId, "", "1", "", "");
        boolean isPraiseExposureUrl = dgBean != null && dgBean.praise != null;
        if (isPraiseExposureUrl) {
            CommonMonitorUtil.sendExposureMonitors(context, dgBean.praise.monitors);
        }
    }

    private PraiseListView createPraiseView() {
        PraiseListView praiseListView = new PraiseListView(context);
        praiseListView.setLocationHelper(locationHelper);
        praiseListView.bindData(msgBean);
        praiseListView.setLocation(getLocationValue());
        return praiseListView;
    }

    public void bindMission(MissionMsgBean missionMsgBean) {
        msgBean = missionMsgBean;
        dgBean = missionMsgBean.dg;
        missionId = missionMsgBean.id;
    }
}
