package com.evmeto.yuba.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the replies under a comment.
 */
public class FloorCommits implements Serializable {
    public int total;
    public ArrayList<DynamicSubRepliesBean> list;
}
