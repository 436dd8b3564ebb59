package com.evmeto.game.bean;

/**
 * A 1v1 little game of the hall configuration (AppConfigBean.gameList): its id, name, icon, the H5 page it plays in, its rule page and whether the emoji bar is shown (0 hides it).
 */
public class LittleGameBean implements java.io.Serializable {
    private int game_id;
    private String name;
    private String icon;
    private String url;
    private String help_url;
    private int if_show_emotion;

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public int getIf_show_emotion() {
        return if_show_emotion;
    }

    public void setIf_show_emotion(int if_show_emotion) {
        this.if_show_emotion = if_show_emotion;
    }
}
