/*
 * Holds one room quiz as plain strings, filled field by field from a RoomQuizInfo message, with
 * getters and setters for each value. The getters for the theme and the two option names pass the
 * stored text through DYStrUtils.decode on every call, so the fields keep the form the message
 * delivered. The other getters return exactly what is stored. Fields such as earningCount,
 * haveFinished, index and quizOpt are not in the message; they start at their defaults and only
 * change through their setters. copy() builds a separate bean through a private constructor, and
 * toString prints the raw stored values.
 */
package com.evmeto.module.enjoyplay.quiz.data;

import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfo;

import java.io.Serializable;

public class RoomQuizBean implements Serializable {
    public static final String PER_CENT_DEF = "0";

    /**
     * String codes for quizStaus, matching the codes listed on that field; quizStaus is a String,
     * so compare it against these with equals rather than by number.
     */
    public static final String QUIZ_STAUS_PROCESSING = "1";
    public static final String QUIZ_STAUS_ADJOURN = "2";
    public static final String QUIZ_STAUS_FINISH = "3";
    public static final String QUIZ_STAUS_DRAW = "4";

    /**
     * String codes for winOption, telling whether the first or the second option won.
     */
    public static final String WIN_OPTION_1 = "1";
    public static final String WIN_OPTION_2 = "2";

    // 'quiz_id', '竞猜id'
    private String quizId;
    // 'quiz_batch_id', '竞猜批次号'
    private String quizBatchId;
    // 'quiz_theme',  '竞猜话题'
    private String quizTheme;
    // 'first_option_name', '竞猜内容选项1'
    private String firstOptionName;
    // 'second_option_name', '竞猜内容选项2'
    private String secondOptionName;
    // 'first_banker_user_id', '选项1庄家id'
    private String firstBankerUserId;
    // 'second_banker_user_id', '选项2庄家id'
    private String secondBankerUserId;
    // 'first_banker_money_count', '选项1庄家金额'
    private String firstBankerMoneyCount;
    // 'second_banker_money_count', '选项2庄家金额'
    private String secondBankerMoneyCount;
    // 'first_option_loss_per_cent', '选项1败者拿回抽成百分比'
    private String firstOptionLossPerCent;
    // 'second_option_loss_per_cent', '选项2败者拿回抽成百分比'
    private String secondOptionLossPerCent;
    // 'first_option_bet_count', '选项1投注金额'
    private String firstOptionBetCount;
    // 'second_option_bet_count', '选项2投注金额'
    private String secondOptionBetCount;
    // 'first_banker_id', '选项1主播id'
    private String firstBankerId;
    // 'second_banker_id', '选项2主播id'
    private String secondBankerId;
    // 'quiz_staus', '竞猜状态    1:进行中,2:取消，3:正常结束，4:进入派奖环节'
    private String quizStaus;
    // 'entertained_times', '竞猜游玩次数'
    private String entertainedTimes;
    // 'win_option', '竞猜赢的选项'
    private String winOption;

