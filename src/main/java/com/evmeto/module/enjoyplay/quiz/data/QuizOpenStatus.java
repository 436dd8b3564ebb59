package com.evmeto.module.enjoyplay.quiz.data;

import java.io.Serializable;

/** Quiz data bean; property names are the JSON keys of the quiz API. */
public class QuizOpenStatus implements Serializable {
    private String is_open;
    public String getIs_open() { return is_open; }
    public void setIs_open(String is_open) { this.is_open = is_open; }

}
