/*
 * Holds a result message and the list of option beans for a vote.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

import java.util.List;

public class LotteryVoteResultBean {

    public String message;

    public List<QoptionsBean> options;

}
