/*
 * Callback for a long click on a widget; it passes no arguments.
 */
package cn.com.norvarex.common.interf;

public interface IWidgetLongClickListener {

    void onWidgetLongClick();

}
