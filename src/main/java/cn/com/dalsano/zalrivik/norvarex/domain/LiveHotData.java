/*
 * Pairs text and a title with a MsgBean; hasTitle is false for a null or empty title.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

import android.text.TextUtils;

public class LiveHotData {

    public String text;
    public String title;
    public MsgBean msg;

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

}
