package com.evmeto.module.gamecenter.bean;

import java.io.Serializable;
import java.util.List;

/** A page of games: the rows and the total count (a string, as the API sends it). */
public class GameCenterCateAppBean implements Serializable {
    private String total;
    private List<GameAppInfoBean> rows;

    public String getTotal() { return total; }
    public void setTotal(String total) { this.total = total; }
    public List<GameAppInfoBean> getRows() { return rows; }
    public void setRows(List<GameAppInfoBean> rows) { this.rows = rows; }
}
