/*
 * Holds a mission id and its list of praise and blame counts.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

import java.util.List;

public class PraiseMissionUpdateMsgBean {

    public String missionId;
    public List<PraiseNumBean> praiseNums;

}
