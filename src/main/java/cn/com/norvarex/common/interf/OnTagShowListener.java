/*
 * Deprecated callback that fires when a tag is shown; it carries no arguments.
 */
package cn.com.norvarex.common.interf;

@Deprecated
public interface OnTagShowListener {

    void onTagShow();
}
