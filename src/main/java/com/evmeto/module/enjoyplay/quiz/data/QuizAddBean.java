package com.evmeto.module.enjoyplay.quiz.data;

import java.io.Serializable;

/** Answer to adding or editing a quiz theme: the theme id the server keeps. */
public class QuizAddBean implements Serializable {
    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    @Override
    public String toString() {
        return "QuizAddBean{id='" + id + "'}";
    }
}
