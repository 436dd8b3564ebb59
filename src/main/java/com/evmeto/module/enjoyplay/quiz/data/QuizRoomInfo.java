/*
 * The room data a QuizRoomLayerProxy receives in setRoomInfo: the second category, room id, show
 * status and nickname, all as Strings.
 */
package com.evmeto.module.enjoyplay.quiz.data;

import java.io.Serializable;

/** Quiz data bean; property names are the JSON keys of the quiz API. */
public class QuizRoomInfo implements Serializable {
    private String cid2;
    public String getCid2() { return cid2; }
    public void setCid2(String cid2) { this.cid2 = cid2; }

    /**
     * roomId is camelCase, unlike the underscore keys of the other quiz beans.
     */
    private String roomId;
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }

    private String showStatus;
    public String getShowStatus() { return showStatus; }
    public void setShowStatus(String showStatus) { this.showStatus = showStatus; }

    private String nickname;
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }

}
