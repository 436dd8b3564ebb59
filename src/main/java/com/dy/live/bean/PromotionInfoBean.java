package com.dy.live.bean;

import java.io.Serializable;

/**
 * Price of a live promotion and the number of viewers it is expected to bring.
 */
public class PromotionInfoBean implements Serializable {
    private String price;
    private String predictNum;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPredictNum() {
        return predictNum;
    }

    public void setPredictNum(String predictNum) {
        this.predictNum = predictNum;
    }
}
