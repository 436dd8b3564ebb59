package com.evmeto.module.enjoyplay.quiz.data;

import java.io.Serializable;

/** The user's own place in a quiz ranking: rank and amount. */
public class MyJoinStatusBean implements Serializable {
    private String rank;
    private String amount;

    public String getRank() { return rank; }
    public void setRank(String rank) { this.rank = rank; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
}
