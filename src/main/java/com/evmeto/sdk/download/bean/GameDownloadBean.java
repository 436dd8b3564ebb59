/*
 * Serializable holder for one game download's image URL, package name, game id, title and dot
 * type, built empty or filled through the five-argument constructor.
 */
package com.evmeto.sdk.download.bean;

import java.io.Serializable;

public class GameDownloadBean implements Serializable{

    private String imageurl;
    private String apk_package;
    private String gameid;
    private String title;
    /**
     * Defaults to an empty string, so the no-argument constructor never leaves it null.
     */
    private String dottype = "";

    public GameDownloadBean() {
    }

    public GameDownloadBean(String imageurl, String apk_package, String gameid, String title, String dottype) {
        this.imageurl = imageurl;
        this.apk_package = apk_package;
        this.gameid = gameid;
        this.title = title;
        this.dottype = dottype;
    }

    public String getImageUrl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getApk_package() {
        return apk_package;
    }

    public void setApk_package(String apk_package) {
        this.apk_package = apk_package;
    }


    public String getDottype() {
        return dottype;
    }

    public void setDottype(String dottype) {
        this.dottype = dottype;
    }
}
