/*
 * Pushes vote results into the on-screen vote view registered under a view id. The main
 * constructor takes the id from msg.extra and the options from msg.options, while the deprecated
 * one parses the options out of a raw result string. refresh looks the view up through
 * LiveOsManager, reads from preferences keyed by the view id whether this device has voted, and
 * updates the view according to its type. Calling markFinished first makes a parent-style view be
 * told that the vote is over.
 */
package cn.com.dalsano.zalrivik.norvarex.controller;

import android.view.View;

import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.QoptionsBean;
import cn.com.dalsano.zalrivik.norvarex.util.parse.ParseLotteryUtil;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUtils;
import cn.com.dalsano.zalrivik.norvarex.view.lottery.LotteryVoteView;
import cn.com.dalsano.zalrivik.norvarex.view.votes.VoteParentBaseView;
import cn.com.norvarex.common.interf.IVote;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.keep.LiveOsManager;

import java.util.List;

public class MqttVoteTagCompletedVote {
    private static final String logTag = MqttVoteTagCompletedVote.class.getSimpleName();

    private String viewId;
    private List<QoptionsBean> options;
    private boolean hasVoted;
    private LiveOsManager liveOsManager;
    private MsgBean msg;

    public MqttVoteTagCompletedVote(LiveOsManager liveOsManager, MsgBean msg) {
        this.liveOsManager = liveOsManager;
        this.msg = msg;
        this.viewId = this.msg.extra;
        this.options = this.msg.options;
    }

    @Deprecated
    public MqttVoteTagCompletedVote(LiveOsManager liveOsManager, String viewId, String msg) {
        this.liveOsManager = liveOsManager;
        this.viewId = viewId;
        this.msg = new MsgBean();
        // Here viewId and options come from the arguments rather than from a message bean.
        this.parseOptions(msg);
    }

    public void markFinished() {
        this.msg.loop = true;
    }

    public void refresh() {
        try {
            View view = liveOsManager.getView(viewId);
            this.updateVoteView(view);
        } catch (Exception e) {
            // Any failure in lookup or update is reported and otherwise swallowed.
            LiveOsManager.sLivePlatform.getReport().report(logTag, e);
        }
    }

    private void parseOptions(String msg) {
        this.options = ParseLotteryUtil.parseLotteryVoteResult(msg).options;
    }

    private void updateVoteView(View view) {
        if (view == null) {
            NorvarexLog.error("voteView 数据为null");
            return;
        }
        // Defaults to false when nothing is stored for this view id.
        hasVoted = PreferenceUtils.getBoolean2(liveOsManager.mContext, viewId, false);
        // Type order matters: a view that is both a VoteParentBaseView and an IVote takes the
        // parent path, which updates regardless of hasVoted, while the IVote and lottery paths
        // update only after this device has voted.
        if (view instanceof VoteParentBaseView) {
            updateParentView(view);
        } else if (view instanceof IVote) {
            if (hasVoted) {
                ((IVote) view).updateVoteList(options);
            }
        } else if (view instanceof LotteryVoteView) {
            updateLotteryView(view);
        }
    }

    private void updateLotteryView(View view) {
        if (hasVoted) {
            ((LotteryVoteView) view).updateVoteList(options);
        }
    }

    private void updateParentView(View view) {
        try {
            VoteParentBaseView parentView = (VoteParentBaseView) view;
            // Passes the loop flag set by markFinished before refreshing the option data.
            parentView.voteFinish(msg.loop);
            parentView.updateVoteData(options);
        } catch (Exception e) {
            LiveOsManager.sLivePlatform.getReport().report(logTag, e);
        }
    }

}
