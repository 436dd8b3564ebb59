/*
 * A plain serializable holder with a getter and a setter for each of its four string fields and no
 * other logic; every field starts null and changes only through its setter.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * A downloadable sticker pack: id, identifier, preview image and where it was unzipped.
 */
public class PasterResourceBean implements Serializable {
    private String id;
    private String ident;
    private String image_url;
    /**
     * Stays null until setUnZipFilePath is called; nothing here checks that the path exists.
     */
    private String unZipFilePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUnZipFilePath() {
        return unZipFilePath;
    }

    public void setUnZipFilePath(String unZipFilePath) {
        this.unZipFilePath = unZipFilePath;
    }
}
