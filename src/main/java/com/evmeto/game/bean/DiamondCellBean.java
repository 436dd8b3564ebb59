package com.evmeto.game.bean;

/**
 * One diamond package offered for fish fins (UrlConst.PATH_GET_DIAMOND_CELL).
 */
public class DiamondCellBean {
    private String id;
    private long fin;
    private long diamond;

    public String getId() {
        return id;
    }

    public long getFin() {
        return fin;
    }

    public long getDiamond() {
        return diamond;
    }
}
