/*
 * Maps the room ticket JSON onto private String fields through fastjson keys, with plain getters
 * and setters. Two checks turn the need_pay and multi_rate flags into booleans. No field is parsed
 * or validated, so price and all times stay text as the API sends them.
 */
package com.evmeto.live.liveuser.beans;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * The ticket (paid show) of a room: price, times, payment mode and stream.
 */
public class TicketBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    /**
     * id and ticketid are two distinct keys, each kept in its own field.
     */
    @JSONField(name = "ticketid")
    private String ticketid;
    @JSONField(name = "price")
    private String price;
    /**
     * start_time/end_time and show_start/show_end are separate pairs of keys. The bean keeps all
     * four without relating them.
     */
    @JSONField(name = "start_time")
    private String start_time;
    @JSONField(name = "end_time")
    private String end_time;
    @JSONField(name = "show_start")
    private String showStart;
    @JSONField(name = "show_end")
    private String showEnd;
    @JSONField(name = "payment_mode")
    private String payment_mode;
    @JSONField(name = "expire_time")
    private String expire_time;
    /**
     * Key and field both read trail_times; the value stays a string.
     */
    @JSONField(name = "trail_times")
    private String trail_times;
    @JSONField(name = "wait_time")
    private String waitTime;
    @JSONField(name = "statues")
    private String statues;
    @JSONField(name = "bitrate")
    private String bitrate;
    @JSONField(name = "cdn")
    private String cdn;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "live")
    private String live;
    /**
     * Stores multi_rate. hasMultiRate below is the only place in this class that interprets it.
     */
    @JSONField(name = "multi_rate")
    private String multiRate;
    /**
     * need_pay lands in pay. Its getter is getPay, and needPay reads its meaning.
     */
    @JSONField(name = "need_pay")
    private String pay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTicketid() {
        return ticketid;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = ticketid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getShowStart() {
        return showStart;
    }

    public void setShowStart(String showStart) {
        this.showStart = showStart;
    }

    public String getShowEnd() {
        return showEnd;
    }

    public void setShowEnd(String showEnd) {
        this.showEnd = showEnd;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getTrail_times() {
        return trail_times;
    }

    public void setTrail_times(String trail_times) {
        this.trail_times = trail_times;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getStatues() {
        return statues;
    }

    public void setStatues(String statues) {
        this.statues = statues;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getMultiRate() {
        return multiRate;
    }

    public void setMultiRate(String multiRate) {
        this.multiRate = multiRate;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    /** The show must be paid for: need_pay is "1". */
    public boolean needPay() {
        // Comparing on the constant "1" makes a null pay return false without a null check. Any
        // other text, such as "0" or "true", is false too.
        return "1".equals(pay);
    }

    /** The stream has several rates: multi_rate is "1". */
    public boolean hasMultiRate() {
        // Same test as needPay: only the exact text "1" gives true, so null or "01" gives false.
        return "1".equals(multiRate);
    }
}
