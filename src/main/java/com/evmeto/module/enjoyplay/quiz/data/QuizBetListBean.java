package com.evmeto.module.enjoyplay.quiz.data;

import java.io.Serializable;

/** Quiz data bean; property names are the JSON keys of the quiz API. */
public class QuizBetListBean implements Serializable {
    private String amount;
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }

    private String income;
    public String getIncome() { return income; }
    public void setIncome(String income) { this.income = income; }

    private String loss_per_cent;
    public String getLoss_per_cent() { return loss_per_cent; }
    public void setLoss_per_cent(String loss_per_cent) { this.loss_per_cent = loss_per_cent; }

}
