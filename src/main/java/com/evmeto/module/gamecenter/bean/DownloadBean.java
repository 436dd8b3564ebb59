package com.evmeto.module.gamecenter.bean;

import java.io.Serializable;

/** A game download handed over by the H5 pages (parsed with fastjson). */
public class DownloadBean implements Serializable {
    /** Game id; "-1" is not recorded. */
    public String id;
    public String name;
    /** The real download address. */
    public String url;
    public String apkPackage;
    public String icon_small;
    public String chan2Id;
    public String gametype;
    /** Download progress in percent (0..100). */
    public int curprogress;
    /** Whether the state was read from the download manager. */
    public boolean isInit;
    /** Download state as the H5 page knows it (1 = not downloaded, 2 = downloading, ...). */
    public int Status = 1;
}
