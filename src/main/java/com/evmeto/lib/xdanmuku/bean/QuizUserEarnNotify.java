/*
 * Type.QUEN message holding a room id and a list of QuizUserEarn entries. The map constructor
 * passes data to Response, sets the tag, then calls MessagePack.fillQuizUserEarnNotify with this
 * object and the map.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class QuizUserEarnNotify extends Response implements Serializable {

    public QuizUserEarnNotify() {
        mType = Type.QUEN;
    }

    public QuizUserEarnNotify(HashMap<String, String> data) {
        super(data);
        mType = Type.QUEN;
        MessagePack.fillQuizUserEarnNotify(this, data);
    }
    private ArrayList<QuizUserEarn> quiz_user_earn_list;
    private String room_id;

    /**
     * The given list reference is stored directly, not copied, so getQuiz_user_earn_list returns
     * the same object and changes to it show in both places; null is kept as null.
     */
    public void setQuiz_user_earn_list(ArrayList<QuizUserEarn> quiz_user_earn_list) {
        this.quiz_user_earn_list = quiz_user_earn_list;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public ArrayList<QuizUserEarn> getQuiz_user_earn_list() {
        return quiz_user_earn_list;
    }
}
