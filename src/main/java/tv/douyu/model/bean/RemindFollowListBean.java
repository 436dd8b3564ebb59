/*
 * Describes one followed entry in a remind list: an id, a nick, an avatar, a game name and a
 * launch remind value, all strings. Getters and setters read and write each field directly.
 * Turning launchRemind on or off is just a set with the new text.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class RemindFollowListBean implements java.io.Serializable {
    private String avatar;

    private String id;

    /**
     * Stored as text, and this bean does not limit it to any set of values.
     */
    private String launchRemind;

    private String gameName;

    private String nick;

    public RemindFollowListBean() {
    }

    public String getNick() {
        return nick;
    }

    public String getGameName() {
        return gameName;
    }

    public String getLaunchRemind() {
        return launchRemind;
    }

    public void setLaunchRemind(String launchRemind) {
        this.launchRemind = launchRemind;
    }

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
