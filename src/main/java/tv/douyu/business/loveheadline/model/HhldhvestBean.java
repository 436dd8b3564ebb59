/*
 * Holds the state for the love-headline channel pendant, built from a key–value message and
 * refreshed by parseData. Each known key found in an incoming map overwrites its field, while
 * absent keys keep earlier values, so repeated parseData calls merge partial updates. The
 * constructor starts every field empty, and each getter turns null into an empty string.
 */
package tv.douyu.business.loveheadline.model;

import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;

import java.io.Serializable;
import java.util.HashMap;

public class HhldhvestBean extends BusinessBaseTypeBean implements Serializable {
    /**
     * 频道关闭小浮标
     */
    public static final String ClosePendant = "1";

    private String hdata;//界面显示内容
    private String hltc;//原称号
    private String rs;//最终结果,1为关闭小浮标0为正常显示
    private String hlts;//氛围称号，比如氛围+10%
    private String bet;//赌注
    private String hrk;//新称号
    private String diff; //本期主播盈亏
    private String turn; //占几期


    private String cls; //1为关闭小浮标,0为开启

    /**
     * The base constructor receives the map, but no fields are read from it here. Callers must run
     * parseData to fill them.
     */
    public HhldhvestBean(HashMap<String, String> data, String content) {
        super(data, content);
        hdata = "";
        hltc = "";
        rs = "";
        hlts = "";
        bet = "";
        hrk = "";
        diff = "";
        turn = "";
        cls = "";
    }

    /**
     * Null data is ignored. Otherwise every entry is first copied into the inherited mData, if
     * that map exists. Then only fields whose key is present are set. A key present with a null
     * value sets the field to null, which its getter reports as "".
     */
    public void parseData(HashMap<String, String> data) {
        if (data != null) {
            if (mData != null) {
                mData.putAll(data);
            }
            if (data.containsKey("hdata")) {
                setHdata(data.get("hdata"));
            }
            if (data.containsKey("hltc")) {
                setHltc(data.get("hltc"));
            }
            if (data.containsKey("rs")) {
                setRs(data.get("rs"));
            }
            if (data.containsKey("hlts")) {
                setHlts(data.get("hlts"));
            }
            if (data.containsKey("bet")) {
                setBet(data.get("bet"));
            }
            if (data.containsKey("hrk")) {
                setHrk(data.get("hrk"));
            }
            if (data.containsKey("diff")) {
                setDiff(data.get("diff"));
            }
            if (data.containsKey("turn")) {
                setTurn(data.get("turn"));
            }
            if (data.containsKey("cls")) {
                setCls(data.get("cls"));
            }
        }
    }

    public String getHdata() {
        return hdata==null ? "" : hdata;
    }

    public void setHdata(String hdata) {
        this.hdata = hdata;
    }

    public String getHltc() {
        return hltc==null ? "" : hltc;
    }

    public void setHltc(String hltc) {
        this.hltc = hltc;
    }

    public String getRs() {
        return rs==null ? "" : rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getHlts() {
        return hlts==null ? "" : hlts;
    }

    public void setHlts(String hlts) {
        this.hlts = hlts;
    }

    public String getBet() {
        return bet==null ? "" : bet;
    }

    public void setBet(String bet) {
        this.bet = bet;
    }

    public String getHrk() {
        return hrk==null ? "" : hrk;
    }

    public void setHrk(String hrk) {
        this.hrk = hrk;
    }

    public String getDiff() {
        return diff==null ? "" : diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public String getTurn() {
        return turn==null ? "" : turn;
    }

    public void setTurn(String turn) {
        this.turn = turn;
    }

    /**
     * Lists every field except cls.
     */
    @Override
    public String toString() {
        return "HhldhvestBean{" +
                "hdata='" + hdata + '\'' +
                ", hltc='" + hltc + '\'' +
                ", rs='" + rs + '\'' +
                ", hlts='" + hlts + '\'' +
                ", bet='" + bet + '\'' +
                ", hrk='" + hrk + '\'' +
                ", diff='" + diff + '\'' +
                ", turn='" + turn + '\'' +
                '}';
    }

    public String getCls() {
        return cls==null ? "" : cls;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }
}
