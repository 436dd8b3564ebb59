package com.evmeto.module.lottery.bean;

import java.io.Serializable;

/** Whether the lottery is open for the anchor ("1" = open). */
public class OpenStatus implements Serializable {
    private String is_open;

    public String getIs_open() { return is_open; }
    public void setIs_open(String is_open) { this.is_open = is_open; }
}
