/*
 * Layer event holding three strings: a question, an answer and a title.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPFansDayAQEvent extends DYAbsLayerEvent {

    /**
     * All three fields are mutable through setters. The constructor takes them in question,
     * answer, title order, so swapped arguments silently swap the fields.
     */
    private String question, answer, title;

    public LPFansDayAQEvent(String question, String answer, String title) {
        this.question = question;
        this.answer = answer;
        this.title = title;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
