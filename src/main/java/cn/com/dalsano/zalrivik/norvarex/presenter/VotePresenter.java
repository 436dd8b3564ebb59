/*
 * Presents vote ads for one channel. showAd asks the manager to shut down other votes, builds one
 * of several vote views by ads type, reports exposure and monitors, and sets up a timer-driven
 * peer vote request. Every view except the technology one takes this presenter as its controller,
 * so its clicks come back to onClick. There, an empty URL swaps the two mango vote types to their
 * result views, while a URL opens through the manager.
 */
package cn.com.dalsano.zalrivik.norvarex.presenter;

import android.os.Message;
import android.text.TextUtils;

import cn.com.dalsano.zalrivik.norvarex.controller.HandlerMessageController;
import cn.com.dalsano.zalrivik.norvarex.controller.P2pVoteController;
import cn.com.dalsano.zalrivik.norvarex.listener.HandleMessageListener;
import cn.com.dalsano.zalrivik.norvarex.util.monitorutil.CommonMonitorUtil;
import cn.com.dalsano.zalrivik.norvarex.view.votes.MangoTxtVoteTagView;
import cn.com.dalsano.zalrivik.norvarex.view.votes.MangoVoteTagView;
import cn.com.dalsano.zalrivik.norvarex.view.votes.MgImgVote;
import cn.com.dalsano.zalrivik.norvarex.view.votes.MgTxtVote;
import cn.com.dalsano.zalrivik.norvarex.view.votes.TechnologyVoteView;
import cn.com.dalsano.zalrivik.norvarex.view.votes.iwant.IWantPicVoteParentView;
import cn.com.dalsano.zalrivik.norvarex.view.votes.iwant.IWantTxtVoteParentView;
import cn.com.norvarex.common.interf.OnCloseListener;
import cn.com.norvarex.keep.LiveOsManager;

public class VotePresenter extends BasePresenter implements OnCloseListener {

    /**
     * Type codes read from adsBean.type. showAd also maps 10200 and 10201 to the two iWant
     * layouts.
     */
    private static final int TYPE_IWANT_TXT = 0;
    private static final int TYPE_IWANT_PIC = 1;
    private static final int TYPE_TECHNOLOGY = 2;
    private static final int TYPE_MANGO_VOTE = 101;
    private static final int TYPE_MANGO_TXT_VOTE = 102;
    /**
     * Kept from showAd so that onClick knows which result view to build.
     */
    private int voteType;

    private P2pVoteController p2pController;

    public VotePresenter(LiveOsManager liveOsManager) {
        super(liveOsManager);
    }

    @Override
    public void showAd() {
        manager.shutDownOtherVote(channelId);
        voteType = adsBean.type;
        switch (voteType) {
            case TYPE_IWANT_TXT:
            case 10200:
                createIWantTxtView();
                break;
            case TYPE_IWANT_PIC:
            case 10201:
                createIWantPicView();
                break;
            case TYPE_TECHNOLOGY:
                createTechnologyView();
                break;
            case TYPE_MANGO_VOTE:
                createMangoVoteView();
                break;
            case TYPE_MANGO_TXT_VOTE:
                createMangoTxtVoteView();
                break;
            // An unknown type builds no view, but the exposure stat, the monitors and the peer
            // vote timer below still run.
            default:
                break;
        }
        // Exposure is recorded with the presenter's timestamp, and the adsBean monitors are sent
        // once per showAd.
        LiveOsManager.getStatUtil().trackExposure(channelId, adId, "", timestamp, "", "");
        CommonMonitorUtil.sendExposureMonitors(context, adsBean.monitors);
        scheduleP2pVote();
    }

    /**
     * Closing and finishing both just remove the view registered under this channel id.
     */
    @Override
    public void onClose() {
        removeView(channelId);
    }


    @Override
    public void onFinish() {
        removeView(channelId);
    }


    @Override
    public void onClick(String url) {
        // An empty URL removes the current view. For type 101 the MangoVoteTagView is replaced by
        // an MgImgVote, and for 102 the text tag view is replaced by an MgTxtVote, both under the
        // same channel id. Other types are left with no view.
        if (TextUtils.isEmpty(url)) {
            removeView(channelId);
            switch (voteType) {
                case TYPE_MANGO_VOTE:
                    createMgImgVote();
                    break;
                case TYPE_MANGO_TXT_VOTE:
                    createMgTxtVote();
                    break;
                default:
                    break;
            }
            LiveOsManager.getStatUtil().trackClick(channelId, adId, "", timestamp);
            LiveOsManager.getStatUtil().trackClickDetail(channelId, adId, "ffffffffffffffffffffffff", "", timestamp);
        } else {
            // Here the view stays whatever showInfoView returns, because its result is not used.
            manager.showInfoView(url, adType, sideBarParams);
            LiveOsManager.getStatUtil().trackLinkClick(channelId, adId, "ffffffffffffffffffffffff", "");
        }

    }

