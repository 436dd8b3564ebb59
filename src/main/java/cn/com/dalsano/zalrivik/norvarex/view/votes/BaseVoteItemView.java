/*
 * Abstract view for one vote option that picks between three renderings. Setters record the vote
 * totals, the option's own count, the first-item and vote-type values, and whether the user voted
 * or the vote ended. bindData stores the option and calls fillData, which reads those flags only
 * at that moment, so they must be set before binding.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes;

import android.content.Context;
import android.widget.FrameLayout;

import cn.com.dalsano.zalrivik.norvarex.domain.QoptionsBean;
import cn.com.norvarex.common.interf.IBindData;

public abstract class BaseVoteItemView extends FrameLayout implements IBindData<QoptionsBean> {
    protected QoptionsBean mVoteBean;
    protected int mTotalCount;
    protected int mCount;
    protected boolean mIsFirst;
    protected boolean mWasVote;
    protected boolean mWasEnd;
    protected int mVoteType;

    public BaseVoteItemView(Context context) {
        super(context);
    }

    /**
     * 投票是否结束
     */
    public  void  voteIsEnd(boolean wasEnd){
        this.mWasEnd = wasEnd;
    }

    /**
     * 已经投票
     */
    public  void  wasVoted(){
        this.mWasVote = true;
    }

    @Override
    public void bindData(QoptionsBean data) {
        mVoteBean = data;
        fillData();
    }

    /**
     * An ended vote takes priority over a cast vote: with both flags true the result UI is shown.
     * A view with neither flag shows the pre-vote UI.
     */
    protected  void  fillData(){
        if(mWasEnd){
             showVoteResultItem();
        }else if(mWasVote){
             showVoteAfterItem();
        }else{
             showVoteBeforeItem();
        }
    }

    public void setType(int type) {
        mVoteType = type;
    }

    /**
     * 第一个item
     */
    public void  isFirst(){
        mIsFirst= true;
    }


    /**
     *  所有选项票数总和
     */
    public void  setTotalCount(int totalCount){
        mTotalCount = totalCount;
    }

    /**
     * 该item 票数
     */
    public void  setCount(int count){
        mCount = count;
    }

    /**
     * 显示投票之前的UI
     */
    protected abstract void showVoteBeforeItem();

    /**
     * 显示投票之后的UI
     */
    protected abstract void showVoteAfterItem();

    /**
     * 显示投票结果的UI
     */
    protected abstract void showVoteResultItem();
}
