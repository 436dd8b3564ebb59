package com.evmeto.module.enjoyplay.quiz.data;

import java.io.Serializable;

/** 鱼丸商城说明: the tip text of the fish-ball shop. */
public class QuizYuWanShopTipsBean implements Serializable {
    private String tips;

    public String getTips() { return tips; }
    public void setTips(String tips) { this.tips = tips; }
}
