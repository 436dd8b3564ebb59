package com.evmeto.localbridge.bean.imbean;

import java.io.Serializable;

/**
 * The fans groups of an anchor: how many there are, and the latest one.
 */
public class IMFansGroupInfo implements Serializable {
    public int groupCount;
    public String groupId;
    public String groupName;
}
