package com.evmeto.module.enjoyplay.quiz.data;

import java.io.Serializable;
import java.util.List;

/**
 * Who may start a quiz in the anchor's room: whether room admins may (is_admin "1"), the level
 * limit of each limited type, and the specific users named by the anchor.
 */
public class QuizAccessSet implements Serializable {
    private String is_admin;
    private String type;
    private String level;
    private List<QuizSpecificUser> users;

    public String getIs_admin() { return is_admin; }
    public void setIs_admin(String is_admin) { this.is_admin = is_admin; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public List<QuizSpecificUser> getUsers() { return users; }
    public void setUsers(List<QuizSpecificUser> users) { this.users = users; }
}
