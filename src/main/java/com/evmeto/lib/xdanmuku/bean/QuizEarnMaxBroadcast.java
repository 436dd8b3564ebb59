/*
 * Type.QZEMBLS message holding a room id and a list of QuizEarnMaxItem entries. The map
 * constructor passes data to Response, sets the tag, then calls
 * MessagePack.fillQuizEarnMaxBroadcast with this object and the map.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class QuizEarnMaxBroadcast extends Response implements Serializable {

    public QuizEarnMaxBroadcast() {
        mType = Type.QZEMBLS;
    }

    public QuizEarnMaxBroadcast(HashMap<String, String> data) {
        super(data);
        mType = Type.QZEMBLS;
        MessagePack.fillQuizEarnMaxBroadcast(this, data);
    }
    private String room_id;
    private ArrayList<QuizEarnMaxItem> items;

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getItems; null is accepted and returned as is.
     */
    public void setItems(ArrayList<QuizEarnMaxItem> items) {
        this.items = items;
    }

    public String getRoom_id() { return room_id; }

    public ArrayList<QuizEarnMaxItem> getItems() { return items; }
}
