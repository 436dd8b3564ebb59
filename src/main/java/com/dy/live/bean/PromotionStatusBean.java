package com.dy.live.bean;

import java.io.Serializable;

/**
 * State of the anchor's live promotion; min_grade is the lowest anchor grade allowed.
 */
public class PromotionStatusBean implements Serializable {
    private String status;
    private String min_grade;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMin_grade() {
        return min_grade;
    }

    public void setMin_grade(String min_grade) {
        this.min_grade = min_grade;
    }
}