    private void createIWantPicView() {
        IWantPicVoteParentView iWantPicVoteParentView = new IWantPicVoteParentView(context);
        iWantPicVoteParentView.setLocationHelper(locationHelper);
        iWantPicVoteParentView.setAdsController(this);
        iWantPicVoteParentView.bindData(msgBean);
        iWantPicVoteParentView.setLocation(getLocationValue());
        addView(channelId, iWantPicVoteParentView);

        // Only the two iWant layouts report a show stat when they are created.
        LiveOsManager.getStatUtil().trackShow(channelId, adId, "", timestamp, "", "");
    }

    private void createIWantTxtView() {
        IWantTxtVoteParentView iWantTxtVoteParentView = new IWantTxtVoteParentView(context);
        iWantTxtVoteParentView.setLocationHelper(locationHelper);
        iWantTxtVoteParentView.setAdsController(this);
        iWantTxtVoteParentView.bindData(msgBean);
        iWantTxtVoteParentView.setLocation(getLocationValue());
        addView(channelId, iWantTxtVoteParentView);

        LiveOsManager.getStatUtil().trackShow(channelId, adId, "", timestamp, "", "");
    }

    /**
     * Unlike the other layouts, this one goes through addVoteView, is given no controller and
     * reports no show stat.
     */
    private void createTechnologyView() {
        TechnologyVoteView techVoteView = new TechnologyVoteView(context);
        techVoteView.bindData(msgBean);
        techVoteView.setLocationHelper(locationHelper);
        techVoteView.setLocation(getLocationValue());
        addVoteView(channelId, techVoteView);
    }

    private void createMangoTxtVoteView() {
        MangoTxtVoteTagView mangoTxtVoteTagView = new MangoTxtVoteTagView(context);
        mangoTxtVoteTagView.setLocationHelper(locationHelper);
        mangoTxtVoteTagView.bindData(msgBean);
        mangoTxtVoteTagView.setLocation(getLocationValue());
        mangoTxtVoteTagView.setAdsController(this);
        addView(channelId, mangoTxtVoteTagView);
    }

    private void createMgTxtVote() {
        MgTxtVote mgTxtVote = new MgTxtVote(context);
        mgTxtVote.setLocationHelper(locationHelper);
        mgTxtVote.bindData(msgBean);
        mgTxtVote.setLocation(getLocationValue());
        mgTxtVote.setAdsController(this);
        addView(channelId, mgTxtVote);
    }

    private void createMangoVoteView() {
        MangoVoteTagView mangoVoteTagView = new MangoVoteTagView(context);
        mangoVoteTagView.setLocationHelper(locationHelper);
        mangoVoteTagView.bindData(msgBean);
        mangoVoteTagView.setLocation(getLocationValue());
        mangoVoteTagView.setAdsController(this);
        addView(channelId, mangoVoteTagView);
    }

    private void createMgImgVote() {
        MgImgVote mgImgVote = new MgImgVote(context);
        mgImgVote.setLocationHelper(locationHelper);
        mgImgVote.bindData(msgBean);
        mgImgVote.setLocation(getLocationValue());
        mgImgVote.setAdsController(this);
        addView(channelId, mgImgVote);
    }


    /**
     * The listener reuses one P2pVoteController. On each message it calls destroy on that
     * controller, requests this channel's vote, and calls start on the message controller again.
     * The interval is set to 5000 ms.
     */
    private void scheduleP2pVote() {
        final HandlerMessageController handleMessage = new HandlerMessageController();
        handleMessage.setIntervalMillis(5 * 1000L);
        handleMessage.setMessageListener(new HandleMessageListener() {
            @Override
            public void onMessage(Message msg) {
                // Created lazily, so no controller exists until the first message arrives.
                if (p2pController == null) {
                    p2pController = new P2pVoteController(manager.getLiveOsHandle());
                }
                p2pController.destroy();
                p2pController.requestVote(channelId);

                handleMessage.start();
            }
        });
        handleMessage.pause();
    }

}
