/*
 * Holds a list of config entries and one room position, and each entry type is its own nested
 * serializable class. The outer class has a getter and setter for both fields. The nested Config
 * and RoomPos classes have only getters, and nothing here writes their fields, so those fields
 * stay null unless set from outside.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class RInfoStampTemplate implements java.io.Serializable {
    /**
     * A raw List with no element type, so nothing checks what it holds, and any cast of its
     * entries, such as to Config, happens at the caller.
     */
    private java.util.List config;

    private RInfoStampTemplate.RoomPos roomPos;

    public RInfoStampTemplate() {
    }

    public RInfoStampTemplate.RoomPos getRoomPos() {
        return roomPos;
    }

    public java.util.List getConfig() {
        return config;
    }

    public static class Config implements java.io.Serializable {
        private String content;

        private String position;

        public Config() {
        }

        public String getPosition() {
            return position;
        }

        public String getContent() {
            return content;
        }
    }

    public static class RoomPos implements java.io.Serializable {
        private String position;

        public RoomPos() {
        }

        public String getPosition() {
            return position;
        }
    }

    public void setConfig(java.util.List config) {
        this.config = config;
    }

    public void setRoomPos(RInfoStampTemplate.RoomPos roomPos) {
        this.roomPos = roomPos;
    }
}
