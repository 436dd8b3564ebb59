/*
 * Type.MSRPN message holding eleven string fields and one boolean, isCountDown. The map
 * constructor passes the map to Response, fixes mType after super(data), then lets
 * MessagePack.fillMsrpn fill this object.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class MsrpnBean extends Response implements Serializable {

    /**
     * In the no-argument form every string is null and isCountDown is false, the boolean default.
     */
    public MsrpnBean() {
        mType = Type.MSRPN;
    }

    public MsrpnBean(HashMap<String, String> data) {
        super(data);
        mType = Type.MSRPN;
        MessagePack.fillMsrpn(this, data);
    }
    private String sic;
    private String snk;
    private String rid;
    private String nl;
    private String dcd;
    private String eid;
    /**
     * As a primitive it is never null and reads false until setIsCountDown(true) is called. The
     * field and its getter share the name isCountDown, which Java allows because fields and
     * methods live in separate namespaces.
     */
    private boolean isCountDown;
    private String ocd;
    private String suid;
    private String rpid;
    private String gid;
    private String rpt;

    public String getSic() {
        return sic;
    }

    public void setSic(String sic) {
        this.sic = sic;
    }

    public String getSnk() {
        return snk;
    }

    public void setSnk(String snk) {
        this.snk = snk;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getNl() {
        // nl is kept as the raw string; nothing here parses it, unlike the noble checks in
        // MemberInfoResBean.
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getDcd() {
        return dcd;
    }

    public void setDcd(String dcd) {
        this.dcd = dcd;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setIsCountDown(boolean isCountDown) {
        this.isCountDown = isCountDown;
    }

    public String getOcd() {
        return ocd;
    }

    public void setOcd(String ocd) {
        this.ocd = ocd;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getRpt() {
        return rpt;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public boolean isCountDown() {
        return isCountDown;
    }
}
