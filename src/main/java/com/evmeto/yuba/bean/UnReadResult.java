package com.evmeto.yuba.bean;

import java.io.Serializable;

/**
 * The unread count of the user's own posts (wb/v3/post/myUnread).
 */
public class UnReadResult implements Serializable {
    public int num;
}
