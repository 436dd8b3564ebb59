/*
 * Holds one quiz ranking entry as plain string properties, which QuizRankFragment receives as a
 * list from QuizAPI.getRankList; Serializable lets it travel in a Bundle.
 */
package com.evmeto.module.enjoyplay.quiz.v2;

import java.io.Serializable;

/** Quiz data bean; property names are the JSON keys of the quiz API. */
public class QuizRankBean implements Serializable {
    /**
     * Every value is kept as a string, as the API sends it; a key missing from the reply leaves
     * its field null.
     */
    private String amount;
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }

    private String avatar_url;
    public String getAvatar_url() { return avatar_url; }
    public void setAvatar_url(String avatar_url) { this.avatar_url = avatar_url; }

    private String exp_level;
    public String getExp_level() { return exp_level; }
    public void setExp_level(String exp_level) { this.exp_level = exp_level; }

    private String nickname;
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }

    private String noble_level;
    public String getNoble_level() { return noble_level; }
    public void setNoble_level(String noble_level) { this.noble_level = noble_level; }

    private String type;
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    private String uid;
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }

}
