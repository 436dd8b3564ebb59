/*
 * Holds the answer fields of a becomeBanker call as plain Strings, with no parsing or checks; each
 * field stays null until set.
 */
package com.evmeto.module.enjoyplay.quiz.data;

import java.io.Serializable;

/** Quiz data bean; property names are the JSON keys of the quiz API. */
public class BecomeBankerResult implements Serializable {
    /**
     * Kept as text like every other property here, so callers must parse balance, loss_per_cent,
     * max_count and real_bet_amount before doing any arithmetic.
     */
    private String balance;
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }

    private String banker_id;
    public String getBanker_id() { return banker_id; }
    public void setBanker_id(String banker_id) { this.banker_id = banker_id; }

    private String loss_per_cent;
    public String getLoss_per_cent() { return loss_per_cent; }
    public void setLoss_per_cent(String loss_per_cent) { this.loss_per_cent = loss_per_cent; }

    private String max_count;
    public String getMax_count() { return max_count; }
    public void setMax_count(String max_count) { this.max_count = max_count; }

    private String ndsdprop;
    public String getNdsdprop() { return ndsdprop; }
    public void setNdsdprop(String ndsdprop) { this.ndsdprop = ndsdprop; }

    private String real_bet_amount;
    public String getReal_bet_amount() { return real_bet_amount; }
    public void setReal_bet_amount(String real_bet_amount) { this.real_bet_amount = real_bet_amount; }

}
