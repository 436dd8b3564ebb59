package com.evmeto.module.enjoyplay.quiz.data;

import java.io.Serializable;

/** Quiz data bean; property names are the JSON keys of the quiz API. */
public class QuizBankerListBean implements Serializable {
    private String amount;
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }

    private String loss_per_cent;
    public String getLoss_per_cent() { return loss_per_cent; }
    public void setLoss_per_cent(String loss_per_cent) { this.loss_per_cent = loss_per_cent; }

    private String used;
    public String getUsed() { return used; }
    public void setUsed(String used) { this.used = used; }

}
