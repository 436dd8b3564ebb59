package com.evmeto.game.bean;

/**
 * A game prop the user owns: its code and how many.
 */
public class GamePropBean {
    private String proPCode;
    private int count;

    public String getProPCode() {
        return proPCode;
    }

    public void setProPCode(String proPCode) {
        this.proPCode = proPCode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
