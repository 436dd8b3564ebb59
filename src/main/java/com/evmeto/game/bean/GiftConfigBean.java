/*
 * Plain holder for one gift of the configuration, filled and read only through its getter/setter
 * pairs; no method checks or changes a value, so an unset field reads as null for the four strings
 * and 0 for the int price.
 */
package com.evmeto.game.bean;

/**
 * A gift of the game's gift configuration: id, name, icons and price.
 */
public class GiftConfigBean {
    private String id;
    private String name;
    private String icon;
    private String showIconHomepage;
    private int price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getShowIconHomepage() {
        return showIconHomepage;
    }

    public void setShowIconHomepage(String showIconHomepage) {
        this.showIconHomepage = showIconHomepage;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
