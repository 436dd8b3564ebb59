/*
 * Holds the stream and ticket details of one live room. Fields are filled from JSON keys through
 * fastjson annotations, and the class derives playback decisions from them. Several string flags
 * are read as booleans by comparing them with fixed strings: p2p against "1", "2" and "3", and the
 * high-bit and pass-player flags against "1". The eticket text is checked by isFreeVideo first,
 * and only when that says a paid period exists does getTicketTimeArea parse it into a seven-slot
 * array. The selected rate is matched against the rateSetting list to find its display name.
 */
package com.evmeto.live.liveuser.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;
import java.util.List;

public class RoomRtmpInfo implements Serializable {
    @JSONField(name = "clientIP")
    private String clientIP;
    @JSONField(name = "cdns")
    private String cdns;
    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "rtmp_cdn")
    private String rtmp_cdn;
    @JSONField(name = "rtmp_live")
    private String rtmpLive;
    @JSONField(name = "rtmp_url")
    private String rtmpUrl;
    @JSONField(name = "rateSwitch")
    private String rateSwitch;
    /**
     * List returned as-is by getLineBeans; nothing in this class reads its entries.
     */
    @JSONField(name = "cdnsWithName")
    private List<LineBean> lineBeans;
    /**
     * Raw ticket text: empty or "[]" means no paid period (see isFreeVideo); otherwise
     * getTicketTimeArea reads it as a JSON object.
     */
    @JSONField(name = "eticket")
    private String eticket;
    @JSONField(name = "is_pass_player")
    private String isPassPlayer;
    @JSONField(name = "owner_uid")
    private String ownerUid;
    @JSONField(name = "ggad")
    private VideoGGBean ggad;
    @JSONField(name = "mixed_url")
    private String mixedUrl;
    /**
     * Defaults to "0", which none of isXyP2pOpen, isTcP2pOpen or isWsP2pOpen accept, so all three
     * are false when the key is absent.
     */
    @JSONField(name = "p2p")
    private String p2p = "0";
    /**
     * Currently selected rate; getRateName finds its name by comparing it with each LiveRateBean's
     * getRate.
     */
    private String rate;
    private int paymentMode = -1;
    private String isPay = "";
    private TicketBean ticketBean;
    @JSONField(name = "player_1")
    private String player1;
    @JSONField(name = "audio_url")
    private String audioUrl;
    /**
     * hasBitRate needs at least two entries here, and getRateName searches it in order.
     */
    @JSONField(name = "rateSetting")
    private List<LiveRateBean> rateBeanList;
    /**
     * Read only through isHightBitrate, which is true just for the exact string "1".
     */
    @JSONField(name = "highBit")
    private String isHightBitrate;

    /**
     * Payment mode codes; the -1 value is also the initial value of paymentMode.
     */
    public static final int PAYMENT_MODE_FREE = -1;//无付费
    public static final int PAYMENT_MODE_S_H_L = 0;
    public static final int PAYMENT_MODE_S_H = 1;
    public static final int PAYMENT_MODE_S = 2;


    public static final String ROOM_TYPE_PWD = "1";
    public static final String ROOM_TYPE_NO_PWD = "0";


    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public String getP2p() {
        return p2p;
    }

    public void setP2p(String p2p) {
        this.p2p = p2p;
    }

    public String getCdns() {
        return cdns;
    }

    public void setCdns(String cdns) {
        this.cdns = cdns;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRtmp_cdn() {
        return rtmp_cdn;
    }

    public void setRtmp_cdn(String rtmp_cdn) {
        this.rtmp_cdn = rtmp_cdn;
    }

    public String getRtmpLive() {
        return rtmpLive;
    }

    public void setRtmpLive(String rtmpLive) {
        this.rtmpLive = rtmpLive;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public String getRateSwitch() {
        return rateSwitch;
    }

    /**
     * True only with two or more rate settings, so null, an empty list or a list of one all give
     * false.
     */
    public boolean hasBitRate() {
        if (rateBeanList == null || rateBeanList.size() < 2) {
            return false;
        }
        return true;
    }

    public void setRateSwitch(String rateSwitch) {
        this.rateSwitch = rateSwitch;
    }

    public List<LineBean> getLineBeans() {
        return lineBeans;
    }

    public void setLineBeans(List<LineBean> lineBeans) {
        this.lineBeans = lineBeans;
    }


    public String getEticket() {
        return eticket;
    }

    public void setEticket(String eticket) {
        this.eticket = eticket;
    }

    public String getIsPassPlayer() {
        return isPassPlayer;
    }

    /**
     * TextUtils.equals treats null as unequal to "1", so a missing flag reads as false.
     */
    public boolean isPassPlayer() {
        return TextUtils.equals("1", isPassPlayer);
    }

    public void setIsPassPlayer(String isPassPlayer) {
        this.isPassPlayer = isPassPlayer;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public TicketBean getTicketBean() {
        return ticketBean;
    }

    public void setTicketBean(TicketBean ticketBean) {
        this.ticketBean = ticketBean;
    }

    public VideoGGBean getGgad() {
        return ggad;
    }

    public void setGgad(VideoGGBean ggad) {
        this.ggad = ggad;
    }

    public String getMixedUrl() {
        return mixedUrl;
    }

    public void setMixedUrl(String mixedUrl) {
        this.mixedUrl = mixedUrl;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * True whenever any audio URL is present, whatever the video URLs hold.
     */
    public boolean isOnlyAudio() {
        return !TextUtils.isEmpty(audioUrl);
    }

    public List<LiveRateBean> getRateBeanList() {
        return rateBeanList;
    }

    public void setRateBeanList(List<LiveRateBean> rateBeanList) {
        this.rateBeanList = rateBeanList;
    }

    public boolean isHightBitrate() {
        return TextUtils.equals("1", isHightBitrate);
    }

    public void setIsHightBitrate(String isHightBitrate) {
        this.isHightBitrate = isHightBitrate;
    }

    /**
     * Returns null for a free room or when start or end is empty. Otherwise slots 0 to 6 hold
     * start, end, price, ticket_id, payment_mode, show_start and show_end in that order. For
     * example, a start of "100" and an end of "200" give timeArea[0]=100 and timeArea[1]=200.
     */
    public long[] getTicketTimeArea() {
        long[] timeArea = new long[7];
        if (isFreeVideo()) {
            MasterLog.verbose("Ticket", "RoomBean 无付费时段");
            return null;
        } else {
            // Only reached when eticket is neither empty nor "[]", so here it must be a JSON
            // object.
            JSONObject jsonObject = JSON.parseObject(getEticket());
            if (TextUtils.isEmpty(jsonObject.getString("start")) || TextUtils.isEmpty(jsonObject.getString("end"))) {
                MasterLog.verbose("Ticket", "解析RoomBean付费时段异常");
                return null;
            }
            timeArea[0] = Long.parseLong(jsonObject.getString("start"));
            timeArea[1] = Long.parseLong(jsonObject.getString("end"));
            // Unlike start and end, the remaining five keys are not checked first, so each must be
            // present as a whole-number string or Long.parseLong throws.
            timeArea[2] = Long.parseLong(jsonObject.getString("price"));
            timeArea[3] = Long.parseLong(jsonObject.getString("ticket_id"));
            timeArea[4] = Long.parseLong(jsonObject.getString("payment_mode"));
            timeArea[5] = Long.parseLong(jsonObject.getString("show_start"));
            timeArea[6] = Long.parseLong(jsonObject.getString("show_end"));
            return timeArea;
        }
    }

    /**
     * Joins the base URL and the stream name with a slash: rtmpUrl "base" and rtmpLive "abc" give
     * "base/abc".
     */
    public String getVideoUrl() {
        return rtmpUrl + "/" + rtmpLive;

    }

    /**
     * 无付费时段
     */
    public boolean isFreeVideo() {
        // Treats both a missing ticket and an empty JSON array as no paid period.
        return TextUtils.isEmpty(eticket) || TextUtils.equals("[]", eticket);
    }

    /**
     * p2p holds a single value, so at most one of the three p2p checks is true; "1" selects this
     * one.
     */
    public boolean isXyP2pOpen() {
        return TextUtils.equals("1", p2p);
    }

    public boolean isTcP2pOpen() {
        return TextUtils.equals("2", p2p);
    }

    public void setPlayer1(String player1) {
        this.player1 = player1;
    }

    public String getPlayer1() {
        return player1;
    }

    public boolean isWsP2pOpen() {
        return TextUtils.equals("3", p2p);
    }

    /**
     * Linear search that returns the name of the first entry whose rate equals the selected rate.
     * It gives an empty string when the list is null, empty or has no match. TextUtils.equals also
     * matches two nulls, so a null rate picks the first entry whose rate is null.
     */
    public String getRateName() {
        if (rateBeanList == null || rateBeanList.isEmpty()) {
            return "";
        }
        for (int i = 0; i < rateBeanList.size(); i++) {
            if (TextUtils.equals(rateBeanList.get(i).getRate(), rate)) {
                return rateBeanList.get(i).getName();
            }
        }
        return "";
    }

    @Override
    public String toString() {
        return "RoomRtmpInfo{" +
                "cdns='" + cdns + '\'' +
                ", roomId='" + roomId + '\'' +
                ", rtmp_cdn='" + rtmp_cdn + '\'' +
                ", rtmpLive='" + rtmpLive + '\'' +
                ", rtmpUrl='" + rtmpUrl + '\'' +
                ", rateSwitch='" + rateSwitch + '\'' +
                ", lineBeans=" + lineBeans +
                ", eticket='" + eticket + '\'' +
                ", isPassPlayer='" + isPassPlayer + '\'' +
                ", ownerUid='" + ownerUid + '\'' +
                ", ggad=" + ggad +
                ", mixedUrl='" + mixedUrl + '\'' +
                ", p2p='" + p2p + '\'' +
                ", rate='" + rate + '\'' +
                ", paymentMode=" + paymentMode +
                ", isPay='" + isPay + '\'' +
                ", ticketBean=" + ticketBean +
                '}';
    }
}
