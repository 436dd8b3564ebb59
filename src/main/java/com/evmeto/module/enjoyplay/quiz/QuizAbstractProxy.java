/*
 * Base class for quiz room layer proxies that fixes each proxy's Type at construction and holds
 * the QuizRoomInfo it works with. setRoomInfo stores the info, getRoomId reads the room id from
 * it, and release or clearRoomInfo drop it. The abstract methods for URLs, keys, state, visibility
 * and events are left to subclasses.
 */
package com.evmeto.module.enjoyplay.quiz;

import android.os.Bundle;

import com.evmeto.module.enjoyplay.quiz.data.QuizRoomInfo;

public abstract class QuizAbstractProxy implements QuizRoomLayerProxy {
    /**
     * Each constant carries a fixed code that getCode returns in place of its ordinal. The codes
     * skip 4, so ANCHOR_PORTRAIT has ordinal 3 but code 5.
     */
    public enum Type {
        USER_MOBILE(1),
        USER_LANDSCAPE(2),
        USER_PORTRAIT(3),

        ANCHOR_PORTRAIT(5),
        ANCHOR_LANDSCAPE(6),
        ANCHOR_GAME(7),
        ;

        int code;

        Type(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MID = 2;
    public static final int LEVEL_HIGH = 3;

    public static final int STATUS_IDLE = 1;
    public static final int STATUS_ACTIVE = 2;
    public static final int STATUS_ENDED = 3;

    protected QuizRoomInfo roomInfo;

    public abstract String formatString(String key);

    public abstract void onEvent(String event, Bundle b);

    public abstract String formatKey(String key);

    public abstract void refresh();

    public abstract void setState(int status);

    public abstract void setVisible(boolean show);

    public abstract void setUrl(String url);

    public abstract String buildUrl(String relative, String api);

    public abstract String getTitle();

    private final Type type;

    /**
     * The constructor is package-private, so only subclasses in this package can call it. type is
     * final and never changes afterwards.
     */
    QuizAbstractProxy(Type type) {
        this.type = type;
    }

    public abstract String getTag();

    public Type getType() {
        return type;
    }

    @Override
    public void setRoomInfo(QuizRoomInfo info) {
        roomInfo = info;
    }

    @Override
    public void release() {
        // Visibility is turned off before roomInfo is cleared, so a subclass's setVisible can
        // still read the room info while it hides.
        setVisible(false);

        roomInfo = null;
    }

    @Override
    public void clearRoomInfo() {
        roomInfo = null;
    }

    protected String getRoomId() {
        // Returns an empty string instead of null when no room info is set, for example before
        // setRoomInfo or after release.
        return roomInfo != null ? roomInfo.getRoomId() : "";
    }
}
