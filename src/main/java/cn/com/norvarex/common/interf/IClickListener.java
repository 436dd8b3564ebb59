/*
 * Click callback that passes the clicked view together with the item of type T it belongs to.
 */
package cn.com.norvarex.common.interf;

import android.view.View;

/**
 * 点击事件监听器
 */

public interface IClickListener<T> {
    void onClick(View v, T t);
}
