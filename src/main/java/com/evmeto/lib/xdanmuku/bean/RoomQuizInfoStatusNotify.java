/*
 * Carries an RQUIZISN notice with a room id, a quiz status string and a list of
 * RoomQuizInfoSimple. MessagePack.fillRoomQuizInfoStatusNotify fills them from the decoded map.
 * Apart from the element type and the message type, its layout matches RoomQuizInfoListNotify.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class RoomQuizInfoStatusNotify extends Response implements Serializable {

    public RoomQuizInfoStatusNotify() {
        mType = Type.RQUIZISN;
    }

    public RoomQuizInfoStatusNotify(HashMap<String, String> data) {
        super(data);
        // Set after super(data) so RQUIZISN replaces whatever the superclass constructor assigned.
        mType = Type.RQUIZISN;
        MessagePack.fillRoomQuizInfoStatusNotify(this, data);
    }
    private String room_id;
    private ArrayList<RoomQuizInfoSimple> room_quiz_info_list;
    private String quiz_status;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    /**
     * No copy is made, so later changes to the passed list are visible through
     * getRoom_quiz_info_list.
     */
    public void setRoom_quiz_info_list(ArrayList<RoomQuizInfoSimple> room_quiz_info_list) {
        this.room_quiz_info_list = room_quiz_info_list;
    }

    public void setQuiz_status(String quiz_status) {
        this.quiz_status = quiz_status;
    }

    /**
     * Null until a list is assigned; callers check before iterating.
     */
    public ArrayList<RoomQuizInfoSimple> getRoom_quiz_info_list() {
        return room_quiz_info_list;
    }

    public String getQuiz_status() {
        return quiz_status;
    }
}
