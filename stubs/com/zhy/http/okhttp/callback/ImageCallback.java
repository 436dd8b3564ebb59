// Stand-in for okhttputils (zhy, app fork): downloads an image to a file like FileCallBack and hands on the File.
package com.zhy.http.okhttp.callback;

public abstract class ImageCallback extends FileCallBack {
    public ImageCallback(String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
    }
}
