/*
 * When extra info is shown, copies the vote message's options and its adsBean fields into the
 * shared CommonVoteBase state; adsBean is dereferenced here, so it must be non-null.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes;

import android.content.Context;

import cn.com.dalsano.zalrivik.norvarex.domain.AdsOrBallBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.view.CommonVoteBase;

public abstract class VoteBaseView extends CommonVoteBase<MsgBean> {
    protected AdsOrBallBean mAds;

    public VoteBaseView(Context context) {
        super(context);
    }

    @Override
    protected void showExtraInfo() {
        mList = mVoteData.options;
        mAds = mVoteData.adsBean;
        mTagId = mVoteData.extra;
        mDgId = mAds.name;
        mQoptionsType = mAds.displayMode;
        mMultiple = mAds.type;
        // sortOrder is stored as its decimal string.
        mSpecifyIdx = String.valueOf(mAds.sortOrder);
        mIsEnd = mVoteData.loop;
    }

}
