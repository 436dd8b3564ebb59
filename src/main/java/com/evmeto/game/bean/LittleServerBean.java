/*
 * Mutable holder with no validation: each getter returns what its setter last stored, so until set
 * the game, server and token read null and port reads 0.
 */
package com.evmeto.game.bean;

/**
 * The little-game server a match was made on and the game to play there.
 */
public class LittleServerBean {
    private LittleGameBean littleGameBean;
    private String server;
    private int port;
    private String token;

    public LittleGameBean getLittleGameBean() {
        return littleGameBean;
    }

    public void setLittleGameBean(LittleGameBean littleGameBean) {
        this.littleGameBean = littleGameBean;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getPort() {
        return port;
    }

    /**
     * Any int is stored as given; nothing here limits it to the 1 to 65535 port range.
     */
    public void setPort(int port) {
        this.port = port;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
