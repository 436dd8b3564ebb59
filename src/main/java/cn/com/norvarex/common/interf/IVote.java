package cn.com.norvarex.common.interf;

/**
 * D is the type of the data passed to updateVoteList.
 */
public interface IVote<D> {

    /**
     * 签名投票之前刷新
     */
    void addVoteBeforeItemView();

    /**
     * 签名投票之前刷新数据
     *
     * @param data 更新的数据
     */
    void updateVoteList(D data);

    /**
     * 签名投票之后刷新
     */
    void addVoteAfterItemView();
}
