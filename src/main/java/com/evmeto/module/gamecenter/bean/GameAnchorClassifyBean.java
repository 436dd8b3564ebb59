package com.evmeto.module.gamecenter.bean;

/** A classify tab of the anchor game recommendation page (id, shown name). */
public class GameAnchorClassifyBean {
    private String id;
    private String name;

    public GameAnchorClassifyBean() {
    }

    public GameAnchorClassifyBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