    /**
     * Takes every message value as it is, with no decoding or parsing, so numeric fields such as
     * money counts stay strings. info must not be null. earningCount stays null, haveFinished "0",
     * index 0 and quizOpt "0", because the message does not supply them.
     */
    public RoomQuizBean(RoomQuizInfo info) {
        this.quizId = info.getQuiz_id();
        this.quizBatchId = info.getQuiz_batch_id();
        this.quizTheme = info.getQuiz_theme();
        this.firstOptionName = info.getFirst_option_name();
        this.secondOptionName = info.getSecond_option_name();
        this.firstBankerUserId = info.getFirst_banker_user_id();
        this.secondBankerUserId = info.getSecond_banker_user_id();
        this.firstBankerMoneyCount = info.getFirst_banker_money_count();
        this.secondBankerMoneyCount = info.getSecond_banker_money_count();
        this.firstOptionLossPerCent = info.getFirst_option_loss_per_cent();
        this.secondOptionLossPerCent = info.getSecond_option_loss_per_cent();
        this.firstOptionBetCount = info.getFirst_option_bet_count();
        this.secondOptionBetCount = info.getSecond_option_bet_count();
        this.firstBankerId = info.getFirst_banker_id();
        this.secondBankerId = info.getSecond_banker_id();
        this.quizStaus = info.getQuiz_staus();
        this.entertainedTimes = info.getEntertained_times();
        this.winOption = info.getWin_option();
        this.showCloseStatus = info.getShow_close_status();
        this.sponsorUid = info.getSponsor_uid();
        this.sponsorName = info.getSponsor_name();
        this.anchorTakePer = info.getAnchor_take_per();
        this.flowType = info.getFlow_type();
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public void setQuizBatchId(String quizBatchId) {
        this.quizBatchId = quizBatchId;
    }

    /**
     * getQuizTheme decodes whatever is stored here, so pass the text in the same form RoomQuizInfo
     * delivers it, not text that was already decoded.
     */
    public void setQuizTheme(String quizTheme) {
        this.quizTheme = quizTheme;
    }

    public void setFirstOptionName(String firstOptionName) {
        this.firstOptionName = firstOptionName;
    }

    public void setSecondOptionName(String secondOptionName) {
        this.secondOptionName = secondOptionName;
    }

    public void setFirstBankerUserId(String firstBankerUserId) {
        this.firstBankerUserId = firstBankerUserId;
    }

    public void setSecondBankerUserId(String secondBankerUserId) {
        this.secondBankerUserId = secondBankerUserId;
    }

    public void setFirstBankerMoneyCount(String firstBankerMoneyCount) {
        this.firstBankerMoneyCount = firstBankerMoneyCount;
    }

    public void setSecondBankerMoneyCount(String secondBankerMoneyCount) {
        this.secondBankerMoneyCount = secondBankerMoneyCount;
    }

    public void setFirstOptionLossPerCent(String firstOptionLossPerCent) {
        this.firstOptionLossPerCent = firstOptionLossPerCent;
    }

    public void setSecondOptionLossPerCent(String secondOptionLossPerCent) {
        this.secondOptionLossPerCent = secondOptionLossPerCent;
    }

    public void setFirstOptionBetCount(String firstOptionBetCount) {
        this.firstOptionBetCount = firstOptionBetCount;
    }

    public void setSecondOptionBetCount(String secondOptionBetCount) {
        this.secondOptionBetCount = secondOptionBetCount;
    }

    public void setFirstBankerId(String firstBankerId) {
        this.firstBankerId = firstBankerId;
    }

    public void setSecondBankerId(String secondBankerId) {
        this.secondBankerId = secondBankerId;
    }

    public void setQuizStaus(String quizStaus) {
        this.quizStaus = quizStaus;
    }

    public void setEntertainedTimes(String entertainedTimes) {
        this.entertainedTimes = entertainedTimes;
    }

    public void setWinOption(String winOption) {
        this.winOption = winOption;
    }

    public String getQuizId() {
        return quizId;
    }

    public String getQuizBatchId() {
        return quizBatchId;
    }

    public String getQuizTheme() {
        // Decodes on every call and caches nothing; a bean read many times repeats the decode each
        // time.
        return DYStrUtils.decode(quizTheme);
    }

    public String getFirstOptionName() {
        return DYStrUtils.decode(firstOptionName);
    }

    public String getSecondOptionName() {
        return DYStrUtils.decode(secondOptionName);
    }

    public String getFirstBankerUserId() {
        return firstBankerUserId;
    }

    public String getSecondBankerUserId() {
        return secondBankerUserId;
    }

    public String getFirstBankerMoneyCount() {
        return firstBankerMoneyCount;
    }

    public String getSecondBankerMoneyCount() {
        return secondBankerMoneyCount;
    }

    public String getFirstOptionLossPerCent() {
        return firstOptionLossPerCent;
    }

    public String getSecondOptionLossPerCent() {
        return secondOptionLossPerCent;
    }

    public String getFirstOptionBetCount() {
        return firstOptionBetCount;
    }

    public String getSecondOptionBetCount() {
        return secondOptionBetCount;
    }

    public String getFirstBankerId() {
        return firstBankerId;
    }

    public String getSecondBankerId() {
        return secondBankerId;
    }

    /**
     * Returns the raw code, for example "3" for a quiz that ended normally, to be matched against
     * the QUIZ_STAUS_ constants.
     */
    public String getQuizStaus() {
        return quizStaus;
    }

    public String getEntertainedTimes() {
        return entertainedTimes;
    }


    public String getWinOption() {
        return winOption;
    }

    // 历史收益.
    private String earningCount = null;

    /**
     * Null until setEarningCount is called; the message constructor never fills it, but copy
     * carries it over.
     */
    public String getEarningCount() {
        return earningCount;
    }

    public void setEarningCount(String earningCount) {
        this.earningCount = earningCount;
    }

    // 是否强制关闭 1 关闭，0 非关闭 默认自动关闭为0
    private String showCloseStatus;
    // 发起人id
    private String sponsorUid;
    // 发起人name
    private String sponsorName;
    // 是否已竞猜
    private String haveFinished = "0";
    //主播分成比例
    private String anchorTakePer;

    public String getShowCloseStatus() {
        return showCloseStatus;
    }

    public void setShowCloseStatus(String showCloseStatus) {
        this.showCloseStatus = showCloseStatus;
    }

    public String getSponsorUid() {
        return sponsorUid;
    }

    public void setSponsorUid(String sponsorUid) {
        this.sponsorUid = sponsorUid;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    /**
     * Starts as "0" on every bean built from a RoomQuizInfo; the copy comment marks "1" as already
     * taking part, and copy keeps whatever was set.
     */
    public String getHaveFinished() {
        return haveFinished;
    }

    public void setHaveFinished(String haveFinished) {
        this.haveFinished = haveFinished;
    }

    public String getAnchorTakePer() {
        return anchorTakePer;
    }

    public void setAnchorTakePer(String anchorTakePer) {
        this.anchorTakePer = anchorTakePer;
    }

    // 用来记录黑名单项目下标
    private int index = 0;

    /**
     * Defaults to 0 and is only changed by setIndex; the message constructor leaves it alone.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Filled from the message's flow type in the constructor, and carried by copy and toString.
     */
    private String flowType;

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    /**
     * Defaults to "0", is not filled from the message, and is the only field toString leaves out.
     */
    private String quizOpt = "0";

    public String getQuizOpt() {
        return quizOpt;
    }

    public void setQuizOpt(String quizOpt) {
        this.quizOpt = quizOpt;
    }

    /**
     * The new bean shares no mutable state with this one: every field is a String or an int, so a
     * setter on either bean leaves the other unchanged.
     */
    public RoomQuizBean copy() {
        return new RoomQuizBean(this);
    }

    /**
     * Copies quizTheme and both option names in their stored form, so getQuizTheme,
     * getFirstOptionName and getSecondOptionName decode them once, as on the original.
     */
    private RoomQuizBean(RoomQuizBean t) {
        // Every field apart from the three decoded ones is read through a getter that returns the
        // stored value unchanged, so the copy matches the source field for field.
        this.quizId = t.getQuizId(); // 'quiz_id', '竞猜id'
        this.quizBatchId = t.getQuizBatchId(); // 'quiz_batch_id', '竞猜批次号'
        this.quizTheme = t.quizTheme; // 'quiz_theme',  '竞猜话题'
        this.firstOptionName = t.firstOptionName; // 'first_option_name', '竞猜内容选项1'
        this.secondOptionName = t.secondOptionName; // 'second_option_name', '竞猜内容选项2'
        this.firstBankerUserId = t.getFirstBankerUserId(); // 'first_banker_user_id', '选项1庄家id'
        this.secondBankerUserId = t.getSecondBankerUserId(); // 'second_banker_user_id', '选项2庄家id'
        this.firstBankerMoneyCount = t.getFirstBankerMoneyCount(); // 'first_banker_money_count', '选项1庄家金额'
        this.secondBankerMoneyCount = t.getSecondBankerMoneyCount(); // 'second_banker_money_count', '选项2庄家金额'
        this.firstOptionLossPerCent = t.getFirstOptionLossPerCent(); // 'first_option_loss_per_cent', '选项1败者拿回抽成百分比'
        this.secondOptionLossPerCent = t.getSecondOptionLossPerCent(); // 'second_option_loss_per_cent', '选项2败者拿回抽成百分比'
        this.firstOptionBetCount = t.getFirstOptionBetCount(); // 'first_option_bet_count', '选项1投注金额'
        this.secondOptionBetCount = t.getSecondOptionBetCount(); // 'second_option_bet_count', '选项2投注金额'
        this.firstBankerId = t.getFirstBankerId(); // 'first_banker_id', '选项1主播id'
        this.secondBankerId = t.getSecondBankerId(); // 'second_banker_id', '选项2主播id'
        this.quizStaus = t.getQuizStaus(); // 'quiz_staus', '竞猜状态    1:进行中,2:取消，3:正常结束，4:进入派奖环节'
        this.entertainedTimes = t.getEntertainedTimes(); // 'entertained_times', '竞猜游玩次数'
        this.winOption = t.getWinOption(); // 'win_option', '竞猜赢的选项'
        this.showCloseStatus = t.getShowCloseStatus(); // 是否强制关闭
        this.sponsorUid = t.getSponsorUid(); // 发起人id
        this.sponsorName = t.getSponsorName(); // 发起人name
        this.anchorTakePer = t.getAnchorTakePer(); // 主播提成
        this.haveFinished = t.getHaveFinished(); // 是否已经参与竞猜1 已经参与
        this.index = t.getIndex(); // 用于标识黑名单
        this.flowType = t.getFlowType(); // 玩法类型
        this.quizOpt = t.getQuizOpt();
        this.earningCount = t.getEarningCount(); // 历史收益
    }

    @Override
    public String toString() {
        // Prints the theme and option names as stored, not decoded; quizOpt is not included.
        return "RoomQuizBean{" + "quizId='" + quizId + '\'' + ", quizBatchId='" + quizBatchId + '\'' + ", quizTheme='" + quizTheme + '\'' + ", firstOptionName='" + firstOptionName + '\'' + ", secondOptionName='" + secondOptionName + '\'' + ", firstBankerUserId='" + firstBankerUserId + '\'' + ", secondBankerUserId='" + secondBankerUserId + '\'' + ", firstBankerMoneyCount='" + firstBankerMoneyCount + '\'' + ", secondBankerMoneyCount='" + secondBankerMoneyCount + '\'' + ", firstOptionLossPerCent='" + firstOptionLossPerCent + '\'' + ", secondOptionLossPerCent='" + secondOptionLossPerCent + '\'' + ", firstOptionBetCount='" + firstOptionBetCount + '\'' + ", secondOptionBetCount='" + secondOptionBetCount + '\'' + ", firstBankerId='" + firstBankerId + '\'' + ", secondBankerId='" + secondBankerId + '\'' + ", quizStaus='" + quizStaus + '\'' + ", entertainedTimes='" + entertainedTimes + '\'' + ", winOption='" + winOption + '\'' + ", earningCount='" + earningCount + '\'' + ", showCloseStatus='" + showCloseStatus + '\'' + ", sponsorUid='" + sponsorUid + '\'' + ", sponsorName='" + sponsorName + '\'' + ", haveFinished='" + haveFinished + '\'' + ", anchorTakePer='" + anchorTakePer + '\'' + ", index=" + index + ", flowType='" + flowType + '\'' + '}';
    }
}
