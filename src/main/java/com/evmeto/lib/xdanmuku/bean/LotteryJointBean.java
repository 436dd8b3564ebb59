/*
 * Plain holder for a gift-related lottery entry with four strings, and not a Response subclass.
 * gift_id and gift_num can be read back, while gift_name and command_content can only be set.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class LotteryJointBean implements Serializable {
    private String gift_num;
    private String gift_id;
    private String gift_name;
    private String command_content;

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setCommand_content(String command_content) {
        this.command_content = command_content;
    }

    /**
     * Returns the count as a string, so numeric use needs parsing by the caller.
     */
    public String getGift_num() {
        return gift_num;
    }
}
