/*
 * A plain String holder whose keys match form keys that becomeBanker and placeBet send: option,
 * quiz_id, loss_per_cent, banker_id and bet_amount.
 */
package com.evmeto.module.enjoyplay.quiz.data;

import java.io.Serializable;

/** Quiz data bean; property names are the JSON keys of the quiz API. */
public class QuizRequestBean implements Serializable {
    /**
     * amount and bet_amount are separate fields, matching becomeBanker sending amount and placeBet
     * sending bet_amount.
     */
    private String amount;
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }

    private String banker_id;
    public String getBanker_id() { return banker_id; }
    public void setBanker_id(String banker_id) { this.banker_id = banker_id; }

    private String bet_amount;
    public String getBet_amount() { return bet_amount; }
    public void setBet_amount(String bet_amount) { this.bet_amount = bet_amount; }

    private String loss_per_cent;
    public String getLoss_per_cent() { return loss_per_cent; }
    public void setLoss_per_cent(String loss_per_cent) { this.loss_per_cent = loss_per_cent; }

    private String option;
    public String getOption() { return option; }
    public void setOption(String option) { this.option = option; }

    private String quiz_id;
    public String getQuiz_id() { return quiz_id; }
    public void setQuiz_id(String quiz_id) { this.quiz_id = quiz_id; }

}
