package com.evmeto.localbridge.bean.imbean;

import java.io.Serializable;

/**
 * The relation of one user to another (e.g. friend, follower).
 */
public class IMUserRelation implements Serializable {
    public String uid;
    public int relation;
}
