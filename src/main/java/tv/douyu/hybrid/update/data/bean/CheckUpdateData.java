package tv.douyu.hybrid.update.data.bean;

import java.io.Serializable;

/** The server's answer to the hybrid update check: the newest version, its zip and md5, and whether pages reload. */
public class CheckUpdateData implements Serializable {
    public int hybrid_ver;
    public String down_url;
    public String md5;
    /** 1: the open pages reload after the update. */
    public int is_reload;
}
