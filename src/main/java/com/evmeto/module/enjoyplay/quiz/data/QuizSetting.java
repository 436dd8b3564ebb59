/*
 * The limits of a quiz: the four gold bounds are longs that read 0 until set, while divided_rate
 * stays a String and silver_source an array.
 */
package com.evmeto.module.enjoyplay.quiz.data;

import java.io.Serializable;

/** Quiz data bean; property names are the JSON keys of the quiz API. */
public class QuizSetting implements Serializable {
    private String divided_rate;
    public String getDivided_rate() { return divided_rate; }
    public void setDivided_rate(String divided_rate) { this.divided_rate = divided_rate; }

    /**
     * Longs hold amounts beyond the int range; the base and bet bounds form two separate min/max
     * pairs.
     */
    private long max_base_gold;
    public long getMax_base_gold() { return max_base_gold; }
    public void setMax_base_gold(long max_base_gold) { this.max_base_gold = max_base_gold; }

    private long max_bet_gold;
    public long getMax_bet_gold() { return max_bet_gold; }
    public void setMax_bet_gold(long max_bet_gold) { this.max_bet_gold = max_bet_gold; }

    private long min_base_gold;
    public long getMin_base_gold() { return min_base_gold; }
    public void setMin_base_gold(long min_base_gold) { this.min_base_gold = min_base_gold; }

    private long min_bet_gold;
    public long getMin_bet_gold() { return min_bet_gold; }
    public void setMin_bet_gold(long min_bet_gold) { this.min_bet_gold = min_bet_gold; }

    /**
     * The getter returns the very array the setter received, so changing its elements changes this
     * bean.
     */
    private String[] silver_source;
    public String[] getSilver_source() { return silver_source; }
    public void setSilver_source(String[] silver_source) { this.silver_source = silver_source; }

}
