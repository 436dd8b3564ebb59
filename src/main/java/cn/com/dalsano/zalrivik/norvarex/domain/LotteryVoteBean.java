package cn.com.dalsano.zalrivik.norvarex.domain;

import cn.com.dalsano.zalrivik.norvarex.entry.monitors.Monitor;

import java.util.List;

/**
 * The vote attached to a lottery (ParseLotteryUtil fills it from the "vote" object).
 */
public class LotteryVoteBean {
    public String id;
    public String type;
    public String distributionMode;
    public List<Monitor> monitors;
    public List<Monitor> picMonitors;
    public int multiple;
    public List<QoptionsBean> options;
    public int qoptionsType;
    public int specifyIdx;
    public int style;
    public String title;
    public String titlePic;
    public int upPlace;
    public String url;
    public String votePic;
    public boolean voteRepeat;
}
