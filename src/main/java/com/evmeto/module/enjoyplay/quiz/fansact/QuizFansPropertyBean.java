package com.evmeto.module.enjoyplay.quiz.fansact;

import java.io.Serializable;

/** Quiz data bean; property names are the JSON keys of the quiz API. */
public class QuizFansPropertyBean implements Serializable {
    private Task task1;
    public Task getTask1() { return task1; }
    public void setTask1(Task task1) { this.task1 = task1; }

    private Task task2;
    public Task getTask2() { return task2; }
    public void setTask2(Task task2) { this.task2 = task2; }

    /** Progress of one fans task: current and max counts, as strings. */
    public static class Task implements Serializable {
        private String current;
        private String max;
        public String getCurrent() { return current; }
        public void setCurrent(String current) { this.current = current; }
        public String getMax() { return max; }
        public void setMax(String max) { this.max = max; }
    }
}
