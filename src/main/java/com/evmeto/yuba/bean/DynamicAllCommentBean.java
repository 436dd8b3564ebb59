package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** One page of comments on a feed. */
public class DynamicAllCommentBean implements Serializable {
    public int total;
    public ArrayList<DynamicCommentBean> list;
}
