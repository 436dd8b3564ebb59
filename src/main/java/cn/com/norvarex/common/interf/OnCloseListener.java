/*
 * Callback invoked on close; it carries no arguments.
 */
package cn.com.norvarex.common.interf;

public interface OnCloseListener {

    void onClose();
}
