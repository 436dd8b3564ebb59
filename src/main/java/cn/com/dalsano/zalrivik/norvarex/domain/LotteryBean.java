/*
 * Holds a lottery id and its LotteryMsgBean, and defines the string constants for the lottery
 * message, update, complete, delete and vote lottery kinds.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

public class LotteryBean {

    public static final String LOTTERY_MSG = "lotteryMsg";

    public static final String LOTTERY_UPDATE = "lotteryUPdate";
    public static final String LOTTERY_COMPLETE = "lotteryComplete";
    public static final String LOTTERY_DEL = "lotteryDel";

    public static final String VOTE_LOTTERY = "voteLottery";

    public String lotteryId;
    public LotteryMsgBean msg;

}
