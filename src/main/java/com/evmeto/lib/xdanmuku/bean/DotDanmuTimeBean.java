/*
 * Represents a DOTDANMUTIME message as fourteen String fields, each with a getter and a setter and
 * no logic between them. Building from a map runs super(data), fixes the type and then passes the
 * map to MessagePack.fillDotDanmuTime. The empty constructor yields the same type with all fields
 * null. Eight fields share the prf_mc prefix, and four of the others, port_msg, port_ser, wgip and
 * svrip, have the same names as fields in DotDanmuDelayBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class DotDanmuTimeBean extends Response implements Serializable {

    /**
     * The empty constructor only sets mType, so every field stays null until its setter is called.
     */
    public DotDanmuTimeBean() {
        mType = Type.DOTDANMUTIME;
    }

    /**
     * The type is set after super(data) and before the map is passed on, so
     * MessagePack.fillDotDanmuTime already sees DOTDANMUTIME on this object.
     */
    public DotDanmuTimeBean(HashMap<String, String> data) {
        super(data);
        mType = Type.DOTDANMUTIME;
        MessagePack.fillDotDanmuTime(this, data);
    }
    /**
     * The prf_mc values are stored as given, and the class neither parses them nor relates one to
     * another, such as prf_mc_mt to prf_mc_mt_sv.
     */
    private String prf_mc_mt_sv;
    private String prf_mc_st_sv;
    private String prf_mc_t;
    private String port_msg;
    /**
     * cnt_svr and cnt_wg are text too, so a null from either getter means the field was never set,
     * not that it holds zero.
     */
    private String cnt_svr;
    /**
     * wgip and svrip are kept as plain strings, and nothing here checks their form before a caller
     * uses them.
     */
    private String wgip;
    private String svrip;
    private String prf_mc_f;
    private String prf_mc_mt;
    private String prf_mc_mt_tc;
    private String port_ser;
    private String prf_mc_st;
    private String prf_mc_st_tc;
    private String cnt_wg;

    public String getPrf_mc_mt_sv() {
        return prf_mc_mt_sv;
    }

    public void setPrf_mc_mt_sv(String prf_mc_mt_sv) {
        this.prf_mc_mt_sv = prf_mc_mt_sv;
    }

    public String getPrf_mc_st_sv() {
        return prf_mc_st_sv;
    }

    public void setPrf_mc_st_sv(String prf_mc_st_sv) {
        this.prf_mc_st_sv = prf_mc_st_sv;
    }

    public String getPrf_mc_t() {
        return prf_mc_t;
    }

    public void setPrf_mc_t(String prf_mc_t) {
        this.prf_mc_t = prf_mc_t;
    }

    public String getPort_msg() {
        return port_msg;
    }

    public void setPort_msg(String port_msg) {
        this.port_msg = port_msg;
    }

    public String getCnt_svr() {
        return cnt_svr;
    }

    public void setCnt_svr(String cnt_svr) {
        this.cnt_svr = cnt_svr;
    }

    public String getWgip() {
        return wgip;
    }

    public void setWgip(String wgip) {
        this.wgip = wgip;
    }

    public String getSvrip() {
        return svrip;
    }

    public void setSvrip(String svrip) {
        this.svrip = svrip;
    }

    public String getPrf_mc_f() {
        return prf_mc_f;
    }

    public void setPrf_mc_f(String prf_mc_f) {
        this.prf_mc_f = prf_mc_f;
    }

    public String getPrf_mc_mt() {
        return prf_mc_mt;
    }

    public void setPrf_mc_mt(String prf_mc_mt) {
        this.prf_mc_mt = prf_mc_mt;
    }

    public String getPrf_mc_mt_tc() {
        return prf_mc_mt_tc;
    }

    public void setPrf_mc_mt_tc(String prf_mc_mt_tc) {
        this.prf_mc_mt_tc = prf_mc_mt_tc;
    }

    public String getPort_ser() {
        return port_ser;
    }

    public void setPort_ser(String port_ser) {
        this.port_ser = port_ser;
    }

    public String getPrf_mc_st() {
        return prf_mc_st;
    }

    public void setPrf_mc_st(String prf_mc_st) {
        this.prf_mc_st = prf_mc_st;
    }

    public String getPrf_mc_st_tc() {
        return prf_mc_st_tc;
    }

    public void setPrf_mc_st_tc(String prf_mc_st_tc) {
        this.prf_mc_st_tc = prf_mc_st_tc;
    }

    public String getCnt_wg() {
        return cnt_wg;
    }

    public void setCnt_wg(String cnt_wg) {
        this.cnt_wg = cnt_wg;
    }
}
