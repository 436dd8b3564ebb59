/*
 * Type.QUIZPRN message carrying a room id, a user id, a balance with its currency type, and a list
 * of QuizPlayerResult entries. The map constructor passes data to Response, sets the tag, then
 * calls MessagePack.parseQuizePlayerResultNotify with this object and the map; the empty
 * constructor sets only the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class QuizePlayerResultNotify extends Response implements Serializable {

    public QuizePlayerResultNotify() {
        mType = Type.QUIZPRN;
    }

    public QuizePlayerResultNotify(HashMap<String, String> data) {
        super(data);
        mType = Type.QUIZPRN;
        MessagePack.parseQuizePlayerResultNotify(this, data);
    }
    private String room_id;
    /**
     * balance and currency_type have setters but no getters in this class.
     */
    private String balance;
    private String currency_type;
    private ArrayList<QuizPlayerResult> quiz_player_result_list;
    private String user_id;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public ArrayList<QuizPlayerResult> getQuiz_player_result_list() {
        return quiz_player_result_list;
    }

    /**
     * Keeps the caller's list itself, not a copy; the getter hands back that same object, so
     * changes made through either side are seen by both.
     */
    public void setQuiz_player_result_list(ArrayList<QuizPlayerResult> quiz_player_result_list) {
        this.quiz_player_result_list = quiz_player_result_list;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
