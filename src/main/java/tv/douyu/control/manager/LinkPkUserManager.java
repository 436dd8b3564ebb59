/*
 * Keeps the data of one user-side link/PK session and answers questions about its two rooms. It is
 * built from either a broadcast bean or a state bean. From that bean it derives an integer link
 * mode, used by isActive and isMixMode, and a PC link flag. Each room and user getter reads the
 * state bean first and falls back to the broadcast bean. Callers pass the room they are viewing,
 * and the helpers work out the other side of the pair.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * 工具类
 */
public class LinkPkUserManager {

    private LinkPkStateBean stateBean;
    private LinkPkBroadcastBean broadcastBean;
    /**
     * 0 means inactive for isActive(). The values 2, 3 and 4 count as mix mode.
     */
    private int linkMode = 0; // 默认没有连麦
    boolean pcLinkMic = false;

    public LinkPkUserManager(LinkPkBroadcastBean broadcastBean) {
        this.broadcastBean = broadcastBean;
        if (this.broadcastBean != null) {
            // The cmd is mapped to a mode. For example, cmd "9" gives 0 (inactive), "4" gives 4
            // (active and mix), and any value not listed, such as "5", gives 1 (active but not
            // mix). A null bean leaves the mode at 0 and the flag false.
            switch (DYNumberUtils.parseInt(broadcastBean.getCmd())) {
                case 2:
                case 9:
                case 13:
                    linkMode = 0;
                    break;
                case 3:
                    linkMode = 3;
                    break;
                case 4:
                    linkMode = 4;
                    break;
                default:
                    linkMode = 1;
            }
            pcLinkMic = broadcastBean.isPcLinkMic();
        }

    }

    public LinkPkUserManager(LinkPkStateBean stateBean) {
        this.stateBean = stateBean;
        // The state bean must be non-null, because it is dereferenced here without a check. Its st
        // value is used as the mode directly, so st "2" gives mix mode, which the broadcast
        // constructor never produces.
        linkMode = DYNumberUtils.parseInt(this.stateBean.getSt());
        pcLinkMic = stateBean.isPcLinkMic();
    }

    public boolean isActive() {
        return (linkMode != 0);
    }

    public boolean isMixMode() {
        return linkMode == 3
                || linkMode == 2
                || linkMode == 4;
    }

    /**
     * Any integer is accepted. Only 0 and 2, 3, 4 have meaning to isActive and isMixMode.
     */
    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    /**
     * Returns the object to the same state as one built from a null broadcast bean.
     */
    public void reset() {
        linkMode = 0;
        stateBean = null;
        broadcastBean = null;
        pcLinkMic = false;
    }

    public LinkPkUserInfo getAnchorUserInfo() {
        // The state bean takes precedence. The same order is used by all four room and user
        // getters.
        if (stateBean != null) {
            return stateBean.getAi();
        } else if (broadcastBean != null) {
            return broadcastBean.getAi();
        } else {
            return null;
        }
    }

    public String getAnchorRoomId() {
        if (stateBean != null) {
            return stateBean.getArid();
        } else if (broadcastBean != null) {
            return broadcastBean.getArid();
        } else {
            return null;
        }
    }

    public LinkPkUserInfo getPartnerUserInfo() {
        if (stateBean != null) {
            return stateBean.getBi();
        } else if (broadcastBean != null) {
            return broadcastBean.getBi();
        } else {
            return null;
        }
    }

    public String getPartnerRoomId() {
        if (stateBean != null) {
            return stateBean.getBrid();
        } else if (broadcastBean != null) {
            return broadcastBean.getBrid();
        } else {
            return null;
        }
    }

    //局部更新---------------------------------------------------------------------------------------
    public void setBroadcastBean(LinkPkBroadcastBean bean) {
        // This does not recompute linkMode or pcLinkMic. While a state bean is set, the getters
        // keep reading the state bean and ignore this one.
        this.broadcastBean = bean;
    }

    public void setStateBean(LinkPkStateBean stateBean) {
        this.stateBean = stateBean;
    }


    //更多util---------------------------------------------------------------------------------------
    public String getOtherRoomId(String curRoomId) {
        String room = null;
        String arid = getAnchorRoomId();
        String brid = getPartnerRoomId();
        // With arid "A" and brid "B", a current room "A" gives "B", "B" gives "A", and any other
        // room gives null.
        if (!TextUtils.equals(curRoomId, arid)) {
            if (TextUtils.equals(curRoomId, brid)) {
                room = arid;
            }
        } else {
            room = brid;
        }
        return room;
    }

    public LinkPkUserInfo getOtherUserInfo(String curRoomId) {
        LinkPkUserInfo user = null;

        LinkPkUserInfo anchorUserInfo = getAnchorUserInfo();
        LinkPkUserInfo partnerUserInfo = getPartnerUserInfo();

        String arid = getAnchorRoomId();
        String brid = getPartnerRoomId();
        // This writes the room ids into the info objects the getters return, so callers see roomId
        // filled in on those objects afterwards.
        if (anchorUserInfo != null)
            anchorUserInfo.setRoomId(arid);
        if (partnerUserInfo != null)
            partnerUserInfo.setRoomId(brid);

        if (!TextUtils.equals(curRoomId, arid)) {
            if (TextUtils.equals(curRoomId, brid)) {
                user = anchorUserInfo;
            }
        } else {
            user = partnerUserInfo;
        }
        return user;
    }

    public boolean isPcLinkMic() {
        return pcLinkMic;
    }

    // 是否跨端
    public boolean isCrossTerminal() {
        LinkPkUserInfo ai = getAnchorUserInfo();
        LinkPkUserInfo bi = getPartnerUserInfo();
        boolean isCrossTerminal;
        // This is true only when both infos exist, neither clt equals "1", and the two clt values
        // differ. For example, "2" and "3" give true, while "2" and "2" give false.
        isCrossTerminal = ai != null && bi != null
                && !TextUtils.equals("1", ai.getClt()) && !TextUtils.equals("1", bi.getClt())
                && !TextUtils.equals(ai.getClt(), bi.getClt());
        return isCrossTerminal;
    }

    // 某个房间号，在pc客户端开播
    public boolean isRoomPcClient(String rid) {
        LinkPkUserInfo info = null;

        if (TextUtils.equals(rid, getAnchorRoomId())) {
            info = getAnchorUserInfo();
        }
        // The partner check runs second. If both room ids equal rid, the partner's info wins.
        if (TextUtils.equals(rid, getPartnerRoomId())) {
            info = getPartnerUserInfo();
        }
        return info != null && info.isCltPc();
    }


    /**
     * These classes declare no members, so only their type tells the two events apart.
     */
    public static class LinkPkBarShowEvent extends DYAbsMsgEvent {
    }

    public static class LinkPkBarDismissEvent extends DYAbsMsgEvent {
    }
}
