package com.evmeto.module.enjoyplay.quiz;

import com.evmeto.module.enjoyplay.quiz.data.QuizRoomInfo;

/** What a room's quiz layer does with its quiz proxy over the room's life. */
public interface QuizRoomLayerProxy {
    /** Set-up before the first room (the anchor side clears the shared quiz list). */
    default void init() {
    }

    void setRoomInfo(QuizRoomInfo info);

    void clearRoomInfo();

    void release();

    /** Clears the shared quiz managers (user side). */
    default void stopManagers() {
    }
}
