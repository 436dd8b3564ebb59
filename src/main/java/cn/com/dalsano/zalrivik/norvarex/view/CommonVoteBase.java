/*
 * Base view for vote ads. bindData stores the data and picks either the voting layout or the
 * results layout. doVote adds to an option's count, saves that the tag was voted, redraws through
 * updateVoteList, submits the vote and notifies a listener. mList, mTagId, mMultiple and the
 * related fields must be set before bindData or doVote, since both read them. A boolean in the
 * default preferences under mTagId serves as the "already voted" flag that bindData checks.
 */
package cn.com.dalsano.zalrivik.norvarex.view;

import android.content.Context;
import android.view.ViewTreeObserver;

import cn.com.dalsano.zalrivik.norvarex.domain.QoptionsBean;
import cn.com.dalsano.zalrivik.norvarex.listener.VoteCompletedListener;
import cn.com.dalsano.zalrivik.norvarex.util.VoteUtils;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUtils;
import cn.com.dalsano.zalrivik.norvarex.view.votes.VoteParentBaseView;
import cn.com.norvarex.common.interf.IVote;
import cn.com.norvarex.keep.LiveOsManager;

import java.util.List;

public abstract class CommonVoteBase<T> extends NorvarexAdsBaseView<T> implements IVote<List<QoptionsBean>> {

    public static final int QOPTIONS_TYPE_PERCENT = 0;

    protected T mVoteData;
    protected String mTagId;
    protected String mDgId;
    protected String mSpecifyIdx;
    protected VoteCompletedListener mCompletedListener;
    protected ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;
    protected int mMultiple;
    protected int mMaxIndex;
    protected int mQoptionsType;
    protected boolean mIsEnd;
    protected List<QoptionsBean> mList;

    public CommonVoteBase(Context context) {
        super(context);
    }

    public void setOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener listener) {
        this.mScrollChangedListener = listener;
    }

    public void setOnCompletedListener(VoteCompletedListener completedListener) {
        this.mCompletedListener = completedListener;
    }


    /**
     * bindData reads this flag, so call it before bindData to have the results layout shown.
     */
    public void voteFinish(boolean isEnd) {
        this.mIsEnd = isEnd;
    }

    @Override
    public void bindData(T wrap) {
        this.mVoteData = wrap;

        // Runs before the list check, so subclass extras appear even when there are no options.
        showExtraInfo();

        if (mList != null && !mList.isEmpty()) {
            // Shows results when this tag has a stored vote flag or the vote is marked ended;
            // otherwise shows the voting layout.
            if (PreferenceUtils.getBoolean2(getContext(), mTagId, false) || mIsEnd) {
                addVoteAfterItemView();
            } else {
                addVoteBeforeItemView();
            }
        }
    }


    protected void showExtraInfo() {

    }


    @Override
    public void setLocation(int location) {
    }

    /**
     * Also stores in mMaxIndex the index of the first option with the highest count. Counts 3, 7,
     * 7 give a total of 17 and mMaxIndex 1. If no count is above zero, mMaxIndex keeps its
     * previous value.
     */
    protected int getTotalCount() {
        int total = 0;
        int max = 0;
        for (int i = 0, size = mList.size(); i < size; i++) {
            QoptionsBean voteItem = mList.get(i);
            int count = voteItem.count;
            if (max < count) {
                max = count;
                mMaxIndex = i;
            }
            total += count;
        }

        return total;
    }

    /**
     * work: 对单个选项投票
     */
    protected void doVote(QoptionsBean qoptionsBean) {
        // The local count rises by the multiple before anything is saved, so the redraw already
        // shows the new vote.
        qoptionsBean.count += mMultiple;
        try {
            PreferenceUtils.saveBoolean(getContext(), mTagId, true);
            // The option's picUrl is what gets saved as this tag's chosen item.
            PreferenceUtils.saveVoteItem(getContext(), mTagId, qoptionsBean.picUrl);

            // Passing mList to itself copies each option onto itself, so the visible effect is the
            // switch to the results layout.
            updateVoteList(mList);

            VoteUtils votePost = new VoteUtils();
            votePost.setAdsId(mTagId);
            // The option's percent field is sent as its index here and is also the match key in
            // updateVoteList.
            votePost.setOptionIdx(String.valueOf(qoptionsBean.percent));
            votePost.setMultiple(mMultiple + "");
            votePost.setSpecifyIdx(mSpecifyIdx);
            votePost.submitVote();

            if (mCompletedListener != null)
                mCompletedListener.onCompleted(mList);

            LiveOsManager.getStatUtil().trackVote(mTagId, mDgId, "ffffffffffffffffffffffff", "", String.valueOf(0));

        } catch (Exception e) {
            // An exception in saving, redrawing, submitting or the listener skips the later steps
            // and is reported; the count increase stays in place.
            LiveOsManager.sLivePlatform.getReport().report(VoteParentBaseView.class.getSimpleName(), e);
        }

    }

    /**
     * Matches options by percent; for each match the incoming count and selected overwrite the
     * local ones, and with duplicate percents the last match wins. The results layout is then
     * always shown.
     */
    @Override
    public void updateVoteList(List<QoptionsBean> list) {
        QoptionsBean self;
        QoptionsBean other;
        for (int i = 0; i < mList.size(); i++) {
            self = mList.get(i);
            for (int j = 0; j < list.size(); j++) {
                other = list.get(j);
                if (self.percent == other.percent) {
                    self.count = other.count;
                    self.selected = other.selected;
                }
            }
        }

        addVoteAfterItemView();
    }
}
