/*
 * Wraps a type string with the update message for a praise mission.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

public class PraiseMissionUpdateBean {

    public String type;
    public PraiseMissionUpdateMsgBean msg;

}
