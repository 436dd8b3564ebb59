/*
 * Message event that carries either a LinkPkBroadcastBean or a LinkPkStateBean, chosen by which
 * constructor is called. The other getter returns null, so a receiver tells the two kinds apart by
 * checking which bean is non-null.
 */
package com.evmeto.live.common.events;

import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class LinkPkBroadcastEvent extends DYAbsMsgEvent {

    private LinkPkBroadcastBean linkPkBroadcastBean;

    private LinkPkStateBean linkPkStateBean;

    public LinkPkBroadcastEvent(LinkPkBroadcastBean linkPkBroadcastBean) {
        this.linkPkBroadcastBean = linkPkBroadcastBean;
    }

    public LinkPkBroadcastEvent(LinkPkStateBean linkPkStateBean) {
        this.linkPkStateBean = linkPkStateBean;
    }

    public LinkPkBroadcastBean getLinkPkBroadcastBean() {
        return linkPkBroadcastBean;
    }

    public LinkPkStateBean getLinkPkStateBean() {
        return linkPkStateBean;
    }

}
