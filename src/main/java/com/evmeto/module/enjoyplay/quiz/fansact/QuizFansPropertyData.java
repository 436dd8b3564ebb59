package com.evmeto.module.enjoyplay.quiz.fansact;

import java.io.Serializable;

/** Quiz data bean; property names are the JSON keys of the quiz API. */
public class QuizFansPropertyData implements Serializable {
    private QuizFansPropertyBean bet;
    public QuizFansPropertyBean getBet() { return bet; }
    public void setBet(QuizFansPropertyBean bet) { this.bet = bet; }

}
