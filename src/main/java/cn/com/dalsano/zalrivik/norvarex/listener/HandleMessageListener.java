/*
 * Callback that receives each android.os.Message a message controller delivers.
 */
package cn.com.dalsano.zalrivik.norvarex.listener;

import android.os.Message;

public interface HandleMessageListener {
    void onMessage(Message msg);
}
