/*
 * Carries the m3x list of image frames parsed by fastjson. It stays null when the key is absent
 * and holds whatever order the JSON array gives.
 */
package com.evmeto.live.common.beans;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/**
 * Frames of the fans reward effect (3x images).
 */
public class FansAwardBean implements Serializable {
    @JSONField(name = "m3x")
    private List<String> m3x;

    public List<String> getM3x() {
        return m3x;
    }

    public void setM3x(List<String> m3x) {
        this.m3x = m3x;
    }

}
