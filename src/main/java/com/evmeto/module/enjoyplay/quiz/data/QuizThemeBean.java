/*
 * Holds one quiz theme as the quiz API sends it: the question text, the two option names, a status
 * and a stop time, plus a selected flag. QuizAddTopicDialog reads the question and option names to
 * prefill its edit fields.
 */
package com.evmeto.module.enjoyplay.quiz.data;

import java.io.Serializable;

/** Quiz data bean; property names are the JSON keys of the quiz API. */
public class QuizThemeBean implements Serializable {
    private String first_option_name;
    public String getFirst_option_name() { return first_option_name; }
    public void setFirst_option_name(String first_option_name) { this.first_option_name = first_option_name; }

    private String quize_theme;
    public String getQuize_theme() { return quize_theme; }
    public void setQuize_theme(String quize_theme) { this.quize_theme = quize_theme; }

    private String second_option_name;
    public String getSecond_option_name() { return second_option_name; }
    public void setSecond_option_name(String second_option_name) { this.second_option_name = second_option_name; }

    private String status;
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    /**
     * Every field except selected is a string, so a caller that needs this as a time must parse
     * it.
     */
    private String stop_timestamp;
    public String getStop_timestamp() { return stop_timestamp; }
    public void setStop_timestamp(String stop_timestamp) { this.stop_timestamp = stop_timestamp; }

    private boolean selected;
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

}
