/*
 * Plain holder for one row of the download task table, field for field. Strings start empty rather
 * than null.
 */
package com.evmeto.sdk.download.halleysdk.db;

public class DownloaderTaskRecord {
    public String gameId = "";
    public String url = "";
    public long totalLen;
    public long rcvLen;
    public int percent;
    public int status;
    public String filepath = "";
    public String imageurl = "";
    public String apkpackage = "";
    public String title = "";
    public long lastdate = 0;
    public String dottype = "";
    public String bustype= "";

}
