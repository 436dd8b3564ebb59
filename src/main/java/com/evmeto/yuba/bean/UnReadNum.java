package com.evmeto.yuba.bean;

import java.io.Serializable;

/**
 * The number of unread anchor feeds (wb/v3/unreadnum).
 */
public class UnReadNum implements Serializable {
    public int num;
}
