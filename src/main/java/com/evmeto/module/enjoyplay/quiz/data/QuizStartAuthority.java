package com.evmeto.module.enjoyplay.quiz.data;

import java.io.Serializable;

/** Quiz data bean; property names are the JSON keys of the quiz API. */
public class QuizStartAuthority implements Serializable {
    private String can_start_quiz;
    public String getCan_start_quiz() { return can_start_quiz; }
    public void setCan_start_quiz(String can_start_quiz) { this.can_start_quiz = can_start_quiz; }

}
