/*
 * Forwards a key code and its KeyEvent for a tag, so tags can react to key input.
 */
package cn.com.norvarex.common.interf;

import android.view.KeyEvent;

public interface OnTagKeyListener {

    void onTagKey(int keyCode, KeyEvent event);
}
