package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** One page of a list: total_page, the items, and for a search the keyword and whether it matched exactly (is_hit). */
public class CommonListBean<T> implements Serializable {
    @SerializedName("total_page")
    public int totalPage;
    public ArrayList<T> list;
    public String keyword;
    @SerializedName("is_hit")
    public boolean isHit;
}
